/*
 * Binds a layout with two text inputs and three included sub-layouts, and records which includes
 * need a rebind as bits in mDirtyFlags. The constructor maps the view tree into seven slots, hands
 * the typed entries to the base class and calls invalidateAll so that a first pass runs.
 * onFieldChange sets one bit for each include that changes, hasPendingBindings reads those bits
 * and then asks each include, and executeBindings takes and clears the bits and runs each
 * include's own bindings.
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

public class UnifiedActivityBindWxBindingImpl extends UnifiedActivityBindWxBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 and 1 are the two LinearLayouts, 2 to 4 are the includes, and 5 and 6 are the
    // inputs found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Includes under the slot 0 layout: the title bar takes slot 2 and privacy takes slot 4. The
    // login button sits under the slot 1 layout and takes slot 3.
    sIncludes.setIncludes(0, 
        new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
        new int[] {2, 4},
        new int[] {R.layout.unified_cpn_title_bar_back, R.layout.unified_cpn_privacy});
    sIncludes.setIncludes(1, 
        new String[] {"unified_cpn_login_btn"},
        new int[] {3},
        new int[] {R.layout.unified_cpn_login_btn});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container_phone, 5);
    sViewsWithIds.put(R.id.container_verify_code, 6);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView1;

  public UnifiedActivityBindWxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root using the include and id tables and fills a seven-entry array, which
    // the private constructor then reads by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private UnifiedActivityBindWxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The count of 3 is one local field per include and matches ids 0 to 2 in onFieldChange. Slots
    // 5 and 6 become the phone and code inputs.
    super(bindingComponent, root, 3
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[4]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Each plain layout's tag is cleared, and setRootTag then records this binding on root.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // This is an assignment, not an OR, so only bit 0x8, which maps to no include, stays
          // set. The three include bits are cleared, and each include is invalidated directly
          // instead.
          mDirtyFlags = 0x8L;
    }
    titleBarBinding.invalidateAll();
    loginBtnBinding.invalidateAll();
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
    // Own flags are checked first, under the lock. The includes are then asked in turn, and the
    // first one with pending work returns true.
    if (titleBarBinding.hasPendingBindings()) {
      return true;
    }
    if (loginBtnBinding.hasPendingBindings()) {
      return true;
    }
    if (privacyBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBarBinding.setLifecycleOwner(lifecycleOwner);
    loginBtnBinding.setLifecycleOwner(lifecycleOwner);
    privacyBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the title bar, 1 is privacy and 2 is the login button; any other id
        // returns false and sets no bit.
        return onChangeTitleBarBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) object, fieldId);
      case 1 :
        return onChangePrivacyBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
      case 2 :
        return onChangeLoginBtnBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBarBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding TitleBarBinding, int fieldId) {
    // Only a whole-object change (DataBindingBr._all) sets the title bar bit. Any other field id is ignored
    // and returns false.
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are read and zeroed in one locked step, so a change reported while the includes
      // run below sets fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(titleBarBinding);
    executeBindingsOn(loginBtnBinding);
    executeBindingsOn(privacyBinding);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every variable id is reported as handled and nothing is stored; this binding has no variable
    // fields.
    return true;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleBar
      flag 1 (0x2L): privacy
      flag 2 (0x4L): loginBtn
      flag 3 (0x8L): null
    flag mapping end*/
}
