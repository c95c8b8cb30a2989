/*
 * Loads a remote image into an ImageView on a background task and shows a placeholder in the
 * meantime.
 */
package app.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chaoxing.download.MyAsyncTask;

import java.net.URL;

public class ImageLoader {
    /**
     * Shows the placeholder at once, then the downloaded bitmap. On failure the placeholder stays.
     */
    public static void display(Context context, String url, final ImageView imageView, int placeholderRes) {
        // Set synchronously, before the task is queued, so the view drops its previous image right
        // away.
        imageView.setImageResource(placeholderRes);
        new MyAsyncTask<String, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(String... params) {
                try {
                    // decodeStream returns null for data it cannot decode, which ends the same way
                    // as an exception: the placeholder stays.
                    return BitmapFactory.decodeStream(new URL(params[0]).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute(url);
    }
}
