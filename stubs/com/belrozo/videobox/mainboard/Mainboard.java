// Stand-in for the native engine's main board (Mainboard); see the class comment.
package com.belrozo.videobox.mainboard;

import android.net.Uri;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.sdk.SdkChatHelper;

/**
 * Stand-in for the native engine's main board (Mainboard): takes the join/start URLs the SDK
 * builds (scheme://domain/join?confno=..&uname=..&pwd=.. or /start?confno=..) and starts the
 * stand-in meeting in ConfMgr. It refuses when the SDK is not authenticated (fail type 6), the
 * URL names no meeting (fail type 10) or a meeting is already running (fail type 1). The user is
 * the meeting's host when it starts it, or joins it signed in to the engine account of the
 * meeting's owner (the one the backend stand-in hands that meeting's host).
 */
public class Mainboard {

    private static final Mainboard instance = new Mainboard();

    public static Mainboard getMainboard() {
        return instance;
    }

    /** The meeting side exists while a meeting runs. */
    public boolean isSDKConfAppCreated() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    public void notifyUrlAction(String urlAction) {
        Uri uri = Uri.parse(urlAction);
        String path = uri.getPath() == null ? "" : uri.getPath();
        boolean start = path.startsWith("/start");
        String confNo = uri.getQueryParameter("confno");
        String vanity = uri.getQueryParameter("sdkVanityID");
        if (confNo == null || ("0".equals(confNo) && vanity == null) || (!start && !path.startsWith("/join"))) {
            PTUI.getInstance().dispatchConfFail(10, 1);
            return;
        }
        if (PTApp.getInstance().getSdkAuthResult() != 0) {
            PTUI.getInstance().dispatchConfFail(6, 1);
            return;
        }
        String name = uri.getQueryParameter("uname");
        long number;
        try {
            number = "0".equals(confNo) ? (vanity.hashCode() & 0x7fffffffL) : Long.parseLong(confNo);
        } catch (NumberFormatException e) {
            PTUI.getInstance().dispatchConfFail(10, 1);
            return;
        }
        SdkChatHelper.getInstance().setConfParams(new ConfParams("1".equals(uri.getQueryParameter("no_bottom_toolbar")),
                "1".equals(uri.getQueryParameter("no_titlebar"))));
        String me = PTApp.getInstance().getSignedInEmail();
        boolean host = start || me != null && me.equals(backend.Backend.zoomOwner(number));
        if (!ConfMgr.getInstance().joinConference(number, name, uri.getQueryParameter("pwd"), null, host)) {
            PTUI.getInstance().dispatchConfFail(1, 0);
        }
    }
}
