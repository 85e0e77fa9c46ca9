package com.belrozo.videobox.util;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.WebPageFragment;

import us.zoom.androidlib.utils.StringUtil;

/**
 * Actions behind tappable texts and buttons.
 */
public final class ClickActionHelper {

    private ClickActionHelper() {
    }

    /**
     * Opens the URL in the in-app web page, under the title.
     */
    public static void showWebPage(@NonNull Fragment fragment, @Nullable String url, @Nullable String title) {
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebPageFragment.show(fragment, args);
    }
}
