/*
 * Android fragment that shows and edits a hotline record made of keywords, two title and phone
 * pairs and a link. On the first resume after it is attached, init wires up the views, shows the
 * not-opened panel and asks the presenter to load the record. A successful load fills the fields
 * and locks the form, then shows the server state in the status badge. The modify button unlocks
 * the form, and submit sends the field text to the presenter and reloads the record on success.
 * Pull-to-refresh reloads too, and all requests share one loading dialog field that is created
 * when shown and dropped when hidden.
 */
package com.dorvivio.tg.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseFrament;
import com.dorvivio.tg.bean.ServicetelBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.presenter.ServicetelPresenter;
import com.dorvivio.tg.presenter.ServicetelPresenterImpl;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.ServicetelBeanView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

/**
 * Serves as both click listener for the three buttons and refresh listener for the swipe layout,
 * so every user action enters through onClick or onRefresh.
 */
public class ServicetelFragment extends BaseFrament implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refresh;
    private EditText keywords, tel1, tel2, title1, title2;
    private EditText morelink;
    private ServicetelPresenter presenter;
    private Context context;
    private Button modify_info, submit_of_audit;
    private View view;
    private TextView more_hint;//更多热线的提示
    private TextView top_status, top_status_hint;
    private LoadingDialog ld;
    /**
     * Local display modes for setExamineStatus: -1 shows the not-opened panel, 0 shows the form
     * editable with the submit button, 1 shows it read-only with the modify button.
     */
    private final int EXAMINE_STATUS_ONE = -1;
    private final int EXAMINE_STATUS_TWO = 0;
    private final int EXAMINE_STATUS_THREE = 1;
    private LinearLayout ll_no, ll_ok;

    public static ServicetelFragment newInstance() {
        return new ServicetelFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and handed back on later calls, so field values and
        // listeners survive the fragment's view being requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_servicetel, null);
        }
        return view;
    }

    @Override
    public void onResume() {
        // context is assigned only inside init and never cleared, so it acts as a run-once flag;
        // onCreateView has already set view by the time onResume runs, which init depends on.
        if (isAdded() && context == null) {
            init();
        }
        super.onResume();
    }

    private void init() {
        context = view.getContext();
        TextView tb_title = view.findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.promotion_hot_line));
        view.findViewById(R.id.tb_back).setVisibility(View.GONE);
        top_status = view.findViewById(R.id.hint_top_status);
        top_status_hint = view.findViewById(R.id.hint_top_status_hint);
        refresh = view.findViewById(R.id.fm_st_refresh);
        refresh.setOnRefreshListener(this);
        ll_no = view.findViewById(R.id.fm_st_no);
        ll_ok = view.findViewById(R.id.fm_st_ok);
        keywords = view.findViewById(R.id.fm_st_keyword);
        title1 = view.findViewById(R.id.fm_st_hot_line_one_title);
        tel1 = view.findViewById(R.id.fm_st_hot_line_one_phone);
        title2 = view.findViewById(R.id.fm_st_hot_line_two_title);
        tel2 = view.findViewById(R.id.fm_st_hot_line_two_phone);
        morelink = view.findViewById(R.id.fm_st_link_url); //更多拨打此电话的网址链接
        modify_info = view.findViewById(R.id.fm_st_modify_info);
        modify_info.setOnClickListener(this);
        submit_of_audit = view.findViewById(R.id.fm_st_submit_of_audit);
        submit_of_audit.setOnClickListener(this);
        view.findViewById(R.id.fm_st_more).setOnClickListener(this);
        more_hint = view.findViewById(R.id.fm_st_more_hint);
        String noOpenHintOne = getResources().getString(R.string.no_open_hint_one);
        String preSaleTelAddColon = getResources().getString(R.string.pre_sale_tel_add_colon);
        String telephoneNumberOne = getResources().getString(R.string.telephone_number_one);
        // The three strings are joined and colored by character ranges; if they were 5, 4 and 8
        // characters long, the spans would cover 0 to 5, 5 to 9 and 9 to 17.
        SpannableString spannableString = new SpannableString(noOpenHintOne + preSaleTelAddColon + telephoneNumberOne);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grad_password_modify_hint)), 0, noOpenHintOne.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_keyword_status_in_audit_number_bg)), noOpenHintOne.length(), (noOpenHintOne + preSaleTelAddColon).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.telephone_number_one)), (noOpenHintOne + preSaleTelAddColon).length(), (noOpenHintOne + preSaleTelAddColon + telephoneNumberOne).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        more_hint.setText(spannableString);

        presenter = new ServicetelPresenterImpl();
        // The not-opened panel is shown until the load answers; a success replaces it with the
        // locked form, and a not-opened failure keeps it.
        setExamineStatus(EXAMINE_STATUS_ONE);
        getServicetel();
    }

    //设置审核状态
    private void setExamineStatus(int status) {
        // Both flags start false, so any status other than the two form modes, including an
        // unknown value, falls through to the not-opened panel.
        boolean showForm = false;//true：显示资料区域，隐藏未开通区域
        boolean edEnabled = false;//是否可编辑：true是可编辑
        switch (status) {
            case EXAMINE_STATUS_ONE:
                // Only this mode sets the hint text; the form modes keep whatever hint is already
                // there, and the load callback overwrites it.
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_one));
                top_status_hint.setText(context.getResources().getText(R.string.promotion_hot_line_hint_one));
                break;
            case EXAMINE_STATUS_TWO:
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_two));
                showForm = true;
                edEnabled = true;
                break;
            case EXAMINE_STATUS_THREE:
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_three));
                showForm = true;
                edEnabled = false;
                break;
        }
        // When the form is shown, one flag drives both the field editability and which of the two
        // buttons is visible, so submit appears exactly when the fields can be edited.
        if (showForm) {
            ll_ok.setVisibility(View.VISIBLE);
            ll_no.setVisibility(View.GONE);
            setExamineStatusEditTextEnabled(edEnabled);
            if (edEnabled) {
                submit_of_audit.setVisibility(View.VISIBLE);
                modify_info.setVisibility(View.GONE);
            } else {
                submit_of_audit.setVisibility(View.GONE);
                modify_info.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ok.setVisibility(View.GONE);
            ll_no.setVisibility(View.VISIBLE);
        }
    }

    //设置edit 是否可编辑
    private void setExamineStatusEditTextEnabled(boolean enabled) {
        keywords.setEnabled(enabled);
        tel1.setEnabled(enabled);
        tel2.setEnabled(enabled);
        title1.setEnabled(enabled);
        title2.setEnabled(enabled);
        morelink.setEnabled(enabled);
    }

    //获取询价电话
    public void getServicetel() {
        // The presenter reports back through this callback: progress events drive the dialog and
        // the refresh spinner, success fills the form and fail maps response codes to a screen
        // action.
        presenter.getServicetel(new ServicetelBeanView() {
            @Override
            public void success(ServicetelBean bean) {
                keywords.setText(bean.getKeywords());
                title1.setText(bean.getTitle1());
                title2.setText(bean.getTitle2());
                tel1.setText(bean.getTel1());
                tel2.setText(bean.getTel2());
                morelink.setText(bean.getMorelink());
                // The form is locked first, then the badge background and hint are replaced
                // according to the server state; a state other than -1, 0 or 1 keeps the mode's
                // background and the earlier hint.
                setExamineStatus(EXAMINE_STATUS_THREE);
                switch (bean.getState()) {
                    case -1:
                        top_status_hint.setText(context.getResources().getString(R.string.servicetel_status_loss_1));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_loss_1));
                        break;
                    case 0:
                        top_status_hint.setText(context.getResources().getString(R.string.servicetel_status_0));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_0));
                        break;
                    case 1:
                        top_status_hint.setText(context.getResources().getString(R.string.servicetel_status_1));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_1));
                        break;
                }
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.get_info)));
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
                // hideProgress also ends a pull-to-refresh, so the spinner stops whether the load
                // succeeded or failed.
                if (refresh != null) {
                    refresh.setRefreshing(false);//停止刷新
                }
            }

            @Override
            public void fail(int code) {
                // Only the not-logged-in and not-opened codes change the screen; the other codes
                // show a toast and leave the current form and mode as they were.
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN: //未登录
                        noLogin();
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_NOT_OPEN: //询价电话未开通
                        setExamineStatus(EXAMINE_STATUS_ONE);
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE: //信息不完整
                        Toast.makeText(context, context.getResources().getText(R.string.servicetel_info_incomplete), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_URL_INVALID: //网址无效
                        Toast.makeText(context, context.getResources().getText(R.string.servicetel_url_invalid), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getText(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //保存资料
    private void saveServicetel() {
        // Field text is sent exactly as typed; checks such as incomplete info or an invalid link
        // come back as fail codes and are handled below.
        ServicetelBean bean = new ServicetelBean();
        bean.setKeywords(keywords.getText().toString());
        bean.setMorelink(morelink.getText().toString());
        bean.setTel1(tel1.getText().toString());
        bean.setTel2(tel2.getText().toString());
        bean.setTitle1(title1.getText().toString());
        bean.setTitle2(title2.getText().toString());
        presenter.saveServicetel(new ActivityView() {
            @Override
            public void success() {
                Toast.makeText(context, context.getResources().getText(R.string.set_info_success), Toast.LENGTH_SHORT).show();
                // The form is locked before the reload so it cannot be edited while the fresh
                // record is being fetched.
                setExamineStatus(EXAMINE_STATUS_THREE);
                getServicetel();//保存成功后, 重新获取
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.set_info)));
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void fail(int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN: //未登录
                        noLogin();
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_NOT_OPEN: //询价电话未开通
                        // Unlike the load path, a not-opened answer here also shows a toast,
                        // because the user had just tried to submit.
                        setExamineStatus(EXAMINE_STATUS_ONE);
                        Toast.makeText(context, context.getResources().getText(R.string.not_open), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_INFO_INCOMPLETE: //信息不完整
                        Toast.makeText(context, context.getResources().getString(R.string.servicetel_info_incomplete), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_SERVICETEL_URL_INVALID: //网址无效
                        Toast.makeText(context, context.getResources().getString(R.string.servicetel_url_invalid), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getText(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, bean);
    }

    @Override
    public void onClick(View v) {
        // Modify only changes the local mode with no request; submit is the only path that sends
        // data to the presenter.
        switch (v.getId()) {
            case R.id.fm_st_modify_info:
                setExamineStatus(EXAMINE_STATUS_TWO);
                break;
            case R.id.fm_st_more:
                // Opens the help page in the in-app web view, passing the page title and address
                // read from string resources.
                Intent i = new Intent(view.getContext(), WebViewActivity.class);
                i.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.understand_more));
                i.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_help));
                startActivity(i);
                break;
            case R.id.fm_st_submit_of_audit:
                saveServicetel();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the record; the hideProgress callback of that request is what stops the spinner.
        if (refresh != null) {
            getServicetel();
        }
    }

    private void showLoadingDialog(String text) {
        // The dialog is built only when the field is empty, and hideLoadingDialog clears the
        // field, so each request after a hide builds a fresh dialog while the text is updated on
        // every call.
        if (ld == null) {
            ld = new LoadingDialog(context).
                    setInterceptBack(true).
                    setLoadStyle(1).
                    setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        }
        ld.setLoadingText(text);
        // The dialog is built and given its text even when the fragment is not visible to the
        // user, but it is shown only when it is.
        if (getUserVisibleHint()) {
            ld.show();
        }
    }

    private void hideLoadingDialog() {
        if (ld != null) {
            ld.close();
        }
        // The field is cleared even when no dialog existed, so the next showLoadingDialog always
        // starts from a new instance.
        ld = null;
    }

    //未登录时关闭当前页面并跳转登录
    private void noLogin() {
        // Closes and drops any open dialog before leaving, so no progress dialog remains over the
        // closing screen.
        if (ld != null) {
            ld.close();
            ld = null;
        }
        // Every request that meets the expired session lands here; once the host is finishing,
        // the login screen is already on its way.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The host is both sent back and finished, so this screen does not stay behind the login
        // screen.
        if (getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().finish();
        }
        // context is the host activity captured in init, and it is used to start the login screen
        // after finish has been called on that host.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
