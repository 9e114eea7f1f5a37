// Stand-in for the unserved TMS shark-net SDK core (pelmelix...sharknetwork.TmsTcpManager): only the members the tree's TmsTcpManagerHandler calls.
package pelmelix.common.module.sdknetpool.sharknetwork;

import android.content.Context;

import pelmelix.common.module.sdknetpool.tcpnetwork.TmsTcpNetwork;

/** Keeps the TCP connection and counts reconnect attempts. */
public class TmsTcpManager {
    private static final int MAX_RECONNECT_TIMES = 3;

    private final TmsTcpNetwork network;
    private int reconnectTimes;

    public TmsTcpManager(Context context) {
        network = new TmsTcpNetwork(context);
    }

    public synchronized int increaseAndGetReconnectTimes() {
        return ++reconnectTimes;
    }

    public int getMaxReconnectTimes() {
        return MAX_RECONNECT_TIMES;
    }

    public synchronized void clearReconnectTimes() {
        reconnectTimes = 0;
    }

    public boolean reconnect() {
        return network.reconnect();
    }

    public void closeConnectionImmediately() {
        network.close();
    }
}
