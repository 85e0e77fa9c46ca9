package com.elsavia.meetingmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.videobox.JoinByURLActivity;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;
import com.elsavia.meetingmodule.activity.CreateMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import us.zoom.sdk.ZoomSdkManager;

@RunWith(RobolectricTestRunner.class)
public class CreateMeetingTest {

    @Test
    public void unpaidAccountCreatesWithItsPersonalNumberAndTheMeetingScreenOpens() throws Exception {
        login("13700000051");
        Application app = RuntimeEnvironment.getApplication();
        // the device the meeting engine asks for: OpenGL ES 2, microphone and camera granted
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        shadowOf(app).clearNextStartedActivities();
        CreateMeetingActivity create = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        CreateMeetingViewModel vm = new ViewModelProvider(create).get(CreateMeetingViewModel.class);
        View start = create.findViewById(R.id.btn_start);
        waitFor(() -> vm.meetingNumber.getValue() != null);
        // an account that bought nothing gets the 25-party tier and the fee tip
        waitFor(() -> ((TextView) create.findViewById(R.id.tv_bottom_tips)).getText().toString().equals("当前使用25方权益创建会议"));
        assertEquals(View.VISIBLE, create.findViewById(R.id.acm_cl_tips).getVisibility());
        long begin = System.currentTimeMillis();
        vm.meetingPassword.setValue("123456");
        waitFor(() -> {
            if (!"Alice".equals(vm.meetingName.getValue())) vm.meetingName.setValue("Alice");
            return System.currentTimeMillis() - begin > 500 && start.isEnabled();
        });
        start.performClick();
        // the instant meeting now runs on the server with the personal number and the password
        waitFor(() -> JSONObject.parseObject(post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getBooleanValue("isExist"));
        JSONObject meeting = JSONObject.parseObject(post("L1_mtp/app/checkExistMeeting", new HashMap<>()).getBiz()).getJSONObject("meetingInfo");
        assertEquals(vm.meetingNumber.getValue(), meeting.getString("onShowMeetingId"));
        assertEquals("123456", AesCrypto.decrypt(meeting.getString("password")));
        // then the meeting engine starts it and the in-meeting screen opens
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent url = shadowOf(app).getNextStartedActivity();
        assertEquals(JoinByURLActivity.class.getName(), url.getComponent().getClassName());
        Robolectric.buildActivity(JoinByURLActivity.class, url).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ElsaviaMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ZoomSdkManager.getInstance().getAccountHelper().leaveMeeting(true);
    }
}
