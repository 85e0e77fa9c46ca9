/*
 * Checks that an account with no purchases can create an instant meeting from
 * CreateMeetingActivity. The screen must show the 25-party tip, the server must run the meeting
 * under the personal number and password, and the meeting screen must open. Inputs are set through
 * CreateMeetingViewModel's LiveData fields rather than through the views.
 */
package com.elsavia.meetingmodule;

import static com.elsavia.mainmodule.MainTestSupport.assertMeetingScreenOpens;
import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.meetingDevice;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.meetingmodule.activity.CreateMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CreateMeetingTest {

    @Test
    public void unpaidAccountCreatesWithItsPersonalNumberAndTheMeetingScreenOpens() throws Exception {
        login("13700000051");
        Application app = meetingDevice();
        CreateMeetingActivity create = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        CreateMeetingViewModel vm = new ViewModelProvider(create).get(CreateMeetingViewModel.class);
        View start = create.findViewById(R.id.btn_start);
        // The personal number loads asynchronously; it must be present before it is compared with
        // the server's number.
        waitFor(() -> vm.meetingNumber.getValue() != null);
        // an account that bought nothing gets the 25-party tier and the fee tip
        waitFor(() -> ((TextView) create.findViewById(R.id.tv_bottom_tips)).getText().toString().equals("当前使用25方权益创建会议"));
        assertEquals(View.VISIBLE, create.findViewById(R.id.acm_cl_tips).getVisibility());
        // begin lets the condition below hold back the tap until more than 500 ms have passed.
        long begin = System.currentTimeMillis();
        vm.meetingPassword.setValue("123456");
        waitFor(() -> {
            // The name is set again on each poll in case a late load overwrites it.
            if (!"Alice".equals(vm.meetingName.getValue())) vm.meetingName.setValue("Alice");
            return System.currentTimeMillis() - begin > 500 && start.isEnabled();
        });
        start.performClick();
        // the instant meeting now runs on the server with the personal number and the password
        waitFor(() -> JSONObject.parseObject(post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getBooleanValue("isExist"));
        JSONObject meeting = JSONObject.parseObject(post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getJSONObject("meetingInfo");
        assertEquals(vm.meetingNumber.getValue(), meeting.getString("onShowMeetingId"));
        // The server keeps the password encrypted; decrypting it must give back what was typed.
        assertEquals("123456", AesCrypto.decrypt(meeting.getString("password")));
        assertMeetingScreenOpens(app);
    }
}
