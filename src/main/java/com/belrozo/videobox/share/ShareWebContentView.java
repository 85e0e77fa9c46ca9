/*
 * Shows a web page in a WebView and asks the listener to repaint each time a page finishes
 * loading.
 */
package com.belrozo.videobox.share;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.StringUtil;

/**
 * Shares a web page.
 */
public class ShareWebContentView extends ShareBaseContentView {
    private final WebView webView;

    public ShareWebContentView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                notifyRepaint();
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean loadUrl(@Nullable String url) {
        // A null, empty or blank url is refused. True only means the load has started; the repaint
        // comes later from onPageFinished.
        if (StringUtil.isEmptyOrSpace(url)) {
            return false;
        }
        webView.loadUrl(url.trim());
        return true;
    }
}
