/*
 * Connects this module's four data-binding layouts to their generated binding classes, and numeric
 * bindable-property ids to their names. A layout resource id is first turned into a small local
 * index through a sparse table. The root view's tag is then checked against the expected layout
 * tag before the matching binding is constructed. getLayoutId works in the reverse direction, from
 * a tag string to a resource id. collectDependencies returns one mapper for each other module, so
 * layouts from those modules are resolved by their own mappers.
 */
package com.elsavia.tjcloudmeeting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjcloudmeeting.databinding.ActivityFragmentBindingImpl;
import com.elsavia.tjcloudmeeting.databinding.ActivityLauncherBindingImpl;
import com.elsavia.tjcloudmeeting.databinding.ActivityMainBindingImpl;
import com.elsavia.tjcloudmeeting.databinding.FragmentMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these four.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main gives 3 and selects the third case; a layout id from
    // another module gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root view throws here, instead of returning null as an
      // unknown layout does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the tag ending in _0 is accepted; a known layout whose root carries any other tag
          // throws IllegalArgumentException.
          if ("layout/activity_fragment_0".equals(tag)) {
            return new ActivityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This multi-root variant never builds a binding: it returns null on a null or empty array,
    // and for a known layout it only checks that the first view has a tag before returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unrecognized tag both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 23 are absent from the table, so SparseArray.get returns null for them.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elsavia.basemodule.DataBinderMapperImpl());
    result.add(new com.elsavia.login.DataBinderMapperImpl());
    result.add(new com.elsavia.mainmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.meetingmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.meetingrecordmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.personalmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.ztapp.unified.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is filled only when the class is first touched, on the
   * first call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "startTimeDate");
      sKeys.put(3, "localPmi");
      sKeys.put(4, "meetingId");
      sKeys.put(5, "endTimeHour");
      sKeys.put(6, "title");
      sKeys.put(7, "updateBookMeetingInfo");
      sKeys.put(8, "startTimeHour");
      sKeys.put(9, "meetingHost");
      sKeys.put(10, "password");
      sKeys.put(11, "endTimeDate");
      sKeys.put(12, "startWeekName");
      sKeys.put(13, "roleName");
      sKeys.put(14, "endWeekName");
      sKeys.put(15, "bookMeetingDetailEntity");
      sKeys.put(16, "startTime");
      sKeys.put(17, "endTime");
      sKeys.put(18, "meetingDur");
      // Distinct from viewModel at id 1; the two keys differ only in case.
      sKeys.put(19, "viewmodel");
      sKeys.put(20, "data");
      sKeys.put(21, "dialogVM");
      sKeys.put(22, "footData");
      sKeys.put(23, "loadMoreBean");
    }
  }

  /**
   * Keys are the same tag strings checked in getDataBinder, and values are the layout ids from the
   * static block above, so both tables must be updated together when a layout is added.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_fragment_0", R.layout.activity_fragment);
      sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
    }
  }
}
