/*
 * Fills ActivitySettingsBinding from an inflated tree whose LinearLayout root directly includes
 * the title bar layout. mapBindings builds 16 slots: 0 is the root, 1 is the title bar binding,
 * and 2 to 15 are the views in sViewsWithIds. The private constructor casts these in slot order.
 * onFieldChange records nothing, and executeBindings ignores which flags were set. Each pass
 * clears the flags and runs the title bar's pending bindings.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.elsavia.personalmodule.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // Include index 0 places the include directly in the root, and its binding goes to slot 1. The
    // total of 16 is the root, the include and the 14 id slots.
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linear_account_manage, 2);
    sViewsWithIds.put(R.id.as_l_setting, 3);
    sViewsWithIds.put(R.id.linear_about_us, 4);
    sViewsWithIds.put(R.id.linear_check_update, 5);
    sViewsWithIds.put(R.id.tv_version, 6);
    sViewsWithIds.put(R.id.new_version_tip, 7);
    sViewsWithIds.put(R.id.linear_user_agreement, 8);
    sViewsWithIds.put(R.id.linear_privacy_policy, 9);
    sViewsWithIds.put(R.id.ll_privacy_collect_list, 10);
    sViewsWithIds.put(R.id.ll_privacy_third_party_share_list, 11);
    sViewsWithIds.put(R.id.ll_privacy_policy_abstract, 12);
    sViewsWithIds.put(R.id.linear_privacy_policy_account, 13);
    sViewsWithIds.put(R.id.linear_privacy_policy_child, 14);
    sViewsWithIds.put(R.id.logout, 15);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A count of 1 reserves field id 0 for titleBack, although onFieldChange reports no change for
    // it.
    super(bindingComponent, root, 1
        , (TitleBackBinding) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[14]
        , (TextView) bindings[15]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value keeps hasPendingBindings true; only executeBindings sets the flags back
      // to 0.
      mDirtyFlags = 0x1L;
    }
    // Invalidating the title bar as well makes it rebind on the next pass along with this binding.
    titleBack.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (titleBack.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Forwarding the owner gives the title bar the same lifecycle owner for any lifecycle-aware
    // data it observes.
    super.setLifecycleOwner(lifecycleOwner);
    titleBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Every field change, including one from the title bar in field 0, returns false and sets no
    // bit.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing below depends on which bits were set, so the flags are cleared without a local copy.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(titleBack);
  }

  /**
   * Starts with all 64 bits set, a nonzero value, until the constructor's invalidateAll replaces
   * it with 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
