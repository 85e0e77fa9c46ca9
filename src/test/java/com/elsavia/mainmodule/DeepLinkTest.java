/*
 * Checks that a meeting invitation coming from outside the app ends on the join screen. One test
 * opens a custom-scheme link through EmptyActivity while the home page is up. The other hands a
 * WeChat message to WXEntryActivity. Each test creates a password-protected meeting as one account
 * and then logs in as a second account, so the join is made by someone other than the host. The
 * first test reads the JoinMeetingHolder sticky event and the started activity, while the second
 * drives the join screen's view model to the in-meeting screen.
 */
package com.elsavia.mainmodule;

import static com.elsavia.mainmodule.MainTestSupport.assertMeetingScreenOpens;
import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.meetingDevice;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.holder.JoinMeetingHolder;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.mainmodule.activity.EmptyActivity;
import com.elsavia.mainmodule.activity.HomePageActivity;
import com.elsavia.meetingmodule.activity.AppJoinMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;
import com.elsavia.tjcloudmeeting.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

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
        // The server takes the meeting password AES-encrypted; the plain "123456" is what the join
        // data must carry at the end of the test.
        p.put("password", AesCrypto.encrypt("123456".getBytes()));
        // The link carries the internal meetingId from the create answer, while the WeChat test
        // below uses onShowMeetingId.
        String meetingId = JSONObject.parseObject(post("L1_mtp/app/createMeeting", p).getBiz()).getString("meetingId");
        // Logging in again replaces the session, so the link is opened by a second account rather
        // than the host.
        login("13700000032");
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // The meeting id travels as the code query parameter of the app's own scheme.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elsaviameeting://app?code=" + meetingId + "&action=1"));
        Robolectric.buildActivity(EmptyActivity.class, link).create();
        // The join data arrives as a sticky event some time after create, so the test polls rather
        // than checking at once.
        waitFor(() -> EventBus.getDefault().getStickyEvent(JoinMeetingHolder.class) != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppJoinMeetingActivity.class.getName(), started.getComponent().getClassName());
        // removeStickyEvent both returns the holder and clears it from the default EventBus, which
        // outlives this test, so no later test sees this join.
        assertEquals("123456", EventBus.getDefault().removeStickyEvent(JoinMeetingHolder.class).getJoinMeetingEntity().getPassword());
    }

    @Test
    public void weChatCardJoinsTheMeetingWithItsPassword() throws Exception {
        login("13700000033");
        Map<String, Object> p = new HashMap<>();
        p.put("password", AesCrypto.encrypt("246810".getBytes()));
        // The card uses the number shown to users (onShowMeetingId), not the internal meetingId.
        String number = JSONObject.parseObject(post("L1_mtp/app/createMeeting", p).getBiz()).getString("onShowMeetingId");
        login("13700000034");
        // meetingDevice also empties the queue of started activities, so the wait below only sees
        // what the card starts.
        Application app = meetingDevice();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        ShowMessageFromWX.Req card = new ShowMessageFromWX.Req();
        card.message = new WXMediaMessage();
        // messageExt holds the same query string as the deep link, without scheme and host.
        card.message.messageExt = "code=" + number + "&action=1";
        // onReq is called directly with the card, in place of a delivery from WeChat.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onReq(card);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The join screen is built from the intent the card produced, so its extras reach the
        // activity.
        AppJoinMeetingActivity join = Robolectric.buildActivity(AppJoinMeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        JoinMeetingViewModel vm = new ViewModelProvider(join).get(JoinMeetingViewModel.class);
        // the card fills number and password; the masked account name fails the nickname filter, so a name is typed
        waitFor(() -> "246810".equals(vm.statusText.getValue()));
        shadowOf(app).clearNextStartedActivities(); // a home page an earlier test left open answers the card too
        vm.userName.setValue("Alice");
        // No button is clicked here: once the name is set, the screen goes on to the meeting,
        // which assertMeetingScreenOpens waits for.
        assertMeetingScreenOpens(app);
    }
}
