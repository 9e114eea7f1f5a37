package netmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of TetheringMonitor: message 1 carries the order-check Runnable to run.
 */
class NotifyHandler extends Handler {

    final TetheringMonitor monitor;

    NotifyHandler(TetheringMonitor monitor, Looper looper) {
        super(looper);
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof Runnable) {
            TaskExecutor.getInstance().execute((Runnable) msg.obj, "kc_notify_check");
        }
    }
}
