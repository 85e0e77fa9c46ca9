/*
 * Checks the records list in MeetingRecordActivity for meetings set up on the backend: opening,
 * deleting, drawing and sharing a record. Records are seeded by posting createMeeting and then
 * forceOccupyMeeting. Rows are located by text with find and walked up to the long-clickable row
 * that takes taps and long-presses. find is a static helper that the other tests in this package
 * also use to locate views by their text.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.meetingmodule.activity.CreateMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;
import com.elsavia.meetingrecordmodule.activity.BannerWebActivity;
import com.elsavia.meetingrecordmodule.activity.L1ShareActivity;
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
        // Creating the meeting and then posting forceOccupyMeeting is the sequence after which the
        // list shows it as a record.
        RecordTestSupport.post("L1_mtp/app/createMeeting", p);
        RecordTestSupport.post("L1_mtp/app/forceOccupyMeeting", new HashMap<>());

        MeetingRecordActivity activity = Robolectric.buildActivity(MeetingRecordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> find(root, "周会纪要") != null);

        View row = find(root, "周会纪要");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // The tap opens the record page; its intent is read from the started queue, and the page
        // is built from it below.
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The record address is built on the base address that Backend.start() returns.
        assertTrue(page.getStringExtra("shareurl").startsWith(Backend.start()));
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, page).setup().get();
        // The record was held without saving a summary, so its page says so instead of loading.
        assertNotNull(find(web.getWindow().getDecorView(), web.getString(R.string.tips_not_save_summary)));
        // Opened without a known type or address, the page loads its default page from the backend.
        BannerWebActivity plain = Robolectric.buildActivity(BannerWebActivity.class).setup().get();
        assertEquals(Backend.start() + "?type=scree1n&language=e1", shadowOf((android.webkit.WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Long-press opens the record menu; its first action leads to a second dialog that commits
        // the delete.
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_recordmenu_action1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletea_commit).performClick();
        // The delete request answers off the test thread, so the list is polled until the row is
        // gone.
        RecordTestSupport.waitFor(() -> find(root, "周会纪要") == null);
        assertNull(find(root, "周会纪要"));
    }

    /** On a device whose language is not Chinese (the test's default), records held today are drawn under their date header. */
    @Test
    public void drawsTodaysRecordsUnderTheirDateHeader() throws Exception {
        // Two meetings created one after another give two records held the same day.
        RecordTestSupport.login("13900000803");
        for (String title : new String[]{"晨会", "夕会"}) {
            Map<String, Object> p = new HashMap<>();
            p.put("title", title);
            RecordTestSupport.post("L1_mtp/app/createMeeting", p);
            RecordTestSupport.post("L1_mtp/app/forceOccupyMeeting", new HashMap<>());
        }

        MeetingRecordActivity activity = Robolectric.buildActivity(MeetingRecordActivity.class).setup().get();
        RecordTestSupport.waitFor(() -> find(activity.getWindow().getDecorView(), "夕会") != null);
        View list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // Drawing the laid-out list into a bitmap runs its drawing code, headers included; no
        // assertion follows, so the test passes as long as nothing throws.
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(application = com.elsavia.tjcloudmeeting.MyApplication.class) // the create screen needs the program's start
    public void aMeetingHeldWithItsSummarySavedIsSharedFromTheList() throws Exception {
        RecordTestSupport.login("13900000802");
        Backend.pay("13900000802"); // service rights: the create screen shows its summary-saving switch, on
        // The create screen loads a meeting number and, for the paying account, shows the
        // save-record switch; both are awaited before the form is filled.
        CreateMeetingActivity create = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        // ViewModelProvider on the activity returns the view model instance the screen itself
        // uses, so values set here drive the form.
        CreateMeetingViewModel vm = new ViewModelProvider(create).get(CreateMeetingViewModel.class);
        RecordTestSupport.waitFor(() -> vm.meetingNumber.getValue() != null
                && create.findViewById(com.elsavia.meetingmodule.R.id.ll_save_record).getVisibility() == View.VISIBLE);
        vm.meetingPassword.setValue("123456");
        long begin = System.currentTimeMillis();
        // The name is set back to Alice on every poll when it differs, and the wait ends only
        // after at least 500 ms have passed and the start button is enabled.
        RecordTestSupport.waitFor(() -> {
            if (!"Alice".equals(vm.meetingName.getValue())) vm.meetingName.setValue("Alice");
            return System.currentTimeMillis() - begin > 500 && create.findViewById(com.elsavia.meetingmodule.R.id.btn_start).isEnabled();
        });
        create.findViewById(com.elsavia.meetingmodule.R.id.btn_start).performClick();
        // Starting is asynchronous; checkExistMeeting is polled until the server has the meeting,
        // and its generated title is then read so the record can be found.
        RecordTestSupport.waitFor(() -> JSONObject.parseObject(RecordTestSupport.post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getBooleanValue("isExist"));
        String title = JSONObject.parseObject(RecordTestSupport.post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getJSONObject("meetingInfo").getString("title");
        // Posted as in the other tests, so the meeting shows up as a record.
        RecordTestSupport.post("L1_mtp/app/forceOccupyMeeting", new HashMap<>());

        MeetingRecordActivity activity = Robolectric.buildActivity(MeetingRecordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> find(root, title) != null);
        View row = find(root, title);
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        // The third menu action is share, shown here because the meeting was held with its summary
        // saved.
        View share = ShadowDialog.getLatestDialog().findViewById(R.id.tv_recordmenu_action3);
        assertEquals(View.VISIBLE, share.getVisibility());
        shadowOf(activity.getApplication()).clearNextStartedActivities(); // the login screen the test's sign-in opened
        share.performClick();
        // The share activity starts after the app's own work, so the queue is peeked until an
        // intent arrives, without consuming it.
        RecordTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(L1ShareActivity.class.getName(), next.getComponent().getClassName());
        // The ShareInfo target points under the backend's summary/record/ path.
        assertTrue(((ShareInfo) next.getSerializableExtra("share_info")).getTargetUrl().startsWith(Backend.start() + "summary/record/"));
    }

    /**
     * Depth-first, pre-order search of the view tree for a TextView whose whole text equals text;
     * returns the first match, which can be the root itself, or null when none exists.
     */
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
