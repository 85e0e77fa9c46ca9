/*
 * Maps this module's layout resources to their generated binding classes and back. A layout
 * resource id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a small local id. The root
 * view's tag must then equal the exact string expected for that layout before the matching
 * BindingImpl is built. Layouts unknown to this module yield null. InnerLayoutIdLookup turns a tag
 * string back into a resource id, InnerBrLookup turns a binding-variable id into its name, and
 * collectDependencies returns four further mapper instances from other packages.
 */
package com.elsavia.meetingrecordmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.meetingrecordmodule.databinding.ActivityAddContactsBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityBannerwebBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityBookMeetingBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityBookMeetingDetailBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityCloudPageNewBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityHomePageNewBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ActivityShareL1BindingImpl;
import com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewEmptyAppointBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewLoginOutAppointmentBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewLoginOutMinutesBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.FragmentLastDeptBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.FragmentMeetingRecordBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.FragmentRootDeptBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.FragmentSeachMemberBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentFooterBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentNeiBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentTitleBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingMinutesBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.JoinMeetingHeaderBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.LayoutSearchContactsBindingImpl;
import com.elsavia.meetingrecordmodule.databinding.MeetingRecordActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every lookup table is static and filled once during class
 * initialization, so any instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout ids run 1 through 23 with no gaps. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as a layout that is not in this
   * module.
   */
  private static final int LAYOUT_ACTIVITYADDCONTACTS = 1;

  private static final int LAYOUT_ACTIVITYBANNERWEB = 2;

  private static final int LAYOUT_ACTIVITYBOOKMEETING = 3;

  private static final int LAYOUT_ACTIVITYBOOKMEETINGDETAIL = 4;

  private static final int LAYOUT_ACTIVITYCLOUDPAGENEW = 5;

  private static final int LAYOUT_ACTIVITYHOMEPAGENEW = 6;

  private static final int LAYOUT_ACTIVITYSHAREL1 = 7;

  private static final int LAYOUT_BOOKMEETINGDETAILHEADER = 8;

  private static final int LAYOUT_ERRORVIEWEMPTYAPPOINT = 9;

  private static final int LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT = 10;

  private static final int LAYOUT_ERRORVIEWLOGINOUTMINUTES = 11;

  private static final int LAYOUT_FRAGMENTLASTDEPT = 12;

  private static final int LAYOUT_FRAGMENTMEETINGRECORD = 13;

  private static final int LAYOUT_FRAGMENTROOTDEPT = 14;

  private static final int LAYOUT_FRAGMENTSEACHMEMBER = 15;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENT = 16;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER = 17;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENTNEI = 18;

  private static final int LAYOUT_ITEMMETTINGAPPOINTMENTTITLE = 19;

  private static final int LAYOUT_ITEMMETTINGMINUTES = 20;

  private static final int LAYOUT_JOINMEETINGHEADER = 21;

  private static final int LAYOUT_LAYOUTSEARCHCONTACTS = 22;

  private static final int LAYOUT_MEETINGRECORDACTIVITY = 23;

  /**
   * Keyed by R.layout resource id, valued by the local ids above, and sized for the 23 entries the
   * static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // A layout must appear here, as a switch case in getDataBinder, and in InnerLayoutIdLookup. If
    // it is left out here, getDataBinder returns null for it even though a case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_add_contacts, LAYOUT_ACTIVITYADDCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_bannerweb, LAYOUT_ACTIVITYBANNERWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_book_meeting, LAYOUT_ACTIVITYBOOKMEETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_book_meeting_detail, LAYOUT_ACTIVITYBOOKMEETINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_cloud_page_new, LAYOUT_ACTIVITYCLOUDPAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_home_page_new, LAYOUT_ACTIVITYHOMEPAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.activity_share_l1, LAYOUT_ACTIVITYSHAREL1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.book_meeting_detail_header, LAYOUT_BOOKMEETINGDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.error_view_empty_appoint, LAYOUT_ERRORVIEWEMPTYAPPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.error_view_login_out_appointment, LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.error_view_login_out_minutes, LAYOUT_ERRORVIEWLOGINOUTMINUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.fragment_last_dept, LAYOUT_FRAGMENTLASTDEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.fragment_meeting_record, LAYOUT_FRAGMENTMEETINGRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.fragment_root_dept, LAYOUT_FRAGMENTROOTDEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.fragment_seach_member, LAYOUT_FRAGMENTSEACHMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment, LAYOUT_ITEMMETTINGAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_footer, LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_nei, LAYOUT_ITEMMETTINGAPPOINTMENTNEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_title, LAYOUT_ITEMMETTINGAPPOINTMENTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.item_metting_minutes, LAYOUT_ITEMMETTINGMINUTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.join_meeting_header, LAYOUT_JOINMEETINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.layout_search_contacts, LAYOUT_LAYOUTSEARCHCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elsavia.meetingrecordmodule.R.layout.meeting_record_activity, LAYOUT_MEETINGRECORDACTIVITY);
  }

  /**
   * Builds the binding for a single-root view. The layout id is narrowed to a local id, the root
   * view's tag is required, and the tag must equal the exact string for that layout. A layout
   * unknown to this module returns null without the tag ever being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_book_meeting maps to 3, which selects the
    // LAYOUT_ACTIVITYBOOKMEETING case. An id never put in the table reads as 0 and skips straight
    // to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so a view from another
      // module without a tag returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag on a known layout is a hard RuntimeException rather than a null return.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case calls equals on the constant string, so any Object tag can be compared without
        // a cast. A tag that is not exactly this string, including a non-String object, throws
        // IllegalArgumentException naming the layout.
        case  LAYOUT_ACTIVITYADDCONTACTS: {
          if ("layout/activity_add_contacts_0".equals(tag)) {
            return new ActivityAddContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBANNERWEB: {
          if ("layout/activity_bannerweb_0".equals(tag)) {
            return new ActivityBannerwebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bannerweb is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOOKMEETING: {
          if ("layout/activity_book_meeting_0".equals(tag)) {
            return new ActivityBookMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOOKMEETINGDETAIL: {
          if ("layout/activity_book_meeting_detail_0".equals(tag)) {
            return new ActivityBookMeetingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_meeting_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDPAGENEW: {
          if ("layout/activity_cloud_page_new_0".equals(tag)) {
            return new ActivityCloudPageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_page_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGENEW: {
          if ("layout/activity_home_page_new_0".equals(tag)) {
            return new ActivityHomePageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_page_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREL1: {
          if ("layout/activity_share_l1_0".equals(tag)) {
            return new ActivityShareL1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_l1 is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKMEETINGDETAILHEADER: {
          if ("layout/book_meeting_detail_header_0".equals(tag)) {
            return new BookMeetingDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_meeting_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORVIEWEMPTYAPPOINT: {
          if ("layout/error_view_empty_appoint_0".equals(tag)) {
            return new ErrorViewEmptyAppointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for error_view_empty_appoint is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORVIEWLOGINOUTAPPOINTMENT: {
          if ("layout/error_view_login_out_appointment_0".equals(tag)) {
            return new ErrorViewLoginOutAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for error_view_login_out_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORVIEWLOGINOUTMINUTES: {
          if ("layout/error_view_login_out_minutes_0".equals(tag)) {
            return new ErrorViewLoginOutMinutesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for error_view_login_out_minutes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLASTDEPT: {
          if ("layout/fragment_last_dept_0".equals(tag)) {
            return new FragmentLastDeptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_last_dept is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEETINGRECORD: {
          if ("layout/fragment_meeting_record_0".equals(tag)) {
            return new FragmentMeetingRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_meeting_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOTDEPT: {
          if ("layout/fragment_root_dept_0".equals(tag)) {
            return new FragmentRootDeptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_root_dept is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEACHMEMBER: {
          if ("layout/fragment_seach_member_0".equals(tag)) {
            return new FragmentSeachMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seach_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMETTINGAPPOINTMENT: {
          if ("layout/item_metting_appointment_0".equals(tag)) {
            return new ItemMettingAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_metting_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMETTINGAPPOINTMENTFOOTER: {
          if ("layout/item_metting_appointment_footer_0".equals(tag)) {
            return new ItemMettingAppointmentFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_metting_appointment_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMETTINGAPPOINTMENTNEI: {
          if ("layout/item_metting_appointment_nei_0".equals(tag)) {
            return new ItemMettingAppointmentNeiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_metting_appointment_nei is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMETTINGAPPOINTMENTTITLE: {
          if ("layout/item_metting_appointment_title_0".equals(tag)) {
            return new ItemMettingAppointmentTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_metting_appointment_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMETTINGMINUTES: {
          if ("layout/item_metting_minutes_0".equals(tag)) {
            return new ItemMettingMinutesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_metting_minutes is invalid. Received: " + tag);
        }
        case  LAYOUT_JOINMEETINGHEADER: {
          if ("layout/join_meeting_header_0".equals(tag)) {
            return new JoinMeetingHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for join_meeting_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHCONTACTS: {
          if ("layout/layout_search_contacts_0".equals(tag)) {
            return new LayoutSearchContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGRECORDACTIVITY: {
          if ("layout/meeting_record_activity_0".equals(tag)) {
            return new MeetingRecordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for meeting_record_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. Each of the 23 local ids
    // has a case that either returns or throws, so none falls out of the switch.
    return null;
  }

  /**
   * Variant for a binding built over several root views; only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a known layout this method therefore returns null once the
      // tag check passes, and the only other outcome is the RuntimeException for a missing tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check: given a root tag string, returns the R.layout id it stands for.
   * Returns 0 when the tag is null or is not one of this module's 23 tags.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/join_meeting_header_0" yields R.layout.join_meeting_header.
    // "layout/join_meeting_header" without the suffix is not a key, so tmpVal is null and 0 is
    // returned. This access to sKeys is what first initializes InnerLayoutIdLookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding-variable id from InnerBrLookup. Ids outside 0 through
   * 22 give null, since SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds a fresh list on each call, holding four new mapper instances in this order: the
   * androidx base adapters mapper, then the mappers of the basemodule, login and personalmodule
   * packages.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elsavia.basemodule.DataBinderMapperImpl());
    result.add(new com.elsavia.login.DataBinderMapperImpl());
    result.add(new com.elsavia.personalmodule.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table. Because it is a private static nested class, it is
   * initialized on first access to sKeys, so the table is built only when convertBrIdToString is
   * first called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 24 leaves room beyond the 23 entries below; the table is filled once and afterwards
     * only read.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      // Ids are contiguous from 0 to 22, so each id in that range has exactly one name.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
      sKeys.put(2, "data");
      sKeys.put(3, "dialogVM");
      sKeys.put(4, "footData");
      sKeys.put(5, "loadMoreBean");
      sKeys.put(6, "startTimeDate");
      sKeys.put(7, "localPmi");
      sKeys.put(8, "meetingId");
      sKeys.put(9, "endTimeHour");
      sKeys.put(10, "title");
      sKeys.put(11, "updateBookMeetingInfo");
      sKeys.put(12, "startTimeHour");
      sKeys.put(13, "meetingHost");
      sKeys.put(14, "password");
      sKeys.put(15, "endTimeDate");
      sKeys.put(16, "startWeekName");
      sKeys.put(17, "roleName");
      sKeys.put(18, "endWeekName");
      sKeys.put(19, "bookMeetingDetailEntity");
      sKeys.put(20, "startTime");
      sKeys.put(21, "endTime");
      sKeys.put(22, "meetingDur");
    }
  }

  /**
   * Holder for the tag-to-layout table read by getLayoutId, built lazily on first access like
   * InnerBrLookup. Its keys are the same 23 tag strings that getDataBinder accepts, each mapped to
   * its R.layout id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string, so lookups need an exact, case-sensitive match.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_add_contacts_0", com.elsavia.meetingrecordmodule.R.layout.activity_add_contacts);
      sKeys.put("layout/activity_bannerweb_0", com.elsavia.meetingrecordmodule.R.layout.activity_bannerweb);
      sKeys.put("layout/activity_book_meeting_0", com.elsavia.meetingrecordmodule.R.layout.activity_book_meeting);
      sKeys.put("layout/activity_book_meeting_detail_0", com.elsavia.meetingrecordmodule.R.layout.activity_book_meeting_detail);
      sKeys.put("layout/activity_cloud_page_new_0", com.elsavia.meetingrecordmodule.R.layout.activity_cloud_page_new);
      sKeys.put("layout/activity_home_page_new_0", com.elsavia.meetingrecordmodule.R.layout.activity_home_page_new);
      sKeys.put("layout/activity_share_l1_0", com.elsavia.meetingrecordmodule.R.layout.activity_share_l1);
      sKeys.put("layout/book_meeting_detail_header_0", com.elsavia.meetingrecordmodule.R.layout.book_meeting_detail_header);
      sKeys.put("layout/error_view_empty_appoint_0", com.elsavia.meetingrecordmodule.R.layout.error_view_empty_appoint);
      sKeys.put("layout/error_view_login_out_appointment_0", com.elsavia.meetingrecordmodule.R.layout.error_view_login_out_appointment);
      sKeys.put("layout/error_view_login_out_minutes_0", com.elsavia.meetingrecordmodule.R.layout.error_view_login_out_minutes);
      sKeys.put("layout/fragment_last_dept_0", com.elsavia.meetingrecordmodule.R.layout.fragment_last_dept);
      sKeys.put("layout/fragment_meeting_record_0", com.elsavia.meetingrecordmodule.R.layout.fragment_meeting_record);
      sKeys.put("layout/fragment_root_dept_0", com.elsavia.meetingrecordmodule.R.layout.fragment_root_dept);
      sKeys.put("layout/fragment_seach_member_0", com.elsavia.meetingrecordmodule.R.layout.fragment_seach_member);
      sKeys.put("layout/item_metting_appointment_0", com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment);
      sKeys.put("layout/item_metting_appointment_footer_0", com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_footer);
      sKeys.put("layout/item_metting_appointment_nei_0", com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_nei);
      sKeys.put("layout/item_metting_appointment_title_0", com.elsavia.meetingrecordmodule.R.layout.item_metting_appointment_title);
      sKeys.put("layout/item_metting_minutes_0", com.elsavia.meetingrecordmodule.R.layout.item_metting_minutes);
      sKeys.put("layout/join_meeting_header_0", com.elsavia.meetingrecordmodule.R.layout.join_meeting_header);
      sKeys.put("layout/layout_search_contacts_0", com.elsavia.meetingrecordmodule.R.layout.layout_search_contacts);
      // A layout whose tag is not added here makes getLayoutId return 0 for it, even if
      // getDataBinder handles it.
      sKeys.put("layout/meeting_record_activity_0", com.elsavia.meetingrecordmodule.R.layout.meeting_record_activity);
    }
  }
}
