// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

import android.content.Context;

public interface IKingCardInterface {
    OrderCheckResult getResult();

    void registerOnChangeListener(OnChangeListener listener);

    void unregisterOnChangeListener(OnChangeListener listener);

    IKcApplyViewer generateApplyViewer(Context context);

    interface OnChangeListener {
        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }
}
