/*
 * Static helpers for the schedule. One reads the stored unread count from the private "schedule"
 * preferences and gives 0 when none was stored. The other starts ScheduleActivity.
 */
package app.core.mobile.schedule.util;

import android.content.Context;
import android.content.Intent;

import app.core.mobile.schedule.ScheduleActivity;

public class ScheduleUtils {
    public static int getUnreadCount(Context context) {
        return context.getSharedPreferences("schedule", Context.MODE_PRIVATE).getInt("unread_count", 0);
    }

    public static void openSchedule(Context context) {
        context.startActivity(new Intent(context, ScheduleActivity.class));
    }
}
