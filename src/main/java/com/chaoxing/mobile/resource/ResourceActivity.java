/*
 * An empty activity that the favourites row opens, even for a guest.
 */
package com.chaoxing.mobile.resource;

import android.app.Activity;

public class ResourceActivity extends Activity {
}
