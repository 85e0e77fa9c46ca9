/*
 * Maps the back image and the two title texts by id and passes them up in slot order. It keeps one
 * dirty bit: the constructor sets it through invalidateAll and requests a rebind, and
 * executeBindings clears it without reading any variable. No field is observed, so onFieldChange
 * never asks for a rebind.
 */
package com.elsavia.ztapp.unified.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.ztapp.unified.R;

/**
 * Binding of unified_cpn_title_bar_back: the views by id, no variables.
 */
public class UnifiedCpnTitleBarBackBindingImpl extends UnifiedCpnTitleBarBackBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is cast to ImageView and slots 2 and 3 to TextView, so btn_back has to be an
        // ImageView or a subclass of it.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.page_title_small, 2);
        sViewsWithIds.put(R.id.page_title, 3);
    }
    private long mDirtyFlags = -1L;

    public UnifiedCpnTitleBarBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UnifiedCpnTitleBarBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root, so the data binding library can return it for that
        // view later.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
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
}
