package us.zoom.androidlib.utils;

import java.util.Locale;

/**
 * Which privacy policy page applies: the primary one, or the regional one for users in China.
 */
public final class PrivacyUrlUtil {

    private PrivacyUrlUtil() {
    }

    public static boolean usePrimaryUrl() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
