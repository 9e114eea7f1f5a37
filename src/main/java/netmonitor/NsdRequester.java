package netmonitor;

import android.content.Context;

/**
 * Order checks for the sharing feature. The check itself is a KingCard server request (Shark);
 * without a server channel the result carries SharkManager.ERR_NO_CHANNEL as error code.
 */
public class NsdRequester {

    /** Checks the order in the background and gives the result to listener. */
    public static void request(Context context, String appId, String appKey, final OrderResultListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OrderCheckResultEx result = fetchOrderResult();
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }, "kc_nsd_order");
    }

    /**
     * The current order. The server cannot be asked (no Shark channel), so this is the stored
     * result, or a result with error ERR_NO_CHANNEL when none is stored.
     */
    public static OrderCheckResultEx fetchOrderResult() {
        OrderCheckResultEx saved = CloudConfig.getInstance().loadOrder();
        return saved != null ? saved : new OrderCheckResultEx(SharkManager.ERR_NO_CHANNEL);
    }
}
