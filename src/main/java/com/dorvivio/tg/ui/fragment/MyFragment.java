/*
 * Drives the personal tab. Once bound on the first resume, its three rows open the password
 * screen, open the info screen, or start a logout. The logout presenter reports back through the
 * LogoutView callbacks this fragment implements. Logout progress uses the lazily built dialog in
 * ld. On success noLogin finishes the host and opens the login screen; on failure a toast appears.
 */
package com.dorvivio.tg.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseFrament;
import com.dorvivio.tg.ui.App;
import com.dorvivio.tg.ui.activity.user.EditPasswordMVP.EditPasswordActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.ui.activity.user.LogoutMVP.LogoutModelImpl;
import com.dorvivio.tg.ui.activity.user.LogoutMVP.LogoutPresenter;
import com.dorvivio.tg.ui.activity.user.LogoutMVP.LogoutPresenterImpl;
import com.dorvivio.tg.ui.activity.user.LogoutMVP.LogoutView;
import com.dorvivio.tg.ui.activity.user.SetInfoActivity;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

/**
 * Implements LogoutView so the presenter built in onClick can call back into this fragment.
 */
public class MyFragment extends BaseFrament implements View.OnClickListener, LogoutView {

    /**
     * Set in init; onResume treats null as the sign that the rows are not yet bound.
     */
    private Context context;
    private View view;
    private TextView tb_title;
    private LoadingDialog ld;

    /**
     * 新建实例
     *
     * @return 本类
     */
    public static MyFragment newInstance() {
        return new MyFragment();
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
        // The layout is inflated once and reused, so the listeners bound in init stay attached.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, null);
        }
        return view;
    }

    /**
     * 回到前台
     */
    @Override
    public void onResume() {
        // Runs init once per instance, the first time the fragment resumes while added.
        if (isAdded() && context == null) {
            init();
        }
        super.onResume();
    }

    /**
     * 初始化
     */
    private void init() {
        context = view.getContext();
        tb_title = view.findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.my));
        view.findViewById(R.id.tb_back).setVisibility(View.GONE);
        view.findViewById(R.id.fm_my_modify_password_go).setOnClickListener(this);
        view.findViewById(R.id.fm_my_modify_info_go).setOnClickListener(this);
        view.findViewById(R.id.fm_my_quit_go).setOnClickListener(this);
    }

    /**
     * 单击
     *
     * @param view view
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.fm_my_modify_password_go:
                startActivity(new Intent(App.context, EditPasswordActivity.class));
                break;
            case R.id.fm_my_modify_info_go:
                startActivity(new Intent(App.context, SetInfoActivity.class));
                break;
            case R.id.fm_my_quit_go:
                // A new presenter and model are built on each tap, with this fragment as the view.
                final LogoutPresenter logoutPresenter = new LogoutPresenterImpl(this, new LogoutModelImpl());
                logoutPresenter.logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLogoutProgress() {
        showLoadingDialog(String.valueOf(getResources().getText(R.string.logout_ing)));
    }

    @Override
    public void hideLogoutProgress() {
        hideLoadingDialog();
    }

    @Override
    public void logoutSuccess() {
        // A successful logout takes the same route as an expired session.
        noLogin();
    }

    @Override
    public void logoutFail() {
        Toast.makeText(context, context.getResources().getText(R.string.logout_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * 等待框
     *
     * @param text 提示文本
     */
    private void showLoadingDialog(final String text) {
        if (ld == null) {
            ld = new LoadingDialog(context)
                    .setInterceptBack(true)
                    .setLoadStyle(1)
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        }
        ld.setLoadingText(text);
        // The dialog is shown only while the fragment is marked visible to the user; otherwise
        // only its text is set.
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
        // Cleared so the next show builds a new dialog.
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
        // Pops and finishes the host, then starts the login screen from the context stored in
        // init.
        if (getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().finish();
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
