/*
 * Holds one static BooleanProvider that each setProvider call replaces; with none set, isEnabled
 * returns false.
 */
package us.zoom.androidlib.provider;

public class ProviderRegistry {
    private static BooleanProvider provider;

    public static void setProvider(BooleanProvider p) {
        provider = p;
    }
    public static boolean isEnabled() {
        return provider != null ? provider.isEnabled(): false;
    }
}
