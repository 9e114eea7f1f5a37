package permission.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks (permission.util helper used by PhotoWallActivity).
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True only when every given permission is granted. A null context counts as not granted; an
     * empty or null list counts as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (permission == null
                    || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
