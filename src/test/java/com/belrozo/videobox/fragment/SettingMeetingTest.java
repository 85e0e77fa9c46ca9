/*
 * Clicks options on the meeting settings screen and checks that each change lands in its backing
 * store: a setting helper, a policy query, or a stored preference. It also checks that the virtual
 * background category, hidden at first, appears on the already showing screen once GPU info
 * reports a GL version.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.util.GpuInfoManager;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.androidlib.utils.GlInfoUtils;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SettingMeetingTest {

    @Test
    public void optionsSaveTheirStateAndGlInfoShowsVirtualBackground() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT_CLASS, SettingMeetingFragment.class.getName());
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();

        // Each click goes to the option row, and each assertion reads the stored value rather than
        // the view.
        page.findViewById(R.id.optionAutoMuteMic).performClick();
        assertTrue(PTSettingHelper.AlwaysMuteMicWhenJoinVoIP());
        assertFalse(((CheckedTextView) page.findViewById(R.id.chkMirrorEffect)).isChecked());
        // The mirror checkbox starts unchecked, and after one click policy 68 reads true.
        page.findViewById(R.id.optionMirrorEffect).performClick();
        assertTrue(ZMPolicyDataHelper.getInstance().queryBooleanPolicy(68).getResult());
        page.findViewById(R.id.optionCloseCaption).performClick();
        // The read passes true as its default, so getting false proves the click stored false.
        assertFalse(PreferenceUtil.readBooleanValue("closed_caption_enabled", true));
        // No Kubi on the account: its panel stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.panelEnableKubiRobot).getVisibility());

        assertEquals(View.GONE, page.findViewById(R.id.category_virtual_background).getVisibility());
        // The category starts hidden. Setting an ES 3.2 version string and notifying
        // GpuInfoManager, then idling so the notice is handled, makes it visible.
        GlInfoUtils.setGlVersion("OpenGL ES 3.2");
        GpuInfoManager.getInstance().notifyGpuInfoObtained();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.category_virtual_background).getVisibility());
    }
}
