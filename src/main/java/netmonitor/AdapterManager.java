package netmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dual-SIM facts answered by request code:
 * 1001 dual SIM supported (Boolean), 1007 IMSI of a slot (String, arg: slot),
 * 1010 default data SIM slot (Integer), 1013 adaptation refreshed and at least one SIM found
 * (Boolean), 1014 slot cache refreshed (Boolean), 1015 main SIM choice stored (Boolean,
 * arg: Boolean).
 */
public class AdapterManager {

    private static final AdapterManager INSTANCE = new AdapterManager();

    private final List<Integer> activeSlots = new ArrayList<>();
    private volatile boolean mainSim = true;

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public Object getAdapterResult(int code, Object... args) {
        switch (code) {
            case 1001:
                return phoneCount() > 1;
            case 1007:
                return imsiOfSlot(args.length > 0 && args[0] instanceof Integer ? (Integer) args[0] : 0);
            case 1010:
                return defaultDataSlot();
            case 1013:
                refreshSlots();
                synchronized (activeSlots) {
                    return !activeSlots.isEmpty();
                }
            case 1014:
                refreshSlots();
                return Boolean.TRUE;
            case 1015:
                if (args.length > 0 && args[0] instanceof Boolean) {
                    mainSim = (Boolean) args[0];
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    public boolean isMainSim() {
        return mainSim;
    }

    private static Context context() {
        return ConfigManager.getAppContext();
    }

    private static int phoneCount() {
        Context c = context();
        if (c == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 1;
        }
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? 1 : tm.getPhoneCount();
    }

    private static int defaultDataSlot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        SubscriptionInfo info = subscription(subId);
        return info == null ? 0 : info.getSimSlotIndex();
    }

    @SuppressLint("MissingPermission")
    private static SubscriptionInfo subscription(int subId) {
        Context c = context();
        if (c == null || !com.evrerex.systemcall.PrivacyUtils.getUserPrivacyAuthority()) {
            return null;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) c.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm == null ? null : sm.getActiveSubscriptionInfo(subId);
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private void refreshSlots() {
        List<Integer> slots = new ArrayList<>();
        Context c = context();
        if (c != null && com.evrerex.systemcall.PrivacyUtils.getUserPrivacyAuthority()) {
            try {
                SubscriptionManager sm = (SubscriptionManager) c.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                List<SubscriptionInfo> list = sm == null ? null : sm.getActiveSubscriptionInfoList();
                if (list != null) {
                    for (SubscriptionInfo info : list) {
                        slots.add(info.getSimSlotIndex());
                    }
                }
            } catch (SecurityException ignored) {
            }
        }
        synchronized (activeSlots) {
            activeSlots.clear();
            activeSlots.addAll(slots);
        }
    }

    @SuppressLint("MissingPermission")
    private static String imsiOfSlot(int slot) {
        Context c = context();
        if (c == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || !com.evrerex.systemcall.PrivacyUtils.getUserPrivacyAuthority()) {
            return "";
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) c.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (info == null || tm == null) {
                return "";
            }
            String imsi = com.evrerex.systemcall.PrivacyUtils.getSubscriberId(tm.createForSubscriptionId(info.getSubscriptionId()));
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
