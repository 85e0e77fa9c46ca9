package com.elsavia.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.elsavia.basemodule.c.EventPayload;
import com.elsavia.mainmodule.activity.EmptyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.elsavia.meetingmodule.MyApplication.class)
public class DeepLinkTest {

    @Test
    public void linkIsHandedOnStickyAndTheTrampolineCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elsaviameeting://app?code=%20&action=3&key=k1&id=7"));
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, link).create().get();
        EventPayload payload = EventBus.getDefault().removeStickyEvent(EventPayload.class);
        // a blank code is not copied
        assertEquals(null, payload.code);
        assertEquals("3", payload.action);
        assertEquals("k1", payload.key);
        assertEquals("7", payload.id);
        assertTrue(activity.isFinishing());
    }
}
