/*
 * Robolectric test of PostingPermissionsFragment, hosted in SimpleActivity through the
 * fragment-class and fragment-args extras. It signs in, creates group g1 with the user as its only
 * member, and opens the page for that group through the group_id argument. Each tapped option must
 * change the group's announce type in the messenger and move the check mark to match.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
public class PostingPermissionsTest {

    @Test
    public void choosingWhoMayPostChangesTheGroupOnceTheMessengerConfirms() {
        String[] me = backend.BackendTest.engineAccount("13600000008");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // The group has to exist before the page opens, because the page is given only its id.
        messenger.createGroup("g1", "Team", Arrays.asList(me[0]), false);

        Bundle args = new Bundle();
        args.putString("group_id", "g1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, PostingPermissionsFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_ARGS, args);
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // A new group starts with the everyone option marked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgEveryone).getVisibility());

        // After idling, choosing admins sets announce type 1 in the messenger and moves the mark
        // from everyone to admin.
        page.findViewById(R.id.panelAdmin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messenger.getGroupById("g1").getGroupProperty().getAnnounceType());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgAdmin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgEveryone).getVisibility());

        // The admins-plus option reveals the specific-people row, which reads Not set while nobody
        // is chosen.
        page.findViewById(R.id.panelAdminPlus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.panelSpecificPeople).getVisibility());
        assertEquals("Not set", ((TextView) page.findViewById(R.id.txtSpecificNames)).getText().toString());
    }
}
