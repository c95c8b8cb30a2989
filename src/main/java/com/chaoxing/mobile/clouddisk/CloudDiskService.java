/*
 * The router implementation: it starts CloudDiskActivity with the caller's CloudParams under
 * "cloudParams", the key that activity reads.
 */
package com.chaoxing.mobile.clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.chaoxing.mobile.clouddisk.bean.CloudParams;
import com.chaoxing.router.clouddisk.services.ICloudDiskService;

/** The app's cloud-disk service, listed in META-INF/services for the router. */
public class CloudDiskService implements ICloudDiskService {
    @Override
    public void startCloudDisk(Activity activity, CloudParams params) {
        Intent intent = new Intent(activity, CloudDiskActivity.class);
        intent.putExtra("cloudParams", params);
        activity.startActivity(intent);
    }
}
