/*
 * Signs in, adds two buddies to the messenger and hosts the contact-search fragment in
 * SimpleActivity. Setting a keyword filters the result list. A partial name match yields one row
 * with the buddy's name and email and hides the empty panel. A keyword matching no one empties the
 * list and shows the panel.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.IMSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class IMSearchContactsTest {

    @Test
    public void searchFindsDirectoryBuddiesAndShowsEmptyPanelOtherwise() {
        String[] me = backend.BackendTest.engineAccount("13600000001");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        // Idling lets the login's queued work run before buddies are added to the messenger.
        shadowOf(Looper.getMainLooper()).idle();
        PTApp.getInstance().getZoomMessenger().addBuddy(new ZoomBuddy("alice@x", "Alice Li", "alice@example.com", null));
        PTApp.getInstance().getZoomMessenger().addBuddy(new ZoomBuddy("bob@x", "Bob Ma", "bob@example.com", null));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, IMSearchContactsFragment.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // The fragment is found by its class name as the tag.
        IMSearchContactsFragment fragment = (IMSearchContactsFragment) page.getSupportFragmentManager()
                .findFragmentByTag(IMSearchContactsFragment.class.getName());

        fragment.setSearchKeyword("ali");
        shadowOf(Looper.getMainLooper()).idle();
        IMSearchView list = page.findViewById(R.id.searchResultListView);
        assertEquals(1, list.getAdapter().getCount());
        // Example: "ali" matches one of the two buddies, and the row joins its display name and
        // email with two spaces.
        assertEquals("Alice Li  alice@example.com", list.getAdapter().getItem(0));
        assertEquals(View.GONE, page.findViewById(R.id.panelEmptyView).getVisibility());

        // Reusing the same fragment checks that a new keyword replaces the previous results.
        fragment.setSearchKeyword("nobody");
        shadowOf(Looper.getMainLooper()).idle();
        // Both the list's own empty flag and the panel's visibility are checked.
        assertTrue(list.isResultEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.panelEmptyView).getVisibility());
    }
}
