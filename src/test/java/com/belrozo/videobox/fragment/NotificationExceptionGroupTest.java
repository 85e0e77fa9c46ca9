/*
 * Drives the group notification-exception screen end to end under Robolectric. An account is
 * logged in and two groups are created before the fragment is hosted in SimpleActivity, because
 * the list is filled from the messenger when the screen is built. The test picks a setting for one
 * group and checks that this enables Save. Saving must then mute only that group.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationExceptionGroupTest {

    @Test
    public void aChosenGroupSettingIsAppliedOnSave() {
        String[] me = backend.BackendTest.engineAccount("13600000003");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        // Idling the main looper runs any work the login posted before the messenger is fetched
        // and used.
        shadowOf(Looper.getMainLooper()).idle();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.createGroup("g1", "Team", Arrays.asList(me[0]), false);
        messenger.createGroup("g2", "Ops", Arrays.asList(me[0]), false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, NotificationExceptionGroupFragment.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        NotificationExceptionGroupFragment fragment = (NotificationExceptionGroupFragment) page.getSupportFragmentManager()
                .findFragmentByTag(NotificationExceptionGroupFragment.class.getName());
        ListView list = page.findViewById(R.id.listView);
        // One row for each created group, and Save stays disabled until a setting has been chosen,
        // as checked again after the result below.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(page.findViewById(R.id.btnRight).isEnabled());

        // Tapping the first row must launch SimpleActivity hosting
        // NotificationGroupSettingFragment as the picker.
        list.performItemClick(null, 0, 0);
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(NotificationGroupSettingFragment.class.getName(), picker.getStringExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS));

        // Robolectric only records the started picker and never returns from it. The test
        // therefore calls onActivityResult directly, with request code 1 and a reply naming
        // session g1 and mucType 2.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("sessionId", "g1").putExtra("mucType", 2));
        // The g1 row now shows the group name, two spaces, then the label of the chosen setting.
        assertEquals("Team  Nothing", list.getAdapter().getItem(0));
        assertTrue(page.findViewById(R.id.btnRight).isEnabled());
        // Save applies only the group that received a setting: g1 is muted and g2 keeps its
        // default.
        page.findViewById(R.id.btnRight).performClick();
        assertTrue(PTApp.getInstance().getNotificationSettingMgr().isMutedSession("g1"));
        assertFalse(PTApp.getInstance().getNotificationSettingMgr().isMutedSession("g2"));
    }
}
