/*
 * Concrete binding for the tips layout. It has no variables and no observed fields, so its whole
 * state is one dirty bit guarded by the instance lock. The constructor maps the tree into nine
 * slots, with slot 0 the root LinearLayout, and hands slots 1 to 8 to the superclass fields out of
 * id order. invalidateAll sets the bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;

public class UnifiedDialogCommonTipsBindingImpl extends UnifiedDialogCommonTipsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers come from this registration order, and the constructor's index lookups
        // depend on it; reordering these lines would put views into the wrong fields.
        sViewsWithIds.put(R.id.contentLL, 1);
        sViewsWithIds.put(R.id.dialog_tv_title, 2);
        sViewsWithIds.put(R.id.dialog_view_title_space, 3);
        sViewsWithIds.put(R.id.cancelBtn, 4);
        sViewsWithIds.put(R.id.dialog_btn_cancel, 5);
        sViewsWithIds.put(R.id.dialog_iv_left_line, 6);
        sViewsWithIds.put(R.id.dialog_iv_left_line_click, 7);
        sViewsWithIds.put(R.id.dialog_btn_quick_login, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public UnifiedDialogCommonTipsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UnifiedDialogCommonTipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are taken by field, not by slot order. For example, cancelButton takes slot 4
        // (cancelBtn), contentLayout takes slot 1 (contentLL), and quickLoginText takes slot 8.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then marks the root with this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to evaluate, so only the pending flag is cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
