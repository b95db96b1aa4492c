/*
 * Builds the screen once in onCreate from the two intent extras and finishes on any click it
 * receives. The back button in the bar is the only view registered with this listener.
 */
package com.dorvivio.tg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorvivio.tg.R;
import com.dorvivio.tg.base.BaseActivity;

/**
 * 网页：标题栏显示 WEB_VIEW_NAME，加载 WEB_VIEW_URL
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String WEB_VIEW_URL = "web_view_url";
    public static final String WEB_VIEW_NAME = "web_view_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tb_title)).setText(getIntent().getStringExtra(WEB_VIEW_NAME));
        findViewById(R.id.tb_back).setOnClickListener(this);
        WebView webView = findViewById(R.id.ac_wv_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this view instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(WEB_VIEW_URL));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
