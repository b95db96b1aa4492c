/*
 * Builds the home tab. It inflates its layout once and binds it on the first resume that finds no
 * context. It then loads the user's profile and four keyword counts through presenters, whose
 * callbacks write into the bound text views. All requests share one dialog in ld: each show
 * callback builds or reuses it, and each hide callback closes and drops it. Pull-to-refresh reruns
 * both loads, and a logged-out failure code goes to noLogin while other failures show a toast.
 * Four links open a web view activity with a title and address taken from string resources.
 */
package com.dorvivio.tg.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseFrament;
import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.presenter.KeywordPresenter;
import com.dorvivio.tg.presenter.KeywordPresenterImpl;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenter;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenterImpl;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoView;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.view.IntView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

/**
 * 首页
 */
public class HomeFragment extends BaseFrament implements View.OnClickListener {

    /**
     * Set only in init and used by every callback for resources and toasts; onResume treats null
     * as the sign that init has not run yet.
     */
    private Context context;
    /**
     * Inflated once and kept for the life of the fragment, so the widgets and listeners bound in
     * init stay attached when the view is requested again.
     */
    private View view;
    /**
     * Shared loading dialog; null means none is open, and the next showLoadingDialog builds a
     * fresh one.
     */
    private LoadingDialog ld;
    /**
     * Pull-to-refresh container; only the not-through count request stops its spinner.
     */
    private SwipeRefreshLayout srl_refresh;

    private TextView tv_score;
    private TextView tv_keyword;
    private TextView tv_company_name;
    private TextView tv_url;
    private TextView tv_already_passed;
    private TextView tv_in_audit;
    private TextView tv_not_through;

    /**
     * Created in init and reused for all four count requests on every load and refresh.
     */
    private KeywordPresenter keywordPresenter;

    /**
     * 新建实例
     *
     * @return 本类
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * 创建 view
     *
     * @param inflater           布局
     * @param container          可视图
     * @param savedInstanceState 可视图状态
     * @return view
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and without a parent, so later calls hand
        // back the same tree that init already bound.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
        }
        return view;
    }

    /**
     * 回到前台
     */
    @Override
    public void onResume() {
        // The null context check makes init run once per instance; later resumes reload nothing,
        // and new data comes only from the refresh gesture.
        if (isAdded() && context == null) {
            init();
        }
        super.onResume();
    }

    /**
     * 单击
     *
     * @param view view
     */
    @Override
    public void onClick(final View view) {
        // One intent is built for every click but is sent only for the four known ids. Each case
        // sets a title and address from string resources. The click listeners are attached in
        // init, so context is already set when this runs.
        final Intent intent = new Intent(context, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.fm_h_wby_search:
                intent.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.dorvivio_search));
                intent.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_app_index));
                startActivity(intent);
                break;
            case R.id.fm_h_site_build:
                intent.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.site_construction));
                intent.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_site_build));
                startActivity(intent);
                break;
            case R.id.fm_h_help:
                intent.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.help_center));
                intent.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_help));
                startActivity(intent);
                break;
            case R.id.fm_h_service_tel:
                intent.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.contact_customer_service));
                intent.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_service_tel));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // isAdded was checked in onResume, so getContext returns the host here.
        context = getContext();
        final TextView tb_title = view.findViewById(R.id.tb_title);
        tb_title.setText(getResources().getString(R.string.home));
        view.findViewById(R.id.tb_back).setVisibility(View.GONE);
        srl_refresh = view.findViewById(R.id.fm_h_refresh);
        // A pull reruns both loads; the spinner is cleared when the last count request starts, not
        // when data arrives.
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getUserInfo();
                getKeywordCount();
            }

        });
        tv_score = view.findViewById(R.id.fm_h_score);
        tv_keyword = view.findViewById(R.id.fm_h_keyword);
        tv_company_name = view.findViewById(R.id.fm_h_company_name);
        tv_url = view.findViewById(R.id.fm_h_url);
        view.findViewById(R.id.fm_h_wby_search).setOnClickListener(this);
        view.findViewById(R.id.fm_h_site_build).setOnClickListener(this);
        view.findViewById(R.id.fm_h_help).setOnClickListener(this);
        view.findViewById(R.id.fm_h_service_tel).setOnClickListener(this);
        tv_already_passed = view.findViewById(R.id.fm_h_already_passed);
        tv_in_audit = view.findViewById(R.id.fm_h_in_audit);
        tv_not_through = view.findViewById(R.id.fm_h_not_through);
        // The presenter must exist before getKeywordCount runs just below.
        keywordPresenter = new KeywordPresenterImpl();
        getUserInfo();
        getKeywordCount();
    }

    /**
     * 加载用户信息
     */
    public void getUserInfo() {
        // A new presenter is built on every call, with an anonymous view whose callbacks write
        // into fields bound in init, so this must not run before init.
        final InfoPresenter infoPresenter = new InfoPresenterImpl(new InfoView.getInfoView() {
            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.get_info)));
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void success(final UserBean bean) {
                // Plain concatenation with no styling: with 120 points the text is the score
                // label, then "120", then the credit unit.
                tv_score.setText(context.getResources().getString(R.string.score_add_colon) + bean.getPoints() + context.getResources().getString(R.string.credit_unit));
                tv_company_name.setText(bean.getCompanyName());
                tv_url.setText(bean.getUrl());
            }

            @Override
            public void fail(final int code) {
                // Only the not-logged-in code is handled apart; any other code gives the generic
                // info error toast.
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        infoPresenter.getInfo();
    }

    /**
     * 加载关键词数量
     */
    public void getKeywordCount() {
        // Four counts are requested: all keywords, then normal, unaudited and not through. Their
        // results fill the keyword line and the passed, in audit and not through views, in that
        // order. Each request opens and closes the shared dialog.
        keywordPresenter.getCount(NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_ALL, new IntView() {
            @Override
            public void success(final int count) {
                // The label and the count are joined, and only the count is coloured. For example,
                // a 5-character label and a count of 42 give a 7-character text whose span covers
                // indices 5 to 7.
                final String hs = context.getResources().getString(R.string.keyword_number_add_colon);
                final String c = String.valueOf(count);
                final SpannableString span = new SpannableString(hs + c);
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.home_points)), hs.length(), (hs + c).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_keyword.setText(span);
            }

            @Override
            public void showProgress() {
                // Each of the four requests reuses the same dialog when it is still open and only
                // replaces its text.
                showLoadingDialog(String.valueOf(getResources().getText(R.string.keyword_get_count)));
            }

            @Override
            public void hideProgress() {
                // Closes and drops the shared dialog even if other counts are still running; a
                // later showProgress builds a new one.
                hideLoadingDialog();
            }

            @Override
            public void fail(final int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.keyword_get_count_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        keywordPresenter.getCount(NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_NORMAL, new IntView() {
            @Override
            public void success(final int count) {
                // Count of keywords whose status is normal.
                tv_already_passed.setText(String.valueOf(count));
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.keyword_get_count)));
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void fail(final int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.keyword_get_count_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        keywordPresenter.getCount(NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_UNAUDITED, new IntView() {
            @Override
            public void success(final int count) {
                // Count of keywords still unaudited.
                tv_in_audit.setText(String.valueOf(count));
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.keyword_get_count)));
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void fail(final int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.keyword_get_count_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        keywordPresenter.getCount(NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_NOT_THROUGH, new IntView() {
            @Override
            public void success(final int count) {
                tv_not_through.setText(String.valueOf(count));
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.keyword_get_count)));
                // The spinner stops as this last request starts. The null check covers a call to
                // this public method before init has bound the layout.
                if (srl_refresh != null) {
                    srl_refresh.setRefreshing(false);
                }
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void fail(final int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.keyword_get_count_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 等待框
     *
     * @param text 提示文本
     */
    private void showLoadingDialog(final String text) {
        // The dialog is configured once, when it is built. If the fragment is not marked visible
        // to the user, the dialog keeps its new text but is not shown.
        if (ld == null) {
            ld = new LoadingDialog(context)
                    .setInterceptBack(true)
                    .setLoadStyle(1)
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        }
        ld.setLoadingText(text);
        if (getUserVisibleHint()) {
            ld.show();
        }
    }

    /**
     * 等待框
     */
    private void hideLoadingDialog() {
        if (ld != null) {
            ld.close();
        }
        // ld is cleared even when it was already null, so the next show starts from a newly built
        // dialog.
        ld = null;
    }

    /**
     * 未登陆
     */
    private void noLogin() {
        // Closes any open dialog before the screen is left.
        if (ld != null) {
            ld.close();
            ld = null;
        }
        // Every request that meets the expired session lands here; once the host is finishing,
        // the login screen is already on its way.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The host is popped and finished first, then the login screen is started from the stored
        // context.
        if (getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().finish();
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
