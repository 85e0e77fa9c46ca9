/*
 * Finds the layout's views once and hands them to AiTransferBinding. The layout has no bound
 * variables and no observed fields, so a rebind only clears the pending flag. The static table
 * maps each view id to a slot in the array that mapBindings fills. The private constructor casts
 * those slots into the base fields, and invalidateAll marks the binding dirty so the framework
 * schedules one pass of executeBindings.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.R;

public class AiTransferBindingImpl extends AiTransferBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Each id gets its own slot from 1 to 15 and the root takes slot 0, which is why the public
    // constructor asks mapBindings for an array of 16. A new view needs an unused index and a
    // larger count.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.advanced_setup_content, 1);
    sViewsWithIds.put(R.id.switch_trans, 2);
    sViewsWithIds.put(R.id.line_switch_trans, 3);
    sViewsWithIds.put(R.id.rl_domain_model, 4);
    sViewsWithIds.put(R.id.domain_text, 5);
    sViewsWithIds.put(R.id.domain_tv, 6);
    sViewsWithIds.put(R.id.line_domain_model, 7);
    sViewsWithIds.put(R.id.ll_attendee_ctrl, 8);
    sViewsWithIds.put(R.id.switch_attendee_ctrl, 9);
    sViewsWithIds.put(R.id.line_attendee_ctrl, 10);
    sViewsWithIds.put(R.id.ll_save_record, 11);
    sViewsWithIds.put(R.id.tv_tip_save_record, 12);
    sViewsWithIds.put(R.id.switch_save_record, 13);
    sViewsWithIds.put(R.id.line_watermark, 14);
    sViewsWithIds.put(R.id.switch_watermark, 15);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public AiTransferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  /**
   * Slot numbers must match the table above. For example, bindings[2] is R.id.switch_trans and
   * goes to switchTrans, while bindings[9] is switch_attendee_ctrl and goes to switchAttendeeCtrl.
   */
  private AiTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is registered for change tracking.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[14]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[4]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[9]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[13]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[2]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[15]
        , (android.widget.TextView) bindings[12]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // The root's tag is cleared after mapBindings has read it, and setRootTag then ties the root
    // view to this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag used here, and any nonzero value makes hasPendingBindings
        // return true.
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
    // The flags are taken and cleared under the lock. Since there is nothing to bind, the pass
    // only empties the pending state.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
