/*
 * Logs in and adds two meeting templates, then opens the template picker. It checks that tapping
 * the second template shows the description view, and that Back returns that template's id in the
 * result intent.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.TemplateOptionActivity;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TemplateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class TemplateSelectTest {

    @Test
    public void theTappedTemplateGoesBackToTheScheduler() {
        String[] me = backend.BackendTest.engineAccount("13600000006");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        PTApp.getInstance().getMeetingHelper().addMeetingTemplate(new MeetingInfoProtos.MeetingTemplate("t1", "Standard", 0));
        PTApp.getInstance().getMeetingHelper().addMeetingTemplate(new MeetingInfoProtos.MeetingTemplate("t2", "Training", 1));
        TemplateOptionActivity activity = Robolectric.buildActivity(TemplateOptionActivity.class).setup().get();
        // Idling lets the template list load before any view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View description = activity.findViewById(R.id.txtTemplateDesp);
        // The description stays hidden until a row is tapped.
        assertEquals(View.GONE, description.getVisibility());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The RecyclerView is not laid out until measured and laid out by hand, here at 480 by 800
        // pixels. Without that, findViewHolderForAdapterPosition returns null and there is no row
        // to click. Position 1 is the second template added, t2.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        // Back delivers the choice: RESULT_OK with the tapped item under ARG_SELECT_TEMPLATE_ITEM.
        activity.findViewById(R.id.btnBack).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TemplateItem chosen = shadowOf(activity).getResultIntent().getParcelableExtra("ARG_SELECT_TEMPLATE_ITEM");
        assertEquals("t2", chosen.getTemplateId());
    }
}
