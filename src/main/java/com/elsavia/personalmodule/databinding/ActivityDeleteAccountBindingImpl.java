/*
 * Builds the delete-account binding from an inflated view tree and keeps its included title bar in
 * step with it. The public constructor maps three slots (0 the root LinearLayout, 1 the title-bar
 * binding, 2 accountTip), and the private one casts them and invalidates everything. Dirty bits
 * live in mDirtyFlags and are guarded by the object lock. Value 1 marks a title-bar change and
 * value 2 a full invalidation. executeBindings clears both bits and then rebinds the title bar.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.BR;

public class ActivityDeleteAccountBindingImpl extends ActivityDeleteAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 contains one include, title_back, and its binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_tip, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityDeleteAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityDeleteAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves local field id 0 for titleBack, which is the only case
        // onFieldChange handles.
        super(bindingComponent, root, 1, (TextView) bindings[2], (TitleBackBinding) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 also drops any pending title-bar bit. titleBack is invalidated
            // separately, so both bindings rebind.
            mDirtyFlags = 2L;
        }
        this.titleBack.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Even when this binding's own flags are 0, pending work can still come from the title
        // bar.
        if (this.titleBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBack.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBackChanged((TitleBackBinding) object, fieldId);
        }
        return false;
    }

    private boolean onTitleBackChanged(TitleBackBinding TitleBack, int fieldId) {
        // Only a whole-object change sets bit value 1. For example, flags of 0 become 1 and the
        // method returns true, which asks for a rebind. Any other field id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBack);
    }
}
