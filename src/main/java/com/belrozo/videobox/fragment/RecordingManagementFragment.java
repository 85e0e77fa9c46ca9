/*
 * Shows a page for managing meeting recordings inside an in-meeting dialog fragment, with a
 * progress bar that tracks page loading. show asks SimpleInMeetingActivity to host the fragment.
 * onCreateView builds the WebView, sets it up and attaches the two clients that drive the bar.
 * Each onResume loads the recording-management URL taken from the conference context. The back
 * button closes the fragment through finishFragment.
 */
package com.belrozo.videobox.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ConfViewMode;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class RecordingManagementFragment extends ZMDialogFragment implements View.OnClickListener {
    private Button backButton;
    private ProgressBar progressBar;
    private WebView webView;

    /**
     * A null activity does nothing; otherwise the fragment is started by class name in normal
     * conference view mode.
     */
    public static void show(@Nullable ZMActivity activity) {
        if (activity != null) {
            SimpleInMeetingActivity.show(activity, ConfViewMode.CONF_NORMAL.ordinal(), RecordingManagementFragment.class.getName(), null, 0, 0, false, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params come from the container.
        View view = inflater.inflate(R.layout.zm_conf_crm, null);
        this.webView = view.findViewById(R.id.webviewPage);
        this.backButton = view.findViewById(R.id.btnBack);
        this.progressBar = view.findViewById(R.id.webLoadingProgress);
        this.backButton.setOnClickListener(this);
        // The bar stays hidden until onPageStarted shows it for the first load.
        this.progressBar.setVisibility(View.GONE);
        // isInEditMode is true only in a layout preview, so the settings calls are skipped there.
        if (!view.isInEditMode()) {
            // Pages can run JavaScript, but file and content-provider access are turned off for
            // this WebView.
            this.webView.getSettings().setAllowContentAccess(false);
            this.webView.getSettings().setAllowFileAccess(false);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at 0 when a page starts and hidden when it finishes; in
                // between, onProgressChanged moves it.
                RecordingManagementFragment.this.progressBar.setVisibility(View.VISIBLE);
                RecordingManagementFragment.this.progressBar.setProgress(0);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RecordingManagementFragment.this.progressBar.setVisibility(View.GONE);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only values strictly between 0 and 100 are shown: 45 sets the bar to 45, while
                // 100 resets it to 0 just before onPageFinished hides it.
                if (newProgress >= 100 || newProgress <= 0) {
                    RecordingManagementFragment.this.progressBar.setProgress(0);
                } else {
                    RecordingManagementFragment.this.progressBar.setProgress(newProgress);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            if (context == null) {
                return;
            }
            // The page loads again on every resume, not only the first one. Nothing loads when the
            // conference context is missing or the URL is null or empty.
            String url = context.getRecordingManagementURL();
            if (!StringUtil.isEmptyOrNull(url)) {
                this.webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.btnBack) {
            dismiss();
        }
    }

    /**
     * Dismissing goes through finishFragment, so the back button and any other dismiss caller
     * close the fragment the same way.
     */
    @Override
    public void dismiss() {
        finishFragment(true);
    }
}
