/*
 * A DialogFragment that shows a view from the caller in a full-height panel against the right edge
 * of the screen, without dimming what lies behind it. Content, background, centering, left padding
 * and width override are plain fields that are read when the view is created and when the dialog
 * starts, so they should be set before the dialog is shown. On every start, onStart sizes the
 * window and makes it full screen, and then reapplies full screen whenever the system UI
 * visibility changes. applyFullScreen repeats that window setup for a dialog that already exists,
 * but always uses the default width.
 */
package com.elsavia.meetingsdk.view.dialog;

import utils.StatusBarUtils;

import c7.ScreenUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class CustomSideDialog extends DialogFragment {
    private static final String TAG = "CustomSideDialog";
    public boolean centered = false;
    public View contentView;
    /**
     * Only a positive value replaces the default width from ScreenUtils.
     */
    public int widthOverride = 0;
    public int backgroundRes = R.drawable.ifly_shape_bg_dialog_left;
    public int leftPadding = 0;

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns false before the dialog has been created and after it has been removed.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setBackgroundRes(int res) {
        backgroundRes = res;
    }

    public void setCentered(boolean set) {
        centered = set;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void applyFullScreen() {
        Logger.d(TAG, "setFullScreen");
        Dialog dialog = getDialog();
        // Does nothing when no dialog or window exists yet.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // A dim amount of 0 leaves the content behind the panel at full brightness.
        params.dimAmount = 0.0f;
        // Right gravity with zero offsets and full height pins the panel to the right edge from
        // top to bottom.
        params.gravity = Gravity.RIGHT;

        params.x = 0;
        params.y = 0;
        params.width = ScreenUtils.getSideDialogWidth(getContext());
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);
        Logger.d(TAG, "fullScreen ");
        StatusBarUtils.setFullScreen(dialog.getWindow());
    }

    public void setLeftPadding(int padding) {
        this.leftPadding = padding;
    }

    public void setWidthOverride(int width) {
        this.widthOverride = width;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ifly_RightDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves the layout's own drawables as the only visible
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.ifly_dialog_side_custom_view, container);
        LinearLayout rootLayout = rootView.findViewById(R.id.dialog_side_root_layout);
        if (contentView != null) {
            // The layout's own children are cleared, and the content is detached from any old
            // parent, because a view can have only one parent.
            rootLayout.removeAllViews();
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rootLayout.addView(contentView, params);
            Logger.d(TAG, "onCreateView " + centered);

            // When centered, the root layout also carries the background and centers the content
            // vertically.
            if (centered) {
                rootLayout.setBackgroundResource(backgroundRes);
                rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            }

            // The scroll view gets the background and the left padding only when content has been
            // set.
            ScrollView sc = rootView.findViewById(R.id.dialog_side_scroll_view);
            sc.setBackgroundResource(backgroundRes);
            sc.setPadding(leftPadding, 0, 0, 0);
        }


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause ");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
        final Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // The background is reset to transparent here as well as in onCreateView.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //获取dialog的宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.dimAmount = 0.0f;
        params.gravity = Gravity.RIGHT;

        params.x = 0;
        params.y = 0;

        // For example, widthOverride 600 makes the panel 600 pixels wide, while 0 falls back to
        // ScreenUtils.getSideDialogWidth.
        if (widthOverride > 0) {
            params.width = widthOverride;
        } else {
            params.width = ScreenUtils.getSideDialogWidth(getContext());
        }

        Logger.d(TAG, params.width + "--" + ScreenUtils.getScreenWidth(getContext()) + "--" + ScreenUtils.getScreenHeight(getContext()));
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);

        Logger.d(TAG, "fullScreen ");
        StatusBarUtils.setFullScreen(dialog.getWindow());
        // The system bars can come back after user interaction, so full screen is reapplied on
        // every visibility change. A view holds one such listener, so each onStart replaces the
        // one set before.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        StatusBarUtils.setFullScreen(dialog.getWindow());
                        Logger.d(TAG, "fullScreen " + i);
                    }
                });
    }
}
