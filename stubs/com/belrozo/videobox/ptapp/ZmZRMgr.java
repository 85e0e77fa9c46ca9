// Stand-in for the native PT engine's Zoom Rooms pairing manager (ZmZRMgr).
package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the engine's room-pairing manager: the stand-in engine finds no rooms, so a signed-out
 * account only forgets the room it was paired with.
 */
public class ZmZRMgr {

    private static final ZmZRMgr instance = new ZmZRMgr();

    private String pairedRoomJid;

    public static ZmZRMgr getInstance() {
        return instance;
    }

    /** Pairing belongs to the account: signing out drops it. */
    public void onLogout() {
        pairedRoomJid = null;
    }
}
