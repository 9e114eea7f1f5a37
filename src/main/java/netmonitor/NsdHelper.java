package netmonitor;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import pelmelix.common.nsd.KingCardNsdServerCallback;

/**
 * Advertises the KingCard sharing service ("_kingcard._tcp") on the local network while
 * tethering is on, so devices on the hotspot can find this phone.
 */
public class NsdHelper {

    public static final String SERVICE_TYPE = "_kingcard._tcp.";
    public static final int SERVICE_PORT = 18900;

    private final Context context;
    private NsdManager nsdManager;
    private NsdManager.RegistrationListener listener;

    public NsdHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void start() {
        if (context != null && nsdManager == null) {
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        }
    }

    public void stop() {
        unregister();
        nsdManager = null;
    }

    /** Registers the service; the outcome goes to callback. */
    public synchronized void register(final KingCardNsdServerCallback callback) {
        if (nsdManager == null || listener != null) {
            return;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("KingCard-" + android.os.Build.MODEL);
        info.setServiceType(SERVICE_TYPE);
        info.setPort(SERVICE_PORT);
        listener = new NsdManager.RegistrationListener() {
            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                synchronized (NsdHelper.this) {
                    if (listener == this) listener = null;
                }
                if (callback != null) callback.registerFinished(serviceInfo, errorCode);
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                if (callback != null) callback.unregisterFinished(serviceInfo, errorCode);
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
                if (callback != null) callback.registerFinished(serviceInfo, 0);
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                if (callback != null) callback.unregisterFinished(serviceInfo, 0);
            }
        };
        try {
            nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
        } catch (Throwable t) {
            listener = null;
            Logger2.logException(t);
        }
    }

    public synchronized void unregister() {
        if (nsdManager != null && listener != null) {
            try {
                nsdManager.unregisterService(listener);
            } catch (Throwable ignored) {
            }
        }
        listener = null;
    }
}
