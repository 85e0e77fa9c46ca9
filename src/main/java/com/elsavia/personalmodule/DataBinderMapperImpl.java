/*
 * Resolves data-binding classes for this module's layouts. A layout resource id is first turned
 * into a small case number through INTERNAL_LAYOUT_ID_LOOKUP, then the root view's tag, which must
 * equal the matching "layout/<name>_0" string, decides which binding implementation gets built.
 * getLayoutId goes the other way, from such a tag string back to the resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString names binding variable ids through InnerBrLookup.
 * Layouts not listed here give null or 0, and collectDependencies returns the mappers of the base
 * adapters library and two other modules, which the data binding library also consults.
 */
package com.elsavia.personalmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.databinding.ActivityAboutUsBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityAccountManageBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityBannerShareBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityExportPersonalInfoBindingImpl;
import com.elsavia.personalmodule.databinding.HdActivityChatBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityCustomerServiceBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityDeleteAccountBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityFeedbackBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityPersonalCenterBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityQrLoginBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityQrScanBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityRedeemCardBindingImpl;
import com.elsavia.personalmodule.databinding.ActivitySettingsBindingImpl;
import com.elsavia.personalmodule.databinding.ActivitySystemSettingBindingImpl;
import com.elsavia.personalmodule.databinding.ActivityWebviewBindingImpl;
import com.elsavia.personalmodule.databinding.KeywordActivityBindingImpl;
import com.elsavia.personalmodule.databinding.OrderDetailsActivityBindingImpl;
import com.elsavia.personalmodule.databinding.TitleBackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled once when the class loads, so one
 * instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a local case number from 1 to 18. SparseIntArray.get returns 0
   * for a missing key, so numbering starts at 1 and 0 means "not ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Case numbers only need to be unique and to match the switch in getDataBinder; 17 and 18 are
    // put among the others here but handled at the end of the switch. Adding a layout means a new
    // put here, a new case there and a new tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_manage, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner_share, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_service, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_export_personal_info, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hd_activity_chat, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_center, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_login, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qr_scan, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_redeem_card, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_setting, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.keyword_activity, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_details_activity, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_back, 16);
  }

  /**
   * Builds the binding for a single root view. Example: R.layout.activity_feedback looks up to 6,
   * and a view tagged "layout/activity_feedback_0" yields an ActivityFeedbackBindingImpl, while
   * the same view with any other tag throws IllegalArgumentException carrying the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A result of 0 means the id belongs to no layout in this module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; an unknown layout id returns null without touching
      // the view.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag throws instead of falling through to null, so callers can tell a known layout
        // with a bad view apart from a layout this mapper does not handle.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the constant string, so a null check is already done above and a
          // tag that is not a String simply fails the test and reaches the throw below.
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_account_manage_0".equals(tag)) {
            return new ActivityAccountManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_manage is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_banner_share_0".equals(tag)) {
            return new ActivityBannerShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_banner_share is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_customer_service_0".equals(tag)) {
            return new ActivityCustomerServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_delete_account_0".equals(tag)) {
            return new ActivityDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_personal_center_0".equals(tag)) {
            return new ActivityPersonalCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_center is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_qr_login_0".equals(tag)) {
            return new ActivityQrLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_login is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_qr_scan_0".equals(tag)) {
            return new ActivityQrScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_scan is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_redeem_card_0".equals(tag)) {
            return new ActivityRedeemCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_redeem_card is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_system_setting_0".equals(tag)) {
            return new ActivitySystemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_system_setting is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/keyword_activity_0".equals(tag)) {
            return new KeywordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for keyword_activity is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/order_details_activity_0".equals(tag)) {
            return new OrderDetailsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_details_activity is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/title_back_0".equals(tag)) {
            return new TitleBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_back is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_export_personal_info_0".equals(tag)) {
            return new ActivityExportPersonalInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_export_personal_info is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/hd_activity_chat_0".equals(tag)) {
            return new HdActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hd_activity_chat is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup, because each listed case either
    // returns or throws.
    return null;
  }

  /**
   * Multi-root overload: a null or empty array gives null, and for known layouts only the first
   * view's tag is checked for null. Neither path builds a binding, so every call that does not
   * throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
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

  /**
   * Reverse lookup from a view tag string to its layout resource id. Null and unknown tags both
   * give 0; for example "layout/title_back_0" gives R.layout.title_back while
   * "layout/title_back_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map returns null for an unknown key, so the value is checked before unboxing to avoid a
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup; ids other than 0 to 3 get
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Each call creates fresh mapper instances; the list holds the base adapters mapper plus the
   * base module's and another module's mappers, so layouts and variables defined there resolve as
   * well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elsavia.basemodule.DataBinderMapperImpl());
    result.add(new com.elsavia.ztapp.unified.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable id to name, with id 0 mapped to "_all".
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

  /**
   * Keys are the same tag strings that getDataBinder compares against, so both tables must change
   * together when a layout is added or renamed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_account_manage_0", R.layout.activity_account_manage);
      sKeys.put("layout/activity_banner_share_0", R.layout.activity_banner_share);
      sKeys.put("layout/activity_customer_service_0", R.layout.activity_customer_service);
      sKeys.put("layout/activity_delete_account_0", R.layout.activity_delete_account);
      sKeys.put("layout/activity_export_personal_info_0", R.layout.activity_export_personal_info);
      sKeys.put("layout/hd_activity_chat_0", R.layout.hd_activity_chat);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_personal_center_0", R.layout.activity_personal_center);
      sKeys.put("layout/activity_qr_login_0", R.layout.activity_qr_login);
      sKeys.put("layout/activity_qr_scan_0", R.layout.activity_qr_scan);
      sKeys.put("layout/activity_redeem_card_0", R.layout.activity_redeem_card);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_system_setting_0", R.layout.activity_system_setting);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/keyword_activity_0", R.layout.keyword_activity);
      sKeys.put("layout/order_details_activity_0", R.layout.order_details_activity);
      sKeys.put("layout/title_back_0", R.layout.title_back);
    }
  }
}
