package app.core.mobile.user;

import android.app.Activity;

/** The recent reading screen. */
public class RecentReadActivity extends Activity {
}
