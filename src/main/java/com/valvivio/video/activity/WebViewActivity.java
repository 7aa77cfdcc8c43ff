/*
 * Loads one page from the intent into a WebView with JavaScript and DOM storage enabled. It shows
 * the intent's title or, when that is blank, the page's own. Both the back button and the system
 * back step through the page history first, and onDestroy tears the WebView down before the
 * activity.
 */
package com.valvivio.video.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * Shows a web page: the address comes in extra_key_url and the title in extra_title. Without a
 * title the page's own title is shown.
 */
public class WebViewActivity extends BaseInjectActivity {

    public static final String EXTRA_KEY_URL = "extra_key_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";

    private WebView webView;
    private TextView titleView;
    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra(EXTRA_KEY_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView = findViewById(R.id.tv_common_title);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> onBackPressed());
        // A title of whitespace alone counts as none, so the page title fills in later.
        if (title != null && !TextUtils.isEmpty(title.trim())) {
            titleView.setText(title);
        }

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if ((title == null || TextUtils.isEmpty(title.trim())) && pageTitle != null) {
                    titleView.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // An empty address leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Hidden and destroyed before super.onDestroy, so the WebView is released while the
            // activity is still being torn down.
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }
}
