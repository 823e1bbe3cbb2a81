package com.symelix.yylove.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient
{

    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity webviewactivity)
    {
        activity = webviewactivity;
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(s.contains("yylove:back") || s.contains("www:baidu1.com"))
        {
            activity.mActivity.finish();
        } else
        {
            webview.loadUrl(s);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public void onLoadResource(WebView webview, String s)
    {
        super.onLoadResource(webview, s);
    }
}
