/*
 * An empty activity that ScheduleUtils.openSchedule starts.
 */
package app.core.mobile.schedule;

import android.app.Activity;

public class ScheduleActivity extends Activity {
}
