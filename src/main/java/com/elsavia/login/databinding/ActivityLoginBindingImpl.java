/*
 * Builds the login binding: mapBindings resolves the root and three id-listed views into slots,
 * the private constructor hands them to the base class, and invalidateAll schedules a first pass.
 * With no variables or observed fields, dirtyFlags only records whether that pass is still
 * pending, and executeBindings clears it without binding anything.
 */
package com.elsavia.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.login.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the root LinearLayout, and slots 1 to 3 come from the static id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by the table: 3 is the frame, 2 the password TextView and 1 the
        // verification TextView.
        super(bindingComponent, root, 0, (FrameLayout)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // After this reset, hasPendingBindings reports false until the next invalidateAll.
            this.dirtyFlags = 0L;
        }

    }

    static {
        sViewsWithIds.put(R.id.verification_login_tv, 1);
        sViewsWithIds.put(R.id.password_login_tv, 2);
        sViewsWithIds.put(R.id.fragmentContent, 3);
    }
}
