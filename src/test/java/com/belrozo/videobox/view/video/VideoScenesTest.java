/*
 * Runs ConfActivity against ConfMgr's in-process conference to check which scene VideoSceneMgr
 * shows. It checks the first scene, the gallery's one tile per distinct participant, the share
 * scene while a remote user shares, and the return to the active speaker scene when the share
 * stops. Two smaller tests check that a watermark scene hides its image, and that the meeting
 * screen lays out when no conference has been joined. ConfMgr is a singleton shared by all tests,
 * so the @After leaves whatever conference a test joined.
 */
package com.belrozo.videobox.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class VideoScenesTest {

    @After
    public void leave() {
        // Without this, a conference joined by one test would still be active in the next, and the
        // no-meeting test could not see an empty state.
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void scenesFollowUsersAndShare() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        // Joins before the activity is built, and the idle lets the join's posted callbacks finish
        // before the remote users are added.
        ConfMgr.getInstance().joinConference(2024L, "Me", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Anna is kept for her node id, which later starts the remote share.
        CmmUser anna = ConfMgr.getInstance().addRemoteUser("Anna");
        ConfMgr.getInstance().addRemoteUser("Ben");
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoSceneMgr mgr = activity.getVideoSceneMgr();
        assertNotNull(mgr);
        // Scenes only draw once the renderer is initialised, so this is checked before any scene
        // assertion.
        assertTrue(mgr.getVideoRenderer().isInitialized());

        // the active speaker scene is shown first
        assertTrue(mgr.getCurrentScene() instanceof ActiveSpeakerScene);
        assertTrue(mgr.getCurrentScene().isStarted());

        // gallery: one tile per participant on the first page
        mgr.showGalleryScene();
        assertTrue(mgr.getCurrentScene() instanceof GalleryScene);
        // Collects distinct user ids, so a user shown on two tiles counts once.
        HashSet<Long> shown = new HashSet<>();
        for (VideoUnit tile : ((GalleryScene) mgr.getCurrentScene()).getTiles()) {
            // Tiles whose user is 0 are skipped. With Me, Anna and Ben the set therefore holds 3,
            // however many empty slots the page has.
            if (tile.getUser() != 0L) {
                shown.add(tile.getUser());
            }
        }
        assertEquals(3, shown.size());

        // another participant shares: the share scene comes up; when the share ends, the default one
        ConfMgr.getInstance().getShareObj().startRemoteShare(anna.getNodeId());
        // The share event reaches the manager through the main looper, so it must be idled before
        // the scene is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mgr.getCurrentScene() instanceof ShareVideoScene);
        ConfMgr.getInstance().getShareObj().stopRemoteShare();
        shadowOf(Looper.getMainLooper()).idle();
        // After the share stops, the manager falls back to the active speaker scene rather than
        // the gallery shown before the share.
        assertTrue(mgr.getCurrentScene() instanceof ActiveSpeakerScene);
    }

    @Test
    public void watermarkOfASceneThatShowsItGoesOutOfSightWhenHidden() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(2024L, "Me", null, null, true);
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empty hooks with the watermark turned on leave only AbsWaterMarkVideoScene's own
        // watermark handling under test.
        AbsWaterMarkVideoScene scene = new AbsWaterMarkVideoScene(activity.getVideoSceneMgr()) {
            @Override protected void onCreateUnits() {}
            @Override protected void onStateChanged() {}
            @Override protected void onStart() {}
            @Override protected void onStop() {}
            @Override protected void onLayout() {}
            @Override protected boolean isWaterMarkEnabled() { return true; }
        };
        // A tiny 8 by 8 ARGB bitmap is enough to build the watermark image.
        scene.createWaterMark(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        scene.hideWaterMark();
        assertFalse(scene.getWaterMarkImage().isVisible());
    }

    @Test
    public void meetingScreenLaysOutWithNoMeetingOn() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        // No joinConference here; the @After of the other tests guarantees no conference is
        // active.
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getVideoSceneMgr().getVideoRenderer().isInitialized());
    }
}
