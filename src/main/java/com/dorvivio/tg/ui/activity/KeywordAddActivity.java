/*
 * Screen for adding a keyword entry, or for viewing and changing an existing one when the intent
 * carries an "_id" extra. init binds the views and sets the add state, then starts getOne (only
 * when an id is present) and getUserInfo; these two requests run independently, each with its own
 * loading dialog. getOne fills the form, the deadline label and kid, then switches to the edit or
 * expired state. The submit and edit buttons build a KeywordBean from the form and send it through
 * KeywordPresenter. Each failure code becomes a toast, except a login failure, which opens the
 * login screen and closes this one.
 */
package com.dorvivio.tg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.bean.UserBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.presenter.KeywordPresenter;
import com.dorvivio.tg.presenter.KeywordPresenterImpl;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenter;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoPresenterImpl;
import com.dorvivio.tg.ui.activity.user.InfoMVP.InfoView;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.utils.DateUtil;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.KeywordBeanView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

public class KeywordAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the loaded entry. It stays null until getOne succeeds, edit() sends it, and
     * getUserInfo reads it.
     */
    private String kid;

    /**
     * Modes for setStatus: expired means read-only with a disabled edit button, edit means
     * editable fields with the edit button, and add means editable fields with the submit button.
     */
    private final int STATUS_OVERDUE = 0;
    private final int STATUS_EDIT = 1;
    private final int STATUS_ADD = 2;
    //控件
    private TextView tb_title;

    private LinearLayout ll;
    /**
     * Label above the URL field; getOne replaces its text with the URL label followed by a styled
     * deadline.
     */
    private TextView tv_url_name;
    private EditText et_url;
    private Spinner sp_area;
    private EditText et_keywords;
    private EditText et_title;
    private EditText et_description;

    private Button btn_submit;
    private Button btn_edit;
    //设置
    private Context context;
    /**
     * Presenter for the keyword requests; it receives a fresh view callback on each call.
     */
    private KeywordPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_add);
        init();
    }

    private void init() {
        tb_title = findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.keyword_add));
        findViewById(R.id.tb_back).setOnClickListener(this);

        ll = findViewById(R.id.ac_ka_ll);
        tv_url_name = findViewById(R.id.ac_ka_url_name);
        et_url = findViewById(R.id.ac_ka_url);
        sp_area = findViewById(R.id.ac_ka_area);
        et_keywords = findViewById(R.id.ac_ka_keywords);
        et_title = findViewById(R.id.ac_ka_title);
        et_description = findViewById(R.id.ac_ka_description);

        btn_submit = findViewById(R.id.ac_ka_submit);
        btn_submit.setOnClickListener(this);

        btn_edit = findViewById(R.id.ac_ka_edit);
        btn_edit.setOnClickListener(this);

        // These must be assigned before getOne and getUserInfo below, which build dialogs from
        // context and call the presenter.
        presenter = new KeywordPresenterImpl();
        context = this;

        // Without an "_id" extra this is null, and the screen stays in add mode.
        String id = getIntent().getStringExtra("_id");
        // Add mode is set first, so the form is usable before getOne answers and also if it fails;
        // only a successful getOne switches the mode.
        setStatus(STATUS_ADD);
        if(id!=null){
            getOne(id);
        }

        // Runs in both modes alongside getOne; this code does not fix the order in which the two
        // answers arrive.
        getUserInfo();
    }


    @Override
    public void onClick(View v) {
        // Each click handler is chosen by view id; tb_back, submit and edit are the only
        // registered sources.
        switch (v.getId()) {
            case R.id.tb_back://返回
                finish();
                break;
            case R.id.ac_ka_submit://添加
                add();
                break;
            case R.id.ac_ka_edit://修改
                edit();
                break;
        }
    }

    /**
     * editable starts as false, so a status outside the three constants leaves the fields disabled
     * and the buttons unchanged.
     */
    private void setStatus(int status) {
        boolean editable=false;
        switch (status) {
            case STATUS_OVERDUE://过期
                editable=false;
                btn_submit.setVisibility(View.GONE);
                btn_edit.setVisibility(View.VISIBLE);
                // An expired entry still shows the edit button, but disabled and relabelled, so
                // edit() cannot be triggered.
                btn_edit.setEnabled(false);
                btn_edit.setText(getResources().getString(R.string.expired_prohibition));
                break;
            case STATUS_EDIT://修改
                editable=true;
                btn_submit.setVisibility(View.GONE);
                btn_edit.setVisibility(View.VISIBLE);
                btn_edit.setEnabled(true);
                btn_edit.setText(getResources().getString(R.string.modify));
                break;
            case STATUS_ADD://添加
                editable=true;
                btn_submit.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);
                // In add mode the edit button is gone, so edit() cannot run from the UI while kid
                // is still null.
                btn_submit.setEnabled(true);
                break;
        }
        // The URL field is never editable in any mode. It is filled from the entry or from the
        // profile, and neither add nor edit puts it on the bean.
        et_url.setEnabled(false);
        et_description.setEnabled(editable);
        et_title.setEnabled(editable);
        et_keywords.setEnabled(editable);
        sp_area.setEnabled(editable);
    }

    private void getOne(String id){
        // The dialog is only configured here; it opens when the presenter calls showProgress.
        final LoadingDialog ld = new LoadingDialog(context);
        ld.setLoadingText((String) getResources().getText(R.string.get_info)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true);
        presenter.getOne(id, new KeywordBeanView() {
            @Override
            public void success(KeywordBean bean) {
                tb_title.setText(getResources().getText(R.string.keyword_edit));

                et_url.setText(bean.getUrl());
                et_keywords.setText(bean.getKeywords());
                et_title.setText(bean.getTitle());
                et_description.setText(bean.getDescription());
                // Selects the spinner entry whose text exactly equals the stored area. If nothing
                // matches, the spinner keeps its current selection.
                String[] area=getResources().getStringArray(R.array.area);
                for (int i = 0; i < area.length; i++) {
                    if(area[i].equals(bean.getArea())){
                        sp_area.setSelection(i);
                        break;
                    }
                }
                String urlLabel=getResources().getString(R.string.url_capital);
                // consumption is formatted as yyyy-MM-dd and wrapped in full-width parentheses
                // after a localized label.
                String deadline="（"+getResources().getString(R.string.jiezhiriqi_add_colon)+ DateUtil.getDateToString(bean.getConsumption(),"yyyy-MM-dd")+"）";
                SpannableString spannableString=new SpannableString(urlLabel+deadline);
                // Both spans cover only deadline, from urlLabel.length() to the end. For example,
                // if urlLabel has 3 characters and deadline has 15, indices 3 to 18 are red at 0.8
                // size and the label stays plain.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_quit)),urlLabel.length(),(urlLabel+deadline).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f),urlLabel.length(),(urlLabel+deadline).length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_url_name.setText(spannableString);
                // kid is assigned only here, so from this point edit() sends the loaded entry's
                // id.
                kid = bean.getId();
                // Only the OVERDUE state makes the form read-only; every other state value opens
                // it for editing.
                if (bean.getState() == NetCode.NET_STATUS_RECODE_KEYWORD_STATUS_OVERDUE) {//过期
                    setStatus(STATUS_OVERDUE);
                } else {//正常状态
                    setStatus(STATUS_EDIT);
                }
            }

            @Override
            public void showProgress() {
                if (ld != null) ld.show();
            }

            @Override
            public void hideProgress() {
                if (ld != null) ld.close();
            }

            @Override
            public void fail(int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://身份状态
                        // 101 is treated as an invalid login: the login screen is opened and this
                        // one is closed. getUserInfo runs beside this and meets the same session, so
                        // only the first of the two opens it.
                        if (!isFinishing()) {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                        back();
                        break;
                    // Refresh-too-often and other errors only show a toast, and the screen stays
                    // in add mode.
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN://刷新频繁
                        Toast.makeText(context, getResources().getText(R.string.keyword_refresh_often), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, getResources().getText(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void add(){
        final LoadingDialog ld = new LoadingDialog(context);
        ld.setLoadingText((String) getResources().getText(R.string.submit)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true);

        // The area is the text of the selected spinner item; no id or URL is put on the bean.
        KeywordBean bean = new KeywordBean();
        bean.setArea(String.valueOf(sp_area.getSelectedItem()));
        bean.setKeywords(et_keywords.getText().toString());
        bean.setTitle(et_title.getText().toString());
        bean.setDescription(et_description.getText().toString());

        presenter.add(bean, new ActivityView() {
            @Override
            public void success() {
                // Success only shows a toast; the screen stays open and the form keeps its values.
                Toast.makeText(context, getResources().getText(R.string.submit_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showProgress() {
                if (ld != null) ld.show();
            }

            @Override
            public void hideProgress() {
                if (ld != null) ld.close();
            }

            @Override
            public void fail(int code) {
                // Each known code gets its own message. Any other code shows the generic
                // add-failure text, and a login failure leaves this screen.
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://身份状态
                        startActivity(new Intent(context, LoginActivity.class));
                        back();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_URL_IMPERFECT://网址未通过
                        Toast.makeText(context, getResources().getText(R.string.url_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE://信息不完整
                        Toast.makeText(context, getResources().getText(R.string.keyword_info_incomplete), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_SCORE_INSUFFICIENT://积分不足
                        Toast.makeText(context, getResources().getText(R.string.score_insufficient), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REPEAT://关键词已如今日目录，请勿重复添加
                        Toast.makeText(context, getResources().getText(R.string.keyword_repeat), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN://刷新频繁
                        Toast.makeText(context, getResources().getText(R.string.keyword_refresh_often), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, getResources().getText(R.string.keyword_add_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void edit(){
        final LoadingDialog ld = new LoadingDialog(context);
        ld.setLoadingText((String) getResources().getText(R.string.submit)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true);

        KeywordBean bean = new KeywordBean();
        // kid comes from getOne, and the edit button only becomes visible in the states getOne
        // sets.
        bean.setId(kid);
        bean.setArea(String.valueOf(sp_area.getSelectedItem()));
        bean.setKeywords(et_keywords.getText().toString());
        bean.setTitle(et_title.getText().toString());
        bean.setDescription(et_description.getText().toString());
        presenter.edit(bean, new ActivityView() {
            @Override
            public void success() {
                // As with add, success only shows a toast and leaves the form in place.
                Toast.makeText(context, getResources().getText(R.string.edit_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showProgress() {
                if (ld != null) ld.show();
            }

            @Override
            public void hideProgress() {
                if (ld != null) ld.close();
            }

            @Override
            public void fail(int code) {
                // The codes handled match add(); only the default message differs and uses the
                // edit-failure text.
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://身份状态
                        startActivity(new Intent(context, LoginActivity.class));
                        back();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_URL_IMPERFECT://网址未通过
                        Toast.makeText(context, getResources().getText(R.string.url_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_INFO_INCOMPLETE://信息不完整
                        Toast.makeText(context, getResources().getText(R.string.keyword_info_incomplete), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_SCORE_INSUFFICIENT://积分不足
                        Toast.makeText(context, getResources().getText(R.string.score_insufficient), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REPEAT://关键词已如今日目录，请勿重复添加
                        Toast.makeText(context, getResources().getText(R.string.keyword_repeat), Toast.LENGTH_SHORT).show();
                        break;
                    case NetCode.NET_STATUS_RECODE_KEYWORD_REFRESH_OFTEN://刷新频繁
                        Toast.makeText(context, getResources().getText(R.string.keyword_refresh_often), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, getResources().getText(R.string.edit_fail), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Loads the user's profile with its own loading dialog; its login handling mirrors getOne's.
     */
    public void getUserInfo() {
        final LoadingDialog ld = new LoadingDialog(context);
        ld.setLoadingText((String) getResources().getText(R.string.get_info)).setLoadStyle(1).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setInterceptBack(true);
        // InfoPresenterImpl receives its view at construction, while KeywordPresenter takes a new
        // view on each call.
        InfoPresenter infoPresenter = new InfoPresenterImpl(new InfoView.getInfoView() {
            @Override
            public void showProgress() {
                if (ld != null) ld.show();
            }

            @Override
            public void hideProgress() {
                if (ld != null) ld.close();
            }

            @Override
            public void success(UserBean bean) {
                // The URL comes from the user's profile, unless getOne has already written the
                // entry's own URL.
                if (kid == null) {
                    et_url.setText(bean.getUrl());
                }
            }

            @Override
            public void fail(int code) {
                switch (code) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN://身份状态
                        if (!isFinishing()) {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                        back();
                        break;
                    default:
                        // Any other failure only shows a toast, and the screen stays usable.
                        Toast.makeText(context, getResources().getString(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The request starts only here, after the view has been bound.
        infoPresenter.getInfo();
    }
    /**
     * Leaves this screen by finishing it; every login-failure branch above uses it.
     */
    private void back(){
        finish();
    }
}
