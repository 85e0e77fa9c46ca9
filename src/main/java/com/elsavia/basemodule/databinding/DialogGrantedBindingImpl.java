/*
 * Finds the dialog's views once and hands them to DialogGrantedBinding. There are no variables and
 * no observed fields, so each rebind only clears the single dirty bit. The id table gives each
 * view a slot in the array that mapBindings fills. The private constructor casts those slots into
 * the base fields, and invalidateAll schedules one empty pass.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.R;

public class DialogGrantedBindingImpl extends DialogGrantedBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Eleven ids take slots 1 to 11 and the root takes slot 0, which gives the count of 12 passed
    // to mapBindings.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_title, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.version_num, 3);
    sViewsWithIds.put(R.id.sub_title, 4);
    sViewsWithIds.put(R.id.force_update_tip, 5);
    sViewsWithIds.put(R.id.scrollView_tips, 6);
    sViewsWithIds.put(R.id.tv_content, 7);
    sViewsWithIds.put(R.id.layout_button, 8);
    sViewsWithIds.put(R.id.bt_disagree, 9);
    sViewsWithIds.put(R.id.bt_agree, 10);
    sViewsWithIds.put(R.id.wifi_tips, 11);
  }

  public DialogGrantedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private DialogGrantedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order must match the table. bindings[10] is R.id.bt_agree and goes to agreeButton,
    // bindings[9] is bt_disagree and goes to disagreeButton, and bindings[2] is R.id.title and
    // goes to titleText.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.elsavia.basemodule.view.MaxHeightScrollview) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.elsavia.basemodule.customui.LineFeedTextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[11]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and asks for a rebind, so hasPendingBindings stays true until that pass runs.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Only clears the flags, because this layout has nothing to bind.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
