/*
 * Checks on a device reporting telephony that the meeting screen joins audio on the speakerphone.
 * Each tap on the voice icon then flips the route between speaker and earpiece, read back from the
 * AudioManager. The after-hook leaves any meeting and drains the main looper so audio state does
 * not carry into other tests.
 */
package com.belrozo.videobox.conference.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivityTest;
import com.elsavia.tjcloudmeeting.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.ZoomSdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AudioRouteTest {

    @After
    public void leave() {
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.leaveMeeting(true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the meeting screen of a phone, the audio route icon switches the device's audio speaker -> earpiece -> speaker. */
    @Test
    public void routeIconSwitchesSpeakerAndEarpiece() throws Exception {
        // The telephony feature is set before the meeting screen starts, so it is already in place
        // whenever the screen reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ElsaviaMeetingActivity screen = ElsaviaMeetingActivityTest.startMeeting();
        AudioManager am = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // audio joins on the speaker
        assertTrue(am.isSpeakerphoneOn());
        Thread.sleep(600); // taps closer than 500 ms apart are ignored
        screen.findViewById(R.id.img_voice).performClick();
        // One tap moves the route from speaker to earpiece, so speakerphone reads off.
        assertFalse(am.isSpeakerphoneOn());
        // The second wait again clears the 500 ms gap, so this tap is not dropped and returns the
        // route to the speaker.
        Thread.sleep(600);
        screen.findViewById(R.id.img_voice).performClick();
        assertTrue(am.isSpeakerphoneOn());
    }
}
