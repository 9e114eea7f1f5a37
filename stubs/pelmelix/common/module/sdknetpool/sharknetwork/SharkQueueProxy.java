// Stand-in for the unserved TMS shark-net SDK core (pelmelix...sharknetwork.SharkQueueProxy): only the members the tree's SharkNetServiceProxy calls.
package pelmelix.common.module.sdknetpool.sharknetwork;

import com.qq.taf.jce.JceStruct;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import meri.service.ISharkCallBack;
import meri.service.ISharkPushListener;

/**
 * The queue of shark requests of one client. This stand-in connects to nothing: it sends no
 * request (sendShark returns null, as for a request that was not queued), has no guid from the
 * server and no outlet; push listeners are kept and given back on unregister.
 */
public class SharkQueueProxy {
    private final Map<Long, ISharkPushListener> pushListeners = new HashMap<>();

    /** ident names the client; with no server, live and test servers alike are out of reach. */
    public SharkQueueProxy(long ident) { }

    private static long key(int cmd, int flag) { return ((long) cmd << 32) | (flag & 0xFFFFFFFFL); }
    public void allowConnectChange() { }
    public void closeConnection(int n) { }
    public ISharkOutlet getISharkOutlet() { return null; }
    public String getGuid() { return null; }
    public void handleNetworkChange() { }
    public void keep(int n) { }
    public void refresh() { }
    public synchronized void registerSharkPush(int cmd, JceStruct template, int flag, ISharkPushListener listener) {
        pushListeners.put(key(cmd, flag), listener);
    }

    public synchronized ISharkPushListener unregisterSharkPush(int cmd, int flag) { return pushListeners.remove(key(cmd, flag)); }
    public WeakReference sendShark(int cmd, JceStruct req, JceStruct respTemplate, int flag, ISharkCallBack callBack) { return null; }
    public WeakReference sendShark(int cmd, JceStruct req, JceStruct respTemplate, int flag, ISharkCallBack callBack, long timeoutMillis) { return null; }
    public void setIsTest(boolean isTest) { }
    public void test() { }
}
