/*
 * Runs the login screen. It restores the last entered username from a private SharedPreferences
 * file. On submit it hands both fields to a new LoginPresenterImpl built with a LoginModelImpl.
 * The presenter reports back through the LoginView methods: they show a loading dialog, show
 * Snackbar errors anchored on the root layout, or open MainActivity and finish on success. The
 * help button opens WebViewActivity with a title and address taken from string resources.
 */
package com.dorvivio.tg.ui.activity.user.LoginMVP;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.ui.App;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private EditText username, password;
    private LoadingDialog ld;
    private SharedPreferences sharedPreferences;
    private LinearLayout ll;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init(){
        // The preferences file and the stored key are both named "username"; an empty string is
        // shown when nothing has been saved yet.
        sharedPreferences = App.context.getSharedPreferences("username",MODE_PRIVATE);
        findViewById(R.id.ac_l_submit).setOnClickListener(this);
        findViewById(R.id.ac_l_tg_help).setOnClickListener(this);
        ll = findViewById(R.id.ac_l);
        username = findViewById(R.id.ac_l_username);
        password = findViewById(R.id.ac_l_password);
        username.setText(sharedPreferences.getString("username", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ac_l_submit:
                // A fresh presenter is built for each click and no reference to it is kept by the
                // activity.
                LoginPresenterImpl loginPresenter = new LoginPresenterImpl(this, new LoginModelImpl());
                loginPresenter.validateCredentials(username.getText().toString(), password.getText().toString());
                // The raw text as typed is saved, spaces included, as soon as validation starts
                // and regardless of whether the login later succeeds.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("username", username.getText().toString());
                // commit writes synchronously on the calling thread and returns a success flag.
                editor.commit();
                break;
            case R.id.ac_l_tg_help:
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEB_VIEW_NAME,getResources().getString(R.string.tg_help));
                intent.putExtra(WebViewActivity.WEB_VIEW_URL,getResources().getString(R.string.link_url_help));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
        finish();
    }

    @Override
    public void showProgress() {
        // Each showProgress call creates a new dialog and replaces the reference to any earlier
        // one, so hideProgress closes only the latest.
        ld = new LoadingDialog(this);
        ld.setLoadingText((String)getResources().getText(R.string.login_ing))
                .setLoadStyle(1)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setInterceptBack(true)
                .show();
    }

    @Override
    public void hideProgress() {
        // Covers hideProgress being called before any showProgress.
        if (null != ld){
            ld.close();
        }
    }

    @Override
    public void setUsernameError() {
        Snackbar.make(ll, getResources().getText(R.string.username_error), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setPasswordError() {
        Snackbar.make(ll, getResources().getText(R.string.password_error), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void loginSuccess() {
        // Finishing removes the login screen from the back stack, so back from MainActivity does
        // not return here.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void loginFail() {
        Snackbar.make(ll, getResources().getText(R.string.login_error), Snackbar.LENGTH_SHORT).show();
    }
}
