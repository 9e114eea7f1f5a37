// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

import android.content.Context;

public interface JsWrapper {
    OrderCheckResult getOrderCheckResult();

    WebViewProvider createWifiCallback(Context context);

    void addListener(Listener listener);

    interface Listener {
        void onCheckResult(OrderCheckResult result);
    }
}
