// Stand-in for the native PT engine's Zoom Rooms pairing manager (ZmZRMgr).
package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Stand-in for the engine's room-pairing manager: it knows the rooms added to it (none unless a
 * caller adds them), pairs with one by its sharing code or JID, lets the paired room join a
 * meeting and takes a presented screen. A signed-out account forgets the room it was paired with.
 */
public class ZmZRMgr {

    public enum ZRDetectState {
        Normal, Detecting_By_UltraSound, Detected_By_UltraSound, Detecting_By_SharingCodeOrJID, Detected_By_SharingCodeOrJID
    }

    public interface IZRMgrListener {
        void onDetectZoomRoomStateChange();

        void onMyDeviceListUpdate();

        void onPairedZRInfoCleared();
    }

    /** A room of the account, with its presence. */
    public static class PZRItem {
        final String name;
        final String jid;
        final String sharingKey;
        long meetingNo;

        PZRItem(String name, String jid, String sharingKey) {
            this.name = name;
            this.jid = jid;
            this.sharingKey = sharingKey;
        }

        public String getName() {
            return name;
        }

        public String getJid() {
            return jid;
        }

        public boolean isInMeeting() {
            return meetingNo != 0;
        }
    }

    /** The room this device is paired with. */
    public static class PairedRoomInfo {
        final PZRItem room;

        PairedRoomInfo(PZRItem room) {
            this.room = room;
        }

        public String getName() {
            return room.name;
        }
    }

    private static final ZmZRMgr instance = new ZmZRMgr();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<IZRMgrListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PZRItem> rooms = new ArrayList<>();
    private ZRDetectState state = ZRDetectState.Normal;
    @Nullable
    private PairedRoomInfo pairedRoom;
    @Nullable
    private PZRItem presentingRoom;
    private int errCode;

    public static ZmZRMgr getInstance() {
        return instance;
    }

    /** A room the engine can find (its sharing code is shown on the room's screen). */
    public void addRoom(String name, String jid, String sharingKey) {
        rooms.add(new PZRItem(name, jid, sharingKey));
        refreshMyDeviceList();
    }

    public void addZRDetectListener(IZRMgrListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeZRDetectListener(IZRMgrListener l) {
        listeners.remove(l);
    }

    public void refreshMyDeviceList() {
        handler.post(() -> {
            for (IZRMgrListener l : listeners) {
                l.onMyDeviceListUpdate();
            }
        });
    }

    public List<PZRItem> getPZRInfoListWithPresence() {
        return new ArrayList<>(rooms);
    }

    public ZRDetectState getState() {
        return state;
    }

    public int getErrCode() {
        return errCode;
    }

    /** Looks the room up by its sharing code (or JID); the result comes as a state change. */
    public boolean detectZoomRoomForZRC(String sharingCode, String jid) {
        setState(ZRDetectState.Detecting_By_SharingCodeOrJID);
        handler.post(() -> {
            PZRItem found = null;
            for (PZRItem r : rooms) {
                if ((sharingCode != null && !sharingCode.isEmpty() && sharingCode.equalsIgnoreCase(r.sharingKey))
                        || (jid != null && !jid.isEmpty() && jid.equals(r.jid))) {
                    found = r;
                }
            }
            errCode = found == null ? 1 : 0;
            if (found != null) {
                pairedRoom = new PairedRoomInfo(found);
            }
            setState(ZRDetectState.Detected_By_SharingCodeOrJID);
        });
        return true;
    }

    private void setState(ZRDetectState newState) {
        state = newState;
        for (IZRMgrListener l : listeners) {
            l.onDetectZoomRoomStateChange();
        }
    }

    public boolean hasPairedZRInfo() {
        return pairedRoom != null;
    }

    @Nullable
    public PairedRoomInfo getPairedZRInfo() {
        return pairedRoom;
    }

    /** Ends a detection; the paired room stays. */
    public void resetPairState() {
        state = ZRDetectState.Normal;
    }

    public boolean isRoomInMeeting() {
        return pairedRoom != null && pairedRoom.room.isInMeeting();
    }

    /**
     * Joins the scheduled meeting: without the room (skipRoom) or unpaired this device joins it
     * alone; else the paired room joins it and this device joins in companion mode.
     */
    public void joinFromRoom(ZMActivity activity, ScheduledMeetingItem item, boolean skipRoom) {
        if (skipRoom || pairedRoom == null) {
            ConfActivity.joinById(activity, item.getMeetingNo(), null, item.getPassword(), item.getTopic(), false, false);
            return;
        }
        pairedRoom.room.meetingNo = item.getMeetingNo();
        ConfActivity.joinById(activity, item.getMeetingNo(), null, item.getPassword(), item.getTopic(), true, true);
    }

    /** Companion mode: joins the paired room's meeting with no audio or video of its own. */
    public void joinMeetingBySpecialMode() {
        Context context = ZmAppContext.getGlobalContext();
        if (isRoomInMeeting() && context != null) {
            ConfActivity.joinById(context, pairedRoom.room.meetingNo, null, null, null, true, true);
        }
    }

    /** type 5: the room's sharing code; 6: the number of the meeting the room is in. */
    boolean presentToRoom(int type, String sharingKey, long meetingNo) {
        presentingRoom = null;
        for (PZRItem r : rooms) {
            if (type == 5 ? r.sharingKey.equalsIgnoreCase(sharingKey) : type == 6 && meetingNo != 0 && r.meetingNo == meetingNo) {
                presentingRoom = r;
            }
        }
        return presentingRoom != null;
    }

    @Nullable
    public String getPresentingRoomName() {
        return presentingRoom == null ? null : presentingRoom.name;
    }

    public void stopPresentToRoom() {
        presentingRoom = null;
    }

    /** Pairing belongs to the account: signing out drops it. */
    public void onLogout() {
        pairedRoom = null;
        presentingRoom = null;
        for (IZRMgrListener l : listeners) {
            l.onPairedZRInfoCleared();
        }
    }
}
