/*
 * Maps this module's layout resource ids and root-view tags to generated data-binding classes, and
 * maps binding variable ids to their names. Lookups run in two steps: a resource id becomes a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then a switch on that constant checks
 * the view's tag and picks the binding class. InnerLayoutIdLookup runs the same link in reverse,
 * from tag string to resource id. Unknown ids give null or 0 rather than an error, while a known
 * layout with a missing or wrong tag throws.
 */
package com.elsavia.basemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.databinding.AiTransferBindingImpl;
import com.elsavia.basemodule.databinding.DialogCommonTipsBindingImpl;
import com.elsavia.basemodule.databinding.DialogGrantedBindingImpl;
import com.elsavia.basemodule.databinding.DialogLoadingBindingImpl;
import com.elsavia.basemodule.databinding.DialogPrivacyGrantedBindingImpl;
import com.elsavia.basemodule.databinding.ItemFootMomentLoadmoreBindingImpl;
import com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_AITRANSFER = 1;

  private static final int LAYOUT_DIALOGCOMMONTIPS = 2;

  private static final int LAYOUT_DIALOGGRANTED = 3;

  private static final int LAYOUT_DIALOGLOADING = 4;

  private static final int LAYOUT_ITEMFOOTMOMENTLOADMORE = 5;

  private static final int LAYOUT_DIALOGPRIVACYGRANTED = 6;

  private static final int LAYOUT_LAYOUTSELECTROOMSIZE = 7;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local constants start at 1 and 0 always
   * means "not a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    // Each of the seven layouts gets its own constant from 1 to 7; any layout added here also
    // needs a switch case below and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ai_transfer, LAYOUT_AITRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_tips, LAYOUT_DIALOGCOMMONTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_granted, LAYOUT_DIALOGGRANTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_foot_moment_loadmore, LAYOUT_ITEMFOOTMOMENTLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_granted, LAYOUT_DIALOGPRIVACYGRANTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_select_room_size, LAYOUT_LAYOUTSELECTROOMSIZE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id not registered above this is 0, the check below fails, and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view is how the binding class is chosen, so an untagged view cannot be
      // bound and fails at once.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AITRANSFER: {
          // A tag must match "layout/<layout name>_0" exactly; for dialog_loading any other tag,
          // such as "layout/dialog_loading_1", reaches the IllegalArgumentException.
          if ("layout/ai_transfer_0".equals(tag)) {
            return new AiTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ai_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMONTIPS: {
          if ("layout/dialog_common_tips_0".equals(tag)) {
            return new DialogCommonTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGRANTED: {
          if ("layout/dialog_granted_0".equals(tag)) {
            return new DialogGrantedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_granted is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOOTMOMENTLOADMORE: {
          if ("layout/item_foot_moment_loadmore_0".equals(tag)) {
            return new ItemFootMomentLoadmoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_foot_moment_loadmore is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYGRANTED: {
          if ("layout/dialog_privacy_granted_0".equals(tag)) {
            return new DialogPrivacyGrantedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_granted is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSELECTROOMSIZE: {
          if ("layout/layout_select_room_size_0".equals(tag)) {
            return new LayoutSelectRoomSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_select_room_size is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this module does not know.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a case, so even a known layout with tagged views ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/dialog_loading_0" returns R.layout.dialog_loading, and an unlisted tag
    // misses the map and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids that are not stored, so 4 or any higher id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data-binding library's own base-adapter mapper as the one dependency of this
    // mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids as keys, their names as values; id 0 is "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dialogVM");
      sKeys.put(2, "footData");
      sKeys.put(3, "loadMoreBean");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the tag check in getDataBinder: each tag string maps back to its layout resource
     * id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/ai_transfer_0", com.elsavia.basemodule.R.layout.ai_transfer);
      sKeys.put("layout/dialog_common_tips_0", com.elsavia.basemodule.R.layout.dialog_common_tips);
      sKeys.put("layout/dialog_granted_0", com.elsavia.basemodule.R.layout.dialog_granted);
      sKeys.put("layout/dialog_loading_0", com.elsavia.basemodule.R.layout.dialog_loading);
      sKeys.put("layout/item_foot_moment_loadmore_0", com.elsavia.basemodule.R.layout.item_foot_moment_loadmore);
      sKeys.put("layout/dialog_privacy_granted_0", com.elsavia.basemodule.R.layout.dialog_privacy_granted);
      sKeys.put("layout/layout_select_room_size_0", com.elsavia.basemodule.R.layout.layout_select_room_size);
    }
  }
}
