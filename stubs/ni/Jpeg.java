// Stand-in for an unserved native JPEG codec known only by its shrunk name ni.Jpeg: only the members this app calls.
package ni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** JPEG encode/decode through the platform codecs instead of a bundled libjpeg. */
public final class Jpeg {
    private Jpeg() {
    }

    /**
     * Writes the bitmap to path as a JPEG of the given quality (clamped to 0..100). Returns 0 on
     * success and -1 on failure (null bitmap or path, or a write error).
     */
    public static int compress(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || path == null) {
            return -1;
        }
        int q = Math.max(0, Math.min(100, quality));
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, q, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Decodes the image file at path, or returns null when it cannot be read. */
    public static Bitmap decode(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
