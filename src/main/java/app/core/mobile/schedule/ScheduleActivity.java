package app.core.mobile.schedule;

import android.app.Activity;

/** The schedule screen. */
public class ScheduleActivity extends Activity {
}
