/*
 * Maps the title_back layout into nine slots, a RelativeLayout root at 0 and eight id-mapped views
 * at 1 to 8, and passes slots 1 to 8 to the base fields. It has no include and no variables, so a
 * rebind only clears the dirty flag. When a screen includes this layout, that screen's binding
 * calls its invalidateAll, hasPendingBindings and executeBindings through its titleBack field.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TitleBackBindingImpl extends TitleBackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout nests no other binding layout; every slot after 0 comes from
        // the id map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.back, 1);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.iv_back, 2);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.title_layout, 3);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.title_text, 4);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.ic_share, 5);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.iv_share, 6);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.iv_delete, 7);
        sViewsWithIds.put(com.elsavia.personalmodule.R.id.iv_more, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TitleBackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids put above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private TitleBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        // The root here is a RelativeLayout, unlike the LinearLayout roots of the screen bindings;
        // this cast fails if the layout's root type changes.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        // Returns false for any id, reporting that no variable was taken, whereas the screen
        // bindings return true.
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
     * Starts as all ones; the constructor's invalidateAll, which runs after this initializer, sets
     * it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
