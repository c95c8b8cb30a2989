package com.chaoxing.mobile.main.ui;

import android.app.Activity;

/** The borrowing screen. */
public class BorrowingInformationLoading extends Activity {
}
