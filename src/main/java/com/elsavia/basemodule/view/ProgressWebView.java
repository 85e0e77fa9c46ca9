/*
 * WebView with zoom enabled that reports each page title to one optional listener. Its constructor
 * installs an inner WebChromeClient whose onReceivedTitle forwards the title to whatever listener
 * is set at that moment.
 */
package com.elsavia.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebView extends WebView {
    private OnReceivedTitleListener titleListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Calling setWebChromeClient again elsewhere would replace this client and stop the title
        // callbacks.
        setWebChromeClient(new TitleChromeClient());

        getSettings().setSupportZoom(true);//支持缩放
        getSettings().setBuiltInZoomControls(true);//启用的内置缩放控件
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener listener) {
        this.titleListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class TitleChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is only passed to the base class; nothing is reported to the listener.
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // With no listener registered, the title is dropped.
            if (titleListener != null) {
                titleListener.onTitleReceived(title);
            }
        }
    }

    public interface OnReceivedTitleListener {
        void onTitleReceived(String title);
    }
}
