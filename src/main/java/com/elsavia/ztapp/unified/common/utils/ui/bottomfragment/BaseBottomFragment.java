/*
 * Base for bottom-sheet dialogs whose subclasses supply a layout id and the view setup.
 * onCreateDialog inflates the content once and keeps it across dialog recreations. It runs the
 * before and after hooks around setContentView, then takes the BottomSheetBehavior from the sheet
 * container that wraps the content and makes it hideable with a transparent background. onStart
 * opens the sheet fully each time, and when draggable is false a callback forces the sheet back to
 * expanded. The dialog, behavior and content view are shared fields, so findView and hideSheet
 * only work after onCreateDialog has run.
 */
package com.elsavia.ztapp.unified.common.utils.ui.bottomfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.ztapp.unified.R;

public abstract class BaseBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {

    /**
     * Read only inside onCreateDialog, so it must be set before the dialog is created; changing it
     * afterwards has no effect.
     */
    public boolean draggable = true;

    /**
     * These are the values the Material library uses for its dragging and settling states, so they
     * can be compared with the state passed to the sheet callback.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public Dialog dialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public Context context;
    public View contentView;
    public int state;

    public void beforeContentSet() {

    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void afterContentSet() {

    }

    /**
     * Animated hiding works because onCreateDialog made the sheet hideable; before that call the
     * behavior is null and nothing happens. Without animation the fragment is dismissed at once,
     * even after its state has been saved.
     */
    public void hideSheet(boolean animate) {
        if (animate) {
            if (bottomSheetBehavior != null)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else
            dismissAllowingStateLoss();
    }

    public View findView(int resId) {
        return contentView.findViewById(resId);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheet);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        // The view is inflated and set up only for the first dialog, so initView runs once and
        // later dialogs reuse the same view with its listeners and state.
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null);
            initView();
        }
        beforeContentSet();
        dialog.setContentView(contentView);
        afterContentSet();
        // The parent exists only after setContentView, which wraps the content in the sheet
        // container that the behavior is attached to.
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        bottomSheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        updatePeekHeight();
        if (!draggable) {
            keepExpandedOnDrag();
        }
        return dialog;
    }

    // The peek height can only be read once the content has been laid out.
    public void updatePeekHeight() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // The peek height equals the whole content height, so the collapsed state still
                // shows everything.
                bottomSheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
    }

    // Snaps the sheet back to expanded as soon as the user starts dragging it.
    public void keepExpandedOnDrag() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    // The content view is kept across dialogs, so detach it from the old one.
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) contentView.getParent()).removeView(contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateDialog having set the behavior; the fragment lifecycle runs it before
        // onStart.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
