/*
 * Shows the app's web start page in a JavaScript-enabled WebView and sends each clicked link
 * elsewhere instead of loading it in place. Phone links go to an ACTION_VIEW intent, and web links
 * open in WebViewActivity with an empty title. Links in the app's own scheme open LoginActivity
 * when RequestFactory holds no cookie and otherwise reopen that scheme, then this screen finishes.
 * The back key steps back through the WebView history before leaving.
 */
package com.dorvivio.tg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;
import com.dorvivio.tg.net.RequestFactory;
import com.dorvivio.tg.ui.activity.user.LoginMVP.LoginActivity;

public class StartActivity extends BaseActivity {

    private Context context;
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page inside the WebView while there is one, and leaves the
        // activity only after that.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void init() {
        context = this;
        webview = findViewById(R.id.ac_start_web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("UTF-8");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (view != null && !TextUtils.isEmpty(url)) {
                    // These scheme checks are separate ifs; "https:" does not start with "http:"
                    // because its fifth character is 's', so a web link starts exactly one
                    // WebViewActivity.
                    if (url.startsWith("tel:")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    if (url.startsWith("http:")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.WEB_VIEW_URL, url);
                        intent.putExtra(WebViewActivity.WEB_VIEW_NAME, "");
                        startActivity(intent);
                    }
                    if (url.startsWith("https:")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.WEB_VIEW_URL, url);
                        intent.putExtra(WebViewActivity.WEB_VIEW_NAME, "");
                        startActivity(intent);
                    }
                    // The app's own scheme comes from a string resource. A link in it opens login
                    // when the stored cookie is empty and otherwise reopens that scheme with
                    // nothing after "://".
                    if (Uri.parse(url).getScheme().equals(getResources().getString(R.string.activity_intent_filter_data_scheme))) {
                        if (TextUtils.isEmpty(RequestFactory.getCookie())) {
                            startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.activity_intent_filter_data_scheme) + "://")));
                        }
                        // Finishing here removes the start page from the back stack, so returning
                        // from the next screen does not show it again.
                        back();
                    }
                    // Every non-empty URL returns true, so the WebView never loads a clicked link
                    // itself, even one that matches no branch.
                    return true;
                } else {
                    return false;
                }
            }
        });
        webview.loadUrl(getResources().getString(R.string.link_url_app_index));
    }

    private void back() {
        finish();
    }

}
