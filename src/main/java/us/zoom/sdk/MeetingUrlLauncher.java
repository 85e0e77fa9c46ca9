/*
 * Builds a custom-scheme join or start URL from meeting parameters and options, then either hands
 * it to an in-process URL action or sends it as a browsable activity intent. It then tracks the
 * resulting meeting through conference UI, failure, call-out and app events, all registered once
 * in the constructor. Those callbacks funnel into notifyMeetingStatus, which keeps the single
 * meetingStatus field and posts each change to the status listeners on the main thread.
 * joinMeeting and startMeeting refuse with 101 unless getMeetingStatus reports idle, and
 * notifyVideoConfInstanceDestroyed is what returns the status to idle. setVideoEnabled and
 * initialize act on the running conference only in the connecting, in-meeting, waiting-room and
 * waiting-for-host states.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.sdk.MainThreadHandler;
import com.belrozo.videobox.sdk.SdkChatHelper;
import com.belrozo.videobox.sdk.SdkHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

// 通过 URL 开始/加入会议，并将会议状态通知给 MeetingStatusListener
class MeetingUrlLauncher implements PTUI.IConfFailListener, PTUI.IInviteByCallOutListener, VideoConfManager {
	/**
	 * Uses the VideoConfManager interface's simple name, so log lines carry the interface name
	 * rather than this class's.
	 */
	private static final String logTag = VideoConfManager.class.getSimpleName();

	/**
	 * 是否已进入连接状态
	 */
    private boolean hasConnected = false;
    /**
     * Last status passed to notifyMeetingStatus; getMeetingStatus returns it only after the host
     * reports it is initialized.
     */
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    /**
     * Bit set filled by onConfStatusChanged2: code 8 sets bit 1, 62 sets 2, 6 sets 4 and 5 sets 8;
     * it is cleared once it reaches 15 and again on destroy.
     */
    private int statusFlags = 0;

    /**
     * Supplies the domain used in every URL plus the initialized and web sign-in checks.
     */
    private ZoomSdkManager meetingHost;
    /**
     * Holds MeetingStatusListener instances; notifyMeetingStatus casts each entry to that type.
     */
    private ListenerList statusListeners = new ListenerList();
    /**
     * Entries are cast to IntEventListener in notifyCallOutStatus, so anything stored here must
     * implement it.
     */
    private ListenerList callOutListeners = new ListenerList();
    
    /**
     * 会议界面状态回调，根据会议事件更新会议状态
     */
    private SdkConfUIBridge.ISDKConfUIListener confUiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public final boolean onConfStatusChanged(int status) {
            // Starting from the current status means any unlisted code re-sends the same value,
            // which notifyMeetingStatus then drops as a duplicate.
            MeetingStatus responseStatus = MeetingUrlLauncher.this.meetingStatus;

            // Three codes share one outcome; for example code 11 yields MEETING_STATUS_CONNECTING
            // and sets hasConnected.
            if (status == 2 || status == 5 || status == 11) {
                responseStatus = MeetingStatus.MEETING_STATUS_CONNECTING;
                MeetingUrlLauncher.this.hasConnected = true;
            } else if (status == 16) {
                responseStatus = MeetingStatus.MEETING_STATUS_DISCONNECTING;
            } else if (status == 18) {
                responseStatus = MeetingStatus.MEETING_STATUS_WEBINAR_PROMOTE;
            } else if (status == 19) {
                responseStatus = MeetingStatus.MEETING_STATUS_WEBINAR_DEPROMOTE;
            }  else if (status == 23) {
                responseStatus = MeetingStatus.MEETING_STATUS_RECONNECTING;
            }

            // 其他 status 保持当前状态不变
            // 向外界通知会议状态
            MeetingUrlLauncher.this.notifyMeetingStatus(responseStatus, 0, 0);

            return true;
        }

        @Override
        public final boolean onConfStatusChanged2(int status, long info) {
            // Set only by the four codes that feed statusFlags, so codes 39 and 105 never run the
            // combined check below.
            boolean needSendStatus = false;
            // Code 39 reports entry on its own, picking waiting room or in-meeting by silent mode
            // without touching the flag bits.
            if (status == 39) {
                MeetingStatus responseStatus = ConfStateUtil.isInSilentMode()
                				? MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM
                				: MeetingStatus.MEETING_STATUS_INMEETING;

                // 向外界通知会议状态
                MeetingUrlLauncher.this.notifyMeetingStatus(responseStatus, 0, 0);
            } else if (status == 8) {
                // Bits are ORed, so order and repeats do not matter: after 8, 62 and 6 the value
                // is 1|2|4 = 7, and a later 5 makes it 15.
                MeetingUrlLauncher.this.statusFlags |= 1;
                needSendStatus = true;
            } else if (status == 62) {
                MeetingUrlLauncher.this.statusFlags |= 2;
                needSendStatus = true;
            } else if (status == 6)  {
                MeetingUrlLauncher.this.statusFlags |= 4;
                needSendStatus = true;
            } else if (status == 5) {
                MeetingUrlLauncher.this.statusFlags |= 8;
                needSendStatus = true;
            }

            // 四个事件都到达后（statusFlags == 15）才通知进入会议
            if (needSendStatus && MeetingUrlLauncher.this.statusFlags == 15) {	
                // Silent mode decides between waiting room and in-meeting, the same choice made
                // for code 39.
                MeetingStatus responseStatus = ConfStateUtil.isInSilentMode() ? MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM : MeetingStatus.MEETING_STATUS_INMEETING;

                // 重置 statusFlags
                MeetingUrlLauncher.this.statusFlags = 0;
                // 向外界通知会议状态
                MeetingUrlLauncher.this.notifyMeetingStatus(responseStatus, 0, 0);
            }

            // 拨出状态变化，info 为拨出状态
            if (status == 105) {
                // The call-out status arrives in info and is narrowed to int; a zero value is then
                // dropped by notifyCallOutStatus.
                MeetingUrlLauncher.this.notifyCallOutStatus((int) info);
            }

            return true;
        }

        @Override
        public final void onJoinConfConfirmPasswordValidateResult(boolean passwordConfirmed, boolean passwordValidated) {
            // Only a confirmed and valid password moves the status to waiting for host; any other
            // combination leaves the status unchanged.
            if (passwordConfirmed && passwordValidated) {
                MeetingStatus responseStatus = MeetingStatus.MEETING_STATUS_WAITINGFORHOST;
                MeetingUrlLauncher.this.notifyMeetingStatus(responseStatus, 0, 0);
            }
        }
    };
    
    // PTApp 事件回调
    private PTUI.IPTUIListener ptUiListener = new PTUI.IPTUIListener() {
        @Override
        public final void onDataNetworkStatusChanged(boolean connected) {}

        @Override
        public final void onPTAppCustomEvent(int evtId, long result) {}

        @Override
        public final void onPTAppEvent(int evtId, long result) {
        	// 加入会议失败：通知失败状态并离开会议
            if (evtId == 58) {
                // Event 58 reports failed with reason 4, the same reason that onConfFail uses for
                // fail type 6. It then leaves the conference directly: the status is failed by now,
                // so setVideoEnabled(false), which acts only in the four active states, would not.
                MeetingUrlLauncher.this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED,
                		4,
                		(int) result);
                ConfMgr.getInstance().leaveConference();
            }
        }
    };
    
    public MeetingUrlLauncher(ZoomSdkManager manager) {
        this.meetingHost = manager;
        
        // Registration happens here, so status tracking only sees events raised after this object
        // is built.
        SdkConfUIBridge.getInstance().addListener(this.confUiListener);

        // 会议"加入"操作失败消息
        PTUI.getInstance().addConfFailListener(this);
        // 拨出时接收消息
        PTUI.getInstance().addInviteByCallOutListener(this);
        PTUI.getInstance().addPTUIListener(this.ptUiListener);
    }

    /**
     * 添加会议状态监听器
     */
    @Override
    public void addListener(MeetingStatusListener listener) {
        // Listeners are read when the posted runnable runs, so one added after a change is posted
        // but before it runs still receives that change.
        this.statusListeners.add(listener);
    }

    /**
     * 移除会议状态监听器
     */
    @Override
    public void removeListener(MeetingStatusListener listener) {
        this.statusListeners.remove(listener);
    }

    /**
     * 加入会议
     * @param context
     * @param param 
     * @param opts
     * @return 0 表示已发起加入，其他值为错误码
     */
    @Override
    public int joinMeeting(Context context, JoinParams param, JoinOptions opts) {
        // The busy check comes first, so a call during an active meeting returns 101 even when the
        // arguments are null.
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            return 101;
        }

        if (context == null || param == null) {
            return 99;
        }

        // meetingId 和 joinToken 都不为空
        if (!StringUtil.isEmptyOrNull(param.meetingId) && !StringUtil.isEmptyOrNull(param.joinToken)) {
            return 99;
        }
        // meetingId 和 joinToken 都为空
        if (StringUtil.isEmptyOrNull(param.meetingId) && StringUtil.isEmptyOrNull(param.joinToken)) {
            return 99;
        }
        
        // The do-while(false) lets a blank meetingId skip numeric validation through break; a
        // non-blank id that fails to parse leaves res at 0, so both "12ab" and "0" return 99.
        do {
            if (StringUtil.isEmptyOrSpace(param.meetingId)) {
                break;
            }
            
            long res = 0L;
            try {
                res = Long.parseLong(param.meetingId);
            } catch (NumberFormatException ignored) {}

            if (res == 0) {
                return 99;
            }
        } while (false);

        StringBuilder url = new StringBuilder();
        url.append(getUriScheme(context) + "://");
        url.append(this.meetingHost.getDomain());
        url.append("/join?confno=");
        if (!StringUtil.isEmptyOrSpace(param.joinToken)) {
            url.append("0&sdkVanityID=");
            url.append(param.joinToken);
        } else {
            url.append(param.meetingId);
        }
        // The uname key is always present and stays empty when displayName is null; newlines are
        // removed before UTF-8 form encoding.
        url.append("&uname=");

        try {
            if (param.displayName != null) {
                url.append(URLEncoder.encode(param.displayName.replaceAll("\n", ""), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        	// 对异常处理为 return 100
            return 100;
        }
        // Each of pwd and tk is added only when its value is non-empty, and each is form-encoded.
        if (!StringUtil.isEmptyOrNull(param.password)) {
            url.append("&pwd=");
            try {
                url.append(URLEncoder.encode(param.password, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            	// 对异常处理为 return 100
                return 100;
            }
        }

        if (!StringUtil.isEmptyOrNull(param.accessToken)) {
            url.append("&tk=");
            try {
                url.append(URLEncoder.encode(param.accessToken, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                return 100;
            }
        }

        if (param != null && param instanceof StartParams) {
            StartParams ep = (StartParams)param;
            // Only a StartParams contributes its ssoToken, and that value goes in without
            // encoding.
            if (!StringUtil.isEmptyOrNull(ep.ssoToken)) {
                url.append("&toke4enfrocelogin=");
                url.append(ep.ssoToken);
            }
        }

        // Options are appended last, after the identity and credential parameters.
        appendOptions(opts, url);

        new StringBuilder("joinMeetingWithParams: sUri=").append(url);

        Uri urisss = null;
        try{
        	// A parse failure returns 100, the same code as an encoding failure, so launchUri is
        	// only reached with a parsed Uri.
        	urisss = Uri.parse(url.toString());
		} catch (Exception e) {
			return 100;
		}
        launchUri(context, urisss);

        // 0 only means the launch was handed off; the meeting's progress reaches callers later
        // through the status listeners.
        return 0;
    }

    /**
     * 开始会议，URL 的拼接方式同 joinMeeting
     */
    @Override
    public int startMeeting(Context context, AuthParams params, MeetingOptions opts) {
        if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            return 101;
        }

        if (context == null || params == null) {
            return 99;
        }

        // 未登录时只能使用 InviteParams 开始会议
        if (!this.meetingHost.isWebSignedIn() && !(params instanceof InviteParams)) {
            return 99;
        }

        // Supplying both meetingId and joinToken is rejected for every params type; for an
        // InviteParams with userRole 0, a meetingId must parse as a long and, when it is 0, needs
        // a joinToken.
        if (!StringUtil.isEmptyOrNull(params.meetingId) && !StringUtil.isEmptyOrNull(params.joinToken)) {
            return 99;
        } else if (params instanceof InviteParams) {
            InviteParams inviteParams = (InviteParams) params;
            if (inviteParams.userRole == 0) {
                if (!StringUtil.isEmptyOrNull(params.meetingId)) {
                    try {
                    	// meetingId 为 0 且没有 joinToken，或 meetingId 不是长整型时参数无效
                        long res = Long.parseLong(params.meetingId);
                        if (res == 0 && StringUtil.isEmptyOrNull(params.joinToken)) {
                            return 99;
                        }
                    } catch (Exception ignored) {
                        return 99;
                    }
                }
            }
        }

        StringBuilder url = new StringBuilder();
        url.append(getUriScheme(context) + "://");
        url.append(this.meetingHost.getDomain());
        url.append("/start?");

        // confno prefers meetingId, then 0 plus sdkVanityID from joinToken, else 0; appendParam
        // skips the vanity part when the token is only spaces, leaving confno empty.
        url.append("confno=");
        if (!StringUtil.isEmptyOrNull(params.meetingId)) {
            url.append(params.meetingId);
        } else if (!StringUtil.isEmptyOrNull(params.joinToken)) {
            appendParam("0&sdkVanityID=", params.joinToken, url);
        } else {
            url.append("0");
        }

        // 设置开会需要的信息
        if (params instanceof InviteParams) {
            // This branch serves callers who are not signed in: it needs a meetingId or joinToken,
            // and a web sign-in makes it return 101.
            if (StringUtil.isEmptyOrNull(params.meetingId) && StringUtil.isEmptyOrNull(params.joinToken)) {
                return 99;
            }
            // 已登录
            if (this.meetingHost.isWebSignedIn()) {
                return 101;
            }

            // 参数无效检查
            InviteParams inviteParams = (InviteParams)params;
            if (StringUtil.isEmptyOrNull(inviteParams.userId) || StringUtil.isEmptyOrNull(inviteParams.ssoToken) || StringUtil.isEmptyOrNull(inviteParams.displayName)) {
                return 99;
            }

            // Accepted roles are -1 through 4; anything else returns 99 before any role-specific
            // parameter is added.
            if (inviteParams.userRole != 0 && inviteParams.userRole != 1 && inviteParams.userRole != 2 && inviteParams.userRole != 3 && inviteParams.userRole != 4 && inviteParams.userRole != -1) {
                new StringBuilder("StartMeetingParamsWithoutLogin: invalid userType: ").append(inviteParams.userRole);
                return 99;
            }

        	// 根据 userRole 得到 stype
            StringBuilder stype = new StringBuilder();
            // Role to stype mapping: 0 gives 99, 1 gives 100, 2 gives 0, 3 gives 2, 4 gives 101
            // and -1 gives 102; for example userRole 3 appends &stype=2.
            switch (inviteParams.userRole) {
                case 0:
                    stype.append(99);
                    break;
                case 1: stype.append(100);
                    break;
                case 2:
                    stype.append(0);
                    break;
                case 3: stype.append(2);
                    break;
                case 4:
                    stype.append(101);
                    break;
                default: stype.append(102);
                    break;
            }
            appendParam("&stype=", stype.toString(), url);
            // userId fills both sid and uid, and ssoToken becomes zak; appendParam drops any of
            // them whose value is blank.
            appendParam("&sid=", inviteParams.userId, url);
            appendParam("&uid=", inviteParams.userId, url);
            appendParam("&zak=", inviteParams.ssoToken, url);

            try {
                // Newlines are stripped from the display name before it is form-encoded into
                // uname.
                String s = inviteParams.displayName.replaceAll("\n", "");
                appendParam("&uname=",
                        URLEncoder.encode(s, "UTF-8"),
                        url);
            } catch (UnsupportedEncodingException ignored) {
            	// 异常统一为 100
                return 100;
            }
        } else if (params instanceof AuthParams) {
        	// 非 InviteParams 需要已登录
            if (!this.meetingHost.isWebSignedIn()) {
                return 101;
            }
        } else {
            return 99;
        }

        // Options are appended exactly as for joinMeeting, including the watermark flag and the zc
        // bit set.
        appendOptions(opts, url);

        Uri jumpUrl = null;
        try{
        	jumpUrl = Uri.parse(url.toString());
        } catch (Exception ex) {
        	return 100;
        }
        launchUri(context, jumpUrl);
        return 0;
    }

    @Override
    public MeetingStatus getMeetingStatus() {
        // An uninitialized host reports idle whatever the stored status is, which also lets
        // joinMeeting and startMeeting pass their busy check.
        if (!this.meetingHost.isInitialized()) {
            return MeetingStatus.MEETING_STATUS_IDLE;
        }
        return this.meetingStatus;
    }

    /**
     * Leave or end the conference
     */
    @Override
    public void setVideoEnabled(boolean isEnd) {
        MeetingStatus status = getMeetingStatus();
        // Only acts while connecting, in the meeting, in the waiting room or waiting for the host
        if (status == MeetingStatus.MEETING_STATUS_CONNECTING
                || status == MeetingStatus.MEETING_STATUS_INMEETING
                || status == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM
                || status == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfStatus confStatus = confMgr.getConfStatusObj();
            // If the current user is the host and isEnd is true, end the conference
            if (confStatus != null && isEnd && confStatus.isHost()) {
                confMgr.endConference();
            } else {
                // Reached for non-hosts, when isEnd is false, and when getConfStatusObj returns
                // null.
                confMgr.leaveConference();
            }
        }
    }

    /**
     * Bring the meeting UI back to the foreground
     */
    @Override
    public void initialize(Context context) {
        // With customized UI enabled the meeting UI is never brought forward, whatever the status.
        if (SdkHelper.isCustomizedUiEnabled()) {
            return;
        }

        MeetingStatus status = getMeetingStatus();
        // Only acts while connecting, in the meeting, in the waiting room or waiting for the host
        if (status == MeetingStatus.MEETING_STATUS_CONNECTING
                || status == MeetingStatus.MEETING_STATUS_INMEETING
                || status == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM
                || status == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {

            if (context == null) {
                // Falls back to the application context when the caller passes none.
                context = ZmAppContext.getInstance();
            }

            // createIntent
            Intent intent = new Intent(context, IntegrationActivity.class);
            intent.setAction(IntegrationActivity.ACTION_RETURN_TO_CONF);
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and the
            // same intent is reused by the fallback below.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            
            // getActivity
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

            try {
                pi.send();
            } catch (Exception e) {
            	// 对异常处理为 context.startActivity
                e.printStackTrace();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Failure of a meeting, mapped to a failed status with a reason
     */
    @Override
    public void onConfFail(int failType, int errorCode) {
    	// Maps fail types to the reason passed to listeners while errorCode passes through
    	// unchanged; for example failType 7 gives reason 15, 13 gives 10, and an unlisted type
    	// such as 2 gives 100.
    	switch(failType) {
    	case 1:
    		// 此类失败不通知
    		break;
        case 6:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 4, errorCode);
            break;
        case 7:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 15, errorCode);
            break;
        case 10:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 21, errorCode);
            break;
        case 13:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 10, errorCode);
            break;
        case 14:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 5, errorCode);
            break;
        case 15:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 6, errorCode);
            break;
        case 16:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 11, errorCode);
            break;
        case 17:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 8, errorCode);
            break;
        case 18:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 9, errorCode);
        	break;
        case 20:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 13, errorCode);
            break;
        case 21:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 14, errorCode);
        	break;
        case 22:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 7, errorCode);
        	break;
        case 23:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 12, errorCode);
        	break;
        case 24:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 16, errorCode);
        	break;
        case 25:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 17, errorCode);
        	break;
        case 26:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 18, errorCode);
        	break;
        case 27:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 19, errorCode);
        	break;    	
        case 29:
        	this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 20, errorCode);
        	break;
    	default:
            this.notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, 100, errorCode);
    	}
    }

    /**
     * Change the meeting status and notify the status listeners
     */
    private void notifyMeetingStatus(MeetingStatus status, int reason, int error) {
    	// 重要：新状态和老状态相同，直接忽略后续！
        if (status == this.meetingStatus) {
            // A second failure while already failed is dropped together with its reason and error
            // code.
            return;
        }
        
        // A null status skips logging but is still stored below.
        if (status != null && this.meetingStatus != null) {
            ZMLog.log(logTag, "notifyMeetingStatus: old status=" + this.meetingStatus + " new status" + status);
        }
        // The field changes on the calling thread before the post, so getMeetingStatus reflects
        // the new value before listeners hear of it.
        this.meetingStatus = status;
        
        final int errorReason = reason;
        final int newError = error;

        // 在主线程通知观察者
        MeetingStatus finalStatus = status;
        // Listeners run on the main thread; reason, error and status are captured in finals for
        // the runnable.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                IListener[] listeners = MeetingUrlLauncher.this.statusListeners.getAll();
                if (listeners != null) {
                    for (IListener listener : listeners) {
                        MeetingStatusListener statusListener = (MeetingStatusListener) listener;
                        statusListener.onStatusChanged(finalStatus, errorReason, newError);
                    }
                }
            }
        });
    }

    // Invite by Call out 拨打邀请，回调通知此邀请方法的最新状态。
    @Override
    public void onCallOutStatusChanged(int status) {
        // This callback and conf status 105 in onConfStatusChanged2 both route to the same
        // notifier.
        this.notifyCallOutStatus(status);
    }

    /**
     * Notify the call out status listeners on the call out status changed
     */
    private void notifyCallOutStatus(int status) {
        // Zero is filtered here, which covers both the direct callback and the narrowed info from
        // status 105.
        if (status == 0) {
            return;
        }

        // Unlike meeting status, call-out listeners are called synchronously on the calling
        // thread.
        IListener[] listeners = this.callOutListeners.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                final IntEventListener callOutListener = (IntEventListener) listener;
                callOutListener.onIntEvent(status);
            }
        }
    }

    /**
     * 将会议选项拼接为 URL 参数
     */
    private static void appendOptions(MeetingOptions opts, StringBuilder url) {
        // Bit set sent as zc: 16 for fullScreen, and 8 for enableWaitingRoom in JoinOptions or
        // previewVideo in PreviewOptions; fullScreen with enableWaitingRoom gives zc=24. It is
        // appended only when opts is non-null.
        int sdkFlag =0;
        // The watermark flag depends only on PTApp, so it is appended even when opts is null.
        if (PTApp.getInstance().isSdkNeedWaterMark()){
        	url.append("&show_water_mark=1");
        }
        if (opts != null) {
            if (!StringUtil.isEmptyOrNull(opts.themeName)) {
                url.append("&participantid=");
                // Truncation to 32 characters happens before encoding, so the encoded value can be
                // longer than 32.
                String s = opts.themeName.length() > 32
                		? opts.themeName.substring(0, 32)
                		: opts.themeName;
                try {
                    url.append(URLEncoder.encode(s, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                    //转化失败，不拼接参数
                }
            }

            if (!StringUtil.isEmptyOrNull(opts.languageTag)) {
                url.append("&custom_meeting_id=");
                try {
                    url.append(URLEncoder.encode(opts.languageTag, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                    //转化失败，不拼接参数
                }
            }
            if (opts.audioEnabled) {
                url.append("&no_driving_mode=1");
            }
            // The sdk_no_invite preference is rewritten, true or false, on every call that has
            // options; a later launch without options keeps the last value.
            if (opts.videoEnabled) {
                url.append("&no_invite=1");
                PreferenceUtil.saveBooleanValue("sdk_no_invite", true);
            } else {
                PreferenceUtil.saveBooleanValue("sdk_no_invite", false);
            }
            if (opts.shareEnabled) {
                url.append("&no_meeting_end_message=1");
            }
            if (opts.chatEnabled) {
                url.append("&no_meeting_error_message=1");
            }
            if (opts.recordEnabled) {
                url.append("&no_titlebar=1");
            }
            if (opts.muteOnEntry) {
                url.append("&no_bottom_toolbar=1");
                url.append("&keep_voip=1");
            }

            if (opts.hostVideoOn) {
                url.append("&no_dial_in_via_phone=1");
            }
            // The SdkChatHelper setters receive the raw flags on every call that has options,
            // whether or not the matching URL part was added.
            SdkChatHelper.getInstance().setNoDialInViaPhone(opts.hostVideoOn);

            if (opts.showStatus) {
                url.append("&no_webinar_register_dialog=1");
            }
            SdkChatHelper.getInstance().setAutoJoin(opts.autoJoin);

            if (opts.showTimer) {
                url.append("&no_unmute_dialog=1");
            }
            if (opts.hostAudioOn) {
                url.append("&no_dial_out_to_phone=1");
            }
            SdkChatHelper.getInstance().setNoDialOutToPhone(opts.hostAudioOn);

            if (opts.showNames) {
                url.append("&no_disconnect_audio=1");
                url.append("&keep_voip=1");
            }
            if (opts.showToolbar) {
                url.append("&no_share=1");
            }
            // Both values are appended unconditionally, so even default options send
            // meeting_views_options and invite_options.
            url.append("&meeting_views_options=" + opts.layoutMode);
            url.append("&invite_options=" + opts.alpha);
            if (opts.fullScreen) {
                sdkFlag |= 16;
            }
            if (opts instanceof JoinOptions) {
                JoinOptions ops1 = (JoinOptions)opts;
                // A non-empty passcode is form-encoded into a tk parameter.
                if (!StringUtil.isEmptyOrNull(ops1.passcode)) {
                    url.append("&tk=");
                    try {
                        url.append(URLEncoder.encode(ops1.passcode, "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                        //转化失败，不拼接参数
                    }
                }
                
                if (ops1.enableWaitingRoom) {
                	sdkFlag |= 8;
                }
            }else if(opts instanceof PreviewOptions){
            	PreviewOptions ops2 = (PreviewOptions)opts;
            	if(ops2.previewVideo){
                	sdkFlag |= 8;
            	}
            }
            url.append("&zc="+sdkFlag);
        }
    }

    /**
     * Adds key and value together only when the value is not blank, so a blank value leaves no key
     * without its value.
     */
    private static void appendParam(String k, String v, StringBuilder url) {
        if (!StringUtil.isEmptyOrSpace(v)) {
            url.append(k);
            url.append(v);
        }
    }

    private static String getUriScheme(Context context) {
        // Falls back to a fixed scheme when the resource string is empty or null.
        String s = context.getString(R.string.zm_zoom_scheme);
        if (StringUtil.isEmptyOrNull(s)) {
            s = "zoomus";
        }
        return s;
    }
    
    private static void launchUri(Context context, Uri intentUri) {
        // The in-process route needs both the PTApp customized-UI switch and the stored
        // preference; it marks the customized UI active before passing the URL string to
        // Mainboard.
        if (PTApp.getInstance().isSdkEnableCustomizedUI() && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false)) {
            ZmAppContext.getInstance().setCustomizedUiActive(true);
            Mainboard.getMainboard().notifyUrlAction(intentUri.toString());
        } else {
            // Otherwise the URL goes as a VIEW and BROWSABLE intent to JoinByURLActivity; NEW_TASK
            // is always added so a non-activity context can start it.
            Intent intent = new Intent(context, JoinByURLActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(intentUri);
            context.startActivity(intent);			
		}
    }

	@Override
	public void notifyVideoConfInstanceDestroyed() {
    	// Clearing per-meeting state before moving to idle lets the next launch pass the busy
    	// check, and a partial flag set from the last meeting can no longer complete the count of
    	// 15.
    	this.hasConnected = false;
        this.statusFlags = 0;

        notifyMeetingStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);	
	}
}
