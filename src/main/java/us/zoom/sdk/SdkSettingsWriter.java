/*
 * Writes meeting control settings into a policy data store and shared preferences, one or two keys
 * per setter, and isSettingsLocked reads back the value that setEncryptionEnabled stores.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

final class SdkSettingsWriter implements MeetingControlSettings {
    @Override
    public final void setAudioEnabled(boolean enable) {
        // Boolean policy 35 takes the flag itself, while int policy 279 mirrors it as 1 or 0.
        ZMPolicyDataHelper.getInstance().setBooleanValue(35, enable);
        if (enable) {
            ZMPolicyDataHelper.getInstance().setIntValue(279, 1);
        } else {
            ZMPolicyDataHelper.getInstance().setIntValue(279, 0);
        }
    }

    @Override
    public final void setShareEnabled(boolean allow) {
        // Without a setting helper the call does nothing; otherwise the flag goes to
        // SetAlwaysMuteMicWhenJoinVoIP.
        if (PTApp.getInstance().getSettingHelper() == null) {
            return;
        }
        PTSettingHelper.SetAlwaysMuteMicWhenJoinVoIP(allow);
    }

    @Override
    public final void setChatEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("no_user_join_or_leave_tip", enable);
        // The preference stores the flag as given while policy 277 stores its inverse, so enable
        // true writes false there.
        ZMPolicyDataHelper.getInstance().setBooleanValue(277, !enable);
    }

    @Override
    public final void setMeetingTopic(String topic) {
        PreferenceUtil.saveStringValue("sdk_conf_notification_channel_id", topic);
    }

    @Override
    public final void setRecordEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("sdk_no_invite_room_call_out", enable);
    }

    @Override
    public final void setCaptionsEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("sdk_no_invite_room_call_in", enable);
    }

    @Override
    public final void setEncryptionEnabled(boolean enable) {
        PreferenceUtil.saveBooleanValue("sdk_enable_720p", enable);
    }

    @Override
    public final boolean isSettingsLocked() {
        // Returns false when setEncryptionEnabled has never stored a value.
        return PreferenceUtil.readBooleanValue("sdk_enable_720p", false);
    }
}
