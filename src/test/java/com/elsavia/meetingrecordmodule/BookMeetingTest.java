/*
 * Books a meeting through BookMeetingActivity's form and confirms it through the backend's
 * upcoming-meetings request. It then opens the booking's detail page and the edit form that page
 * starts. upcoming() is shared with BookedMeetingDetailTest, which uses it to see whether a title
 * is still listed.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elsavia.meetingrecordmodule.activity.BookMeetingActivity;
import com.elsavia.meetingrecordmodule.activity.BookMeetingDetailActivity;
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
 * upcoming meetings the meetings page lists, and editing it starts from what was booked.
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
        // Submitting posts the booking off the test thread, so the upcoming list is polled until
        // its title appears.
        activity.findViewById(R.id.btn_book).performClick();
        RecordTestSupport.waitFor(() -> upcoming().contains("季度评审"));

        // Editing it from its detail page starts from the host name it was booked with.
        MeetingAppointmentRowEntity.RowsBean row = ApiClient.getInstance().createService(MeetingApi.class).getTodoMeetings(1, 20, 1).blockingFirst().getBiz().getRows().get(0);
        // The first upcoming row is taken as this booking; its id and meetingId go under the same
        // extra keys that BookedMeetingDetailTest uses.
        BookMeetingDetailActivity detail = Robolectric.buildActivity(BookMeetingDetailActivity.class, new Intent(activity, BookMeetingDetailActivity.class)
                .putExtra("meeting_id", row.getId()).putExtra("meetingId", row.getMeetingId()).putExtra("meetingType", 1).putExtra("type", 1)).setup().get();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(detail.getWindow().getDecorView(), "季度评审") != null);
        // onChangeMeetingInfo starts the edit form; that intent is taken from the shadow's
        // started-activity queue and used to build the form.
        detail.onChangeMeetingInfo();
        BookMeetingActivity edit = Robolectric.buildActivity(BookMeetingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecordTestSupport.waitFor(() -> true);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.book_nickname)).getText().toString());
        assertTrue(edit.findViewById(R.id.btn_book).isEnabled());
    }

    /**
     * Joins every title of the first page of 20 rows with newlines; callers test with contains, so
     * a title that only contains the searched text also counts.
     */
    static String upcoming() {
        StringBuilder titles = new StringBuilder();
        MeetingAppointmentRowEntity rows = ApiClient.getInstance().createService(MeetingApi.class).getTodoMeetings(1, 20, 1).blockingFirst().getBiz();
        for (MeetingAppointmentRowEntity.RowsBean row : rows.getRows()) titles.append(row.getTitle()).append('\n');
        return titles.toString();
    }
}
