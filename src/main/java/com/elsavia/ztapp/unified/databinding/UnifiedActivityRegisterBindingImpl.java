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

public class UnifiedActivityRegisterBindingImpl extends UnifiedActivityRegisterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are nine slots: 0 and 1 are LinearLayouts, 2 to 4 are includes, and 5 to 8 are the
    // phone, verify code, password and secondary (invitation code) inputs. The order of the setIncludes calls does not matter,
    // because each one is keyed by its parent slot.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, 
        new String[] {"unified_cpn_login_btn"},
        new int[] {3},
        new int[] {R.layout.unified_cpn_login_btn});
    sIncludes.setIncludes(0, 
        new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
        new int[] {2, 4},
        new int[] {R.layout.unified_cpn_title_bar_back, R.layout.unified_cpn_privacy});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container_phone, 5);
    sViewsWithIds.put(R.id.container_verify_code, 6);
    sViewsWithIds.put(R.id.container_password, 7);
    sViewsWithIds.put(R.id.container_secondary, 8);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView1;

  public UnifiedActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 8 must match the slot count of sIncludes, or mapBindings would index past the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private UnifiedActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, so password comes from slot 7 while phone and
    // verify code come from 5 and 6. The 3 local fields are the included bindings.
    super(bindingComponent, root, 3
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
        , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[4]
        , (com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // This marks the first pass as pending, so the included bindings run in the first
    // executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Only the 0x8 bit, which has no field behind it, is set. It is enough to report pending
          // work.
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
        return onChangeTitleBarBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) object, fieldId);
      case 1 :
        return onChangePrivacyBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
      case 2 :
        return onChangeLoginBtnBinding((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBarBinding(com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding TitleBarBinding, int fieldId) {
    // Only DataBindingBr._all marks the title bar dirty (bit 0x1). Privacy uses 0x2 and the login button uses
    // 0x4.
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
      // Flags are swapped out under the lock. The copy is not read again, and every included
      // binding is executed on each pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(titleBarBinding);
    executeBindingsOn(loginBtnBinding);
    executeBindingsOn(privacyBinding);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so any id is accepted and dropped.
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
