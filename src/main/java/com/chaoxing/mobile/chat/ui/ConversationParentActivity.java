/*
 * An empty activity that the message row opens for signed-in users.
 */
package com.chaoxing.mobile.chat.ui;

import android.app.Activity;

public class ConversationParentActivity extends Activity {
}
