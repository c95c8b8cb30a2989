package app.core.mobile.home;

import android.app.Activity;

/** The bookshelf screen. */
public class BookshelfActivity extends Activity {
}
