/*
 * Drives the search filters screen hosted in a SimpleActivity. It logs in, creates one group chat,
 * opens the fragment with empty filter params, then hands the fragment a picker result naming that
 * chat. It then checks that the "search in" label moves from "All chats" to the group's name. It
 * also checks that the "sent by" label reads "Anyone" after the pick.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.SelectSessionAndBuddyFragment;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    @Test
    public void aPickedChatNarrowsTheSearchAndResetsTheSender() {
        String[] me = backend.BackendTest.engineAccount("13600000010");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        // Runs the work the login posted to the main looper, so the messenger is ready before the
        // group is created.
        shadowOf(Looper.getMainLooper()).idle();
        // The group's id "g1" is the value the picker result hands back below, and its name "Team"
        // is what the label must show afterward.
        PTApp.getInstance().getZoomMessenger().createGroup("g1", "Team", Arrays.asList(me[0]), false);

        Bundle args = new Bundle();
        // The fragment gets its filters through the "filterParams" extra; a fresh
        // MMSearchFilterParams gives the defaults behind "All chats".
        args.putSerializable("filterParams", new MMSearchFilterParams());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, SearchFiltersFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_ARGS, args);
        ActivityController<SimpleActivity> controller = Robolectric.buildActivity(SimpleActivity.class, intent).setup();
        SimpleActivity page = controller.get();
        TextView searchIn = page.findViewById(R.id.txtSearchIn);
        assertEquals("All chats", searchIn.getText().toString());

        // Robolectric only records the started activity and never runs it, so this click proves
        // the picker would open but cannot produce a result.
        page.findViewById(R.id.optionSearchIn).performClick();
        assertEquals(SelectSessionAndBuddyFragment.class.getName(),
                shadowOf(page).getNextStartedActivity().getStringExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS));
        SearchFiltersFragment fragment = (SearchFiltersFragment) page.getSupportFragmentManager()
                .findFragmentByTag(SearchFiltersFragment.class.getName());
        // Delivers the picker's answer by hand, as RESULT_OK with the chosen group id under
        // "selectedItem".
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selectedItem", "g1"));
        // Cycles the activity through pause and resume before the labels are read; the assertions
        // below read the labels only after this cycle.
        controller.pause().resume();

        assertEquals("Team", searchIn.getText().toString());
        assertEquals("Anyone", ((TextView) page.findViewById(R.id.txtSentBy)).getText().toString());
    }
}
