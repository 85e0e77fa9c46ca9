/*
 * Tests the picker that selects recent sessions and buddies, hosted in SimpleActivity with minimum
 * and maximum pick counts. After signing in and adding buddies and a group, the list shows the
 * group row ahead of the buddy rows. Tapping a buddy adds a contact chip to the edit box and
 * enables OK, which returns the picked jids. Tapping the group row opens a member picker for a
 * result; the test builds that activity and passes its result back by hand. A second group pick
 * replaces the first.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ContactSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMSelectRecentSessionAndBuddyTest {

    @Test
    public void pickedBuddiesBecomeChipsAndAreReturned() {
        String myJid = signIn();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy(new ZoomBuddy("alice@x", "Alice", "alice@example.com", null));
        messenger.addBuddy(new ZoomBuddy("bob@x", "Bob", "bob@example.com", null));
        messenger.createGroup("g1", "Team", Arrays.asList(myJid, "alice@x"), false);

        SimpleActivity page = openPage();
        ListView list = page.findViewById(R.id.sessionsListView);
        // The group row comes first, then the buddies in the order they were added.
        assertEquals(Arrays.asList("Team", "Alice", "Bob"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2)));
        // OK starts disabled because nothing is picked and the minimum is 1.
        assertFalse(page.findViewById(R.id.btnOK).isEnabled());

        // Position 1 is the first buddy row after the group row, so this picks alice@x.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText selected = page.findViewById(R.id.edtSelected);
        // Each pick becomes one ContactSpan in the selected field; counting spans over the whole
        // text gives the number of chips.
        assertEquals(1, selected.getText().getSpans(0, selected.length(), ContactSpan.class).length);
        assertTrue(page.findViewById(R.id.btnOK).isEnabled());

        page.findViewById(R.id.btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The selectedContacts extra holds jids, not display names.
        assertEquals(new ArrayList<>(Arrays.asList("alice@x")), shadowOf(page).getResultIntent().getStringArrayListExtra("selectedContacts"));
        assertTrue(page.isFinishing());
    }

    /** Five of a group picked, then the group's pick narrowed to two: OK returns only the two. */
    @Test
    public void narrowedGroupPickReturnsOnlyTheKeptMembers() {
        String myJid = signIn();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        for (String name : Arrays.asList("Ann", "Ben", "Cat", "Dan", "Eve", "Fay")) {
            messenger.addBuddy(new ZoomBuddy(name + "@x", name, name + "@example.com", null));
        }
        messenger.createGroup("g2", "Crew", Arrays.asList(myJid, "Ann@x"), false);

        SimpleActivity page = openPage();
        pickFromGroup(page, "Ann", "Ben", "Cat", "Dan", "Eve");
        // The second pick keeps only two of the five, so OK must return two jids, not five.
        pickFromGroup(page, "Ann", "Ben");

        page.findViewById(R.id.btnOK).performClick();
        // Compared as sets, so only membership counts, not order.
        assertEquals(new HashSet<>(Arrays.asList("Ann@x", "Ben@x")),
                new HashSet<>(shadowOf(page).getResultIntent().getStringArrayListExtra("selectedContacts")));
    }

    /** Logs in to the engine stand-in; gives my jid. */
    private static String signIn() {
        // Login is idled so the messenger exists before buddies and groups are added; the first
        // entry doubles as the user's jid.
        String[] me = backend.BackendTest.engineAccount("13600000002");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        return me[0];
    }

    /** Opens the picker page picking 1 to 10. */
    private static SimpleActivity openPage() {
        Bundle args = new Bundle();
        args.putInt("max", 10);
        args.putInt("min", 1);
        // The fragment class and its argument bundle travel as extras to the generic host
        // activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, MMSelectRecentSessionAndBuddyFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_ARGS, args);
        return Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
    }

    /** Taps the group row "Crew" and picks the named buddies in the picker it opens. */
    private static void pickFromGroup(SimpleActivity page, String... names) {
        ListView list = page.findViewById(R.id.sessionsListView);
        // Every row labelled Crew is clicked; with the single group that is one click, which
        // starts the member picker for a result.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Crew".equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // The started picker is built from the recorded intent, so the test drives it directly.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, request.intent).setup().get();
        ListView buddies = picker.findViewById(R.id.listView);
        for (int i = 0; i < buddies.getAdapter().getCount(); i++) {
            // Each row is set checked exactly when its label is among the names, so unnamed rows
            // end unchecked, not as they were.
            buddies.setItemChecked(i, Arrays.asList(names).contains(buddies.getAdapter().getItem(i)));
        }
        picker.findViewById(R.id.btnOK).performClick();
        // The picker's result is handed back to the page, then idled so the page applies the new
        // member selection before the next step.
        shadowOf(page).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
