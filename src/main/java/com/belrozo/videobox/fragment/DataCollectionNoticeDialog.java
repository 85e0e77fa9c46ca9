/*
 * Hosts a web page in a full-screen fragment and then sends the user to the login route along with
 * a birthday value. The static show method puts the birthday into the arguments and launches a
 * generic host activity for this fragment. onCreateView reads the birthday back into a field and
 * wires up the web view and the progress bar. The page loads again on every resume, and a tap on
 * the right-hand view passes the stored birthday on to the login route.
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * Shows the data collection notice page before sign-up, then opens the app's sign-up.
 */
public class DataCollectionNoticeDialog extends ZMDialogFragment implements View.OnClickListener {
    private WebView webView;
    private View backButton;
    private View rightView;
    private ProgressBar progressBar;
    /**
     * Holds the "birth" argument and passes it on unchanged to the login route; stays null when
     * the fragment has no arguments.
     */
    @Nullable
    private String birthday;

    /**
     * The launch argument and the route extra both use the key "birth", so onCreateView and
     * onClick must use that same key. The trailing numeric arguments are handed to the host
     * activity as they are.
     */
    public static void show(@Nullable Fragment fragment, @Nullable String birthday) {
        Bundle params = new Bundle();
        params.putString("birth", birthday);
        SimpleActivity.show(fragment, DataCollectionNoticeDialog.class.getName(), params, 0, 3, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_sign_up_webpage_fragment, null);
        this.webView = view.findViewById(R.id.webviewPage);
        this.backButton = view.findViewById(R.id.btnBack);
        this.rightView = view.findViewById(R.id.viewRight);
        this.progressBar = view.findViewById(R.id.webLoadingProgress);
        this.backButton.setOnClickListener(this);
        this.rightView.setOnClickListener(this);
        // The bar stays hidden until the first page starts loading.
        this.progressBar.setVisibility(View.GONE);

        // Layout previews run in edit mode, so the web settings are applied only at runtime.
        if (!view.isInEditMode()) {
            this.webView.getSettings().setAllowContentAccess(false);
            this.webView.getSettings().setAllowFileAccess(false);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
        }

        // Page start shows the bar at zero and page finish hides it, so the bar is visible only
        // while a load is in progress.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DataCollectionNoticeDialog.this.progressBar.setVisibility(View.VISIBLE);
                DataCollectionNoticeDialog.this.progressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DataCollectionNoticeDialog.this.progressBar.setVisibility(View.GONE);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values at either end of the range reset the bar: a value of 45 is shown as 45,
                // while 100 or 0 sets it to zero, and page finish hides the bar anyway.
                if (newProgress >= 100 || newProgress <= 0) {
                    DataCollectionNoticeDialog.this.progressBar.setProgress(0);
                } else {
                    DataCollectionNoticeDialog.this.progressBar.setProgress(newProgress);
                }

            }
        });
        // Without arguments the birthday stays null rather than becoming an empty string.
        Bundle args = getArguments();
        if (args != null) {
            this.birthday = StringUtil.safeString(args.getString("birth"));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, and not in onCreateView, reloads the page each time the fragment comes
        // back to the foreground. The null check covers a resume before any view was created.
        if (this.webView != null) {
            this.webView.loadUrl("https://vendor.example/docs/ko-ko/data-collection-notice.html?onlycontent=1");
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Back finishes the fragment. The right-hand view opens the login route only when the host
        // is a ZMActivity, and any other view id is ignored.
        if (id != R.id.btnBack) {
            if (id == R.id.viewRight) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ZMActivity) {
                    // Sign-up is the app's code sign-in, which registers a new account.
                    ARouter.getInstance().build("/login/activity").withString("birth", this.birthday).navigation(activity);
                }
            }
        } else {
            this.finishFragment(true);
        }

    }
}
