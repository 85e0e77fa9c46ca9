/*
 * Checks the session and buddy picker. After login, a buddy Alice and a group Team containing her
 * are added, and the picker lists two entries. Typing in the search bar narrows the list, and
 * tapping the remaining entry finishes the screen with that group returned.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZMSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SelectSessionAndBuddyTest {

    @Test
    public void filteringAndPickingASessionReturnsIt() {
        String[] me = backend.BackendTest.engineAccount("13600000004");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy(new ZoomBuddy("alice@x", "Alice", "alice@example.com", null));
        messenger.createGroup("g1", "Team", Arrays.asList(me[0], "alice@x"), false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, SelectSessionAndBuddyFragment.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.sessionsListView);
        // Two rows, coming from one buddy and one group.
        assertEquals(2, list.getAdapter().getCount());

        ((ZMSearchBar) page.findViewById(R.id.searchBar)).setText("tea");
        // idleFor moves the looper clock ahead 400 ms, so any filter task the search bar posted
        // with a delay runs before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, list.getAdapter().getCount());
        // The lower-case query tea still matches Team, so the filter ignores case, and Alice's
        // entry drops out.
        assertEquals("Team", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result carries the group's session id g1 under selectedItem and isgroup set to true.
        // The false passed as default means the flag must really be present.
        assertEquals("g1", shadowOf(page).getResultIntent().getStringExtra("selectedItem"));
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isgroup", false));
    }
}
