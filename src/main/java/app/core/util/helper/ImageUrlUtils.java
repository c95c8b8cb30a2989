/*
 * Builds URLs that ask for a square image.
 */
package app.core.util.helper;

public class ImageUrlUtils {
    /** Asks the avatar server for a size × size image. The URL ends in "?" or "&". */
    public static String resize(String url, int size) {
        // Example: "x?" with size 48 gives "x?w=48&h=48".
        return url + "w=" + size + "&h=" + size;
    }
}
