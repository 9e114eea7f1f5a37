package permissions.check;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks for code that has no Activity or Fragment at hand.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Whether the app currently holds the given permission. A null context or permission counts
     * as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
