/*
 * Shows a web page inside a dialog fragment, with a title and a loading progress bar. It is opened
 * through SimpleActivity with an argument bundle whose "url" and "title" entries onCreateView
 * reads. Script, file access and content access are turned off on the WebView, and the attached
 * clients show the progress bar while a page loads and hide it when loading ends. onResume loads
 * the URL, and the back button closes the fragment.
 */
package com.belrozo.videobox.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMDynTextSizeTextView;
import us.zoom.videomeetings.R;

public class WebPageFragment extends ZMDialogFragment implements View.OnClickListener {
    private WebView webView;
    private ZMDynTextSizeTextView titleView;
    private Button backButton;
    @Nullable
    private String url;
    @Nullable
    private String title;
    private ProgressBar progressBar;

    /**
     * A null parent fragment shows nothing.
     */
    public static void show(@Nullable Fragment parentFragment, Bundle args) {
        if (parentFragment == null) {
            return;
        }
        SimpleActivity.show(parentFragment, WebPageFragment.class.getName(), args, 0);
    }

    public static void show(@NonNull ZMActivity zmActivity, Bundle args) {
        SimpleActivity.show(zmActivity, WebPageFragment.class.getName(), args, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_webview, null);
        webView = view.findViewById(R.id.webviewPage);
        titleView = view.findViewById(R.id.txtTitle);
        backButton = view.findViewById(R.id.btnBack);
        progressBar = view.findViewById(R.id.webLoadingProgress);
        Bundle args = getArguments();
        // A missing key gives null; a null or empty url is skipped by the check in onResume, so
        // nothing is loaded.
        url = args.getString("url");
        title = args.getString("title");
        titleView.setText(title);

        backButton.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);

        // isInEditMode is true only in a layout editor preview, so the WebView settings are
        // applied only at runtime.
        if (!view.isInEditMode()) {
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each new page starts the bar again from 0.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public final void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressBar.setVisibility(View.GONE);


            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public final void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Only values from 1 to 99 are shown; 0 and 100 reset the bar, so at 100 it drops
                // to 0 while onPageFinished hides it.
                if (i < 100 && i > 0) {
                    progressBar.setProgress(i);
                } else {
                    progressBar.setProgress(0);
                }
            }

        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because loading happens in onResume, the page is requested again each time the fragment
        // resumes, for example on return from another screen.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.btnBack) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

}
