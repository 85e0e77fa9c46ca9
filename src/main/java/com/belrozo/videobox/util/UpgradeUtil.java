package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.fragment.VersionUpdateDialog;
import com.belrozo.videobox.update.UpdateDownloadManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Starts the download of the new version and shows its progress. The package comes from the
 * update service of the backend (system property backend.url).
 */
public final class UpgradeUtil {

    private static final String PACKAGE_PATH = "UpdateService/v1/packages/android";

    private UpgradeUtil() {
    }

    public static void startDownload(@NonNull ZMActivity activity) {
        restartDownload(activity);
        VersionUpdateDialog.showIfNeeded(activity);
    }

    /** The dialog that asks for it shows the progress itself. */
    public static void restartDownload(@NonNull ZMActivity activity) {
        UpdateDownloadManager.getInstance(activity)
                .startDownload(System.getProperty("backend.url", "https://api.example/") + PACKAGE_PATH);
    }
}
