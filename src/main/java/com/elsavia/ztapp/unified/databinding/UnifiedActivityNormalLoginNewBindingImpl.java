/*
 * Binds a login layout of four inputs, a logo, a title and four includes, and records which
 * includes changed in one bit each of mDirtyFlags. The constructor maps the tree into twelve
 * slots, passes the typed views to the base class and calls invalidateAll so that a first pass is
 * requested. onFieldChange sets bit 0x1, 0x2, 0x4 or 0x8 for the other-login items, privacy, login
 * button or simple items. hasPendingBindings checks those bits and then each include.
 * executeBindings clears the bits in one locked step and runs each include's bindings in a fixed
 * order.
 */
package com.elsavia.ztapp.unified.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.ztapp.unified.DataBindingBr;
import com.elsavia.ztapp.unified.R;

public class UnifiedActivityNormalLoginNewBindingImpl extends UnifiedActivityNormalLoginNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Twelve slots: 0 and 1 are the LinearLayouts, 2 is the logo, 3 to 6 are the includes, 7 is
    // the title and 8 to 11 are the inputs.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // Under the slot 1 layout, the login button takes slot 3 and the simple items take slot 4.
    // Under the slot 0 layout, the other-login items take slot 5 and privacy takes slot 6.
    sIncludes.setIncludes(1, 
        new String[] {"unified_cpn_login_btn", "unified_cpn_simple_items_other"},
        new int[] {3, 4},
        new int[] {R.layout.unified_cpn_login_btn, R.layout.unified_cpn_simple_items_other});
    sIncludes.setIncludes(0, 
        new String[] {"unified_cpn_items_other_login_", "unified_cpn_privacy"},
        new int[] {5, 6},
        new int[] {R.layout.unified_cpn_items_other_login_, R.layout.unified_cpn_privacy});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo_wrap, 2);
    // The title view is looked up by the page_title_new id and lands in slot 7.
    sViewsWithIds.put(R.id.page_title_new, 7);
    sViewsWithIds.put(R.id.container_phone, 8);
    sViewsWithIds.put(R.id.container_password, 9);
    sViewsWithIds.put(R.id.container_verify_code, 10);
    sViewsWithIds.put(R.id.container_graphic_code, 11);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView1;

  public UnifiedActivityNormalLoginNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The slot count of 12 must cover the highest index in the tables above, which is 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private UnifiedActivityNormalLoginNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count of 4 is one local field per include, ids 0 to 3 in onFieldChange. Inputs are
    // passed as graphic code (11), password (9), phone (8) and code (10), then the includes, then
    // the logo (2) and title (7).
    super(bindingComponent, root, 4
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[11]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[9]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[10]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[6]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding) bindings[4]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding) bindings[5]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Each plain layout's tag is cleared, and setRootTag then ties root to this binding.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Set to 0x10 (bit 4), which maps to no include. The assignment clears the four include
          // bits, and each include is invalidated directly below.
          mDirtyFlags = 0x10L;
    }
    loginBtnBinding.invalidateAll();
    simpleItemsOtherBinding.invalidateAll();
    itemsOtherLoginBinding.invalidateAll();
    privacyBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked first, then the includes in the same order used by invalidateAll; the
    // first one pending returns true.
    if (loginBtnBinding.hasPendingBindings()) {
      return true;
    }
    if (simpleItemsOtherBinding.hasPendingBindings()) {
      return true;
    }
    if (itemsOtherLoginBinding.hasPendingBindings()) {
      return true;
    }
    if (privacyBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The same owner is handed to all four includes.
    super.setLifecycleOwner(lifecycleOwner);
    loginBtnBinding.setLifecycleOwner(lifecycleOwner);
    simpleItemsOtherBinding.setLifecycleOwner(lifecycleOwner);
    itemsOtherLoginBinding.setLifecycleOwner(lifecycleOwner);
    privacyBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the other-login items, 1 is privacy, 2 is the login button and 3 is the
    // simple items. Any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeItemsOtherLoginBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding) object, fieldId);
      case 1 :
        return onChangePrivacyBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
      case 2 :
        return onChangeLoginBtnBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
      case 3 :
        return onChangeSimpleItemsOtherBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemsOtherLoginBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding ItemsOtherLoginBinding, int fieldId) {
    if (fieldId == DataBindingBr._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePrivacyBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding PrivacyBinding, int fieldId) {
    if (fieldId == DataBindingBr._all) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoginBtnBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding LoginBtnBinding, int fieldId) {
    if (fieldId == DataBindingBr._all) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSimpleItemsOtherBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding SimpleItemsOtherBinding, int fieldId) {
    // A whole-object change from the simple-items include sets bit 0x8; any other field id leaves
    // the flags unchanged and returns false.
    if (fieldId == DataBindingBr._all) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing under one lock means a change reported while the includes run sets
      // bits for a following pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(loginBtnBinding);
    executeBindingsOn(simpleItemsOtherBinding);
    executeBindingsOn(itemsOtherLoginBinding);
    executeBindingsOn(privacyBinding);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every variable id is accepted and none is stored.
    return true;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): itemsOtherLogin
      flag 1 (0x2L): privacy
      flag 2 (0x4L): loginBtn
      flag 3 (0x8L): simpleItemsOther
      flag 4 (0x10L): null
    flag mapping end*/
}
