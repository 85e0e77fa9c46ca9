package com.belrozo.videobox.sdk;

import us.zoom.sdk.ShareStartCallback;

/**
 * Meeting options the host app sets through the SDK for the next meeting, read by the meeting
 * screens.
 */
public class SdkChatHelper {

    private static final SdkChatHelper instance = new SdkChatHelper();

    private ShareStartCallback shareStartCallback;
    private boolean autoJoin;
    private boolean noDialInViaPhone;
    private boolean noDialOutToPhone;
    private com.belrozo.videobox.confapp.meeting.ConfParams confParams;

    public static SdkChatHelper getInstance() {
        return instance;
    }

    public void setListener(ShareStartCallback callback) {
        this.shareStartCallback = callback;
    }

    public ShareStartCallback getShareStartCallback() {
        return shareStartCallback;
    }

    public void setAutoJoin(boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    public boolean isAutoJoin() {
        return autoJoin;
    }

    public void setNoDialInViaPhone(boolean noDialIn) {
        this.noDialInViaPhone = noDialIn;
    }

    public boolean isNoDialInViaPhone() {
        return noDialInViaPhone;
    }

    public void setNoDialOutToPhone(boolean noDialOut) {
        this.noDialOutToPhone = noDialOut;
    }

    public boolean isNoDialOutToPhone() {
        return noDialOutToPhone;
    }

    public void setConfParams(com.belrozo.videobox.confapp.meeting.ConfParams confParams) {
        this.confParams = confParams;
    }

    /** The bars the host app turned off for this meeting; null when no SDK join set them. */
    public com.belrozo.videobox.confapp.meeting.ConfParams getConfParams() {
        return confParams;
    }
}
