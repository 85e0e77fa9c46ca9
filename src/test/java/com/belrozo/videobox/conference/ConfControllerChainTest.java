package com.belrozo.videobox.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.common.listener.ConfProcessListenerMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;
import com.belrozo.videobox.dialog.RecordingReminderDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ConfControllerChainTest {

    @After
    public void tearDown() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void engineCallbacksReachTheMeetingScreenSessions() {
        Application app = RuntimeEnvironment.getApplication();
        ZmAppContext.attachContext(app);
        ConfActivity.joinById(app, 123456789L, "Tester", "", null, false, true);
        ActivityController<ConfActivity> controller = Robolectric.buildActivity(ConfActivity.class).setup();
        ConfActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ConfMgr.getInstance().isConfConnected());
        assertEquals(app.getString(R.string.zm_lbl_conf_connected),
                ((TextView) activity.findViewById(R.id.txtConfStatus)).getText().toString());

        // the engine reports that the meeting is being recorded: the dialog session shows the reminder
        ConfProcessListenerMgr.getInstance().onConfNativeMsg(
                new NativeMsg<>(NativeMsgType.CONF_CMD_STATUS_CHANGED, new CmdResult(80, 0L)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RecordingReminderDialog.class.getName()));

        activity.findViewById(R.id.btnLeave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConfMgr.getInstance().isConfConnected());
        assertTrue(activity.isFinishing());
    }
}
