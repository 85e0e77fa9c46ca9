/*
 * Maps this module's data-binding layouts to their generated binding classes. A layout resource id
 * is first turned into a small local constant, and getDataBinder switches on that constant, checks
 * the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding. getLayoutId goes the other way, from tag string to resource id, and convertBrIdToString
 * turns numeric ids into names. collectDependencies lists the library and module mappers this one
 * builds on. Every table is static and filled once, when its class is initialized.
 */
package com.elsavia.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.login.databinding.ActivityLoginBindingImpl;
import com.elsavia.login.databinding.ActivityWelcomeBindingImpl;
import com.elsavia.login.databinding.ForgetPasswordActivityBindingImpl;
import com.elsavia.login.databinding.PasswordLoginBindingImpl;
import com.elsavia.login.databinding.ProtocolWebviewActivityBindingImpl;
import com.elsavia.login.databinding.VerificationLoginBindingImpl;
import com.elsavia.login.databinding.WelcomeActivityBindingImpl;
import com.elsavia.login.databinding.WelcomeLayoutOneBindingImpl;
import com.elsavia.login.databinding.WelcomeLayoutThreeBindingImpl;
import com.elsavia.login.databinding.WelcomeLayoutTwoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps resource ids to local constants. SparseIntArray.get returns 0 for a missing key, so the
   * local constants start at 1 and 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  /**
   * Constants 1 to 10 serve only as switch labels. They must stay positive and distinct, and each
   * one needs a put in the static block and a case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYWELCOME = 2;

  private static final int LAYOUT_FORGETPASSWORDACTIVITY = 3;

  private static final int LAYOUT_PASSWORDLOGIN = 4;

  private static final int LAYOUT_PROTOCOLWEBVIEWACTIVITY = 5;

  private static final int LAYOUT_VERIFICATIONLOGIN = 6;

  private static final int LAYOUT_WELCOMEACTIVITY = 7;

  private static final int LAYOUT_WELCOMELAYOUTONE = 8;

  private static final int LAYOUT_WELCOMELAYOUTTHREE = 9;

  private static final int LAYOUT_WELCOMELAYOUTTWO = 10;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forget_password_activity, LAYOUT_FORGETPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_login, LAYOUT_PASSWORDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.protocol_webview_activity, LAYOUT_PROTOCOLWEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verification_login, LAYOUT_VERIFICATIONLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_activity, LAYOUT_WELCOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_layout_one, LAYOUT_WELCOMELAYOUTONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_layout_three, LAYOUT_WELCOMELAYOUTTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_layout_two, LAYOUT_WELCOMELAYOUTTWO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.password_login gives 4, which selects the PasswordLoginBindingImpl
    // case. An id that is not in the table gives 0, skips the switch and ends in return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag on a known layout is treated as an error and throws, not as a lookup miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // Each case accepts only its own _0 tag string. Any other tag, even for the same layout,
          // throws IllegalArgumentException instead of returning null.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_FORGETPASSWORDACTIVITY: {
          if ("layout/forget_password_activity_0".equals(tag)) {
            return new ForgetPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forget_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDLOGIN: {
          if ("layout/password_login_0".equals(tag)) {
            return new PasswordLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for password_login is invalid. Received: " + tag);
        }
        case  LAYOUT_PROTOCOLWEBVIEWACTIVITY: {
          if ("layout/protocol_webview_activity_0".equals(tag)) {
            return new ProtocolWebviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for protocol_webview_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFICATIONLOGIN: {
          if ("layout/verification_login_0".equals(tag)) {
            return new VerificationLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for verification_login is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMEACTIVITY: {
          if ("layout/welcome_activity_0".equals(tag)) {
            return new WelcomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMELAYOUTONE: {
          if ("layout/welcome_layout_one_0".equals(tag)) {
            return new WelcomeLayoutOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_layout_one is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMELAYOUTTHREE: {
          if ("layout/welcome_layout_three_0".equals(tag)) {
            return new WelcomeLayoutThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_layout_three is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMELAYOUTTWO: {
          if ("layout/welcome_layout_two_0".equals(tag)) {
            return new WelcomeLayoutTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_layout_two is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids that are not among the ten layouts in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked and no case builds a binding. For every input this
    // overload ends in null or in the missing-tag exception.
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
    // A null tag and an unknown tag both give 0, the same not-found value the SparseIntArray uses.
    // For example, "layout/welcome_layout_two_0" gives R.layout.welcome_layout_two.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids missing from InnerBrLookup give null, since SparseArray.get returns null for a key it
    // does not hold.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The order is fixed: the library base adapters, then the base module, then the personal
    // module. Each call constructs new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elsavia.basemodule.DataBinderMapperImpl());
    result.add(new com.elsavia.personalmodule.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Id-to-name table for convertBrIdToString. It sits in a nested class, so it is built only
     * when sKeys is first used.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "dialogVM");
      sKeys.put(2, "footData");
      sKeys.put(3, "loadMoreBean");
      sKeys.put(4, "viewmodel");
      sKeys.put(5, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps tag strings to resource ids for getLayoutId. The keys are the same strings
     * getDataBinder compares against, so a new layout has to be added in both places.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/forget_password_activity_0", R.layout.forget_password_activity);
      sKeys.put("layout/password_login_0", R.layout.password_login);
      sKeys.put("layout/protocol_webview_activity_0", R.layout.protocol_webview_activity);
      sKeys.put("layout/verification_login_0", R.layout.verification_login);
      sKeys.put("layout/welcome_activity_0", R.layout.welcome_activity);
      sKeys.put("layout/welcome_layout_one_0", R.layout.welcome_layout_one);
      sKeys.put("layout/welcome_layout_three_0", R.layout.welcome_layout_three);
      sKeys.put("layout/welcome_layout_two_0", R.layout.welcome_layout_two);
    }
  }
}
