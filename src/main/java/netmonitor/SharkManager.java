package netmonitor;

import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import dualsim.common.InitConfig;

import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * The SDK's request channel to the KingCard server ("Shark"). The server connection (TMS TCP
 * link with its own encryption) is not part of this app, so init records the configuration and
 * every request is answered on the main thread with ERR_NO_CHANNEL.
 */
public class SharkManager {

    /** Result code of requests: no server channel. */
    public static final int ERR_NO_CHANNEL = -20001;

    private static final SharkManager INSTANCE = new SharkManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile InitConfig config;
    private volatile Network network;
    private volatile boolean initialized;

    public static SharkManager getInstance() {
        return INSTANCE;
    }

    /** Records the configuration; returns 1 (initialised). */
    public int init(InitConfig config) {
        this.config = config;
        initialized = true;
        return 1;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Session key of the channel; "" without a server session. */
    public String getKey() {
        return "";
    }

    /** App id of the KingCard service ("76", as in the SDK's requests). */
    public String getAppId() {
        return "76";
    }

    /** The network requests are bound to (null: default). */
    public void onNetworkChanged(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }

    /**
     * Sends a request (a struct or raw bytes). The answer goes to callback (decoded) or
     * extCallback (raw).
     */
    public void send(final int pid, final int seqNo, int flag, long tag, String appId, final int cmdId,
                     JceStruct request, byte[] data, JceStruct response, int priority,
                     final ResponseCallback callback, final ExtendedResponseCallback extCallback,
                     long extra1, long extra2) {
        KcLog.debug("SharkManager", "send cmd " + cmdId + " pid " + pid + ": no server channel");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(cmdId, pid, seqNo, ERR_NO_CHANNEL, null);
                }
                if (extCallback != null) {
                    extCallback.onRawResponse(seqNo, cmdId, seqNo, cmdId, ERR_NO_CHANNEL, 0, null);
                }
            }
        });
    }
}
