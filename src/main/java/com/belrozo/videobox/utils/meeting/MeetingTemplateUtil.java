package com.belrozo.videobox.utils.meeting;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's meeting templates, as its profile lists them.
 */
public final class MeetingTemplateUtil {

    private MeetingTemplateUtil() {
    }

    @NonNull
    public static List<TemplateItem> getTemplates(@NonNull PTUserProfile profile) {
        List<TemplateItem> items = new ArrayList<>();
        for (MeetingInfoProtos.MeetingTemplate template : profile.getMeetingTemplates()) {
            items.add(new TemplateItem(template.getId(), template.getName(), template.getType()));
        }
        return items;
    }

    /**
     * The account's admin locked the meeting options its template sets: they are shown, not changed.
     */
    public static boolean isTemplateLocked() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile != null && profile.isMeetingTemplateLocked();
    }
}
