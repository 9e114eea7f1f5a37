// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.TcpNetwork): only the members the tree's tcpnetwork classes call.
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.content.Context;

/**
 * The TCP connection to the TMS server. This stand-in connects to nothing: start fails, and
 * each send fails with ERR_NOT_CONNECTED, which the listener also hears through handleCode.
 */
public class TcpNetwork {
    public static final int ERR_NOT_CONNECTED = -1;

    /** Hears received frames (handleData) and send results (handleCode). */
    public interface ITcpNetworkListner {
        void handleData(int errCode, byte[] data);

        void handleCode(int errCode, Object req);
    }

    private ITcpNetworkListner listener;

    public void setTcpNetworkListner(ITcpNetworkListner listener) {
        this.listener = listener;
    }

    public boolean start(Context context, TmsIpPlot ipPlot) { return false; }

    public boolean reStart(TmsIpPlot ipPlot) { return false; }

    public void stop() { }

    public boolean isSocketConnected() { return false; }

    /** Returns 0 when the data was queued, else an error code. */
    public int sendDataAsync(byte[] data) {
        ITcpNetworkListner l = listener;
        if (l != null) {
            l.handleCode(ERR_NOT_CONNECTED, data);
        }
        return ERR_NOT_CONNECTED;
    }
}
