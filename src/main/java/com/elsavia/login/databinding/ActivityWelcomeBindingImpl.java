/*
 * Builds the welcome binding: mapBindings places the RelativeLayout root and six id-listed views
 * into an array, the private constructor casts each slot into the base fields, and invalidateAll
 * queues one pass. Nothing is bound, so that pass in executeBindings only resets dirtyFlags.
 */
package com.elsavia.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.login.R;

public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding {
    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 is the root, and slots 1 to 6 are the ids put in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }

    private ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the table: 3 is iv_one, 5 iv_three, 4 iv_two, 2 ll_point, 6 the
        // start button and 1 the ViewPager. A wrong index throws ClassCastException or binds
        // another view.
        super(bindingComponent, root, 0, (ImageView)bindings[3], (ImageView)bindings[5], (ImageView)bindings[4], (LinearLayout)bindings[2], (Button)bindings[6], (ViewPager)bindings[1]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag this binding uses, and it just marks a pass as pending.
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
            // After this reset, hasPendingBindings reports false until invalidateAll runs again.
            this.dirtyFlags = 0L;
        }

    }

    static {
        sViewsWithIds.put(R.id.welcome_view_page, 1);
        sViewsWithIds.put(R.id.ll_point, 2);
        sViewsWithIds.put(R.id.iv_one, 3);
        sViewsWithIds.put(R.id.iv_two, 4);
        sViewsWithIds.put(R.id.iv_three, 5);
        sViewsWithIds.put(R.id.welcome_btn_start, 6);
    }
}
