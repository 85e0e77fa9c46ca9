/*
 * Maps the account screen's inflated views into five slots and passes slots 1 to 4 to the base
 * fields: 0 is the root, 1 the included title bar, and 2 to 4 the change-password, unbind and
 * delete-account rows. There are no variables, so each rebind just clears the dirty flag and runs
 * the title binding. Invalidation, pending checks and the lifecycle owner are forwarded to that
 * binding.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.elsavia.personalmodule.R;

public class ActivityAccountManageBindingImpl extends ActivityAccountManageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // The include lives in the view at slot 0 and its binding is stored at slot 1, which is why
    // the title cast reads bindings[1].
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linear_change_pwd, 2);
    sViewsWithIds.put(R.id.linear_unbind, 3);
    sViewsWithIds.put(R.id.linear_delete_account, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public ActivityAccountManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityAccountManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TitleBackBinding) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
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
    // Pending work in the included title bar also counts, so a caller that flushes bindings sees
    // the child's state as well.
    if (titleBack.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id without storing the value, because the class keeps no variable
    // fields.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(titleBack);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
