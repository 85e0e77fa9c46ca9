/*
 * Checks the join screen, with the password held in JoinMeetingViewModel's statusText field. The
 * first test creates a password-protected meeting as one account and joins as another. An unknown
 * number must bring up the server's error dialog. The right number and password must open the
 * meeting screen and add the number to the join history. The second test ends the screen with the
 * camera switch on, sends its saved state through a Parcel and checks that the recreated screen
 * still shows the switch on.
 */
package com.elsavia.meetingmodule;

import static com.elsavia.mainmodule.MainTestSupport.assertMeetingScreenOpens;
import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.meetingDevice;
import static com.elsavia.mainmodule.MainTestSupport.post;
import static org.junit.Assert.assertTrue;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.meetingmodule.activity.AppJoinMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    @Test
    public void unknownNumberShowsTheServersErrorThenTheRightOneOpensTheMeeting() throws Exception {
        login("13700000061");
        Map<String, Object> p = new HashMap<>();
        p.put("password", AesCrypto.encrypt("654321".getBytes()));
        String number = JSONObject.parseObject(post("L1_mtp/app/createMeeting", p).getBiz()).getString("onShowMeetingId");
        login("13700000062");
        Application app = meetingDevice();
        AppJoinMeetingActivity join = Robolectric.buildActivity(AppJoinMeetingActivity.class).setup().get();
        JoinMeetingViewModel vm = new ViewModelProvider(join).get(JoinMeetingViewModel.class);
        View button = join.findViewById(R.id.btn_join);
        // start marks when the inputs were set, so the first tap comes more than 500 ms later.
        long start = System.currentTimeMillis();
        // A number the server has no meeting for, to bring up the error.
        vm.personalMeetingId.setValue("999999999");
        vm.statusText.setValue("123456");
        // the account's masked name "137****0062" does not pass the nickname filter, which clears it;
        // a name is typed (again if the account's answer cleared it)
        waitFor(() -> {
            if (!"Alice".equals(vm.userName.getValue())) vm.userName.setValue("Alice");
            return System.currentTimeMillis() - start > 500 && button.isEnabled();
        });
        button.performClick();
        // The dialog is matched by its text, searched through its whole window, whatever its
        // layout.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "会议不存在"));
        ShadowDialog.getLatestDialog().dismiss();

        // number is the onShowMeetingId from the create answer above.
        vm.personalMeetingId.setValue(number);
        vm.statusText.setValue("654321");
        Thread.sleep(600); // taps closer than 500 ms apart are ignored (isFastClick, wall clock)
        button.performClick();
        assertMeetingScreenOpens(app);
        // the number joined goes into the join history (kept in MMKV)
        assertTrue(MmkvUtils.getString("JOIN_MEETING_HISTORY", "").contains(number));
    }

    /** The join screen, ended with the camera switch on and started again from its saved state, shows the switch on. */
    @Test
    public void joinScreenRestoredFromItsSavedStateKeepsTheCameraSwitch() throws Exception {
        login("13700000063");
        meetingDevice();
        ActivityController<AppJoinMeetingActivity> first = Robolectric.buildActivity(AppJoinMeetingActivity.class).setup();
        View camera = first.get().findViewById(R.id.switch_camera);
        // The switch is toggled through its own touch handler by a down and an up at the same
        // point.
        camera.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        camera.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(((SwitchButton) camera).isOpened());
        Bundle saved = new Bundle();
        // Saving state and then tearing the activity down fully copies what happens when the
        // system ends it.
        first.saveInstanceState(saved).pause().stop().destroy();
        // the saved state comes back from a parcel, as after the process ended
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading at the end of what was
        // written.
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // setup(restored) hands the bundle to the new activity's creation and restore steps.
        AppJoinMeetingActivity again = Robolectric.buildActivity(AppJoinMeetingActivity.class).setup(restored).get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_camera)).isOpened());
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals text exactly; a view
     * that is neither a matching TextView nor a ViewGroup gives false.
     */
    private static boolean shows(View view, String text) {
        // contentEquals compares against any CharSequence, so styled (spanned) text still matches
        // on its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
