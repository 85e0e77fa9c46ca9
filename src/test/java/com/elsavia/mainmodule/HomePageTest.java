package com.elsavia.mainmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.elsavia.mainmodule.bean.EnterpriseInviteBean;
import com.elsavia.mainmodule.viewmodel.HomePageViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.elsavia.meetingmodule.MyApplication.class)
public class HomePageTest {

    @Test
    public void updateCheckWithoutUpdateThenPromotion() throws Exception {
        login("13700000001");
        Backend.promote("13700000001");
        HomePageViewModel vm = new HomePageViewModel();
        vm.checkUpdate();
        waitFor(() -> vm.updateLiveData.getValue() != null);
        assertEquals(0, vm.updateLiveData.getValue().getUpdate());
        vm.loadOneResult();
        waitFor(() -> vm.promotionLiveData.getValue() != null);
        assertEquals("OK", vm.promotionLiveData.getValue().getResult());
    }

    @Test
    public void enterpriseInviteIsListedAndAccepted() throws Exception {
        login("13700000002");
        long ent = Backend.enterprise("Acme", "13700000099");
        Backend.invite(ent, "13700000002", "Bob");
        HomePageViewModel vm = new HomePageViewModel();
        vm.loadCompanyInvites();
        waitFor(() -> vm.inviteLiveData.getValue() != null);
        EnterpriseInviteBean invite = vm.inviteLiveData.getValue().get(0);
        assertEquals("Acme", invite.getEnterpriseName());
        assertEquals("Bob", invite.getUserName());
        vm.ackMemberState(Long.parseLong(invite.getEnterpriseId()), 1);
        waitFor(() -> vm.ackLiveData.getValue() != null);
        assertTrue(Backend.member(ent, "13700000002"));
    }
}
