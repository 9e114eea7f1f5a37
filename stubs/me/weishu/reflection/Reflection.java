// Stand-in for the unserved FreeReflection library (me.weishu.reflection): only the members this app calls.
package me.weishu.reflection;

import android.content.Context;
import android.os.Build;

/**
 * Lifting the hidden-API restrictions needs the native library of the real project, which is not
 * here. Returns true only where there is nothing to lift (before Android 9).
 */
public final class Reflection {
    private Reflection() {
    }

    public static boolean unseal(Context context) {
        return Build.VERSION.SDK_INT < 28;
    }
}
