/*
 * Mutable static flags and the backend URL, read by screens and loaders when they run; tests
 * overwrite them and restore them afterwards.
 */
package app.support;

public class AppConfig {
    public static boolean qrCodeEnabled = true;
    public static boolean groupEnabled = true;
    public static boolean noteEnabled = true;
    /** Base URL of the backend that the tab loads accounts, flowers, points and profiles from. */
    public static String serverUrl = "http://localhost:8080";
}
