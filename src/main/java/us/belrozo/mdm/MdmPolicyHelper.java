/*
 * Decides the value and editability of a few meeting options from two sources. The first is the
 * app restrictions an administrator has pushed through RestrictionsManager. Otherwise it uses the
 * user's stored setting, read from ZMPolicyDataHelper by a numeric policy id. Each option pairs a
 * restriction key with a policy id and a default. apply writes the resolved value into a check box
 * and disables the box and its row whenever the key is present. isVideoHidden reads only the
 * restrictions, so the user's setting never affects it.
 */
package us.belrozo.mdm;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

/**
 * Policies a device administrator sets for the app (managed app restrictions). A policy that is
 * set is mandatory: its option shows the policy's value and cannot be changed. Without one the
 * option shows the user's own setting.
 */
public final class MdmPolicyHelper {
    // the user's join/leave tip setting in ZMPolicyDataHelper
    private static final int POLICY_SHOW_JOIN_LEAVE_TIP = 277;
    private static final int POLICY_SHOW_NO_VIDEO = 278;
    private static final int POLICY_NOT_OPEN_CAMERA = 279;
    private static final int POLICY_AUTO_COPY_LINK = 280;

    private static final String KEY_SHOW_JOIN_LEAVE_TIP = "ShowJoinLeaveTip";
    private static final String KEY_SHOW_NO_VIDEO = "ShowNonVideoParticipants";
    private static final String KEY_NOT_OPEN_CAMERA = "TurnOffVideoWhenJoin";
    private static final String KEY_AUTO_COPY_LINK = "AutoCopyInviteLink";
    private static final String KEY_HIDE_VIDEO = "DisableVideo";

    private MdmPolicyHelper() {
    }

    @Nullable
    private static Bundle restrictions() {
        // Returns null when there is no context yet or no restrictions service, and callers treat
        // that as no administrator policy.
        Context context = ZmAppContext.getContextOrNull();
        RestrictionsManager rm = context == null ? null
                : (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        return rm == null ? null : rm.getApplicationRestrictions();
    }

    private static boolean isSet(String key) {
        Bundle b = restrictions();
        return b != null && b.containsKey(key);
    }

    private static boolean value(String key, int policyId, boolean defValue) {
        Bundle b = restrictions();
        // A present key wins even if its stored value is not a boolean, in which case
        // Bundle.getBoolean returns defValue. For example, AutoCopyInviteLink set to true gives
        // true whatever the user chose under its policy id.
        if (b != null && b.containsKey(key)) {
            return b.getBoolean(key, defValue);
        }
        return ZMPolicyDataHelper.getInstance().getBooleanValue(policyId, defValue);
    }

    private static void apply(CheckedTextView check, View option, String key, int policyId, boolean defValue) {
        if (check == null) {
            return;
        }
        check.setChecked(value(key, policyId, defValue));
        // The restrictions are queried a second time here. A present key means the administrator
        // fixed the value, so both the check box and its option row stop taking input.
        boolean changeable = !isSet(key);
        check.setEnabled(changeable);
        if (option != null) {
            option.setEnabled(changeable);
        }
    }

    /**
     * There is no user fallback here: with no restrictions bundle or no DisableVideo key the
     * result is false.
     */
    public static boolean isVideoHidden() {
        Bundle b = restrictions();
        return b != null && b.getBoolean(KEY_HIDE_VIDEO, false);
    }

    public static boolean isAutoCopyMeetingLinkOn() {
        return value(KEY_AUTO_COPY_LINK, POLICY_AUTO_COPY_LINK, false);
    }

    public static void applyNotOpenCamera(CheckedTextView check, View option) {
        apply(check, option, KEY_NOT_OPEN_CAMERA, POLICY_NOT_OPEN_CAMERA, false);
    }

    public static void applyShowNoVideoPolicy(CheckedTextView check, View option) {
        apply(check, option, KEY_SHOW_NO_VIDEO, POLICY_SHOW_NO_VIDEO, true);
    }

    public static void applyJoinLeaveTipPolicy(CheckedTextView check, View option) {
        apply(check, option, KEY_SHOW_JOIN_LEAVE_TIP, POLICY_SHOW_JOIN_LEAVE_TIP, true);
    }
}
