/*
 * Concrete binding for dialog_privacy_granted. A static table gives each view of the layout that
 * has an id a slot number; the first constructor collects those views into an array with
 * mapBindings, and the second hands the slots to the abstract class. The layout has no variables
 * or observed fields, so binding does no view work. mDirtyFlags only records whether a rebind is
 * pending, and every read or write of it holds this object's lock.
 */
package com.elsavia.basemodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.R;

public class DialogPrivacyGrantedBindingImpl extends DialogPrivacyGrantedBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 belong to views with ids; slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.version_num, 3);
        sViewsWithIds.put(R.id.sub_title, 4);
        sViewsWithIds.put(R.id.force_update_tip, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.layout_button, 7);
        sViewsWithIds.put(R.id.bt_disagree, 8);
        sViewsWithIds.put(R.id.bt_agree, 9);
        sViewsWithIds.put(R.id.wifi_tips, 10);
    }

    public DialogPrivacyGrantedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: ten views with ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DialogPrivacyGrantedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken by position: for example, slot 9 (bt_agree) becomes agreeButton and slot
        // 0 becomes rootLayout. The 0 means no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.elsavia.basemodule.view.ProgressWebView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        this.rootLayout.setTag(null);
        // setRootTag records this binding on root so that ViewDataBinding can find it again from
        // the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind; for this layout the rebind only clears
        // the flags again.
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
            // Any nonzero value counts as pending, so both the initial all-ones value and the 0x1
            // set by invalidateAll report true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports true without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
