// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import pelmelix.common.gourd.vine.cirrus.INetworkMonitorCallback;

public interface INetworkMonitor {
    void hitUrl(String url);

    void setCallback(INetworkMonitorCallback callback);

    void startMonitor();

    void stopMonitor();
}
