package com.elsavia.ztapp.unified.common.util2.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.elsavia.ztapp.unified.common.config.UnifiedComponent;

/**
 * Resources of the unified login, read through the application context held by UnifiedComponent.
 */
public class AppResources {
    /** Underline and link colours of the input fields: focused, idle, error. */
    public static final int colorHighlight = Color.parseColor("#1E64FF");
    public static final int colorNormal = Color.parseColor("#D9D9D9");
    public static final int colorError = Color.parseColor("#F5222D");

    private static Resources resources() {
        return UnifiedComponent.getInstance().getContext().getResources();
    }

    public static String getString(int id) {
        return resources().getString(id);
    }

    public static int getColor(int id) {
        return resources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return resources().getDrawable(id);
    }

    public static int getDimensionPixelSize(int id) {
        return resources().getDimensionPixelSize(id);
    }
}
