/*
 * A thin static wrapper that starts the given intent from the given context.
 */
package app.core.mobile.common;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
