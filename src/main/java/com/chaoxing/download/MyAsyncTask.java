/*
 * Adds nothing to AsyncTask; execute runs tasks one at a time on AsyncTask's serial executor.
 */
package com.chaoxing.download;

import android.os.AsyncTask;

public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
