package com.belrozo.videobox.util;

import android.content.Context;

/**
 * Host-app hook run when a custom screen share starts; its class is named by the string
 * resource zm_config_share_custom_screen_handler.
 */
public interface IShareCustomScreenHandler {

    void onStartedShareCustomScreen(Context context);
}
