/*
 * Maps Android layout resource ids to binding objects for fifteen layouts. getDataBinder first
 * turns a layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on
 * that id, checks the root view's tag against the one string expected for that layout, and
 * constructs the matching binding class. getLayoutId runs the other way, from tag string back to
 * layout id, through InnerLayoutIdLookup, so both tables and the switch must list the same layouts
 * with identical tags. Binding-variable names come from InnerBrLookup, and collectDependencies
 * supplies one further mapper.
 */
package com.elsavia.ztapp.unified;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.databinding.UnifiedActivityBindWxBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityChangePasswordBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityForgotPasswordBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityNormalLoginNewBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityOneKeyLoginBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityRegisterBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedActivityWxentryBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCustomEditTextBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedCustomLoadingBindingImpl;
import com.elsavia.ztapp.unified.databinding.UnifiedDialogCommonTipsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run 1..15 and must stay above zero: SparseIntArray.get returns 0 for a missing key,
   * and getDataBinder reads 0 as "not one of our layouts".
   */
  private static final int LAYOUT_UNIFIEDACTIVITYBINDWX = 1;

  private static final int LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD = 2;

  private static final int LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW = 3;

  private static final int LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN = 4;

  private static final int LAYOUT_UNIFIEDACTIVITYREGISTER = 5;

  private static final int LAYOUT_UNIFIEDACTIVITYWXENTRY = 6;

  private static final int LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN = 7;

  private static final int LAYOUT_UNIFIEDCPNLOGINBTN = 8;

  private static final int LAYOUT_UNIFIEDCPNPRIVACY = 9;

  private static final int LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER = 10;

  private static final int LAYOUT_UNIFIEDCPNTITLEBARBACK = 11;

  private static final int LAYOUT_UNIFIEDCUSTOMEDITTEXT = 12;

  private static final int LAYOUT_UNIFIEDCUSTOMLOADING = 13;

  private static final int LAYOUT_UNIFIEDDIALOGCOMMONTIPS = 14;

  private static final int LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD = 15;

  /**
   * Capacity 15 matches the number of entries put below. Adding a layout means a new constant, an
   * entry here, a switch case and an InnerLayoutIdLookup entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Keys are the app's R.layout resource ids and values are the local ids. A resource id absent
    // from this table reads back as 0, and both getDataBinder overloads then return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_bind_wx, LAYOUT_UNIFIEDACTIVITYBINDWX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_forgot_password, LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_normal_login_new, LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_one_key_login, LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_register, LAYOUT_UNIFIEDACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_wxentry, LAYOUT_UNIFIEDACTIVITYWXENTRY);
    // This resource name ends in an underscore, so its tag in getDataBinder and
    // InnerLayoutIdLookup has a double underscore before the 0:
    // "layout/unified_cpn_items_other_login__0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_items_other_login_, LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_login_btn, LAYOUT_UNIFIEDCPNLOGINBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_privacy, LAYOUT_UNIFIEDCPNPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_simple_items_other, LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_cpn_title_bar_back, LAYOUT_UNIFIEDCPNTITLEBARBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_custom_edit_text, LAYOUT_UNIFIEDCUSTOMEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_custom_loading, LAYOUT_UNIFIEDCUSTOMLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_dialog_common_tips, LAYOUT_UNIFIEDDIALOGCOMMONTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unified_activity_change_password, LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD);
  }

  /**
   * Single-root path: resolves layoutId to the binding class for that layout, but only after the
   * root view's tag agrees with the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.unified_cpn_privacy yields 9 here, while a layout id not put in the
    // static block yields 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id is recognised, so views of unrecognised layouts
      // may carry any tag or none without error.
      final Object tag = view.getTag();
      // A recognised layout whose root has no tag fails here with RuntimeException, before the
      // per-layout tag comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name written as "layout/<name>_0". Any other
      // non-null tag throws IllegalArgumentException naming the layout and the tag received. Every
      // case either returns or throws, so none falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_UNIFIEDACTIVITYBINDWX: {
          // The literal's String.equals is the receiver, so a tag of another type, such as an
          // Integer, never matches and leads to the throw below. A tag of
          // "layout/unified_cpn_privacy_0" under case 9 builds UnifiedCpnPrivacyBindingImpl, while
          // any other string there throws.
          if ("layout/unified_activity_bind_wx_0".equals(tag)) {
            return new UnifiedActivityBindWxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_bind_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYFORGOTPASSWORD: {
          if ("layout/unified_activity_forgot_password_0".equals(tag)) {
            return new UnifiedActivityForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYNORMALLOGINNEW: {
          if ("layout/unified_activity_normal_login_new_0".equals(tag)) {
            return new UnifiedActivityNormalLoginNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_normal_login_new is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYONEKEYLOGIN: {
          if ("layout/unified_activity_one_key_login_0".equals(tag)) {
            return new UnifiedActivityOneKeyLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_one_key_login is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYREGISTER: {
          if ("layout/unified_activity_register_0".equals(tag)) {
            return new UnifiedActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYWXENTRY: {
          if ("layout/unified_activity_wxentry_0".equals(tag)) {
            return new UnifiedActivityWxentryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_wxentry is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNITEMSOTHERLOGIN: {
          if ("layout/unified_cpn_items_other_login__0".equals(tag)) {
            return new UnifiedCpnItemsOtherLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_items_other_login_ is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNLOGINBTN: {
          if ("layout/unified_cpn_login_btn_0".equals(tag)) {
            return new UnifiedCpnLoginBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_login_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNPRIVACY: {
          if ("layout/unified_cpn_privacy_0".equals(tag)) {
            return new UnifiedCpnPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNSIMPLEITEMSOTHER: {
          if ("layout/unified_cpn_simple_items_other_0".equals(tag)) {
            return new UnifiedCpnSimpleItemsOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_simple_items_other is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCPNTITLEBARBACK: {
          if ("layout/unified_cpn_title_bar_back_0".equals(tag)) {
            return new UnifiedCpnTitleBarBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_cpn_title_bar_back is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCUSTOMEDITTEXT: {
          if ("layout/unified_custom_edit_text_0".equals(tag)) {
            return new UnifiedCustomEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_custom_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDCUSTOMLOADING: {
          if ("layout/unified_custom_loading_0".equals(tag)) {
            return new UnifiedCustomLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_custom_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDDIALOGCOMMONTIPS: {
          if ("layout/unified_dialog_common_tips_0".equals(tag)) {
            return new UnifiedDialogCommonTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_dialog_common_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_UNIFIEDACTIVITYCHANGEPASSWORD: {
          if ("layout/unified_activity_change_password_0".equals(tag)) {
            return new UnifiedActivityChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unified_activity_change_password is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because each local id 1
    // to 15 has a case above that returns or throws.
    return null;
  }

  /**
   * Multi-root variant: only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, which keeps the views[0] index below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a recognised layout, this overload throws when the first view has no tag. Otherwise it
      // returns null, since none of the fifteen layouts has a case here that builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the R.layout id for a tag through InnerLayoutIdLookup, or 0 when no entry matches.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers can treat 0 as "no
    // layout".
    if (tag == null) {
      return 0;
    }
    // The match is on the exact string. For example, "layout/unified_cpn_privacy_0" gives
    // R.layout.unified_cpn_privacy, and any difference in spelling or suffix gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name using InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for keys it does not hold, so only id 0 yields a name ("_all")
    // and every other id yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below, a new instance of the data-binding
    // library's base-adapter mapper on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable id to name table. Its one entry, id 0, is the same value as
   * DataBindingBr._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP: tag string to real R.layout id rather than to the local
   * 1..15 id. The keys must match the tag literals in getDataBinder character for character.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/unified_activity_bind_wx_0", R.layout.unified_activity_bind_wx);
      sKeys.put("layout/unified_activity_forgot_password_0", R.layout.unified_activity_forgot_password);
      sKeys.put("layout/unified_activity_normal_login_new_0", R.layout.unified_activity_normal_login_new);
      sKeys.put("layout/unified_activity_one_key_login_0", R.layout.unified_activity_one_key_login);
      sKeys.put("layout/unified_activity_register_0", R.layout.unified_activity_register);
      sKeys.put("layout/unified_activity_wxentry_0", R.layout.unified_activity_wxentry);
      sKeys.put("layout/unified_cpn_items_other_login__0", R.layout.unified_cpn_items_other_login_);
      sKeys.put("layout/unified_cpn_login_btn_0", R.layout.unified_cpn_login_btn);
      sKeys.put("layout/unified_cpn_privacy_0", R.layout.unified_cpn_privacy);
      sKeys.put("layout/unified_cpn_simple_items_other_0", R.layout.unified_cpn_simple_items_other);
      sKeys.put("layout/unified_cpn_title_bar_back_0", R.layout.unified_cpn_title_bar_back);
      sKeys.put("layout/unified_custom_edit_text_0", R.layout.unified_custom_edit_text);
      sKeys.put("layout/unified_custom_loading_0", R.layout.unified_custom_loading);
      sKeys.put("layout/unified_dialog_common_tips_0", R.layout.unified_dialog_common_tips);
      sKeys.put("layout/unified_activity_change_password_0", R.layout.unified_activity_change_password);
    }
  }
}
