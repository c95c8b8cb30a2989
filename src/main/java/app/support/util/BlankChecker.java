/*
 * A null-safe test that also treats whitespace-only text as blank.
 */
package app.support.util;

public class BlankChecker {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
