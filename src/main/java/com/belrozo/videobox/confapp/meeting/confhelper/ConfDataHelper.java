/*
 * Keeps process-wide conference flags that any screen can read or set through the single eagerly
 * built instance from getInstance(). Each field is a plain flag or reference with its own getter
 * and setter, and no setter checks or changes another field. Only getMyUserId works things out,
 * asking ConfMgr on each call rather than storing the id.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

/**
 * In-meeting state the screens share while a conference runs: my video, the gallery options and
 * what the last camera session could do.
 */
public final class ConfDataHelper {
    /**
     * Built when the class loads, and the private constructor stops any other instance, so all
     * callers share these flags.
     */
    private static final ConfDataHelper instance = new ConfDataHelper();

    private boolean myVideoStarted;
    /**
     * Nothing here ties this flag to myVideoStarted, so callers must set each one themselves.
     */
    private boolean videoStoppedByMoveToBackground;
    /**
     * Starts as true, so my own tile stays in the gallery until a caller turns it off.
     */
    private boolean mIsShowMyVideoInGalleryView = true;
    private boolean supportFlashLightInLastCaptureSession;
    /**
     * Holds the last item passed to the setter as is, and may be null before any chat target is
     * set.
     */
    @Nullable
    private ConfChatAttendeeItem mConfChatAttendeeItem;

    private ConfDataHelper() {
    }

    public static ConfDataHelper getInstance() {
        return instance;
    }

    public boolean isMyVideoStarted() {
        return myVideoStarted;
    }

    public void setMyVideoStarted(boolean started) {
        myVideoStarted = started;
    }

    public boolean isVideoStoppedByMoveToBackground() {
        return videoStoppedByMoveToBackground;
    }

    public void setVideoStoppedByMoveToBackground(boolean stopped) {
        videoStoppedByMoveToBackground = stopped;
    }

    public boolean ismIsShowMyVideoInGalleryView() {
        return mIsShowMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        mIsShowMyVideoInGalleryView = show;
    }

    public boolean isSupportFlashLightInLastCaptureSession() {
        return supportFlashLightInLastCaptureSession;
    }

    public void setSupportFlashLightInLastCaptureSession(boolean support) {
        supportFlashLightInLastCaptureSession = support;
    }

    /**
     * The chat target last chosen in this meeting.
     */
    @Nullable
    public ConfChatAttendeeItem getmConfChatAttendeeItem() {
        return mConfChatAttendeeItem;
    }

    public void setmConfChatAttendeeItem(@Nullable ConfChatAttendeeItem item) {
        mConfChatAttendeeItem = item;
    }

    /**
     * My node id in the running conference, 0 when not in one.
     */
    public long getMyUserId() {
        // The user is looked up fresh on every call, so the id follows the current conference
        // instead of being cached here.
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null ? 0L : myself.getNodeId();
    }
}
