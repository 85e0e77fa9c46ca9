package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ZmAppContext;

import java.util.Iterator;

import us.zoom.androidlib.widget.ZMViewPager;

public abstract class VideoPagerBase extends VideoSceneHost implements ZMViewPager.ScrollInterceptor {
    public VideoPagerBase(@NonNull ZmAppContext zmAppContext, int i) {
        super(zmAppContext, i);
    }

    /**
     * Detaches only scenes that are started but neither visible nor preloaded; all other scenes
     * are left as they are.
     */
    public final void stopInactiveVideos() {
        Iterator<AbsNewVideoScene> it = videoScenes.iterator();
        while (it.hasNext()) {
            AbsNewVideoScene next = it.next();
            if (!next.isVisible() && !next.isPreloaded() && next.isStarted()) {
                next.onDetach();
            }
        }
    }
}
