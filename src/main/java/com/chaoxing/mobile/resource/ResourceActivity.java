package com.chaoxing.mobile.resource;

import android.app.Activity;

/** The favourites screen. */
public class ResourceActivity extends Activity {
}
