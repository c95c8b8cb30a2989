/*
 * Opens WebAppViewerActivity from a fragment, passing a WebViewerParams with the title and URL
 * under "webViewerParams", the key that activity reads.
 */
package app.core.mobile.web.launch;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chaoxing.mobile.webapp.WebViewerParams;
import com.chaoxing.mobile.webapp.ui.WebAppViewerActivity;

public class WebLauncher {
    public static void open(Fragment fragment, String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(title);
        params.setUrl(url);
        // The fragment must be attached, because the intent's context is its activity.
        Intent intent = new Intent(fragment.getActivity(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        fragment.startActivity(intent);
    }
}
