/*
 * Fills ActivityRedeemCardBinding from an inflated tree whose title bar comes from an included
 * layout. mapBindings builds nine slots: 0 is the ScrollView root, 1 is the LinearLayout holding
 * the include, 2 is the title bar binding, and 3 to 8 come from sViewsWithIds. The only observed
 * field, id 0, is the title bar; its changes set bit 0x1 of mDirtyFlags, while invalidateAll
 * writes 0x2. Each executeBindings clears the flags and then runs the title bar's pending
 * bindings.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.personalmodule.BR;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.view.MyTextView;

public class ActivityRedeemCardBindingImpl extends ActivityRedeemCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // The include tagged title_back sits inside the view in slot 1, and its binding is stored in
    // slot 2. The size 9 matches the array size passed to mapBindings.
    sIncludes.setIncludes(1, new String[] {"title_back"}, new int[] {2}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.redeem_number, 3);
    sViewsWithIds.put(R.id.layout_captcha, 4);
    sViewsWithIds.put(R.id.captcha_number, 5);
    sViewsWithIds.put(R.id.iv_captcha, 6);
    sViewsWithIds.put(R.id.confirm_redeem, 7);
    sViewsWithIds.put(R.id.redeem_tip, 8);
  }

  @NonNull
  private final ScrollView scrollRoot;

  @NonNull
  private final LinearLayout contentLayout;

  public ActivityRedeemCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityRedeemCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A count of 1 reserves field id 0, which onFieldChange maps to titleBack. The slots are cast
    // in the parent's parameter order, not slot order: 5, 7, 2, 6, 4, 3, 8.
    super(bindingComponent, root, 1
        , (EditText) bindings[5]
        , (Button) bindings[7]
        , (TitleBackBinding) bindings[2]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[4]
        , (EditText) bindings[3]
        , (MyTextView) bindings[8]
        );
    this.scrollRoot = (ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // This is an assignment, so earlier bits are replaced; for example, 0x3 becomes 0x2.
          mDirtyFlags = 0x2L;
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
    // A pending change inside the title bar counts here even when this binding's own flags are 0.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
      // BR._all marks a whole-object change, and any other fieldId returns false. For example,
      // after invalidateAll leaves 0x2, this branch makes the flags 0x3.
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
    // This runs whatever bits were set, so the title bar is brought up to date on every pass.
    executeBindingsOn(titleBack);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
