package com.elsavia.meetingmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;


import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.elsavia.meetingmodule.MyApplication.class)
public class JoinMeetingTest {

    @Test
    public void joinScreenDataComesFromTheAccountAndConfig() throws Exception {
        login("13700000011");
        JoinMeetingViewModel vm = new JoinMeetingViewModel();
        vm.loadSysConfig();
        vm.loadUserInfo();
        waitFor(() -> vm.sysConfig.getValue() != null && vm.userName.getValue() != null);
        assertEquals(1, vm.sysConfig.getValue().getShowTip());
        assertEquals(UserSession.getInstance().getUserName(), vm.userName.getValue());
    }
}
