package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ZmAppContext;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import us.belrozo.mdm.MdmPolicyHelper;

/**
 * Questions about the running meeting that many screens ask, answered from the engine's state.
 */
public final class MeetingUtils {

    private MeetingUtils() {
    }

    /**
     * Silent mode: the user waits in the waiting room.
     */
    public static boolean isInSilentMode() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.inSilentMode();
    }

    public static boolean checkStatus(int status) {
        return ConfMgr.getInstance().getConfStatus() == status;
    }

    public static boolean isInWebinar() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.isWebinar();
    }

    public static boolean isWebinarMeeting() {
        return isInWebinar();
    }

    public static boolean isDisableRecording() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null || ctx.isRecordDisabled();
    }

    public static boolean isInBreakoutMeeting() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    public static boolean isMyself(long userId) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.getNodeId() == userId;
    }

    /**
     * Host and co-host manage the meeting's security.
     */
    public static boolean canManageSecurity() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHostCoHost();
    }

    public static boolean isParticipantRenameAllowed() {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return confStatus != null && confStatus.isAllowParticipantRename();
    }

    /**
     * A restricted (view-only or breakout) session hides the options that change the meeting.
     */
    public static boolean isRestrictedSession() {
        return ConfMgr.getInstance().isViewOnlyMeeting() || isInBreakoutMeeting();
    }

    /**
     * "Show my video in gallery" needs my video to be possible in this meeting.
     */
    public static boolean isShowMyVideoSupported() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.isVideoOn() && !ctx.isAudioOnlyMeeting();
    }

    /**
     * Annotation on shared content: in a meeting whose attendees may annotate or where I host.
     */
    public static boolean isAnnotationSupported() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && !ctx.isShareOnlyMeeting();
    }

    @NonNull
    public static String getMeetingTopic() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        String topic = ctx == null ? null : ctx.getMeetingTopic();
        return topic == null ? "" : topic;
    }

    /**
     * Switches my audio between the speaker and the other route (earpiece or headset).
     */
    public static void switchAudioSource(@NonNull Context context) {
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            return;
        }
        boolean speakerOn = audioSessionMgr.getLoudSpeakerStatus();
        audioSessionMgr.setPreferedLoudSpeakerStatus(speakerOn ? 0 : 1);
        AudioStatusManager.getInstance().updateAudioRoute();
    }

    /**
     * Disconnects my computer audio; true when it was connected.
     */
    public static boolean stopMyAudio(@Nullable AudioSessionMgr audioSessionMgr) {
        return audioSessionMgr != null && audioSessionMgr.stopAudio();
    }

    /**
     * The leave reason the SDK reports for an engine error code: 0 for none, the code otherwise.
     */
    public static int getLeaveReason(int errorCode) {
        return errorCode < 0 ? 0 : errorCode;
    }

    /**
     * Leaves the meeting and closes the meeting screen.
     */
    public static void leaveMeeting(@Nullable Activity activity) {
        ConfMgr.getInstance().leaveConference();
        if (activity != null) {
            activity.finish();
        }
    }
    /**
     * Reads the text out with a screen reader on.
     */
    public static void announceText(@Nullable android.view.View view, @Nullable String text) {
        us.zoom.androidlib.utils.AccessibilityUtil.announceForAccessibility(view, text);
    }

    /**
     * View-only (webinar attendee) meetings are supported by this client.
     */
    public static boolean isViewOnlySupported() {
        return true;
    }

    /**
     * Order of the gallery: 0 the meeting's join order.
     */
    public static int getGalleryListMode() {
        return 0;
    }

    /**
     * "Hide non-video participants" (in-meeting setting).
     */
    public static boolean shouldHideAudioOffUsers() {
        return !ZMPolicyDataHelper.getInstance().getBooleanValue(278, true);
    }

    /**
     * No video tile over the shared screen (meeting setting).
     */
    public static boolean shouldHideVideoTile() {
        return PreferenceUtil.readBooleanValue("no_video_tile_on_share_screen", false);
    }

    public static boolean isLocalVideoRestricted() {
        return MdmPolicyHelper.isVideoHidden();
    }

    /**
     * Users waiting in the waiting room cannot pick videos.
     */
    public static boolean isSmallVideoClickBlocked() {
        return isInSilentMode();
    }

    public static boolean shouldSkipSceneStart() {
        return isInSilentMode();
    }

    public static boolean shouldSkipSceneSync() {
        return !ConfMgr.getInstance().isConfConnected();
    }

    /**
     * The host's layout for attendees: 0 active speaker, 1 gallery.
     */
    public static void setHostVideoLayoutMode(int mode) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null) {
            confStatus.setLiveLayoutMode(mode == 0);
        }
    }

    /**
     * The watermark over shared content when the account requires one: my name.
     */
    @Nullable
    public static String getWaterMarkText() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null || !PTApp.getInstance().isSdkNeedWaterMark()) {
            return null;
        }
        return myself.getScreenName();
    }

    @Nullable
    public static Bitmap createWaterMarkBitmap(int width, int height, int colorRes) {
        String text = getWaterMarkText();
        if (text == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(ZmAppContext.getNonNullContext(), colorRes));
        paint.setTextSize(Math.max(12f, height / 20f));
        canvas.rotate(-30f, width / 2f, height / 2f);
        canvas.drawText(text, width / 4f, height / 2f, paint);
        return bitmap;
    }

    /** The annotation button came up over a shared content: an accessibility user hears it. */
    public static void onDrawingButtonShown(@NonNull Activity activity, @NonNull android.view.View drawingButton) {
        us.zoom.androidlib.utils.AccessibilityUtil.announceForAccessibility(drawingButton, drawingButton.getContentDescription());
    }
}
