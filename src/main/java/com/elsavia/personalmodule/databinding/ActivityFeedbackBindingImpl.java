/*
 * Builds the feedback binding from an inflated tree whose root is a ScrollView that wraps a
 * LinearLayout. The public constructor maps ten slots. The private constructor casts them into the
 * fields, clears the tags on both wrapper views and invalidates everything. Change tracking
 * matches the delete-account binding: value 1 marks a title-bar change and value 2 a full
 * invalidation. The title bar is rebound on every executeBindings pass.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.BR;

public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits under slot 1, the inner LinearLayout, not under the root. Its
        // title_back binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[] {"title_back"}, new int[] {2}, new int[] {R.layout.title_back});
        sViewsWithIds = new SparseIntArray();
        // Resource ids do not match the field names: user_advice fills adviceEditText, advice_num
        // fills adviceNumText, phone_clear fills clearPhoneButton and feedback_submit fills
        // submitButton.
        sViewsWithIds.put(R.id.user_advice, 3);
        sViewsWithIds.put(R.id.advice_num, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.user_info, 6);
        sViewsWithIds.put(R.id.phone_clear, 7);
        sViewsWithIds.put(R.id.phone_line, 8);
        sViewsWithIds.put(R.id.feedback_submit, 9);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    /**
     * Bit value 1 means titleBack reported a whole change, and bit value 2 means invalidateAll
     * ran.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the abstract constructor's parameter order, not slot order. For
        // example, slot 9 (feedback_submit) goes second as submitButton, and slot 3 (user_advice)
        // goes seventh as adviceEditText.
        super(bindingComponent, root, 1, (TextView) bindings[4], (Button) bindings[9], (TitleBackBinding) bindings[2], (ImageView) bindings[7],
                (View) bindings[8], (RecyclerView) bindings[5], (EditText) bindings[3], (EditText) bindings[6]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Forwarded so that the included title bar observes with the same lifecycle owner as this
        // binding.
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
        // Only BR._all marks the title bar dirty. Any other field id returns false and requests
        // nothing.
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
        // The title bar is rebound on every pass; the flags are only cleared here.
        executeBindingsOn(titleBack);
    }
}
