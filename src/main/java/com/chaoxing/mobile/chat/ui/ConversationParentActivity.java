package com.chaoxing.mobile.chat.ui;

import android.app.Activity;

/** The messages screen. */
public class ConversationParentActivity extends Activity {
}
