/*
 * Binds a layout whose only tracked view is a root LinearLayout, with no includes, no views found
 * by id and no variables. The single dirty bit 0x1 serves only as a rebind request. invalidateAll
 * sets it, hasPendingBindings reports it, and executeBindings clears it without updating any view.
 */
package com.elsavia.ztapp.unified.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class UnifiedActivityOneKeyLoginBindingImpl extends UnifiedActivityOneKeyLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Both tables are null, so mapBindings records only the root view.
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public UnifiedActivityOneKeyLoginBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot holds the root LinearLayout that the constructor reads as bindings[0].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private UnifiedActivityOneKeyLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count of 0 means no observed fields, which matches the empty switch in onFieldChange.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Bit 0x1 is the only flag, so after this call mDirtyFlags is 1 and hasPendingBindings
          // returns true until executeBindings runs.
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
    // Every variable id is reported as set, though nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no cases, every local field id falls through and false is returned.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The only work is taking and clearing the flag under the lock; no view is updated.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
