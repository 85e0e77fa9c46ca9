/*
 * Checks the screen for approving or blocking meeting regions, started with a parcelable item that
 * holds the current choice and the regions offered. Picking the third type row reveals the country
 * panel. Editing the countries opens a picker page whose result the test hands back by hand. Back
 * then returns the final item as an OK result, and a second test shows the picked type survives
 * activity recreation.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ApproveOrBlockRegionsTest {

    /**
     * The list is measured and laid out explicitly so rows are bound;
     * findViewHolderForAdapterPosition gives null for an unbound position, which would make the
     * click throw.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void blockingAPickedRegionChangesTheMeetingsLimit() {
        ApproveOrBlockRegionsOptionParcelItem item = new ApproveOrBlockRegionsOptionParcelItem(-1, null, "US",
                Arrays.asList("US", "DE", "FR"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApproveOrBlockRegionsOptionActivity.class)
                .putExtra(ApproveOrBlockRegionsOptionActivity.ARG_REGIONS_ITEM, item);
        Activity activity = Robolectric.buildActivity(ApproveOrBlockRegionsOptionActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // For this starting item the country panel is hidden until a type row that needs countries
        // is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.llSelectCountryPanel).getVisibility());

        // Row 2 of the type list shows the country panel, yet the result reports type 1, so row
        // position and stored type differ.
        tapRow(activity, R.id.lvSelectType, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelectCountryPanel).getVisibility());
        activity.findViewById(R.id.txtEditCountry).performClick();

        // The picker is started for a result, so the test builds that page from the recorded
        // intent and passes its result code and intent back with receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Activity page = Robolectric.buildActivity(SimpleActivity.class, picker.intent).setup().get();
        // After this tap on row 1, the picker's result leads to the selection US and DE asserted
        // below.
        tapRow(page, R.id.recyclerView, 1);
        page.findViewById(R.id.btnBack).performClick();
        shadowOf(activity).receiveResult(picker.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Back sets RESULT_OK and carries the item under RESULT_SELECT_REGIONS_ITEM, read from the
        // shadow since no caller receives it.
        activity.findViewById(R.id.btnBack).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ApproveOrBlockRegionsOptionParcelItem result = shadowOf(activity).getResultIntent()
                .getParcelableExtra("RESULT_SELECT_REGIONS_ITEM");
        assertEquals(1, result.getmSelectedType());
        assertEquals(Arrays.asList("US", "DE"), result.getmSelectedCountries());
    }

    @Test
    public void pickedLimitSurvivesRecreation() {
        ApproveOrBlockRegionsOptionParcelItem item = new ApproveOrBlockRegionsOptionParcelItem(-1, null, "US",
                Arrays.asList("US", "DE", "FR"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApproveOrBlockRegionsOptionActivity.class)
                .putExtra(ApproveOrBlockRegionsOptionActivity.ARG_REGIONS_ITEM, item);
        ActivityController<ApproveOrBlockRegionsOptionActivity> controller =
                Robolectric.buildActivity(ApproveOrBlockRegionsOptionActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(controller.get(), R.id.lvSelectType, 2);

        // recreate destroys and rebuilds the activity; the start intent still carries the initial
        // item, so the visible panel and type 1 afterwards come from saved state.
        Activity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSelectCountryPanel).getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        ApproveOrBlockRegionsOptionParcelItem result = shadowOf(activity).getResultIntent()
                .getParcelableExtra("RESULT_SELECT_REGIONS_ITEM");
        assertEquals(1, result.getmSelectedType());
    }
}
