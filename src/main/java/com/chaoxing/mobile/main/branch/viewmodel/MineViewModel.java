/*
 * Fetches the signed-in user's points from the backend and exposes each fetch as its own LiveData.
 * getIntegralUrl builds the request URL from AppConfig.serverUrl and the current account's puid.
 * loadIntegral evaluates that URL on the calling thread at once, parses the response in the
 * background, and publishes the result on the main thread.
 */
package com.chaoxing.mobile.main.branch.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.chaoxing.download.MyAsyncTask;
import com.chaoxing.mobile.main.branch.model.Integral;
import com.chaoxing.mobile.main.branch.model.ResponseResult;
import com.chaoxing.study.account.AccountManager;

import org.json.JSONObject;

import app.support.AppConfig;
import app.support.util.HttpUtils;

public class MineViewModel extends ViewModel {
    /** Loads the signed-in user's points. A failed load gives result 0. */
    public LiveData<ResponseResult<Integral>> loadIntegral(LifecycleOwner owner) {
        // Each call gets a fresh LiveData, so a caller observes only its own request; the LiveData
        // holds no value until the task finishes.
        final MutableLiveData<ResponseResult<Integral>> data = new MutableLiveData<>();
        new MyAsyncTask<String, Void, ResponseResult<Integral>>() {
            @Override
            public ResponseResult<Integral> doInBackground(String... params) {
                try {
                    JSONObject object = new JSONObject(HttpUtils.get(params[0], false));
                    // A missing "data" object throws and falls into the failure result, while a
                    // missing "result" field simply reads as 0.
                    return new ResponseResult<>(object.optInt("result"), new Integral(object.getJSONObject("data").optInt("totalPoints")));
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ResponseResult<>(0, null);
                }
            }

            @Override
            public void onPostExecute(ResponseResult<Integral> result) {
                data.setValue(result);
            }
        }.execute(getIntegralUrl());
        return data;
    }

    public String getIntegralUrl() {
        return AppConfig.serverUrl + "/integral?puid=" + AccountManager.getInstance().getAccount().getPuid();
    }
}
