/*
 * Maps the keyword search screen into 17 slots and passes 16 of them to the base class. These are
 * the included title bar, counter, hint and tip texts, the search input, the history, result, hot
 * and empty sections, a container, the keyword list and a save text. No variables exist, so
 * binding work is limited to the title bar. Invalidation, pending checks, rebinds and the
 * lifecycle owner all pass through to it.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.personalmodule.R;

public class KeywordActivityBindingImpl extends KeywordActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seventeen slots: 0 is the root, 1 the title_back include, and 2 to 16 the views put by id
    // below.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(0, new String[] {"title_back"}, new int[] {1}, new int[] {R.layout.title_back});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.keyword_num, 2);
    sViewsWithIds.put(R.id.keyword_count, 3);
    sViewsWithIds.put(R.id.empty_hint, 4);
    sViewsWithIds.put(R.id.clear_keyword, 5);
    sViewsWithIds.put(R.id.search_input, 6);
    sViewsWithIds.put(R.id.cancel_text, 7);
    sViewsWithIds.put(R.id.tip_text, 8);
    sViewsWithIds.put(R.id.keyword_details_bt, 9);
    sViewsWithIds.put(R.id.history_layout, 10);
    sViewsWithIds.put(R.id.result_layout, 11);
    sViewsWithIds.put(R.id.hot_layout, 12);
    sViewsWithIds.put(R.id.empty_layout, 13);
    sViewsWithIds.put(R.id.container, 14);
    sViewsWithIds.put(R.id.keyword_list, 15);
    sViewsWithIds.put(R.id.save_keyword, 16);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public KeywordActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private KeywordActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments do not follow slot order. The title binding from slot 1 comes seventh, after
    // the six views from slots 2 to 7. Swapping a cast here would bind a view to the wrong field
    // or fail the cast at runtime.
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (EditText) bindings[6]
        , (TextView) bindings[7]
        , (TitleBackBinding) bindings[1]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[13]
        , (FrameLayout) bindings[14]
        , (RecyclerView) bindings[15]
        , (TextView) bindings[16]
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
    // The include is invalidated too, so the next rebind refreshes the title bar as well as this
    // binding.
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
    // Flushes the title binding's pending work as part of this rebind.
    executeBindingsOn(titleBack);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
