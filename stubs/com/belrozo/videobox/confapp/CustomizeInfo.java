// Stand-in for the native conference engine (CustomizeInfo); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the engine's customised join-confirmation text (CustomizeInfo).
 */
public class CustomizeInfo {
    private final String title;
    private final String description;

    public CustomizeInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
