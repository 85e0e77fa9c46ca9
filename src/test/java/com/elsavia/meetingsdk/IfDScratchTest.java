package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;
import g5.MeetingConfig;
import service.MeetingManager;

@RunWith(RobolectricTestRunner.class)
public class IfDScratchTest {
    @Test
    public void tip() throws Exception {
        MeetingServer server = new MeetingServer("13700000501", "13700000502");
        Backend.pay("13700000501");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IflyMeetingActivity meeting = Robolectric.buildActivity(IflyMeetingActivity.class).setup().get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        meeting.bottomBarView.findViewById(R.id.ll_subtitle).performClick();
        waitFor(() -> MeetingConfig.subtitleOn);
        System.out.println("IFD setting visible " + meeting.bottomSubtitleView.isSettingVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("IFD tip [" + meeting.countdownText.getText() + "] loading " + (meeting.loadingLayout.getVisibility() == View.VISIBLE));
    }
}
