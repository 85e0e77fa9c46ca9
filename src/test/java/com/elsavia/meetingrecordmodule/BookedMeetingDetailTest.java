package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.meetingrecordmodule.activity.BookMeetingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Job "booked meeting detail": the detail page shows the booking, and cancelling it there takes
 * it off the upcoming meetings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BookedMeetingDetailTest {
    @Test
    public void showsTheBookingAndCancelsIt() throws Exception {
        RecordTestSupport.login("13900000501");
        Map<String, Object> p = new HashMap<>();
        p.put("title", "客户回访");
        p.put("startTime", "2099-01-02 10:00:00");
        p.put("endTime", "2099-01-02 11:00:00");
        JSONObject booked = JSONObject.parseObject(RecordTestSupport.post("L1_mtp/app/appoint/meeting", p).getBiz());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMeetingDetailActivity.class)
                .putExtra("meeting_id", booked.getString("id")).putExtra("meetingId", booked.getString("meetingId"))
                .putExtra("meetingType", 1).putExtra("type", 1);
        BookMeetingDetailActivity detail = Robolectric.buildActivity(BookMeetingDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(root, "客户回访") != null);

        detail.onCancelMeeting();
        ShadowDialog.getLatestDialog().findViewById(com.elsavia.cloudmeetingsdk.R.id.dialog_tv_rigth).performClick();
        RecordTestSupport.waitFor(() -> !BookMeetingTest.upcoming().contains("客户回访"));
        assertFalse(BookMeetingTest.upcoming().contains("客户回访"));
    }
}
