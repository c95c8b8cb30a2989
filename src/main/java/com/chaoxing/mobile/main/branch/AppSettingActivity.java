package com.chaoxing.mobile.main.branch;

import android.app.Activity;

/**
 * The settings screen, given "myInviteCode" in its "args".
 */
public class AppSettingActivity extends Activity {
}
