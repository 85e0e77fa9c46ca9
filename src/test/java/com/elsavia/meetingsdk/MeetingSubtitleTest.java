package com.elsavia.meetingsdk;

import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.view.SubtitleTextView;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;
import com.elsavia.meetingsdk.widget.PersonalSubtitleView;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import g5.MeetingConfig;
import service.MeetingManager;

/** Subtitles: the bottom bar turns them on through the meeting server (paid meeting), captions show per speaker, and off again;
 * an unpaid meeting runs them on the trial its meeting info gives, and they go off when it ends. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSubtitleTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void subtitlesShowCaptionsUntilTurnedOff() throws Exception {
        MeetingServer server = new MeetingServer("13700000161", "13700000162");
        Backend.pay("13700000161");
        IflyMeetingActivity meeting = server.start(8).get();
        waitFor(() -> MeetingManager.getInstance().isConnected());
        IXRTCCloud.getInstance().addRemoteUser(server.hostId, true);
        server.host.send("{\"command\":\"SWITCH_TRANSCRIBE\",\"data\":{\"switchStatus\":\"start\"}}");
        waitFor(() -> MeetingConfig.transcriptionOn);

        View subtitles = meeting.bottomBarView.findViewById(R.id.ll_subtitle);
        subtitles.performClick();
        waitFor(() -> MeetingConfig.subtitleOn && meeting.bottomSubtitleView.getVisibility() == View.VISIBLE);
        assertNull(meeting.countdownTimer); // a paid meeting has no trial

        // a caption as the meeting server's recogniser sends it
        MeetingManager.getInstance().dispatch("{\"command\":\"MESSAGE\",\"data\":{\"aid\":\"" + server.hostId
                + "\",\"fromNam\":\"主持人\",\"content\":\"大家好\",\"tranText\":\"\",\"type\":0}}");
        PersonalSubtitleView row = (PersonalSubtitleView) meeting.bottomSubtitleView.subtitleContainer.getChildAt(0);
        assertTrue(row.originalCaption.getTextView().getText().toString().contains("大家好"));
        assertTrue(meeting.subtitleView.getDatas().get(0).getOris().contains("大家好")); // the transcript

        Thread.sleep(600); // a second tap within 500 ms is ignored
        subtitles.performClick();
        waitFor(() -> !MeetingConfig.subtitleOn && meeting.bottomSubtitleView.getVisibility() == View.GONE);
        server.host.close();
    }

    @Test
    public void unpaidMeetingRunsSubtitlesOnItsTrialUntilItEnds() throws Exception {
        IflyMeetingActivity meeting = new MeetingServer("13700000163", "13700000164").start(8).get();
        waitFor(() -> meeting.trialRemainingMillis > 0); // the meeting info on joining: the host account's trial
        meeting.bottomBarView.findViewById(R.id.ll_subtitle).performClick();
        waitFor(() -> MeetingConfig.subtitleOn);
        assertTrue(meeting.lastTouchTime > 0 && meeting.countdownTimer != null); // the trial counts down

        // the trial runs out: subtitles go off (the meeting server answers so) and the tips, in view, say it ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(meeting.trialRemainingMillis));
        assertFalse(MeetingConfig.subtitleOn);
        MeetingManager.getInstance().dispatch("{\"command\":\"RSP_SWITCH_SUBTITLE\",\"data\":{\"result\":true,\"switchStatus\":false,\"equityStatus\":false}}");
        assertTrue(meeting.bottomSubtitleView.tvTrialTipsContent.isShown());
        assertTrue(meeting.bottomSubtitleView.tvTrialTipsContent.getText().toString().startsWith("[ 试用已结束 ]"));
        // turning them on again is refused: the toast tells why
        MeetingManager.getInstance().dispatch("{\"command\":\"RSP_SWITCH_SUBTITLE\",\"data\":{\"result\":false,\"switchStatus\":true,\"equityStatus\":false}}");
        assertEquals("字幕试用已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakerChoiceStaysOpenWhenTheScreenTurns() throws Exception {
        ActivityController<IflyMeetingActivity> controller = new MeetingServer("13700000165", "13700000166").start(8);
        IflyMeetingActivity meeting = controller.get();
        waitFor(() -> meeting.trialRemainingMillis > 0);
        meeting.bottomBarView.findViewById(R.id.ll_subtitle).performClick();
        waitFor(() -> MeetingConfig.subtitleOn);
        meeting.subtitleView.findViewById(R.id.imltm_iv_showattendee).performClick();
        assertTrue(meeting.subtitleView.attendeeDialog.isShowing());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(meeting.subtitleView.attendeeDialog.isShowing()); // shown again over the turned screen
    }

    @Test
    public void translationAfterAPauseShowsOnlyTheNewWords() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalSubtitleView row = new PersonalSubtitleView(screen);
        screen.setContentView(row); // its typing runs while it is on a screen
        row.replaceTranslateText("Hello everyone", "en", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // typed out, then cleared after 5 s without words
        row.setDstTempInfo("Welcome", "en", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Welcome", row.translationCaption.getTextView().getText().toString().trim());
    }

    @Test
    public void subtitleTextMadeInCodeShowsItsText() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SubtitleTextView text = new SubtitleTextView(screen);
        text.setText(new SpannableStringBuilder("大家好"));
        assertEquals("大家好", ((TextView) text.findViewById(com.elsavia.cloudmeetingsdk.R.id.tv)).getText().toString());
    }

    /** Text longer than the box scrolls to its newest line. */
    @Test
    public void longerSubtitleTextShowsItsNewestLine() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SubtitleTextView text = new SubtitleTextView(screen);
        screen.setContentView(text);
        text.setScrollViewMaxHeight(100);
        android.widget.ScrollView box = text.findViewById(com.elsavia.cloudmeetingsdk.R.id.scrollView);
        box.setSmoothScrollingEnabled(false); // Robolectric draws no frames, so a smooth scroll never moves
        text.setText(new SpannableStringBuilder("大家好"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.setText(new SpannableStringBuilder("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(box.getChildAt(0).getHeight() > box.getHeight());
        assertFalse(box.canScrollVertically(1));
    }

    /** The meeting screen's subtitle panel names no text size for its lines: they keep the 15 sp of their layout. */
    @Test
    public void subtitleLinesWithoutATextSizeKeepTheLayoutsSize() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = new com.elsavia.cloudmeetingsdk.view.CustomSubtitleView(screen);
        TextView original = panel.findViewById(com.elsavia.cloudmeetingsdk.R.id.tv_original).findViewById(com.elsavia.cloudmeetingsdk.R.id.tv);
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 15,
                screen.getResources().getDisplayMetrics()), original.getTextSize(), 0.01f);
    }
}
