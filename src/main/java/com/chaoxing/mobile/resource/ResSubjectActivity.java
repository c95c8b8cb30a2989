/*
 * An empty activity with a static helper that starts it from a given activity.
 */
package com.chaoxing.mobile.resource;

import android.app.Activity;
import android.content.Intent;

public class ResSubjectActivity extends Activity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ResSubjectActivity.class));
    }
}
