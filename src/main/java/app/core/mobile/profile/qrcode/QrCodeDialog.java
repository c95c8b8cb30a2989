/*
 * A dialog whose only content is an ImageView. setProfile turns the profile's qrcode text into a
 * black-on-white QR bitmap and shows it in that view. If the dialog is shown before setProfile is
 * called, the view has no image until then.
 */
package app.core.mobile.profile.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.chaoxing.mobile.group.UserProfile;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeDialog extends Dialog {
    private final ImageView imageView;

    public QrCodeDialog(Context context) {
        super(context);
        imageView = new ImageView(context);
        setContentView(imageView);
    }

    /** Draws the profile's qrcode text as a QR image. */
    public void setProfile(UserProfile profile) {
        try {
            // 200×200 is only a minimum: the encoder may return a larger matrix, so the bitmap
            // below takes its size from the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(profile.getQrcode(), BarcodeFormat.QR_CODE, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // Each matrix cell becomes one pixel: set cells are black and the rest white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the view keeps whatever image it showed before.
            e.printStackTrace();
        }
    }
}
