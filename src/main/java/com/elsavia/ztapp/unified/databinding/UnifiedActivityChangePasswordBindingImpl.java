/*
 * Connects the change-password screen's inflated view tree to typed view references held by its
 * abstract binding base class, with no bound variables or expressions. The static id table tells
 * mapBindings which slot of a 26-element array each identified view lands in. The three-argument
 * constructor then casts those slots into the superclass in a fixed order. After that,
 * invalidateAll marks bit 0 and requests a rebind, executeBindings clears the flags, and
 * hasPendingBindings reports whether any bit remains.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnifiedActivityChangePasswordBindingImpl extends UnifiedActivityChangePasswordBinding {

    /**
     * No layouts are pulled in through include tags, so mapBindings receives null for the include
     * table.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array; slot 0 is left for the root, so
     * the values run from 1 to 25.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.title_bar, 1);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.layout_title, 2);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.login_all, 3);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.section_input, 4);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.ll_region_group, 5);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.tv_region, 6);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_phone_number, 7);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_phone_clear, 8);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_phone_show, 9);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.top_line, 10);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_verify_code, 11);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_code_clear, 12);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_get_code, 13);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_time, 14);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.getCodeLine, 15);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_first, 16);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_psd_clear, 17);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.lastLine, 18);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_two_line, 19);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_password_two, 20);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.btn_rpsd_clear, 21);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.reset_line, 22);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_error_hit_txt, 23);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.section_login, 24);
        // The highest slot, 25, is why mapBindings is asked for 26 entries.
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.change_pwd_btn, 25);
    }

    /**
     * Walks the root view once with mapBindings to fill the 26-slot array, then hands it to the
     * array constructor.
     */
    public UnifiedActivityChangePasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view type the layout declares for that id, and the argument order
     * must match the superclass parameters; otherwise a ClassCastException is thrown or the wrong
     * view is wired. The 0 means no observable local fields.
     */
    public UnifiedActivityChangePasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[13]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[16]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[20]
                , (android.widget.LinearLayout) bindings[19]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[7]
                , (android.widget.TextView) bindings[14]
                , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[11]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[24]
                , (com.elsavia.ztapp.unified.common.view.bar.TitleBar) bindings[1]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the root layout's tag once mapping is done, then records this binding on the root
        // view so it can be found from the view later.
        rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so it narrows the all-ones starting flags to just 0x1
        // and schedules the first binding pass.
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
            // Any set bit counts as pending, including the all-ones start value; once
            // executeBindings zeroes the flags, this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No layout variables exist, so the id and value are ignored and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With no observed fields, no change notification ever marks the binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a binding pass only resets the flags; for example,
     * 0x1 after invalidateAll becomes 0.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
