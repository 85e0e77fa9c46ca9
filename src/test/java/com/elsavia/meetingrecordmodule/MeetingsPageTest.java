package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.util.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Job "meetings page" (home tab): greets the user, lists a booked meeting as upcoming and shows
 * the safety tip from the system config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MeetingsPageTest {
    @Test
    public void showsAccountUpcomingMeetingAndSafetyTip() throws Exception {
        RecordTestSupport.login("13900000601");
        Map<String, Object> p = new HashMap<>();
        p.put("title", "产品周会");
        p.put("startTime", "2099-01-01 10:00:00");
        p.put("endTime", "2099-01-01 11:00:00");
        RecordTestSupport.post("L1_mtp/app/appoint/meeting", p);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The home screen that hosts this tab is on the app's activity stack, which the requests read.
        ActivityStack.push(new WeakReference<>(host));
        Fragment page = (Fragment) ARouter.getInstance().build("/meeting_record/fragment/new").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = host.getWindow().getDecorView();
        RecordTestSupport.waitFor(() -> MeetingRecordsTest.find(root, "产品周会") != null
                && MeetingRecordsTest.find(root, "请勿向陌生人透露会议号和密码") != null); // two requests, answered apart
        assertNotNull(MeetingRecordsTest.find(root, "产品周会"));
        assertNotNull(MeetingRecordsTest.find(root, "请勿向陌生人透露会议号和密码"));
    }
}
