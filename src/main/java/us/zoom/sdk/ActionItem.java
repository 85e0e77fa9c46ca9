/*
 * Packages a menu action's title, icon resource and handler. When the action runs, the handler
 * receives a Context and an InvitationData holding the invitation's subject, text, host name and
 * email, numeric meeting id and password.
 */
package us.zoom.sdk;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * A menu action made of a title, an icon resource and a handler. There are no setters, so the
 * fields keep the values given to the constructor.
 */
public class ActionItem {
    @NonNull
    private String title;
    @DrawableRes
    private int iconResId;
    @NonNull
    private ActionHandler action;

    public ActionItem(@NonNull String title, @DrawableRes int iconResId, @NonNull ActionHandler action) {
        this.title = title;
        this.iconResId = iconResId;
        this.action = action;
    }

    @NonNull
    public String getTitle() {
        return this.title;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    @NonNull
    public ActionHandler getAction() {
        return this.action;
    }

    /**
     * Implementations get the whole invitation record on each call instead of holding it
     * themselves.
     */
    public interface ActionHandler {
        void onAction(Context context, InvitationData data);
    }

    /**
     * The fields have package access and no getters, so only code in us.zoom.sdk can read them;
     * the meeting id is a long while the password is a String.
     */
    public static class InvitationData {
        String subject;
        String content;
        String hostName;
        long meetingId;
        String meetingPassword;
        String hostEmail;

        public InvitationData(String subject, String content, String hostName, long meetingId, String meetingPassword, String hostEmail) {
            this.subject = subject;
            this.content = content;
            this.hostName = hostName;
            this.meetingId = meetingId;
            this.meetingPassword = meetingPassword;
            this.hostEmail = hostEmail;
        }
    }
}
