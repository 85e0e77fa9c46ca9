/*
 * Builds ActivityAddContactsBinding from an inflated view tree and drives rebinding of its one
 * included layout. The public constructor maps the tree into a 19-slot array using the include
 * table and the id table. The private constructor then casts each slot to the field it feeds.
 * Rebind state lives in mDirtyFlags, guarded by synchronizing on this: invalidateAll and
 * onFieldChange set bits, hasPendingBindings reads them, and executeBindings clears them and then
 * runs the search include's bindings.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.BR;

public class ActivityAddContactsBindingImpl extends ActivityAddContactsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 19 slots hold the root at 0, the include at 1 and the seventeen id-mapped views at 2
        // through 18. This size must match the count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The include sits inside the view at slot 0, the root LinearLayout, and its
        // layout_search_contacts binding is placed at slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_contacts"},
            new int[] {1},
            new int[] {R.layout.layout_search_contacts});
        // Each entry pairs a view id with a slot; for example, R.id.tv_title goes to slot 4, which
        // the private constructor passes on as titleText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aac_rv_title, 2);
        sViewsWithIds.put(R.id.title_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_title_count, 5);
        sViewsWithIds.put(R.id.tv_sure, 6);
        sViewsWithIds.put(R.id.layout_crumb_view, 7);
        sViewsWithIds.put(R.id.crumb_view, 8);
        sViewsWithIds.put(R.id.aac_tv_jituan, 9);
        sViewsWithIds.put(R.id.aac_tv_jituan_line, 10);
        sViewsWithIds.put(R.id.ll_show_more, 11);
        sViewsWithIds.put(R.id.txt_selected_count, 12);
        sViewsWithIds.put(R.id.list_selected, 13);
        sViewsWithIds.put(R.id.iv_show_more, 14);
        sViewsWithIds.put(R.id.aac_v_dividingLine, 15);
        sViewsWithIds.put(R.id.frameLayout, 16);
        sViewsWithIds.put(R.id.aac_fl_nodata, 17);
        sViewsWithIds.put(R.id.aac_tv_nodata, 18);
    }

    public ActivityAddContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityAddContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, with searchContacts as local field 0. The casts follow
        // the parent constructor's parameter order, not slot order, so slot 17 feeds
        // emptyDataLayout and slot 0 feeds aacLl.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[15]
            , (com.elsavia.meetingrecordmodule.customui.CrumbView) bindings[8]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (com.elsavia.meetingrecordmodule.databinding.LayoutSearchContactsBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the root view's tag once mapping is done; setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.aacLl.setTag(null);
        setRootTag(root);
        // Marks everything dirty at creation, so the first rebind runs even though no change has
        // been reported.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh flag from the flag mapping below, and the assignment
                // replaces any older bits.
                mDirtyFlags = 0x2L;
        }
        searchContacts.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After invalidateAll the flags are 0x2, so this returns true without asking the
            // include; only when the flags are 0 does the include's state decide.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchContacts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the method returns true whatever id it gets.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included binding observes with the same lifecycle as this
        // one.
        searchContacts.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutSearchContacts((com.elsavia.meetingrecordmodule.databinding.LayoutSearchContactsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutSearchContacts(com.elsavia.meetingrecordmodule.databinding.LayoutSearchContactsBinding LayoutSearchContacts, int fieldId) {
        // Only a change reported as BR._all sets bit 0x1 and returns true to request a rebind; any
        // other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears under the lock, so changes that arrive during binding
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work inside this pass.
        executeBindingsOn(searchContacts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchContacts
        flag 1 (0x2L): null
    flag mapping end*/
}
