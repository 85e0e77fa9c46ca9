/*
 * Share page for the immersive share view: each time the share-main flag is set and a share unit
 * exists, it stores that unit's user as a string; switch-button setup does nothing.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;

public final class ImmersiveSharePage extends ShareVideoScene {
    @NonNull
    private String user = "";

    public ImmersiveSharePage(@NonNull VideoSceneHost parentHost) {
        super(parentHost);
    }

    @Override
    public final void setShareMain(boolean shareMain) {
        super.setShareMain(shareMain);
        if (shareUnit != null) {
            setUser(String.valueOf(shareUnit.getUser()));
        }
    }

    public final void setUser(@NonNull String s) {
        user = s;
    }

    @Override
    protected final void setupSwitchButtons() {
    }
}
