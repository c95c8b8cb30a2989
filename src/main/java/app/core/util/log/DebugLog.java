/*
 * Writes debug-level log messages under the fixed "DebugLog" tag.
 */
package app.core.util.log;

import android.util.Log;

public class DebugLog {
    public static void d(String message) {
        Log.d("DebugLog", message);
    }
}
