/*
 * Fills ActivityWebviewBinding from an inflated LinearLayout tree whose root includes the title
 * bar layout. mapBindings builds four slots: 0 is the root, 1 is the title bar binding, 2 is the
 * web view, and 3 is the LinearLayout with id layout_no_network. The title bar is the only
 * observed field, and its whole-object changes and invalidateAll both mark mDirtyFlags. Each
 * executeBindings clears the flags and runs the title bar's pending bindings.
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

import com.elsavia.basemodule.view.ProgressWebView;
import com.elsavia.personalmodule.BR;
import com.elsavia.personalmodule.R;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The size 4 matches the array size passed to mapBindings in the public constructor.
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.web_view, 2);
    sViewsWithIds.put(R.id.layout_no_network, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public ActivityWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The one local field, id 0, is titleBar. The casts follow the parameter order, so slot 3
    // comes before slot 2.
    super(bindingComponent, root, 1
        , (TitleBackBinding) bindings[1]
        , (LinearLayout) bindings[3]
        , (ProgressWebView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's tag, which mapBindings reads when locating bound views. setRootTag then
    // tags the root with this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Bit 0x2 means "all dirty", and bit 0x1 is left for titleBar changes.
          mDirtyFlags = 0x2L;
    }
    // Invalidating the title bar as well makes it rebind on the next pass, not only this binding.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work inside the title bar counts, so this returns true even when this binding's own
    // flags are 0.
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Field id 0 is titleBar. For example, a BR._all change from it returns true and ORs 0x1
      // into the flags, while other field ids return false.
      case 0 :
        return onTitleBackChanged((TitleBackBinding) object, fieldId);
    }
    return false;
  }
  private boolean onTitleBackChanged(TitleBackBinding TitleBack, int fieldId) {
    switch (fieldId) {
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
    // This runs whatever the flags held, so the title bar is updated on every pass.
    executeBindingsOn(titleBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
