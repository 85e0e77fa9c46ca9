package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.meetingrecordmodule.activity.BannerWebActivity;
import com.elsavia.meetingrecordmodule.activity.MeetingRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/**
 * Job "meeting records": a meeting the user held and ended shows in the records list, opens its
 * record page (a backend address; held without a saved summary, the page says so), and the
 * long-press menu deletes it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MeetingRecordsTest {
    @Test
    public void listsOpensAndDeletesAnEndedMeeting() throws Exception {
        RecordTestSupport.login("13900000801");
        Map<String, Object> p = new HashMap<>();
        p.put("title", "周会纪要");
        RecordTestSupport.post("L1_mtp/app/createMeeting", p);
        RecordTestSupport.post("L1_mtp/app/forceOccupyMeeting", new HashMap<>());

        MeetingRecordActivity activity = Robolectric.buildActivity(MeetingRecordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> find(root, "周会纪要") != null);

        View row = find(root, "周会纪要");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("shareurl").startsWith(Backend.start()));
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, page).setup().get();
        // The record was held without saving a summary, so its page says so instead of loading.
        assertNotNull(find(web.getWindow().getDecorView(), web.getString(R.string.tips_not_save_summary)));

        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_recordmenu_action1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletea_commit).performClick();
        RecordTestSupport.waitFor(() -> find(root, "周会纪要") == null);
        assertNull(find(root, "周会纪要"));
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
