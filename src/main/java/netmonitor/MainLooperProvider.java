package netmonitor;

import android.os.Looper;

/**
 * The looper main-thread work of the SDK is posted to.
 */
public class MainLooperProvider {

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
