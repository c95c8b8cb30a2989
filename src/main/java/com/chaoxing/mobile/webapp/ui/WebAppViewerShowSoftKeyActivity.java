package com.chaoxing.mobile.webapp.ui;

/** The web viewer with the soft keyboard shown (windowSoftInputMode in the manifest). */
public class WebAppViewerShowSoftKeyActivity extends WebAppViewerActivity {
}
