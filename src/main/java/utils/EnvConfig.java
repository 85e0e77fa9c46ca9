package utils;

/** Where the app runs: the overseas build asks the overseas services. */
public class EnvConfig {
    public static boolean isOverseas;
}
