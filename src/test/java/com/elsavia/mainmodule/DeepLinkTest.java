package com.elsavia.mainmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.holder.JoinMeetingHolder;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.mainmodule.activity.EmptyActivity;
import com.elsavia.mainmodule.activity.HomePageActivity;
import com.elsavia.meetingmodule.activity.AppJoinMeetingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void joinLinkReachesTheJoinScreenThroughHome() throws Exception {
        login("13700000031");
        Map<String, Object> p = new HashMap<>();
        p.put("password", AesCrypto.encrypt("123456".getBytes()));
        String meetingId = JSONObject.parseObject(post("L1_mtp/app/createMeeting", p).getBiz()).getString("meetingId");
        login("13700000032");
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elsaviameeting://app?code=" + meetingId + "&action=1"));
        Robolectric.buildActivity(EmptyActivity.class, link).create();
        waitFor(() -> EventBus.getDefault().getStickyEvent(JoinMeetingHolder.class) != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppJoinMeetingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("123456", EventBus.getDefault().removeStickyEvent(JoinMeetingHolder.class).getJoinMeetingEntity().getPassword());
    }
}
