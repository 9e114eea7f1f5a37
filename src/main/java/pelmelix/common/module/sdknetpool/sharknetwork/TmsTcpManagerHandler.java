/*
 * Runs reconnect handling for a TmsTcpManager on the main thread. It keeps the manager only
 * through a weak reference, so a pending message does not keep a discarded manager alive.
 */
package pelmelix.common.module.sdknetpool.sharknetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TmsTcpManagerHandler extends Handler {
    WeakReference instance = null;

    public TmsTcpManagerHandler(TmsTcpManager tmsTcpManager, Context context) {
        super(context.getMainLooper());
        this.instance = new WeakReference(tmsTcpManager);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If the manager has already been collected, the message is dropped.
        TmsTcpManager tcpMgr = (TmsTcpManager) this.instance.get();
        if (tcpMgr != null) {
            switch (msg.what) {
                case 0:
                    // Message 0 raises the reconnect counter and retries while the returned count
                    // stays below the maximum. A success resets the counter. A failure leaves it
                    // raised, so repeated failures end in closing. For example, with a maximum of
                    // 3, the counts 1 and 2 retry and count 3 closes the connection.
                    if (tcpMgr.increaseAndGetReconnectTimes() < tcpMgr.getMaxReconnectTimes()) {
                        if (tcpMgr.reconnect()) {
                            tcpMgr.clearReconnectTimes();
                            return;
                        }
                        return;
                    }
                    tcpMgr.closeConnectionImmediately();
                    return;
                // Any other message code is ignored.
                default:
                    return;
            }
        }
    }
}
