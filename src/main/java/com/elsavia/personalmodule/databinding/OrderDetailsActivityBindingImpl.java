/*
 * Maps the order result screen into eleven slots: the root at 0, the title_back include at 1 and
 * nine id-mapped views at 2 to 10. Slots 1 to 10 go to the base fields in slot order. There are no
 * variables, so a rebind clears the dirty flag and flushes the title binding. Invalidation,
 * pending checks and the lifecycle owner are all forwarded to the include.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.elsavia.personalmodule.R;

public class OrderDetailsActivityBindingImpl extends OrderDetailsActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The include is declared inside the root view at slot 0, and its binding is stored at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pay_title_image, 2);
    sViewsWithIds.put(R.id.pay_overtime, 3);
    sViewsWithIds.put(R.id.order_name, 4);
    sViewsWithIds.put(R.id.type_layout, 5);
    sViewsWithIds.put(R.id.duration_text, 6);
    sViewsWithIds.put(R.id.amount_goods, 7);
    sViewsWithIds.put(R.id.discounts_goods_text, 8);
    sViewsWithIds.put(R.id.discounts_goods, 9);
    sViewsWithIds.put(R.id.pay_success_button, 10);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public OrderDetailsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Index 10 is the highest slot used, so the mapped array needs all 11 entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private OrderDetailsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TitleBackBinding) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[8]
        , (TextView) bindings[9]
        , (Button) bindings[10]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a first rebind, which also flushes the title include.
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
    if (titleBack.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The include receives the same owner, since it is bound as part of this binding.
    titleBack.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    // The flag is cleared before the flush, so an invalidate that arrives during the flush sets it
    // again and is kept for the next rebind.
    executeBindingsOn(titleBack);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
