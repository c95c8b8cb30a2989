/*
 * Fetches the signed-in user's profile from the backend and delivers it to a ProfileLoadListener.
 * The URL is built on the calling thread from the current account's puid. The GET and the JSON
 * parsing run in the background. onPostExecute then calls exactly one of the listener's methods.
 */
package mine.center;

import android.content.Context;

import com.chaoxing.download.MyAsyncTask;
import com.chaoxing.mobile.group.UserProfile;
import com.chaoxing.study.account.AccountManager;

import org.json.JSONObject;

import app.support.AppConfig;
import app.support.util.HttpUtils;

public class UserProfileLoader {
    public interface ProfileLoadListener {
        void onLoaded(UserProfile profile);

        void onError(String error);
    }

    /** Loads the signed-in user's profile. The listener is called back on the main thread. */
    public void load(Context context, final ProfileLoadListener listener) {
        new MyAsyncTask<String, Void, UserProfile>() {
            // Written by the worker thread on failure and read in onPostExecute; it stays null if
            // the exception had no message.
            String error;

            @Override
            public UserProfile doInBackground(String... params) {
                try {
                    JSONObject object = new JSONObject(HttpUtils.get(params[0], false));
                    // optString keeps a missing field from failing the load; only a failed request
                    // or a body that is not a JSON object does.
                    return new UserProfile(object.optString("inviteCode"), object.optString("qrcode"));
                } catch (Exception e) {
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            public void onPostExecute(UserProfile profile) {
                if (profile == null) {
                    listener.onError(error);
                } else {
                    listener.onLoaded(profile);
                }
            }
        }.execute(AppConfig.serverUrl + "/profile?puid=" + AccountManager.getInstance().getAccount().getPuid());
    }
}
