package com.chaoxing.mobile.clouddisk;

import android.app.Activity;

/**
 * The cloud-disk screen, given its CloudParams as "cloudParams". Its own features are outside this
 * project.
 */
public class CloudDiskActivity extends Activity {
}
