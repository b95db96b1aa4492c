/*
 * Screen for changing the password: it reads the old password and two entries of the new one, and
 * on submit hands them to a fresh presenter wired to a fresh model. The model validates the
 * entries and may post them, and the presenter calls back into this activity through the view
 * methods. showProgress opens a loading dialog, and every outcome closes it first. Most outcomes
 * then show a Snackbar anchored in ll. A no-login result opens the login screen and finishes this
 * one, while success finishes it three seconds later.
 */
package com.dorvivio.tg.ui.activity.user.EditPasswordMVP;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

public class EditPasswordActivity extends BaseActivity implements EditPasswordView, View.OnClickListener {
    private TextView tb_title;//工具栏标题
    /**
     * Stays null until the first submit; each showProgress call replaces it, so hideProgress
     * closes the dialog shown most recently.
     */
    private LoadingDialog ld;//加载动画

    /**
     * Anchor view for every Snackbar on this screen.
     */
    private LinearLayout ll;//SnackBar盛放布局
    private EditText et_oldpassword;//编辑用户密码，输入旧密码
    private EditText et_newpassword;//编辑用户密码，输入新密码
    private EditText et_renewpassword;//编辑用户密码，重复输入新密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_password);

        // Must run after setContentView, because init looks up views from the inflated layout.
        init();

    }

    private void init() {
        //设置标题
        tb_title = findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.user_modify_password));

        ll = this.findViewById(R.id.ac_uep_ll);
        this.findViewById(R.id.tb_back).setOnClickListener(this);
        this.findViewById(R.id.ac_uep_submit).setOnClickListener(this);

        et_oldpassword = this.findViewById(R.id.ac_uep_old_password);
        et_newpassword = this.findViewById(R.id.ac_uep_new_password);
        et_renewpassword= this.findViewById(R.id.ac_uep_re_new_password);

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tb_back://点击了返回按钮
                finish();
                break;
            case R.id.ac_uep_submit://点击了提交按钮
                // A new presenter and model are built on each tap, so no state carries over from
                // one submission to the next.
                EditPasswordPresenter presenter = new EditPasswordPresenterImpl(this, new EditPasswordModelImpl());
                // Empty fields arrive as empty strings; the model's length checks decide which
                // error, if any, comes back.
                presenter.editPassword(et_oldpassword.getText().toString(),et_newpassword.getText().toString(),et_renewpassword.getText().toString());
                break;
        }
    }

    @Override
    public void showProgress(){
        // Called by the presenter before the model runs, so the dialog is already up when even a
        // synchronous validation failure calls hideProgress.
        ld = new LoadingDialog(this);
        ld.setLoadingText((String) getResources().getText(R.string.login_ing)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true).show();
    }

    @Override
    public void hideProgress() {
        // Guards against hideProgress running before any dialog was ever created.
        if (null != ld) {
            ld.close();
        }
    }

    @Override
    public void oldPasswordError() {//旧密码错误
        Snackbar.make(ll, getResources().getText(R.string.old_password_error), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void newPasswordError() {//新密码输入格式错误
        Snackbar.make(ll, getResources().getText(R.string.password_new_length_hint_text), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void newPasswordInconsistentError() {//两次新密码输入不一致
        Snackbar.make(ll, getResources().getText(R.string.new_password_inconsistencies), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void noLogin() {//未登录
        // Finishing after starting LoginActivity removes this screen from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void editPasswordSuccess() {//密码修改成功
        Snackbar.make(ll, getResources().getText(R.string.edit_password_success), Snackbar.LENGTH_SHORT).show();

        // The Handler is created on the UI thread, so back() runs there after 3000 ms, leaving the
        // success Snackbar visible for that time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                back();
            }
        }, 3000);
    }

    @Override
    public void editPasswordFail() {//未知错误
        // Reached for transport failures, unparseable responses and any server status the model
        // does not map to a specific callback.
        Snackbar.make(ll, getResources().getText(R.string.edit_password_error), Snackbar.LENGTH_SHORT).show();
    }

    //结束活动
    private void back() {
        finish();
    }
}
