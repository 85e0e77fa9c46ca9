/*
 * Checks that the call-out number screen preselects the country from the SIM, and that Save
 * returns the entered number as a dialable string in the result intent.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ZmAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SelectCallOutNumberTest {

    @Test
    public void startsWithTheSimCountryAndSavesOnlyTheDialableNumber() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        // The SIM country is set before the activity is built, so it is in place when the screen
        // first shows the country label.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, SelectCallOutNumberFragment.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        assertEquals("United Kingdom(+44)", ((TextView) page.findViewById(R.id.txtCountryCode)).getText().toString());

        ((EditText) page.findViewById(R.id.edtNumber)).setText("+44 (20) 7946-0018,123");
        // The typed text has spaces, parentheses, a hyphen and a trailing ,123. On Save only the
        // plus sign and the digits before the comma are kept. So +44 (20) 7946-0018,123 is
        // returned as +442079460018 under callme.phone_number, with RESULT_OK.
        page.findViewById(R.id.btnSave).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("+442079460018", shadowOf(page).getResultIntent().getStringExtra("callme.phone_number"));
    }
}
