package netmonitor;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's own background looper thread ("kc_core"), started on first use.
 */
public class CoreLooperHolder {

    private static volatile HandlerThread sThread;

    public static Looper getLooper() {
        if (sThread == null) {
            synchronized (CoreLooperHolder.class) {
                if (sThread == null) {
                    HandlerThread t = new HandlerThread("kc_core");
                    t.start();
                    sThread = t;
                }
            }
        }
        return sThread.getLooper();
    }
}
