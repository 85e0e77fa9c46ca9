/*
 * Binds a layout whose root is a RelativeLayout with one ImageView, id iv_guide_two, and passes
 * that view up to WelcomeLayoutTwoBinding. With no variables or observed fields, the flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings only marks and clears pending work and
 * never updates a view.
 */
package com.elsavia.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.login.R;

public class WelcomeLayoutTwoBindingImpl extends WelcomeLayoutTwoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // iv_guide_two goes to slot 1 and the root to slot 0, giving the 2 slots requested from
        // mapBindings.
        sViewsWithIds.put(R.id.iv_guide_two, 1);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * -1 sets every bit dirty before the first invalidateAll; 0 means no rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public WelcomeLayoutTwoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WelcomeLayoutTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag so that setRootTag can record this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before any other work, so an invalidateAll that
            // lands afterwards still triggers another pass.
            mDirtyFlags = 0;
        }
    }
}
