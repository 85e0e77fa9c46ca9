/*
 * Shows a Lottie loading animation in an AlertDialog tied to a weakly held Activity. The dialog is
 * built lazily on the first show, with a layout that includes or leaves out a tips text depending
 * on whether tipsText is empty. show starts the animation and dismiss stops it. setTips drops the
 * built dialog whenever the text switches between empty and non-empty, so the next show rebuilds
 * it with the matching layout. setCancelable only affects dialogs built after it is called.
 */
package com.elsavia.basemodule.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.basemodule.R;
import com.elsavia.basemodule.log.Logger;

import java.lang.ref.WeakReference;

public class LoadingDialog {
    AlertDialog dialog;
    private WeakReference<Activity> activityRef;
    private String tipsText = "";
    private String tipsColor = "#4E5B75";
    int backgroundRes = 0;

    private TextView tipsView;
    private LinearLayout itemLayout;
    private LottieAnimationView lottieView;

    private boolean tipsVisible = true;

    private boolean cancelable = false;

    private LoadingDialog(WeakReference<Activity> activityWeakReference) {
        activityRef = activityWeakReference;
    }

    public static LoadingDialog create2(WeakReference<Activity> activityWeakReference) {
        return new LoadingDialog(activityWeakReference);
    }

    private AlertDialog buildDialog() {
        dialog = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(activityRef.get(), R.style.loading_dialog).create();
        } else {
            dialog = new AlertDialog.Builder(activityRef.get()).create();
        }

        // Showing and dismissing once makes AlertDialog install its own window content first, so
        // the setContentView below is not replaced on the next show.
        dialog.show();
        dialog.dismiss();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;

        if (TextUtils.isEmpty(tipsText)) {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.progress_dialog, null);
        } else {
            view = LayoutInflater.from(activityRef.get()).inflate(R.layout.progress_dialog2,
                    null);
        }

        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.error("onDismiss", "--" + (LoadingDialog.this.dialog == null));
                // setTips clears the field right after dismissing, so a dismiss callback that
                // arrives then finds null and skips the animation check.
                if(LoadingDialog.this.dialog == null)
                    return;
                // 取消调度
                if (lottieView.isAnimating()) {
                    lottieView.pauseAnimation();
                    lottieView.cancelAnimation();
                }
            }
        });


        tipsView = view.findViewById(R.id.tips);
        // tipsColor must be a string that Color.parseColor accepts, such as the #RRGGBB default.
        tipsView.setTextColor(Color.parseColor(tipsColor));
        tipsView.setVisibility(TextUtils.isEmpty(tipsText) ? View.GONE : View.VISIBLE);
        itemLayout = view.findViewById(R.id.layout_item);
        // backgroundRes defaults to 0, which setBackgroundResource treats as removing the
        // background.
        itemLayout.setBackgroundResource(backgroundRes);

        lottieView = view.findViewById(R.id.lottie_loading);
        return dialog;
    }


    public boolean isShow() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    public void show() {
        Activity activity = activityRef.get();
        // A cleared reference or a finishing Activity makes show do nothing, so no window is added
        // to an Activity that is going away.
        if(activity == null || activity.isFinishing())
            return;
        if (dialog == null) {
            dialog = buildDialog();
        }
        // The text is set on every show, so a setTips call that kept the same layout still updates
        // the visible tip.
        tipsView.setText(tipsText);
        if (!dialog.isShowing()) {
            dialog.show();
            if (!lottieView.isAnimating()) {
                lottieView.playAnimation();
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTips(String tips) {
        // The dialog is rebuilt only when emptiness flips. Example: with tipsText "",
        // setTips("Loading") dismisses and clears the dialog; a later setTips("Saving") keeps it.
        if((TextUtils.isEmpty(tips) && !TextUtils.isEmpty(tipsText))
                ||
                (!TextUtils.isEmpty(tips) && TextUtils.isEmpty(tipsText))){
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();

            dialog = null;
        }
        tipsText = tips;

    }

    public void dismiss() {
        if (dialog == null)
            return;
        if (lottieView.isAnimating()) {
            lottieView.pauseAnimation();
            lottieView.cancelAnimation();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
