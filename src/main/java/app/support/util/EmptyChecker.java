/*
 * A null-safe test for a null or zero-length string.
 */
package app.support.util;

public class EmptyChecker {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
