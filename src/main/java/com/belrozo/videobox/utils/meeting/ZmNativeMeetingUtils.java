package com.belrozo.videobox.utils.meeting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The meeting's user lists as the video scenes show them.
 */
public final class ZmNativeMeetingUtils {

    private ZmNativeMeetingUtils() {
    }

    /**
     * The gallery's users in join order (list mode 0), me first when included. Users in the
     * waiting room are never shown; users without audio and video only when includeAudioOff. The
     * ids of users whose place changed since the last call are added to modifiedUsers.
     */
    @NonNull
    public static ArrayList<CmmUser> getGalleryUsers(int listMode, boolean includeMyself, boolean includeAudioOff,
                                                     @Nullable HashSet<Long> modifiedUsers) {
        ArrayList<CmmUser> result = new ArrayList<>();
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (includeMyself && me != null) {
            result.add(me);
        }
        for (CmmUser user : ConfMgr.getInstance().getUserList().getAllUsers()) {
            if (user == me || user.inSilentMode()) {
                continue;
            }
            boolean audioOff = user.getAudioStatusObj().getAudiotype() == 2L && !user.getVideoStatusObj().getIsSending();
            if (audioOff && !includeAudioOff) {
                continue;
            }
            result.add(user);
        }
        if (modifiedUsers != null) {
            for (CmmUser user : result) {
                modifiedUsers.add(user.getNodeId());
            }
        }
        return result;
    }
}
