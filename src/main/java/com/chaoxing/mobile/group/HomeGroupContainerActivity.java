/*
 * An empty activity that the group row opens for signed-in users.
 */
package com.chaoxing.mobile.group;

import android.app.Activity;

public class HomeGroupContainerActivity extends Activity {
}
