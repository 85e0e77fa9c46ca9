/*
 * Fills ActivityShareL1Binding from an inflated layout whose root is a LinearLayout. Eleven view
 * ids get slots 1 to 11, and mapBindings collects them into a 12-slot array with the root in slot
 * 0. Nothing is bound by expression, so the dirty flag only goes to 0x1 on invalidateAll and back
 * to 0 in executeBindings.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityShareL1BindingImpl extends ActivityShareL1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the base constructor's parameters, with rootLayout
        // first.
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.root_layout, 1);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.out_layout, 2);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.qr_code, 3);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.record_name, 4);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_username, 5);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_wx, 6);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_qq, 7);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_copy, 8);
        // iv_save_pic fills slot 9, which the constructor passes on as savePic.
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.iv_save_pic, 9);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_attendee, 10);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_cancel, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityShareL1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: index 0 for the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityShareL1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout. Slots 1 and 2 are LinearLayouts, 3
        // and 9 are ImageViews, and the rest are TextViews.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is set. It replaces the all-ones flag with 0x1 and requests the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has run after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false, because this binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Java assigns this right after the super call and before the constructor body, so its place
     * at the end of the class does not matter.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
