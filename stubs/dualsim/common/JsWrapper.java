// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

import android.content.Context;

public interface JsWrapper {
    OrderCheckResult getOrderCheckResult();

    WebViewProvider createWifiCallback(Context context);

    void addListener(Listener listener);

    /** The latest order check result (same as getOrderCheckResult). */
    default OrderCheckResult getLatestResult() {
        return getOrderCheckResult();
    }

    /** Registers an order-check result listener. */
    default void addOrderCheckListener(final OrderCheckManager.OnResultListener listener) {
        addListener(new Listener() {
            @Override
            public void onCheckResult(OrderCheckResult result) {
                listener.onResult(result);
            }
        });
    }

    interface Listener {
        void onCheckResult(OrderCheckResult result);
    }
}
