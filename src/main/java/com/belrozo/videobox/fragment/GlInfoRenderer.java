/*
 * Renderer for the fragment's hidden GL surface that does its work only in onSurfaceCreated. The
 * first time the GL renderer or version string is still unknown, it stores both and posts a
 * GlInfoRunnable to the surface so GPU-info listeners are notified on the UI thread.
 */
package com.belrozo.videobox.fragment;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.utils.GlInfoUtils;

final class GlInfoRenderer implements GLSurfaceView.Renderer {
    final SettingMeetingFragment settingMeetingFragment;

    GlInfoRenderer(SettingMeetingFragment settingMeetingFragment1) {
        settingMeetingFragment = settingMeetingFragment1;
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int i, int j) {
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig) {
        // Once both strings are stored, later surface creations do nothing, so the strings are
        // read and listeners notified only once.
        if (GlInfoUtils.getGlRenderer() == null || GlInfoUtils.getGlVersion() == null) {
            GlInfoUtils.setGlRenderer(gl10.glGetString(GL10.GL_RENDERER));
            GlInfoUtils.setGlVersion(gl10.glGetString(GL10.GL_VERSION));
            if (this.settingMeetingFragment.dummySurface == null) {
                return;
            }
            this.settingMeetingFragment.dummySurface.post(new GlInfoRunnable(this));
        }
    }


}
