package com.tencent.mna.tmgasdk.core.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.tencent.mna.tmgasdk.core.config.AccConfigManager;
import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.log.Logger2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Requests the cellular (and Wi-Fi) networks alongside the default one so that the secondary
 * channel of the accelerator can run over them, and keeps their ids.
 */
public class NetworkBinder {

    private static final String TAG = "NetworkBinder ";

    /** 0: Wi-Fi, 1: cellular. */
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_CELLULAR = 1;

    /** Cleared when the SIM changes, so the primary network is prepared again. */
    public static volatile boolean enabled = true;

    /** Cached result of AccelerateManager.prepareNetwork. */
    public static volatile boolean prepareNetworkStatus = false;

    private static volatile NetworkBinder sInstance;

    /** Id of the bound cellular network; 0 when none. */
    volatile int netId = 0;
    volatile Network boundNetwork;

    private final Map<Integer, NetworkBindingCallback> callbacks = new ConcurrentHashMap<>();
    private final Map<Integer, Network> networksByType = new ConcurrentHashMap<>();

    public static NetworkBinder getInstance() {
        if (sInstance == null) {
            synchronized (NetworkBinder.class) {
                if (sInstance == null) {
                    sInstance = new NetworkBinder();
                }
            }
        }
        return sInstance;
    }

    /** The id of network as ConnectivityManager prints it; 0 for null. */
    public static int getNetId(Network network) {
        if (network == null) {
            return 0;
        }
        try {
            return Integer.parseInt(network.toString());
        } catch (NumberFormatException e) {
            return network.hashCode();
        }
    }

    /** Called when the bound network changed; the accelerator re-creates its sockets on it. */
    static void rebindAll(NetworkBinder binder, Network network) {
        if (binder == null || network == null) {
            return;
        }
        for (Map.Entry<Integer, NetworkBindingCallback> e : binder.callbacks.entrySet()) {
            if (e.getValue().transportType == NetworkCapabilities.TRANSPORT_CELLULAR) {
                binder.networksByType.put(TYPE_CELLULAR, network);
            } else if (e.getValue().transportType == NetworkCapabilities.TRANSPORT_WIFI) {
                binder.networksByType.put(TYPE_WIFI, network);
            }
        }
        Logger2.info(TAG + "rebindAll netId:" + getNetId(network));
    }

    void resetNetwork() {
        boundNetwork = null;
        networksByType.remove(TYPE_CELLULAR);
    }

    public int getNetId() {
        return netId;
    }

    /** Id of the network of the given type (TYPE_WIFI / TYPE_CELLULAR); 0 when none is held. */
    public int getNetId(int type) {
        return getNetId(networksByType.get(type));
    }

    public int getNetIdByType(int type) {
        if (type == TYPE_CELLULAR) {
            return netId;
        }
        return getNetId(type);
    }

    /** ConnectivityManager.requestNetwork is available on every supported API level. */
    public boolean isReflectionReady() {
        return true;
    }

    /**
     * Requests the cellular network and waits up to 3 s for it; returns its id, 0 when it did not
     * come up.
     */
    public int preparePrimaryNetwork(Context context, int ping) {
        if (context == null) {
            return 0;
        }
        request(context, NetworkCapabilities.TRANSPORT_CELLULAR);
        long deadline = System.currentTimeMillis() + 3000;
        while (netId == 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        Logger2.info(TAG + "preparePrimaryNetwork ping:" + ping + ", netId:" + netId);
        return netId;
    }

    public boolean isNetworkReady(Context context, int netid) {
        return enabled && netid != 0 && boundNetwork != null && getNetId(boundNetwork) == netid;
    }

    /** 0 when the secondary (cellular) channel is ready, else 5 (not available). */
    public int prepareMultiChannel(Context context, int ping) {
        int id = preparePrimaryNetwork(context, ping);
        return id != 0 ? 0 : 5;
    }

    /**
     * The accelerator configuration requested over the secondary channel; preferredIndex is 81016
     * when the cellular network is not available.
     */
    public ProxyConfig getMultiConfig(int appId, Context context, boolean retry) {
        if (boundNetwork == null) {
            ProxyConfig config = new ProxyConfig();
            config.preferredIndex = 81016;
            return config;
        }
        return AccConfigManager.INSTANCE.requestAccConfig(retry ? 1 : 0, 3000);
    }

    private void request(Context context, int transportType) {
        if (callbacks.containsKey(transportType)) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(transportType)
                    .build();
            NetworkBindingCallback callback = new NetworkBindingCallback(this, transportType);
            cm.requestNetwork(request, callback);
            callbacks.put(transportType, callback);
        } catch (Throwable t) {
            Logger2.error(TAG + "request network failed: " + t);
        }
    }

    /** Binds the socket fd to the bound cellular network; 0 on success, -1 otherwise. */
    public int bindFd(int fd) {
        Network network = boundNetwork;
        if (network == null || fd < 0) {
            return -1;
        }
        try (android.os.ParcelFileDescriptor pfd = android.os.ParcelFileDescriptor.fromFd(fd)) {
            network.bindSocket(pfd.getFileDescriptor());
            return 0;
        } catch (Exception e) {
            Logger2.error(TAG + "bindFd " + fd + " failed: " + e);
            return -1;
        }
    }

    public void releaseNetwork(Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkBindingCallback callback : callbacks.values()) {
            try {
                if (cm != null) cm.unregisterNetworkCallback(callback);
            } catch (Throwable ignored) {
            }
        }
        callbacks.clear();
        networksByType.clear();
        netId = 0;
        boundNetwork = null;
        prepareNetworkStatus = false;
    }
}
