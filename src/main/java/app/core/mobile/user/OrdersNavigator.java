/*
 * Starts OrdersActivity with the chosen tab index under the "tab" extra, the key that activity
 * reads.
 */
package app.core.mobile.user;

import android.app.Activity;
import android.content.Intent;

public class OrdersNavigator {
    public static void open(Activity activity, int tab) {
        Intent intent = new Intent(activity, OrdersActivity.class);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }
}
