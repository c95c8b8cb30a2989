/*
 * An empty activity that is the target of BookshelfLauncher's intent.
 */
package app.core.mobile.home;

import android.app.Activity;

public class BookshelfActivity extends Activity {
}
