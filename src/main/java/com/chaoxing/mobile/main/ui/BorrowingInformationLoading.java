/*
 * An empty activity that the borrow row starts for a result, with request code 500.
 */
package com.chaoxing.mobile.main.ui;

import android.app.Activity;

public class BorrowingInformationLoading extends Activity {
}
