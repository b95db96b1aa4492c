/*
 * Shows and edits the user's brand record: keywords, site title, description, a cropped logo and
 * four title/link pairs. Setup runs on the first resume. The banner starts in the not-opened
 * state, and the brand is loaded through the presenter. A loaded record locks the form and colours
 * the banner by the record's state. Modify unlocks the form, and submit or a finished logo crop
 * saves every field, reloading on success. Load and save share one loading dialog, and a
 * not-logged-in reply from either closes the host and opens login.
 */
package com.dorvivio.tg.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseFrament;
import com.dorvivio.tg.bean.BrandBean;
import com.dorvivio.tg.config.NetCode;
import com.dorvivio.tg.presenter.BrandPresenter;
import com.dorvivio.tg.presenter.BrandPresenterImpl;
import com.dorvivio.tg.ui.activity.WebViewActivity;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;
import com.dorvivio.tg.utils.BitmapUtil;
import com.dorvivio.tg.view.ActivityView;
import com.dorvivio.tg.view.BrandBeanView;
import com.dorvivio.tg.weight.loadingdialog.view.LoadingDialog;

import java.io.File;

public class BrandFragment extends BaseFrament implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code that routes the gallery pick back to onActivityResult; the crop step answers
     * with the library's own code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 200;                    //选择图片

    /**
     * Only setExamineStatus reads these three values. They are local screen states, separate from
     * the server's brand state codes that getBrand handles.
     */
    private static final int EXAMINE_STATUS_ONE = -1;                        //审核状态一，未提交品牌信息
    private static final int EXAMINE_STATUS_TWO = 0;                         //审核状态二，编辑中，可提交审核
    private static final int EXAMINE_STATUS_THREE = 1;                       //审核状态三，已提交，不可编辑

    private View view;
    /**
     * Also acts as the init-done flag: onResume runs init only while this is null, and init sets
     * it first.
     */
    private Context context;

    private SwipeRefreshLayout refresh;                                     //下拉刷新

    /**
     * ll_no is the not-opened panel and ll_ok is the brand form; setExamineStatus makes exactly
     * one of them visible.
     */
    private LinearLayout ll_no;
    private LinearLayout ll_ok;

    /**
     * Here top_status only ever gets a background drawable and top_status_hint only ever gets
     * text.
     */
    private TextView top_status;
    private TextView top_status_hint;

    private TextView more_hint;                                             //了解更多

    private EditText keyword;                                               //关键词
    private EditText title;                                                 //网站名称
    private EditText description;                                           //网站描述

    //热门词
    private EditText hot_line_one_title;
    private EditText hot_line_one_url;
    private EditText hot_line_two_title;
    private EditText hot_line_two_url;
    private EditText hot_line_three_title;
    private EditText hot_line_three_url;
    private EditText hot_line_four_title;
    private EditText hot_line_four_url;

    private ImageButton logo_upload;                                        //logo

    private Button submit_of_audit;                                         //提交审核
    private Button modify_info;                                             //修改信息

    private Button more;                                                    //了解更多

    /**
     * Created lazily by showLoadingDialog and set to null again on hide, so each load or save
     * builds a fresh dialog.
     */
    private LoadingDialog ld;
    /**
     * Created in init; getBrand and save both need init to have run first.
     */
    private BrandPresenter presenter;


    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public BrandFragment() {
    }

    public static BrandFragment newInstance() {
        return new BrandFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the same cached tree, so field state
        // and listeners survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_brand, null);
        }
        return view;
    }

    @Override
    public void onResume() {
        // isAdded keeps setup from running without a host. A null context means init has not run
        // yet, so view lookups and the first load happen only once.
        if (isAdded() && context == null) {
            init();
        }
        super.onResume();
    }

    /**
     * Finds every view, wires the click and refresh listeners, builds the coloured hint, creates
     * the presenter, and then starts the first load. context must be set first because
     * setExamineStatus reads resources through it.
     */
    private void init() {
        //init view
        context = view.getContext();
        TextView tb_title = view.findViewById(R.id.tb_title);
        tb_title.setText(getResources().getText(R.string.brand));
        view.findViewById(R.id.tb_back).setVisibility(View.GONE);

        refresh = view.findViewById(R.id.fm_b_refresh);
        refresh.setOnRefreshListener(this);
        ll_no = view.findViewById(R.id.fm_pb_no);
        ll_ok = view.findViewById(R.id.fm_pb_ok);
        top_status = view.findViewById(R.id.hint_top_status);
        top_status_hint = view.findViewById(R.id.hint_top_status_hint);
        keyword = view.findViewById(R.id.fm_pb_keyword);
        title = view.findViewById(R.id.fm_pb_title);
        description = view.findViewById(R.id.fm_pb_description);
        hot_line_one_title = view.findViewById(R.id.fm_pb_hot_line_one_title);
        hot_line_one_url = view.findViewById(R.id.fm_pb_hot_line_one_url);
        hot_line_two_title = view.findViewById(R.id.fm_pb_hot_line_two_title);
        hot_line_two_url = view.findViewById(R.id.fm_pb_hot_line_two_url);
        hot_line_three_title = view.findViewById(R.id.fm_pb_hot_line_three_title);
        hot_line_three_url = view.findViewById(R.id.fm_pb_hot_line_three_url);
        hot_line_four_title = view.findViewById(R.id.fm_pb_hot_line_four_title);
        hot_line_four_url = view.findViewById(R.id.fm_pb_hot_line_four_url);
        logo_upload = view.findViewById(R.id.fm_pb_logo_upload);
        logo_upload.setOnClickListener(this);
        submit_of_audit = view.findViewById(R.id.fm_pb_submit_of_audit);
        submit_of_audit.setOnClickListener(this);
        modify_info = view.findViewById(R.id.fm_pb_modify_info);
        modify_info.setOnClickListener(this);
        view.findViewById(R.id.fm_b_more).setOnClickListener(this);
        more_hint = view.findViewById(R.id.fm_b_more_hint);

        // The hint is three strings joined end to end, each coloured by its own span. With parts
        // of length 10, 5 and 12, the spans cover 0–10, 10–15 and 15–27. The start is inclusive
        // and the end exclusive, so the ranges touch without overlapping.
        String noOpenHintOne = getResources().getString(R.string.no_open_hint_one);
        String preSaleTelAddColon = getResources().getString(R.string.pre_sale_tel_add_colon);
        String telephoneNumberOne = getResources().getString(R.string.telephone_number_one);
        SpannableString spannableString = new SpannableString(noOpenHintOne + preSaleTelAddColon + telephoneNumberOne);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grad_password_modify_hint)), 0, noOpenHintOne.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_keyword_status_in_audit_number_bg)), noOpenHintOne.length(), (noOpenHintOne + preSaleTelAddColon).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.telephone_number_one)), (noOpenHintOne + preSaleTelAddColon).length(), (noOpenHintOne + preSaleTelAddColon + telephoneNumberOne).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        more_hint.setText(spannableString);

        //init presenter
        presenter = new BrandPresenterImpl();

        //set status one, get brand info
        setExamineStatus(EXAMINE_STATUS_ONE);
        // The not-opened panel stays up until the load answers. Success switches to the locked
        // form, and a not-opened failure keeps this panel.
        getBrand();
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action: the help page, a gallery pick for the logo, a direct save,
        // or unlocking the form for editing.
        switch (v.getId()) {
            case R.id.fm_b_more:
                Intent i = new Intent(view.getContext(), WebViewActivity.class);
                i.putExtra(WebViewActivity.WEB_VIEW_NAME, getResources().getString(R.string.understand_more));
                i.putExtra(WebViewActivity.WEB_VIEW_URL, getResources().getString(R.string.link_url_help));
                startActivity(i);
                break;
            case R.id.fm_pb_logo_upload:
                // The picked image returns through onActivityResult under REQUEST_IMAGE_CAPTURE
                // and goes on to be cropped.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                break;
            case R.id.fm_pb_submit_of_audit:
                save();
                break;
            case R.id.fm_pb_modify_info:
                // Modify only unlocks the fields on screen; nothing is sent until submit or a logo
                // crop calls save.
                setExamineStatus(EXAMINE_STATUS_TWO);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on here and switched off in showProgress once the load starts,
        // where the loading dialog takes over.
        if (refresh != null) {
            refresh.setRefreshing(true);
            getBrand();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A pick returns its image Uri in the data intent; a null intent starts no crop.
        if (requestCode == REQUEST_IMAGE_CAPTURE && result != null) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Crop results are routed by the library's request code whatever the result code is;
            // handleCrop then separates success from failure.
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // The crop writes to one fixed file in the cache directory, so each crop overwrites the
        // last. The output is square and at most 120 by 120 pixels.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        Crop.of(source, destination).withAspect(120, 120).withMaxSize(120, 120).start(view.getContext(), this);
    }

    /**
     * On success, result carries the cropped image Uri, which is read back with Crop.getOutput.
     */
    private void handleCrop(int resultCode, Intent result) {
        // A cancelled crop and a crop error both show the failure toast. Any other code is taken
        // as a finished crop.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(view.getContext(), getResources().getString(R.string.picture_processing_fail), Toast.LENGTH_SHORT).show();
        } else {
            // ImageView skips a Uri equal to its current one, and every crop writes to the same
            // file, so the image is cleared first to force a reload.
            logo_upload.setImageURI(null);
            logo_upload.setImageURI(Crop.getOutput(result));

            // A finished crop saves at once and sends the whole form with the new logo, not just
            // the image.
            save();
        }
    }


    /**
     * Maps a local status to panel visibility, banner drawable and field editability. ONE shows
     * the not-opened panel with its hint. TWO shows the form editable with submit visible. THREE
     * shows it locked with modify visible. Only ONE sets hint text, so TWO and THREE keep whatever
     * hint was last shown. An unknown value leaves the banner unchanged and shows the not-opened
     * panel.
     */
    private void setExamineStatus(int status) {
        boolean showForm = false;    //标志位，判断之后的属性变化是否为审核状态界面
        boolean isEnabled = false;    //editText是否可编辑
        switch (status) {
            case EXAMINE_STATUS_ONE:
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_one));
                top_status_hint.setText(context.getResources().getText(R.string.promotion_brand_hint_one));
                break;
            case EXAMINE_STATUS_TWO:
                showForm = true;
                isEnabled = true;
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_two));
                break;
            case EXAMINE_STATUS_THREE:
                showForm = true;
                isEnabled = false;
                top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_three));
                break;
        }
        if (showForm) {
            ll_ok.setVisibility(View.VISIBLE);
            ll_no.setVisibility(View.GONE);
            setExamineStatusEditTextEnabled(isEnabled);
            if (isEnabled) {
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

    /**
     * 品牌热推控件编辑模式设置
     *
     * @param isEnabled 是否可编辑
     */
    private void setExamineStatusEditTextEnabled(boolean isEnabled) {
        // The logo button is locked together with the text fields, so a new logo can only be
        // picked while the form is editable.
        logo_upload.setEnabled(isEnabled);
        keyword.setEnabled(isEnabled);
        title.setEnabled(isEnabled);
        description.setEnabled(isEnabled);
        hot_line_one_title.setEnabled(isEnabled);
        hot_line_one_url.setEnabled(isEnabled);
        hot_line_two_title.setEnabled(isEnabled);
        hot_line_two_url.setEnabled(isEnabled);
        hot_line_three_title.setEnabled(isEnabled);
        hot_line_three_url.setEnabled(isEnabled);
        hot_line_four_title.setEnabled(isEnabled);
        hot_line_four_url.setEnabled(isEnabled);
    }

    /**
     * 获取品牌信息并显示
     */
    public void getBrand() {
        // Loads the brand through the presenter. On success it fills every field from the reply,
        // then sets the form state and banner from the record's state.
        presenter.getBrand(new BrandBeanView() {
            @Override
            public void success(BrandBean vo) {
                // The logo arrives as a Base64 string and is decoded straight to a bitmap for the
                // button.
                String b64 = vo.getLogobase64();

                Bitmap bm = BitmapUtil.base64ToBitmap(b64);
                logo_upload.setImageBitmap(bm);
                keyword.setText(vo.getKeywords());
                title.setText(vo.getTitle());
                description.setText(vo.getDescription());
                hot_line_one_title.setText(vo.getCat_title1());
                hot_line_two_title.setText(vo.getCat_title2());
                hot_line_three_title.setText(vo.getCat_title3());
                hot_line_four_title.setText(vo.getCat_title4());
                hot_line_one_url.setText(vo.getCat_link1());
                hot_line_two_url.setText(vo.getCat_link2());
                hot_line_three_url.setText(vo.getCat_link3());
                hot_line_four_url.setText(vo.getCat_link4());

                // THREE locks the form and sets its default drawable first. The state switch then
                // replaces the drawable and hint text. A state that matches none of the cases
                // keeps THREE's drawable and the earlier hint.
                setExamineStatus(EXAMINE_STATUS_THREE);
                switch (vo.getState()) {
                    case NetCode.NET_STATUS_RECODE_BRAND_STATUS_LOSS_1:
                        top_status_hint.setText(context.getResources().getString(R.string.brand_status_loss_1));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_loss_1));
                        break;
                    case NetCode.NET_STATUS_RECODE_BRAND_STATUS_0:
                        top_status_hint.setText(context.getResources().getString(R.string.brand_status_0));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_0));
                        break;
                    case NetCode.NET_STATUS_RECODE_BRAND_STATUS_1:
                        top_status_hint.setText(context.getResources().getString(R.string.brand_status_1));
                        top_status.setBackground(context.getResources().getDrawable(R.drawable.shape_status_1));
                        break;
                }

            }

            @Override
            public void showProgress() {
                // The pull-to-refresh spinner stops as soon as the dialog appears, so only one
                // progress indicator is showing.
                showLoadingDialog(String.valueOf(getResources().getText(R.string.get_info)));
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void hideProgress() {
                hideLoadingDialog();
            }

            @Override
            public void fail(int status) {
                switch (status) {
                    // A not-opened reply goes back to the not-opened panel. Any other status
                    // except not-logged-in leaves the form as it is and only shows a toast.
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    case NetCode.NET_STATUS_RECODE_BRAND_NOT_OPEN:
                        setExamineStatus(EXAMINE_STATUS_ONE);
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Builds a new record from the current text of every field and the logo's current image, then
     * saves it. On success the form locks and the brand reloads, so the banner shows the server's
     * state for the saved record.
     */
    private void save() {

        BrandBean bean = new BrandBean();
        bean.setKeywords(keyword.getText().toString());
        bean.setTitle(title.getText().toString());
        bean.setDescription(description.getText().toString());

        bean.setCat_title1(hot_line_one_title.getText().toString());
        bean.setCat_link1(hot_line_one_url.getText().toString());
        bean.setCat_title2(hot_line_two_title.getText().toString());
        bean.setCat_link2(hot_line_two_url.getText().toString());
        bean.setCat_title3(hot_line_three_title.getText().toString());
        bean.setCat_link3(hot_line_three_url.getText().toString());
        bean.setCat_title4(hot_line_four_title.getText().toString());
        bean.setCat_link4(hot_line_four_url.getText().toString());

        // The logo button's current drawable is encoded, so the saved logo is whatever is on
        // screen, whether loaded or freshly cropped. The data URI prefix is added here, while
        // getBrand passes the received string straight to the decoder.
        String b64 = BitmapUtil.Bitmap2StrByBase64(BitmapUtil.drawableToBitmap(logo_upload.getDrawable()));
        bean.setLogobase64("data:image/png;base64," + b64);

        presenter.saveBrand(bean, new ActivityView() {
            @Override
            public void success() {
                Toast.makeText(context, context.getResources().getString(R.string.set_info_success), Toast.LENGTH_SHORT).show();
                setExamineStatus(EXAMINE_STATUS_THREE);
                getBrand();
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
            public void fail(int status) {
                switch (status) {
                    case NetCode.NET_STATUS_RECODE_USER_NO_LOGIN:
                        noLogin();
                        break;
                    case NetCode.NET_STATUS_RECODE_BRAND_NOT_OPEN:
                        setExamineStatus(EXAMINE_STATUS_ONE);
                        break;
                    // An incomplete-info reply reuses the load-error text rather than the
                    // save-error text.
                    case NetCode.NET_STATUS_RECODE_BRAND_INFO_INCOMPLETE:
                        Toast.makeText(context, context.getResources().getString(R.string.get_info_error), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, context.getResources().getString(R.string.set_info_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Within one show/hide cycle the dialog is reused and only its text changes. It is shown only
     * while getUserVisibleHint is true, so a fragment that loads off screen shows no dialog,
     * though the text is still set.
     */
    private void showLoadingDialog(String str) {
        if (ld == null) {
            ld = new LoadingDialog(context)
                    .setInterceptBack(true)
                    .setLoadStyle(1)
                    .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        }
        ld.setLoadingText(str);
        if (getUserVisibleHint()) {
            ld.show();
        }
    }

    private void hideLoadingDialog() {
        if (ld != null) {
            ld.close();
        }
        // Dropping the reference makes the next showLoadingDialog build a new dialog with the same
        // settings.
        ld = null;
    }

    /**
     * Closes any open dialog first. Then, unless the host is already finishing, it backs out of
     * and finishes the host activity and starts the login screen.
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
        // The login screen below is started from the stored context, so it still opens when
        // getActivity returns null.
        if (getActivity() != null) {
            getActivity().onBackPressed();
            getActivity().finish();
        }
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
