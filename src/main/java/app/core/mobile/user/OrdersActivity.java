package app.core.mobile.user;

import android.app.Activity;

/**
 * The orders screen, opened on the tab given as "tab".
 */
public class OrdersActivity extends Activity {
}
