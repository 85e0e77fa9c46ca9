package com.elsavia.meetingrecordmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemMettingMinutesBindingImpl extends ItemMettingMinutesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.minutes_title, 1);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.minutes_time, 2);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.minutes_size, 3);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.minutes_tip, 4);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_trans, 5);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.lottie_trans, 6);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.circular_progress, 7);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.trans_status, 8);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.meeting_record_other_share, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMettingMinutesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemMettingMinutesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
