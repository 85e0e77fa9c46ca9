/*
 * A bottom sheet dialog that places a view from the caller inside a fixed root layout. The caller
 * sets the content, background resource and theme before the view is created; onCreateView reads
 * them only at that point, so later setter calls affect only a view created afterwards. Dismissal
 * is passed on to an optional CustomDragDismissListener. In landscape, the window is switched to
 * full screen each time the dialog starts.
 */
package com.elsavia.meetingsdk.view.dialog;

import utils.StatusBarUtils;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class CustomDragDialog extends BaseBottomSheetDialog {

    public static final String TAG3 = "CustomDragDialog";
    public View contentView;
    /**
     * 0 means unset; any other value is used instead of the theme's background.
     */
    public int backgroundRes;
    public CustomDragDismissListener dismissListener;//统一的回调监听
    public DragDialogTheme theme = DragDialogTheme.WHITE;//目前支持黑白两种
    public boolean fullScreen = false;

    public View getContentView() {
        return contentView;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
    public interface CustomDragDismissListener {
        public void onDismiss();
    }

    public void setDismissListener(CustomDragDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setContentView(View contentView) {
        Logger.i(TAG3, "setContentView: ");
        this.contentView = contentView;
    }


    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setTheme(DragDialogTheme theme) {
        this.theme = theme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ifly_dialog_bottom_custom_view, container);
        LinearLayout rootLayout = rootView.findViewById(R.id.dialog_bottom_root_layout);

        // For example, backgroundRes 0 with the BLACK theme gives the black shape, while a nonzero
        // resource is used whatever the theme is.
        if(backgroundRes!=0){
            rootLayout.setBackgroundResource(backgroundRes);
        }else{
            if (theme == DragDialogTheme.BLACK) {
                rootLayout.setBackgroundResource(R.drawable.ifly_shape_dialog_black_bg);
            } else {
                rootLayout.setBackgroundResource(R.drawable.ifly_shape_dialog_white_bg);
            }
        }
        if (contentView != null) {
            // The root's children from the layout are cleared, so only the supplied content is
            // shown.
            rootLayout.removeAllViews();
            // A view can have only one parent. Re-adding a content view that is still attached,
            // for example when the dialog builds its view again, would throw
            // IllegalStateException.
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            // The content fills the sheet's width and takes its own height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rootLayout.addView(contentView, params);

        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handles the dismissal before the caller's listener is told.
        super.onDismiss(dialog);
        Logger.i(TAG3, "onDismiss: ");
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Orientation is checked again on every start, so the window goes full screen whenever the
        // dialog starts or returns while in landscape.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            StatusBarUtils.setFullScreen(getDialog().getWindow());
    }

    public enum DragDialogTheme {
        WHITE, BLACK
    }
}
