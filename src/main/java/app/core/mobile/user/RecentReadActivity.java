/*
 * An empty activity that the recent-read row opens for signed-in users.
 */
package app.core.mobile.user;

import android.app.Activity;

public class RecentReadActivity extends Activity {
}
