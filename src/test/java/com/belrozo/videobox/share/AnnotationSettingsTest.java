/*
 * Robolectric test that annotation options changed on the in-meeting settings page reach ConfMgr's
 * share object. A host joins, taps Share and grants capture consent with RESULT_OK, which prepares
 * ScreenShareMgr. Tapping More then opens InMeetingSettingsActivity from the recorded Intent. Each
 * tap is checked both on its check mark and on the share object, so the page must write through to
 * ConfMgr at once. @After stops the share before leaving the conference.
 */
package com.belrozo.videobox.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AnnotationSettingsTest {

    @After
    public void leave() {
        ScreenShareMgr.getInstance().stopShare();
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void annotationSettingsReachTheShareSession() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(888L, "Host", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity conf = Robolectric.buildActivity(ConfActivity.class).setup().get();
        // Share asks for consent with a for-result start. Returning RESULT_OK through
        // receiveResult acts as the user granting it.
        conf.findViewById(R.id.btnShare).performClick();
        ShadowActivity.IntentForResult request = shadowOf(conf).getNextStartedActivityForResult();
        shadowOf(conf).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenShareMgr.getInstance().isPrepared());

        conf.findViewById(R.id.btnMore).performClick();
        Intent started = shadowOf(conf).getNextStartedActivity();
        InMeetingSettingsActivity page = Robolectric.buildActivity(InMeetingSettingsActivity.class, started).setup().get();
        CheckedTextView allow = page.findViewById(R.id.chkAllowAnnotation);
        // Attendee annotation starts out allowed for a prepared share.
        assertTrue(allow.isChecked());

        // The share object's flag is the inverse of the box: unchecking "allow" sets "disabled" to
        // true.
        page.findViewById(R.id.optionAllowAnnotation).performClick();
        assertFalse(allow.isChecked());
        assertTrue(ConfMgr.getInstance().getShareObj().isAttendeeAnnotationDisabledForMySharedContent());

        // allowing it again, with a share prepared, asks for the annotation toolbar
        page.findViewById(R.id.optionAllowAnnotation).performClick();
        assertTrue(allow.isChecked());
        assertFalse(ConfMgr.getInstance().getShareObj().isAttendeeAnnotationDisabledForMySharedContent());

        // The starting value of the annotator-name setting is not fixed, so the test reads it and
        // expects one tap to flip both the setting and its check box.
        boolean names = ConfMgr.getInstance().getShareObj().isShowAnnotatorName();
        page.findViewById(R.id.optionShowAnnotatorName).performClick();
        assertEquals(!names, ConfMgr.getInstance().getShareObj().isShowAnnotatorName());
        assertEquals(!names, ((CheckedTextView) page.findViewById(R.id.chkShowAnnotatorName)).isChecked());
    }
}
