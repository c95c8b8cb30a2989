package com.chaoxing.mobile.login.ui;

import android.app.Activity;

/**
 * The profile screen, given the profile as "qrcodeinfo".
 */
public class PersonProfileActivity extends Activity {
}
