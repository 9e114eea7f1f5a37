package pelmelix.common.nsd;

import android.net.nsd.NsdServiceInfo;

/**
 * Result of registering / unregistering the KingCard sharing service on the local network
 * (0 = success, else the NsdManager error code).
 */
public interface KingCardNsdServerCallback {

    void registerFinished(NsdServiceInfo serviceInfo, int errorCode);

    void unregisterFinished(NsdServiceInfo serviceInfo, int errorCode);
}
