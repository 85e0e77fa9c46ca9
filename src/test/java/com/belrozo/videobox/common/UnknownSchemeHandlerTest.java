/*
 * Checks that the unknown-scheme handler refuses to act on the launcher screen but accepts an
 * ordinary activity. It also checks that running the handler on such an activity shows the
 * update-required dialog with its fixed message text. The dialog is looked up by its class name as
 * the fragment tag.
 */
package com.belrozo.videobox.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.UpdateRequiredDialog;
import com.elsavia.tjcloudmeeting.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnknownSchemeHandlerTest {

    @Test
    public void showsUpdateRequiredOnlyOutsideTheStartScreens() {
        UnknownSchemeHandler handler = new UnknownSchemeHandler("unknown-scheme");
        // isValidActivity receives a class name string, so these checks compare names, not
        // activity instances.
        assertFalse(handler.isValidActivity(LauncherActivity.class.getName()));
        assertTrue(handler.isValidActivity(SimpleActivity.class.getName()));

        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        handler.run(activity);
        // The dialog's fragment transaction from run is queued on the main looper; without idling,
        // findFragmentByTag gives null and the getDialog call below throws.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateRequiredDialog.class.getName());
        // The message is read from the platform's standard message view id inside the shown
        // dialog, so this checks the exact wording.
        assertEquals("Please update to the latest version to continue.",
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
