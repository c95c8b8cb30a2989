/*
 * Serializable settings for the web viewer, put in an intent under "webViewerParams".
 * WebAppViewerActivity reads back only the URL and the title. The other fields keep their defaults
 * of 0 and false unless they are set.
 */
package com.chaoxing.mobile.webapp;

import java.io.Serializable;

public class WebViewerParams implements Serializable {
    private String url;
    private String title;
    private int useClientTool;
    private boolean scalability;
    private int toolbarType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public void setScalability(boolean scalability) {
        this.scalability = scalability;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }
}
