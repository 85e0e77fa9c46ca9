/*
 * Checks the home page for an account that has a promotion and a pending enterprise invite. It
 * asserts the two fragments, waits for the promotion dialog, opens and closes the drawer through
 * sticky EventBus events, and accepts the invite from its dialog. All server state is set through
 * Backend before the activity is built, so the home page finds it on its first requests.
 */
package com.elsavia.mainmodule;

import static com.elsavia.mainmodule.MainTestSupport.login;
import static com.elsavia.mainmodule.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elsavia.basemodule.bean.EntepriseInviteMessage;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.holder.CloseEvent;
import com.elsavia.basemodule.holder.HeaderClickEvent;
import com.elsavia.mainmodule.activity.HomePageActivity;
import com.elsavia.mainmodule.dialog.GiveTransTimeDialog;
import com.elsavia.meetingrecordmodule.fragment.CloudMeetingPage;
import com.elsavia.personalmodule.activity.PersonalFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void homeShowsPromotionOpensDrawerAndAnswersInvite() throws Exception {
        login("13700000021");
        // The promotion is set before the home page starts, because its dialog is expected during
        // startup.
        Backend.promote("13700000021");
        long ent = Backend.enterprise("Acme", "13700000098");
        // The inviter and enterprise names given here come back in the dialog text checked below.
        Backend.invite(ent, "13700000021", "Bob");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof CloudMeetingPage);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.f2_fragment) instanceof PersonalFragment);
        // no update for this version, so the promotion follows
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiveTransTimeDialog);

        EventBus.getDefault().postSticky(new HeaderClickEvent());
        // frame runs first in each poll, so every poll advances the drawer's slide by one step; it
        // always returns true, so only isDrawerOpen decides.
        waitFor(() -> frame(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        EventBus.getDefault().postSticky(new CloseEvent());
        waitFor(() -> frame(drawer) && !drawer.isDrawerOpen(GravityCompat.START));

        EventBus.getDefault().postSticky(new EntepriseInviteMessage());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GrantedDialog);
        Dialog invite = ShadowDialog.getLatestDialog();
        // The expected text is built from the inviter "Bob" and the enterprise "Acme" passed to
        // Backend.
        assertEquals("Bob邀请您加入企业“Acme”", ((TextView) invite.findViewById(com.elsavia.basemodule.R.id.tv_content)).getText().toString());
        invite.findViewById(com.elsavia.basemodule.R.id.bt_agree).performClick();
        // Accepting sends a request from the app; polling Backend confirms the server recorded the
        // membership.
        waitFor(() -> Backend.member(ent, "13700000021"));
        // The sticky invite stays on the shared EventBus until removed, so it is cleared here to
        // keep later tests from reopening the dialog.
        EventBus.getDefault().removeStickyEvent(EntepriseInviteMessage.class);
    }

    /** The drawer slides in computeScroll, which only drawing calls: one frame per call. */
    private static boolean frame(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }
}
