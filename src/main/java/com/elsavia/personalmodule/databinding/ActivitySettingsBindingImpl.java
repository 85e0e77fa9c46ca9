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

import com.elsavia.personalmodule.BR;
import com.elsavia.personalmodule.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are seven slots. Slot 0 is the root LinearLayout, slot 1 is the included title bar,
    // and slots 2 to 6 come from the id map.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The include lives directly in the root (slot 0), and its binding takes slot 1, which is the
    // index the constructor casts as TitleBackBinding.
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linear_account_manage, 2);
    sViewsWithIds.put(R.id.as_l_setting, 3);
    sViewsWithIds.put(R.id.linear_about_us, 4);
    sViewsWithIds.put(R.id.logout, 5);
    sViewsWithIds.put(R.id.version, 6);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The one local field, id 0, is titleBack. The casts follow the base-class parameter order,
    // not the slot order; for example, asLSetting is slot 3 but comes first.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[3]
        , (TitleBackBinding) bindings[1]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Bit 0x2 marks everything dirty, and bit 0x1 is reserved for titleBack changes.
          mDirtyFlags = 0x2L;
    }
    // Invalidates the child as well, so a full rebind covers the title bar.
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
    super.setLifecycleOwner(lifecycleOwner);
    // Without forwarding, the title bar would keep no lifecycle owner of its own.
    titleBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // No variables are declared, so every id is accepted and ignored.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTitleBackChanged((TitleBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onTitleBackChanged(TitleBackBinding TitleBack, int fieldId) {
    switch (fieldId) {
      // Only BR._all from the include sets bit 0x1. Other field ids are not handled and return
      // false.
      case BR._all: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // There is nothing to bind here beyond the include, so the flags are cleared under the lock
    // before the child runs.
    executeBindingsOn(titleBack);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
