/*
 * Base bottom sheet fragment that opens fully expanded and can be given a fixed height measured
 * from a top offset. onStart finds the sheet container, applies the height and peek height,
 * installs sheetCallback and expands the sheet. The callback then pulls the sheet back to expanded
 * on a drag unless keepExpanded is set, and dismisses it when it collapses. topOffset is read in
 * onStart and keepExpanded on each state change, so both are set before showing.
 */
package com.elsavia.meetingsdk.view.dialog;

import c7.ScreenUtils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.meetingsdk.R;

import r5.Logger;
/**
 * @Description: BottomSheetDialog弹框基类
 */

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    public static final String TAG = "BaseBottomSheetDialog";
    public FrameLayout sheetLayout;
    public BottomSheetBehavior<FrameLayout> sheetBehavior;
    /**
     * -1 means no offset was set; getSheetHeight then returns -1 and the layout height is kept.
     */
    public int topOffset = -1;
    public boolean keepExpanded = false;
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Unless keepExpanded is true, a drag is answered by setting the state back to
            // expanded, so the sheet cannot be pulled down. Reaching the collapsed state dismisses
            // the fragment.
            if (!keepExpanded && newState == BottomSheetBehavior.STATE_DRAGGING) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public int getSheetHeight() {
        if (topOffset > -1) {
            // Fills the screen below the offset and the status bar. For example, a 2400 px screen
            // with a 200 offset and an 80 status bar gives 2120 px.
            return ScreenUtils.getScreenHeight(getContext()) - topOffset - ScreenUtils.getStatusBarHeight(getContext());
        }
        return -1;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setKeepExpanded(boolean isKeepExpanded) {
        this.keepExpanded = isKeepExpanded;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.i(TAG, "dismiss: ");
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public int getTheme() {
        return R.style.ifly_base_dialog_anim_style;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog;
        // design_bottom_sheet is the material sheet container, and if it is missing nothing is
        // configured.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        sheetLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (sheetLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) sheetLayout.getLayoutParams();
            sheetBehavior = BottomSheetBehavior.from(sheetLayout);
            // The peek height equals the sheet height, so the sheet peeks at full size. A
            // non-positive result, from no offset or an offset too large, keeps the layout height
            // and uses it as the peek height.
            if (getSheetHeight() > 0) {
                layoutParams.height = getSheetHeight();
                sheetBehavior.setPeekHeight(getSheetHeight());
            } else {
                sheetBehavior.setPeekHeight(layoutParams.height);
            }
            sheetLayout.setLayoutParams(layoutParams);
            sheetBehavior.setBottomSheetCallback(sheetCallback);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * 先移除已添加的本实例再显示，出错时只记录日志
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The removal transaction is queued before the one show commits, so an instance that
            // is already added is detached before it is re-added.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.e(TAG, "show: ", e);
        }
    }
}
