/*
 * MeetingOptions plus a waiting-room flag, off by default, and a passcode that stays null until
 * set.
 */
package us.zoom.sdk;

public class JoinOptions extends MeetingOptions {
    public boolean enableWaitingRoom = false;
    public String passcode = null;
}
