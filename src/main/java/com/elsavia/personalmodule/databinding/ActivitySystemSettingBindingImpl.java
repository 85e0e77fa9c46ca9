/*
 * Fills ActivitySystemSettingBinding from an inflated ConstraintLayout tree whose root directly
 * includes the title bar layout. mapBindings produces 16 slots: 0 is the root, 1 is the title bar
 * binding, and 2 to 15 come from sViewsWithIds. invalidateAll writes 0x2 into mDirtyFlags, and a
 * whole-object change in the title bar ORs in 0x1. hasPendingBindings checks these flags and then
 * the title bar itself. executeBindings clears the flags before running the title bar's bindings.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.personalmodule.BR;
import com.elsavia.personalmodule.R;

public class ActivitySystemSettingBindingImpl extends ActivitySystemSettingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // Index 0 places the include as a direct child of the root, and its binding lands in slot 1.
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    // The mic ids take slots 4 to 7 and the camera ids take 8 to 11. This is the reverse of the
    // parent's parameter order, where the camera views come first, so the constructor's casts are
    // not in slot order.
    sViewsWithIds.put(R.id.ass_v_bgview, 2);
    sViewsWithIds.put(R.id.ass_v_topline, 3);
    sViewsWithIds.put(R.id.ass_tv_mic, 4);
    sViewsWithIds.put(R.id.ass_tv_michint, 5);
    sViewsWithIds.put(R.id.ass_sb_mic, 6);
    sViewsWithIds.put(R.id.ass_v_micline, 7);
    sViewsWithIds.put(R.id.ass_tv_camera, 8);
    sViewsWithIds.put(R.id.ass_tv_camerahint, 9);
    sViewsWithIds.put(R.id.ass_sb_camera, 10);
    sViewsWithIds.put(R.id.ass_v_cameraline, 11);
    sViewsWithIds.put(R.id.ass_tv_storage, 12);
    sViewsWithIds.put(R.id.ass_tv_storagehint, 13);
    sViewsWithIds.put(R.id.ass_sb_storage, 14);
    sViewsWithIds.put(R.id.ass_v_storageline, 15);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public ActivitySystemSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivitySystemSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, the first parameter, cameraSwitch, gets slot 10 (R.id.ass_sb_camera), and the
    // second, micSwitch, gets slot 6. A count of 1 reserves field id 0 for titleBack.
    super(bindingComponent, root, 1
        , (SwitchButton) bindings[10]
        , (SwitchButton) bindings[6]
        , (SwitchButton) bindings[14]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (View) bindings[2]
        , (View) bindings[11]
        , (View) bindings[7]
        , (View) bindings[15]
        , (View) bindings[3]
        , (TitleBackBinding) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // This assignment replaces rather than keeps earlier bits; for example, 0x1 after a
          // title bar change becomes 0x2.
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
    if (titleBack.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The title bar gets the same owner, so any lifecycle-aware data it observes is tied to this
    // binding's owner.
    titleBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Field 0 is the title bar registered through setContainedBinding in the parent. Other ids
      // fall through to false.
      case 0 :
        return onTitleBackChanged((TitleBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onTitleBackChanged(TitleBackBinding TitleBack, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change is recorded. Any other fieldId returns false and leaves the
      // flags alone.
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
      // Copying and clearing under one lock means a bit set by another thread after this point is
      // kept for the next pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(titleBack);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
