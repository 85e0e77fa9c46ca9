package us.zoom.sdk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.share.ScreenShareMgr;

/**
 * Base of a host app's own meeting screen: the conference screen (its conference layer, sessions
 * and dialogs) showing getLayout() in place of its own views. It follows the running meeting and
 * calls the hooks below as the meeting connects, the local audio, video and share change, and a
 * waiting room holds the local user; the helpers act on the local user through the SDK.
 */
public abstract class MeetingActivity extends ConfActivity implements View.OnClickListener {

    private boolean connected;
    private boolean sharing;

    private final SdkConfUIBridge.ISDKConfUIListener confListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int status, long value) {
            if (status == 1) {
                closeMeetingScreen();
            } else if (ConfStateUtil.isInSilentMode()) {
                switchToWaitingJoinView();
            } else if (!connected && ConfMgr.getInstance().isConfConnected()) {
                connected = true;
                onMeetingConnected();
                showConnectAudioDialog(false);
            }
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int param) {
            CmmUser me = ConfMgr.getInstance().getMyself();
            if (me == null || (me.getNodeId() != userId && status != 63)) {
                return false;
            }
            if (status == 17) {
                onAudioStatusChanged();
            } else if (status == 5) {
                onMyVideoStatusChanged();
            } else if (status == 63 && isSharingOut() != sharing) {
                sharing = !sharing;
                if (sharing) {
                    onStartShare();
                } else {
                    onStopShare();
                }
            }
            return true;
        }
    };

    /** The layout of the meeting screen. */
    protected abstract int getLayout();

    @Override
    protected void onCreateConfView() {
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(getLayout());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZMConfComponentMgr.getInstance().setConfActivity(this);
        SdkConfUIBridge.getInstance().addListener(confListener);
        // Posted, so that the subclass has finished its onCreate (found its views) before
        // onMeetingConnected runs, as when the engine reports the status later.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (!isFinishing() && ConfMgr.getInstance().isConfConnected()) {
                confListener.onConfStatusChanged2(39, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        SdkConfUIBridge.getInstance().removeListener(confListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    // hooks

    protected void onMeetingConnected() {
    }

    /** The host keeps the local user in the waiting room. */
    protected void switchToWaitingJoinView() {
    }

    protected void onAudioStatusChanged() {
    }

    protected void onMyVideoStatusChanged() {
    }

    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    /** The screen's back button: leaves the meeting screen as the back key does. */
    protected void onClickBtnBack() {
        onBackPressed();
    }

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    /** Once connected, the local user joins the meeting audio over the internet unless already in. */
    protected void showConnectAudioDialog(boolean isByPassConfig) {
        if (!isAudioConnected()) {
            connectVoIP();
        }
    }

    /** A screen part that takes the back key first (none here). */
    protected boolean handleBackPressed() {
        return false;
    }

    protected void closeMeetingScreen() {
        finish();
    }

    // the local user

    private ConfAppProtos.CmmAudioStatus myAudio() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me == null ? null : me.getAudioStatusObj();
    }

    /** Audio type 2 means no meeting audio. */
    public boolean isAudioConnected() {
        ConfAppProtos.CmmAudioStatus audio = myAudio();
        return audio != null && audio.getAudiotype() != 2L;
    }

    public boolean isAudioMuted() {
        ConfAppProtos.CmmAudioStatus audio = myAudio();
        return audio == null || audio.getIsMuted();
    }

    public boolean isVideoMuted() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me == null || !me.getVideoStatusObj().getIsSending();
    }

    public boolean isSharingOut() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getShareStatusObj().getIsSending();
    }

    public boolean isSharingScreen() {
        return ScreenShareMgr.getInstance().isPrepared();
    }

    /** Joins computer audio and routes it, as the conference screen's join-audio choice does. */
    public boolean connectVoIP() {
        if (ConfMgr.getInstance().getAudioObj() == null || !ConfMgr.getInstance().getAudioObj().startAudio()) {
            return false;
        }
        AudioStatusManager.getInstance().updateAudioRoute();
        return true;
    }

    public void muteAudio(boolean mute) {
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.getParticipantController().setMicMuted(mute);
        }
    }

    public void muteVideo(boolean mute) {
        MeetingInfoProvider meeting = ZoomSdkManager.getInstance().getAccountHelper();
        if (meeting != null) {
            meeting.getCameraController().setVideoMuted(mute);
        }
    }

    public void stopShare() {
        ZMConfComponentMgr.getInstance().stopWhiteboardShare();
        if (isSharingScreen()) {
            ScreenShareMgr.getInstance().stopShare();
        }
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        if (share != null) {
            share.stopShare();
        }
    }
}
