/*
 * Controls navigation inside the activity's WebView: pages with SSL errors are not loaded, URLs
 * carrying either close marker finish the hosting activity, and every other link is loaded in the
 * same WebView instead of leaving the app. The page lifecycle callbacks only defer to the base
 * client.
 */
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
        // Cancelling makes WebView abort the load, so a page with a certificate error is never
        // shown.
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Either marker found anywhere in the URL closes the screen instead of navigating.
        if(url.contains("yylove:back") || url.contains("www:baidu1.com"))
        {
            activity.mActivity.finish();
        } else
        {
            webview.loadUrl(url);
        }
        // Returning true tells WebView the host handled the URL, so it does not load it a second
        // time.
        return true;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        super.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap)
    {
        super.onPageStarted(webview, url, bitmap);
    }

    @Override
    public void onLoadResource(WebView webview, String url)
    {
        super.onLoadResource(webview, url);
    }
}
