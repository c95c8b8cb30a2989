/*
 * Serializable options for opening the cloud disk, made of three int flags that are each 0 until
 * set. Being Serializable lets CloudDiskService put them in an intent extra. The test expects
 * folderEnable 1 and the other two flags 0.
 */
package com.chaoxing.mobile.clouddisk.bean;

import java.io.Serializable;

public class CloudParams implements Serializable {
    private int folderEnable;
    private int titleClickAble;
    private int cloudType;

    public int getFolderEnable() {
        return folderEnable;
    }

    public void setFolderEnable(int folderEnable) {
        this.folderEnable = folderEnable;
    }

    public int getTitleClickAble() {
        return titleClickAble;
    }

    public void setTitleClickAble(int titleClickAble) {
        this.titleClickAble = titleClickAble;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }
}
