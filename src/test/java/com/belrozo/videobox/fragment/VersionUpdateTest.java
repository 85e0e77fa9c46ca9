/*
 * Runs the forced-update flow against the local Backend. MinVersionForceUpdateActivity shows
 * VersionUpdateDialog with the note from its intent, and the positive button starts a download
 * through UpdateDownloadManager that ends in state 3. Reopening the dialog then offers Download
 * again. The download runs off the main thread, so the test polls the manager's state and records
 * later states through a listener to check the order of the retry.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.MinVersionForceUpdateActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.update.UpdateDownloadManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void updateShowsTheNoteAndDownloadsFromTheUpdateService() throws Exception {
        Backend.start();
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        // The storage write permission is granted before the activity starts, ahead of any
        // download request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("version", "2.0").putExtra("note", "Faster joins");
        MinVersionForceUpdateActivity activity =
                Robolectric.buildActivity(MinVersionForceUpdateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // getShownInstance returns the dialog currently displayed, and its txtNote shows the note
        // extra.
        AlertDialog prompt = (AlertDialog) VersionUpdateDialog.getShownInstance().getDialog();
        assertEquals("Faster joins", ((TextView) prompt.findViewById(R.id.txtNote)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The manager is fetched with the activity as context. The same instance is polled and
        // listened to below.
        UpdateDownloadManager manager = UpdateDownloadManager.getInstance(activity);
        // The prompt made way for the download dialog; the forced-update host stays.
        assertNull(VersionUpdateDialog.getShownInstance().getDialog().findViewById(R.id.txtNote));
        assertFalse(activity.isFinishing());
        // Polls up to 100 times at 50 ms, about five seconds, for the state to leave 2. The
        // download runs on another thread, so idling the looper alone cannot wait for it.
        for (int i = 0; i < 100 && manager.getState() == 2; i++) {
            Thread.sleep(50);
        }
        // The stand-in update service has no package: the download fails.
        assertEquals(3, manager.getState());

        // Opened again, the dialog offers to download again; that starts a new download.
        VersionUpdateDialog.showIfNeeded(activity);
        shadowOf(Looper.getMainLooper()).idle();
        VersionUpdateDialog failed = VersionUpdateDialog.getShownInstance();
        Button again = ((AlertDialog) failed.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download again", again.getText().toString());
        // A CopyOnWriteArrayList because the listener may be called on the download thread while
        // the test thread reads the list.
        List<Integer> states = new CopyOnWriteArrayList<>();
        manager.addListener(states::add);
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to about five seconds for three state changes to be recorded.
        for (int i = 0; i < 100 && states.size() < 3; i++) {
            Thread.sleep(50);
        }
        // cancelled, downloading, failed; a new download dialog took the failed one's place
        assertEquals(Arrays.asList(1, 2, 3), states);
        // The fragment under the class-name tag is the most recently created dialog, not the
        // failed one, so the retry replaced the dialog rather than reusing it.
        Object shown = activity.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.class.getName());
        assertNotSame(failed, shown);
        assertSame(VersionUpdateDialog.getCreatedInstance(), shown);
    }
}
