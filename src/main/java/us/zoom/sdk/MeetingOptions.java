/*
 * Mutable meeting settings shared by JoinOptions and PreviewOptions. Feature toggles and host
 * audio and video defaults all start false, layoutMode starts at 0, alpha at 255, and the theme
 * and language names at null.
 */
package us.zoom.sdk;

public class MeetingOptions {
    public boolean audioEnabled = false;
    public boolean videoEnabled = false;
    public boolean shareEnabled = false;
    public boolean chatEnabled = false;
    public boolean recordEnabled = false;

    public boolean muteOnEntry = false;
    public boolean hostVideoOn = false;
    public boolean hostAudioOn = false;

    public boolean showNames = false;
    public boolean showToolbar = false;
    public boolean fullScreen = false;
    public int layoutMode = 0;
    public int alpha = 255;
    public String themeName = null;
    public String languageTag = null;
    public boolean showTimer = false;
    public boolean showStatus = false;
    public boolean autoJoin = false;
}
