/*
 * Creates data binding objects for this module's three layouts and lets the framework translate
 * between layout ids, layout tags and BR property names. `getDataBinder` first converts a layout
 * resource id into a local case number through `INTERNAL_LAYOUT_ID_LOOKUP`. It then checks the
 * root view's tag before building the matching `BindingImpl`, and returns null for layouts it does
 * not own. `getLayoutId` runs the reverse direction, from tag string to layout id, and
 * `convertBrIdToString` turns a BR id back into its property name. `collectDependencies` hands
 * back the mappers of the other modules so that their layouts and BR ids can be resolved too.
 */
package com.elsavia.meetingmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.meetingmodule.databinding.ActivityCreateMeetingBindingImpl;
import com.elsavia.meetingmodule.databinding.ActivityJoinMeetingAppBindingImpl;
import com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to a case number from 1 to 3; SparseIntArray.get returns 0 for a
   * missing key, so 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_meeting, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_meeting_app, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_meeting_header, 3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module gets 0 here, fails the `> 0` test and falls through to return
    // null, leaving it to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal the exact "layout/<name>_0" string; a view inflated from any other
          // variant of the layout gets an IllegalArgumentException rather than a binding of the
          // wrong shape.
          if ("layout/activity_create_meeting_0".equals(tag)) {
            return new ActivityCreateMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_meeting is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_join_meeting_app_0".equals(tag)) {
            return new ActivityJoinMeetingAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_meeting_app is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/create_meeting_header_0".equals(tag)) {
            return new CreateMeetingHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for create_meeting_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: it still rejects an untagged first view for a known layout, but for
    // every layout listed here it ends by returning null.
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
    if (tag == null) {
      return 0;
    }
    // Looks the tag up in the same table of "layout/..._0" strings that getDataBinder compares
    // against; an unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elsavia.basemodule.DataBinderMapperImpl());
    result.add(new com.elsavia.login.DataBinderMapperImpl());
    result.add(new com.elsavia.meetingrecordmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.personalmodule.DataBinderMapperImpl());
    result.add(new com.elsavia.ztapp.unified.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * BR id to property name; id 0 is "_all", the id that the bindings treat as "whole object
     * changed".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "startTimeDate");
      sKeys.put(2, "localPmi");
      sKeys.put(3, "meetingId");
      sKeys.put(4, "endTimeHour");
      sKeys.put(5, "title");
      sKeys.put(6, "updateBookMeetingInfo");
      sKeys.put(7, "startTimeHour");
      sKeys.put(8, "meetingHost");
      sKeys.put(9, "password");
      sKeys.put(10, "endTimeDate");
      sKeys.put(11, "startWeekName");
      sKeys.put(12, "roleName");
      sKeys.put(13, "endWeekName");
      sKeys.put(14, "bookMeetingDetailEntity");
      sKeys.put(15, "startTime");
      sKeys.put(16, "endTime");
      sKeys.put(17, "meetingDur");
      sKeys.put(18, "viewmodel");
      sKeys.put(19, "data");
      sKeys.put(20, "dialogVM");
      sKeys.put(21, "footData");
      sKeys.put(22, "loadMoreBean");
      sKeys.put(23, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of the tag check in getDataBinder: each tag string maps to its layout resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_create_meeting_0", R.layout.activity_create_meeting);
      sKeys.put("layout/activity_join_meeting_app_0", R.layout.activity_join_meeting_app);
      sKeys.put("layout/create_meeting_header_0", R.layout.create_meeting_header);
    }
  }
}
