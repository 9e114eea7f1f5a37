package netmonitor;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {

    public static boolean isExternalAvailable() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }
}
