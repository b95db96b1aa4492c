/*
 * Profile-edit screen. init looks up the fields and immediately calls getInfo, which loads the
 * user through an InfoPresenterImpl whose anonymous getInfoView fills the form. Submit builds a
 * UserBean from five fields and sends it through a second presenter. That presenter's setInfoView
 * turns each failure status into a specific message. Both anonymous views share ld for the loading
 * dialog and ll for Snackbars, and a no-login status from either opens the login screen and
 * finishes this one.
 */
package com.dorvivio.tg.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenter;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenterImpl;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoView;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

public class SetInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned at the start of init, before getInfo, because the anonymous callbacks use it to
     * build dialogs and intents.
     */
    private Context context;//当前活动
    /**
     * Shared by the load and the save; each showProgress replaces it and each hideProgress closes
     * the one shown most recently.
     */
    private LoadingDialog ld;//加载动画
    private TextView tb_title;//工具栏标题

    private LinearLayout ll;//SnackBar盛放布局
    /**
     * Filled from the loaded profile but never read back into the bean in setInfo.
     */
    private EditText et_username;//编辑基本信息输入用户名
    private EditText et_url;//编辑基本信息输入公司网站
    private EditText et_phone;//编辑基本信息输入手机
    private EditText et_name;//编辑基本信息输入姓名
    private EditText et_email;//编辑基本信息输入邮箱
    private EditText et_company_name;//编辑基本信息输入公司名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_info);

        init();

    }

    private void init() {
        context = this;

        //设置标题
        tb_title = findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.user_modify_info));

        ll = this.findViewById(R.id.ac_usi_ll);
        this.findViewById(R.id.tb_back).setOnClickListener(this);
        this.findViewById(R.id.ac_usi_submit).setOnClickListener(this);

        et_username = this.findViewById(R.id.ac_usi_username);
        et_url = this.findViewById(R.id.ac_usi_url);
        et_phone = this.findViewById(R.id.ac_usi_phone);
        et_name = this.findViewById(R.id.ac_usi_name);
        et_email = this.findViewById(R.id.ac_usi_email);
        et_company_name = this.findViewById(R.id.ac_usi_company_name);

        // Runs only after every field is looked up, since success() writes into them.
        getInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_back://点击返回按钮
                finish();
                break;
            case R.id.ac_usi_submit://点击提交按钮，触发设置用户信息
                setInfo();
                break;
            default:
                break;
        }
    }

    //设置用户信息
    private void setInfo() {
        // The username is not set on this bean; only URL, name, phone, email and company name are
        // sent.
        final UserBean ub = new UserBean();
        ub.setUrl(et_url.getText().toString());
        ub.setName(et_name.getText().toString());
        ub.setPhone(et_phone.getText().toString());
        ub.setEmail(et_email.getText().toString());
        ub.setCompanyName(et_company_name.getText().toString());

        // A new presenter per submission; its view callbacks run against this activity's shared ld
        // and ll.
        InfoPresenter presenter = new InfoPresenterImpl(new InfoView.setInfoView() {

            @Override
            public void showProgress() {
                ld = new LoadingDialog(context);
                ld.setLoadingText((String) getResources().getText(R.string.set_info)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true).show();
            }

            @Override
            public void hideProgress() {
                if (null != ld) {
                    ld.close();
                }
            }

            @Override
            public void success() {
                Snackbar.make(ll, getResources().getText(R.string.set_info_success), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void fail(int status) {
                // NO_LOGIN opens login and finishes; the URL, email and phone format codes each
                // get their own message; any other status shows the generic save error.
                switch (status) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://未登录
                        startActivity(new Intent(context, LoginActivity.class));
                        back();
                        break;
                    case NetCode.NET_STATUS_RECODE_USER_URL_FORMAT_ERROR://网址格式错误
                        Snackbar.make(ll, getResources().getText(R.string.url_format_error), Snackbar.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_USER_MAIL_FORMAT_ERROR://邮箱格式错误
                        Snackbar.make(ll, getResources().getText(R.string.email_format_error), Snackbar.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_USER_PHONE_FORMAT_ERROR://手机格式错误
                        Snackbar.make(ll, getResources().getText(R.string.phone_format_error), Snackbar.LENGTH_SHORT).show();
                        break;
                    default:
                        Snackbar.make(ll, getResources().getText(R.string.set_info_error), Snackbar.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // The presenter drives showProgress, hideProgress and the success or fail callbacks
        // defined above.
        presenter.setInfo(ub);
    }


    //获取用户信息
    public void getInfo() {
        // Called once from init; nothing else on this screen calls it.
        InfoPresenter presenter = new InfoPresenterImpl(new InfoView.getInfoView() {
            @Override
            public void showProgress() {
                ld = new LoadingDialog(context);
                ld.setLoadingText((String) getResources().getText(R.string.get_info)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true).show();
            }

            @Override
            public void hideProgress() {
                if (null != ld) {
                    ld.close();
                }
            }

            @Override
            public void success(UserBean ub) {
                // Fields are overwritten with the server's values on every successful load.
                et_username.setText(ub.getUsername());
                et_phone.setText(ub.getPhone());
                et_name.setText(ub.getName());
                et_email.setText(ub.getEmail());
                et_company_name.setText(ub.getCompanyName());
                // TextUtils.isEmpty treats null and "" alike, so a missing URL leaves the field
                // blank and enabled; otherwise the URL is filled in and the enabled state is left
                // as the layout sets it.
                if (TextUtils.isEmpty(ub.getUrl())) {
                    et_url.setEnabled(true);
                } else {
                    et_url.setText(ub.getUrl());
                }
            }

            @Override
            public void fail(int status) {
                // Only the no-login status is told apart here; every other status shows the single
                // load-error message.
                if (NetCode.NET_STATUS_RECODE_USER_NO_LOGIN == status) {//未登录
                    startActivity(new Intent(context, LoginActivity.class));
                    back();
                } else {
                    Snackbar.make(ll, getResources().getText(R.string.get_info_error), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        presenter.getInfo();
    }

    //结束活动
    private void back() {
        // Called from both fail callbacks right after LoginActivity starts, so this screen leaves
        // the back stack.
        finish();
    }
}
