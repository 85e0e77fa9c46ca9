/*
 * Gallery page that the immersive gallery scene creates in pairs; it stores a label, calls
 * onDetach whenever it is shown, and ignores page-hidden and touch callbacks.
 */
package com.belrozo.videobox.view.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public final class ImmersiveGalleryPage extends GalleryScene {
    @NonNull
    private String name = "";

    public ImmersiveGalleryPage(@NonNull VideoSceneHost parentHost) {
        super(parentHost);
    }

    public final void setName(@NonNull String s) {
        name = s;
    }

    @Override
    protected final void onPageShown() {
        onDetach();
    }

    @Override
    protected final void onPageHidden() {
    }

    @Override
    public final void onTouch(@NonNull MotionEvent motionEvent) {
    }
}
