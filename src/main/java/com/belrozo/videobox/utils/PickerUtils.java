package com.belrozo.videobox.utils;

import com.belrozo.videobox.ptapp.PTApp;

/** Settings of the chat pickers. */
public final class PickerUtils {

    private PickerUtils() {
    }

    public static final class Config {

        private Config() {
        }

        /** Whether "my notes" (the chat with myself) is offered: only with a signed-in messenger. */
        public static boolean getSelectOption() {
            return PTApp.getInstance().hasZoomMessenger();
        }
    }
}
