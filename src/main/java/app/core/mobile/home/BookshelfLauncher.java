/*
 * Starts BookshelfActivity from the given activity with an explicit intent and no extras.
 */
package app.core.mobile.home;

import android.app.Activity;
import android.content.Intent;

public class BookshelfLauncher {
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, BookshelfActivity.class));
    }
}
