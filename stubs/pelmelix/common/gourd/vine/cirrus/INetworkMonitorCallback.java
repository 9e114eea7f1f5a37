// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine.cirrus;

public interface INetworkMonitorCallback {
    void onOutSummary();

    void setData(String name, int value);
}
