package com.belrozo.videobox.utils.group;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.List;

/** Reads of a messenger group's settings. */
public final class GroupUtils {

    private GroupUtils() {
    }

    /** The members allowed to post when only admins and chosen members may; null for an unknown group. */
    @Nullable
    public static List<String> getAnnouncerJids(@Nullable String groupId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = messenger == null ? null : messenger.getGroupById(groupId);
        return group == null ? null : group.getAnnouncerJids();
    }
}
