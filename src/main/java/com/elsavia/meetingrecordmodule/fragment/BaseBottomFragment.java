/*
 * Base for bottom sheet dialog fragments that inflate their layout once and keep it in rootView.
 * onAttach saves the context. onCreateDialog then builds the view, runs the two content hooks
 * around setContentView, takes the sheet behavior from the view's parent and makes it hideable.
 * onStart fully expands the sheet, and onDestroy detaches rootView from its container.
 */
package com.elsavia.meetingrecordmodule.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomFragment extends BottomSheetDialogFragment {

    public Context context;

    public Dialog dialog;

    public View rootView;

    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * When false, onCreateDialog installs the callback that snaps a dragged sheet back to
     * expanded. When true, dragging keeps the default behavior.
     */
    public boolean keepExpanded = true;

    /**
     * layout布局的ID
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Hiding relies on setHideable(true) from onCreateDialog and does nothing before the behavior
     * exists. Passing false dismisses the fragment even after its state has been saved.
     */
    public void hideOrDismiss(boolean hide) {
        if (hide) {
            if (bottomSheetBehavior != null) {
                // 这里不调用dismiss而是隐藏起来
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Only valid once rootView is inflated, for example inside initViews.
     */
    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 在setContentView之前回调
     */
    public void onBeforeContentSet() {

    }

    /**
     * 在setContentView之后回调
     */
    public void onAfterContentSet() {

    }

    /**
     * 监听bottomSheetBehavior状态的变化，如果变为拖动状态，则强制变为展开状态
     */
    public void setupBottomSheetCallback() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflating only when rootView is null keeps the views, and whatever initViews set up,
        // across later dialog creations.
        if (rootView == null) {
            rootView = View.inflate(context, getLayoutId(), null);
            // 子类在此方法中自行初始化
            initViews();
        }

        onBeforeContentSet();

        // sheet的内容
        dialog.setContentView(rootView);

        onAfterContentSet();

        // The behavior belongs to the container that setContentView placed rootView in, so this
        // must follow setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());

        bottomSheetBehavior.setHideable(true);

        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        // Posted so it runs after layout; read at once, the height would still be 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // 获取BottomSheet的高度，并将偏移高度设置为其高度
                bottomSheetBehavior.setPeekHeight(rootView.getHeight());
            }
        });

        if (!keepExpanded) {
            setupBottomSheetCallback();
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        // rootView outlives each dialog, and Android rejects adding a view that already has a
        // parent.
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 显示到最大高度
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
