package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elsavia.meetingrecordmodule.activity.BookMeetingActivity;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job "book a meeting": the form is filled and submitted; the booked meeting is then among the
 * upcoming meetings the meetings page lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BookMeetingTest {
    @Test
    public void booksAMeetingThatThenShowsAsUpcoming() throws Exception {
        RecordTestSupport.login("13900000901");
        RecordTestSupport.contactService();
        BookMeetingActivity activity = Robolectric.buildActivity(BookMeetingActivity.class).setup().get();
        RecordTestSupport.waitFor(() -> true);
        ((EditText) activity.findViewById(R.id.book_meeting_name)).setText("季度评审");
        ((EditText) activity.findViewById(R.id.book_meeting_password)).setText("246810");
        ((EditText) activity.findViewById(R.id.book_nickname)).setText("张三");
        activity.findViewById(R.id.btn_book).performClick();
        RecordTestSupport.waitFor(() -> upcoming().contains("季度评审"));
    }

    static String upcoming() {
        StringBuilder titles = new StringBuilder();
        MeetingAppointmentRowEntity rows = ApiClient.getInstance().createService(MeetingApi.class).getTodoMeetings(1, 20, 1).blockingFirst().getBiz();
        for (MeetingAppointmentRowEntity.RowsBean row : rows.getRows()) titles.append(row.getTitle()).append('\n');
        return titles.toString();
    }
}
