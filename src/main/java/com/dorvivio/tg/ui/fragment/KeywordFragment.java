/*
 * Shows the user's keyword list in pages of rows items. Each page is appended to keywordBeans, and
 * one adapter is reused until a refresh clears both. start holds the offset of the next page and
 * grows by the number of items each page returns. A tap that ends at the bottom without scrolling
 * loads the next page, and pull-to-refresh restarts from zero. Item buttons either open the add
 * screen with the keyword's id or refresh one keyword and update its row in place. Requests share
 * one dialog, and a logged-out code leads to noLogin.
 */
package com.dorvivio.tg.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.adapter.KeywordListAdapter;
import com.dorvivio.tg.base.BaseFrament;
import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.listener.KeywordItemButtonOnClickListener;
import com.dorvivio.tg.presenter.KeywordPresenter;
import com.dorvivio.tg.presenter.KeywordPresenterImpl;
import com.dorvivio.tg.ui.App;
import com.dorvivio.tg.ui.activity.KeywordAddActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.view.KeywordBeanListView;
import com.dorvivio.tg.view.KeywordBeanView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;

/**
 * 关键词列表
 */
public class KeywordFragment extends BaseFrament implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    /**
     * Set in init; onResume treats null as the sign that init has not run yet.
     */
    private Context context;
    private KeywordPresenter presenter;
    private SwipeRefreshLayout srl_refresh;
    /**
     * Null until the first successful page after init or refresh; getList creates it then.
     */
    private KeywordListAdapter keywordListAdapter;
    private LoadingDialog ld;
    private Button add_keyword;
    private ListView listView;
    /**
     * Backs the adapter; a refresh swaps in a new list, which is why the adapter is dropped at the
     * same time.
     */
    private ArrayList<KeywordBean> keywordBeans;
    /**
     * Offset of the next page: after pages of 10 and 4 items it is 14.
     */
    private int start = 0;
    private int rows = 10;
    /**
     * Scroll offsets from getScrollY at finger down and finger up; equal values mean a tap rather
     * than a drag.
     */
    private int touchDownY = 0;
    private int touchUpY = 0;

    /**
     * 新建实例
     *
     * @return 本类
     */
    public static KeywordFragment newInstance() {
        return new KeywordFragment();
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
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_keyword, null);
        }
        return view;
    }

    /**
     * 回到前台
     */
    @Override
    public void onResume() {
        if (isAdded() && context == null) {
            init();
        }
        super.onResume();
    }

    /**
     * 初始化
     */
    private void init() {
        // Paging starts again from offset zero with pages of ten.
        start = 0;
        rows = 10;
        context = view.getContext();
        final TextView tb_title = view.findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.keyword_manage));
        view.findViewById(R.id.tb_back).setVisibility(View.GONE);
        srl_refresh = view.findViewById(R.id.fm_k_refresh);
        srl_refresh.setOnRefreshListener(this);
        add_keyword = view.findViewById(R.id.fm_k_add);
        add_keyword.setOnClickListener(this);
        listView = view.findViewById(R.id.fm_k_list);
        // Acts only while the last item is visible. A down and an up at the same scroll offset
        // request the next page. Returning false lets the list still handle the touch as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownY = getScrollY();
                            break;
                        case MotionEvent.ACTION_UP:
                            touchUpY = getScrollY();
                            if (touchDownY == touchUpY) {
                                getList();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        presenter = new KeywordPresenterImpl();
        keywordBeans = new ArrayList<KeywordBean>();
        // Cleared so the first successful page builds an adapter over the new list.
        keywordListAdapter = null;
        getList();

    }

    /**
     * 列表当前的滚动距离
     *
     * @return 滚动距离
     */
    public int getScrollY() {
        // Estimates the scroll distance from the first visible row and treats every row as that
        // row's height. For example, position 3, height 100 and top -20 give 20 + 300 = 320. With
        // no rows shown it returns 0.
        int scrollY = 0;
        final View c = listView.getChildAt(0);
        if (c != null) {
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            final int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resets paging and swaps in an empty list. The adapter is dropped so getList builds one
        // over the new list instead of notifying the one still bound to the old list.
        start = 0;
        rows = 10;
        keywordBeans = new ArrayList<KeywordBean>();
        keywordListAdapter = null;
        getList();
    }

    /**
     * 事件
     *
     * @param view view
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.fm_k_add:
                startActivity(new Intent(App.context, KeywordAddActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 加载关键词
     */
    private void getList() {
        // Each page asks for keywords of every status, starting at offset start and taking up to
        // rows items.
        presenter.getLists(start, rows, NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_ALL, new KeywordBeanListView() {
            @Override
            public void success(final ArrayList<KeywordBean> list) {
                // The offset grows by the number of items returned rather than by rows, so a short
                // page of 4 moves it from 10 to 14.
                start = start + list.size();
                for (int i = 0; i < list.size(); i++) {
                    keywordBeans.add(list.get(i));
                }
                // Only the first page after init or refresh creates the adapter and sets it on the
                // list; later pages just notify it of the appended items.
                if (keywordListAdapter == null) {
                    keywordListAdapter = new KeywordListAdapter(view.getContext(), keywordBeans, new KeywordItemButtonOnClickListener() {
                        @Override
                        public void modify(final String _id) {
                            final Intent intent = new Intent(view.getContext(), KeywordAddActivity.class);
                            // The add screen receives the keyword id under the "_id" extra.
                            intent.putExtra("_id", _id);
                            startActivity(intent);
                        }

                        @Override
                        public void refresh(final String _id, final int position) {
                            // position is the row index the adapter reports, used later to update
                            // that row in place.
                            refreshtime(_id, position);
                        }
                    });
                    listView.setAdapter(keywordListAdapter);
                }
                keywordListAdapter.notifyDataSetChanged();
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.get_info)));
                // The pull spinner stops when the request starts; the loading dialog shows
                // progress from then on.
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
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN:
                        Toast.makeText(context, context.getResources().getText(R.string.keyword_refresh_often), Toast.LENGTH_SHORT).show();
                        break;
                    // Any code other than these two shows the no-more message.
                    default:
                        Toast.makeText(context, context.getResources().getText(R.string.no_more), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 刷新
     *
     * @param _id      关键词 id
     * @param position 列表位置
     */
    private void refreshtime(final String _id, final int position) {
        // On success the returned bean replaces the row at position through the adapter, without
        // reloading the page.
        presenter.refreshtime(_id, new KeywordBeanView() {
            @Override
            public void success(final KeywordBean bean) {
                keywordListAdapter.updateItem(bean, listView, position);
            }

            @Override
            public void showProgress() {
                showLoadingDialog(String.valueOf(getResources().getText(R.string.keyword_refresh_ing)));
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
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN:
                        Toast.makeText(context, context.getResources().getText(R.string.keyword_refresh_often), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getText(R.string.keyword_refresh_error), Toast.LENGTH_SHORT).show();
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
        // Built once and reused until hideLoadingDialog drops it; while the fragment is not marked
        // visible to the user, only the text changes.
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
        // Cleared even when already null, so the next show builds a fresh dialog.
        ld = null;
    }

    /**
     * 未登陆
     */
    private void noLogin() {
        if (ld != null) {
            ld.close();
            ld = null;
        }
        // Every request that meets the expired session lands here; once the host is finishing,
        // the login screen is already on its way.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The host is popped and finished, then the login screen starts from the stored context.
        if (getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().finish();
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
