/*
 * The router contract for opening the cloud disk with given params from an activity.
 */
package com.chaoxing.router.clouddisk.services;

import android.app.Activity;

import com.chaoxing.mobile.clouddisk.bean.CloudParams;

public interface ICloudDiskService {
    void startCloudDisk(Activity activity, CloudParams params);
}
