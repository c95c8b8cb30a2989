/*
 * A global click debounce: one static timestamp is shared by every caller, so an accepted click
 * anywhere holds back clicks everywhere for the window.
 */
package com.android.common.utils;

import android.os.SystemClock;

public class CommonUtils {
    private static long lastClickTime;

    /** True when the last accepted click was less than ms ago; otherwise this click is accepted. */
    public static boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        // Example with ms 500: a click is accepted at 1000; one at 1499 is refused without moving
        // the mark; one at 1500 is accepted.
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
