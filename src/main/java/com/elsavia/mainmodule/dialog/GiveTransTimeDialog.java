/*
 * Shows a dialog that plays a Lottie animation and offers two buttons. Close simply dismisses it.
 * The create button first routes to the meeting-creation screen and then dismisses. Back presses
 * and outside touches cannot close it.
 */
package com.elsavia.mainmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.mainmodule.R;

public class GiveTransTimeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView activeCreateView;

    public GiveTransTimeDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // A transparent window background means only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_give_trans_time);
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottie_ani);
        // The images folder is set before the animation JSON is loaded, so the image assets it
        // references resolve under "mainmodule/" in assets.
        lottieAnimationView.setImageAssetsFolder("mainmodule/");
        lottieAnimationView.setAnimation("ani_give.json");
        lottieAnimationView.playAnimation();
        ImageView close = findViewById(R.id.iv_close);
        activeCreateView = findViewById(R.id.iv_active_create);
        activeCreateView.setOnClickListener(this);
        close.setOnClickListener(this);
        // Back and outside taps are ignored, so the two buttons are the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.iv_active_create) {
            // Navigation is started before the dialog is dismissed.
            ARouter.getInstance().build("/meeting/create/activity").navigation();
            dismiss();
        }
    }
}
