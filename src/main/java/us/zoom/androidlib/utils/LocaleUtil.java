package us.zoom.androidlib.utils;

import java.util.Locale;

/**
 * The locale the app's texts and dates use.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
