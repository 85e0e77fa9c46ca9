/*
 * Opens the data-collection notice dialog as the fragment of the generic SimpleActivity host. It
 * checks that the page's web view loaded a URL containing the notice path, and that the back
 * button finishes the host.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belrozo.videobox.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionNoticeTest {

    @Test
    public void showsTheNoticeAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, DataCollectionNoticeDialog.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webviewPage);
        // Only a substring of the last loaded URL is checked, so other parts of the address may
        // differ.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("data-collection-notice"));

        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }
}
