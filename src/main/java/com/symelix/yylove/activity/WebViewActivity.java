/*
 * Loads the page named by the "URL" extra into a WebView that uses WebViewClientImpl as its
 * client. When the base class asks for the bar style, it shows the "tool_bar_title" extra as the
 * navigation bar's middle text with a white back icon.
 */
package com.symelix.yylove.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.ui.ToolbarController;

/**
 * Shows the web page given by "URL" under the title "tool_bar_title".
 */
public class WebViewActivity extends BaseActivity {

    Activity mActivity;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int where) {
        navigationBar.setMiddleText(getIntent().getStringExtra("tool_bar_title"));
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
