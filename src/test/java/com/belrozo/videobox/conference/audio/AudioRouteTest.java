package com.belrozo.videobox.conference.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AudioRouteTest {

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void joinedAudioUsesSpeakerAndSwitchesToEarpiece() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(4242L, "Me", null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();

        // no audio yet: the audio button offers to join; device audio is the choice
        activity.findViewById(R.id.btnAudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isAudioStarted());
        // nothing plugged in and connected: the speaker plays
        assertTrue(audio.getLoudSpeakerStatus());
        assertEquals(0, AudioStatusManager.getInstance().getAudioSourceType());

        // the audio source button flips to the earpiece, and back
        activity.findViewById(R.id.btnAudioSource).performClick();
        assertFalse(audio.getLoudSpeakerStatus());
        assertEquals(0, audio.getPreferedLoudSpeakerStatus());
        activity.findViewById(R.id.btnAudioSource).performClick();
        assertTrue(audio.getLoudSpeakerStatus());
    }
}
