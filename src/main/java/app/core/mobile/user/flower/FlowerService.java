/*
 * A process-wide singleton that fetches a user's flower counts from the backend at
 * AppConfig.serverUrl and reports them through FlowerCallback. The GET and the JSON parsing run in
 * doInBackground. onPostExecute then calls exactly one of onSuccess and onError on the main
 * thread, once per request.
 */
package app.core.mobile.user.flower;

import com.chaoxing.download.MyAsyncTask;
import com.chaoxing.mobile.resource.flower.UserFlower;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.support.AppConfig;
import app.support.util.HttpUtils;

public class FlowerService {
    private static final FlowerService instance = new FlowerService();

    public interface FlowerCallback {
        void onSuccess(List<UserFlower> data);

        void onError(String message);
    }

    public static FlowerService getInstance() {
        return instance;
    }

    /**
     * Loads the user's flowers in the background. The callback always runs later, on the main
     * thread, never inside this call.
     */
    public void getUserFlowers(Object owner, String uid, String puid, final FlowerCallback callback) {
        new MyAsyncTask<String, Void, List<UserFlower>>() {
            // Set on the worker thread when the load fails and read in onPostExecute. It stays
            // null if the exception had no message.
            String error;

            @Override
            public List<UserFlower> doInBackground(String... params) {
                try {
                    JSONArray array = new JSONArray(HttpUtils.get(params[0], false));
                    List<UserFlower> flowers = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // An element without a "count" field counts as 0. An empty array still
                        // succeeds, with an empty list.
                        flowers.add(new UserFlower(array.getJSONObject(i).optInt("count")));
                    }
                    return flowers;
                } catch (Exception e) {
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            public void onPostExecute(List<UserFlower> flowers) {
                // Only the catch branch returns null, so null always means the load failed.
                if (flowers == null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(flowers);
                }
            }
        }.execute(AppConfig.serverUrl + "/flowers?puid=" + puid);
    }
}
