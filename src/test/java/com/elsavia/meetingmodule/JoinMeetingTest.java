package com.elsavia.meetingmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.elsavia.meetingmodule.activity.AppJoinMeetingActivity;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    @Test
    public void unknownNumberShowsTheServersError() throws Exception {
        login("13700000062");
        AppJoinMeetingActivity join = Robolectric.buildActivity(AppJoinMeetingActivity.class).setup().get();
        JoinMeetingViewModel vm = new ViewModelProvider(join).get(JoinMeetingViewModel.class);
        View button = join.findViewById(R.id.btn_join);
        long start = System.currentTimeMillis();
        vm.personalMeetingId.setValue("999999999");
        vm.statusText.setValue("123456");
        // the account's masked name "137****0062" does not pass the nickname filter, which clears it;
        // a name is typed (again if the account's answer cleared it)
        waitFor(() -> {
            if (!"Alice".equals(vm.userName.getValue())) vm.userName.setValue("Alice");
            return System.currentTimeMillis() - start > 500 && button.isEnabled();
        });
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "会议不存在"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
