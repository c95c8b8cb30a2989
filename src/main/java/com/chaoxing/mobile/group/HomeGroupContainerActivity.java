package com.chaoxing.mobile.group;

import android.app.Activity;

/** The groups screen. */
public class HomeGroupContainerActivity extends Activity {
}
