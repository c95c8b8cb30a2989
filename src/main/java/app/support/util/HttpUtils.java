/*
 * A blocking HTTP GET helper, called from background tasks, that returns the response body as
 * UTF-8 text.
 */
package app.support.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) ChaoXingStudy";

    /** GETs the URL and returns the body as text. A status outside 2xx throws. */
    public static String get(String url, boolean userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading are each capped at 15 s, so a stalled server ends the
            // caller's task with an IOException instead of hanging it.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (userAgent) {
                connection.setRequestProperty("User-Agent", USER_AGENT);
            }
            int code = connection.getResponseCode();
            // Example: a 404 or a 304 throws with the code and URL in the message, and the loaders
            // pass that message on as their error.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + url);
            }
            return new String(connection.getInputStream().readAllBytes(), "UTF-8");
        } finally {
            // Runs on every path, including the status error thrown above.
            connection.disconnect();
        }
    }
}
