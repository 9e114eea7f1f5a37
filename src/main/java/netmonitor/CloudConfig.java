package netmonitor;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Cloud-delivered settings and bookkeeping of the KingCard SDK (report times, upload offset, the current order result), persisted in the "kc_cloud" preferences.
 */
public class CloudConfig {
    static final String PREFS_NAME = "kc_cloud";

    private static volatile CloudConfig sInstance;

    private final KeyValueStore store;

    private CloudConfig() {
        store = new SharedPrefsStore(ConfigManager.getAppContext(), PREFS_NAME, true);
    }

    public static CloudConfig getInstance() {
        if (sInstance == null) {
            synchronized (CloudConfig.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfig();
                }
            }
        }
        return sInstance;
    }

    KeyValueStore getStore() {
        return store;
    }

    public int getEsRefreshIntervalSec() {
        return store.getInt("esRefreshIntervalSec", 3600);
    }

    public void setEsRefreshIntervalSec(int value) {
        store.putInt("esRefreshIntervalSec", value);
    }

    public int getJfRefreshIntervalSec() {
        return store.getInt("jfRefreshIntervalSec", 3600);
    }

    public void setJfRefreshIntervalSec(int value) {
        store.putInt("jfRefreshIntervalSec", value);
    }

    public String getGuid() {
        return store.getStringOr("guid", "");
    }

    public void setGuid(String value) {
        store.putString("guid", value);
    }

    public String getLastReportParams() {
        return store.getStringOr("lastReportParams", "");
    }

    public void setLastReportParams(String value) {
        store.putString("lastReportParams", value);
    }

    public long getLastReportTime() {
        return store.getLong("lastReportTime", 0L);
    }

    public void setLastReportTime(long value) {
        store.putLong("lastReportTime", value);
    }

    public long getLastUploadTime() {
        return store.getLong("lastUploadTime", 0L);
    }

    public void setLastUploadTime(long value) {
        store.putLong("lastUploadTime", value);
    }

    public int getUploadOffset() {
        return store.getInt("uploadOffset", 0);
    }

    public void setUploadOffset(int value) {
        store.putInt("uploadOffset", value);
    }

    public int getBatchSize() {
        return store.getInt("batchSize", 20);
    }

    public void setBatchSize(int value) {
        store.putInt("batchSize", value);
    }

    public String getCacheHost() {
        return store.getStringOr("cacheHost", null);
    }

    public void setCacheHost(String value) {
        store.putString("cacheHost", value);
    }

    public String getCacheKey() {
        return store.getStringOr("cacheKey", null);
    }

    public void setCacheKey(String value) {
        store.putString("cacheKey", value);
    }

    public int getCacheSize() {
        return store.getInt("cacheSize", -1);
    }

    public void setCacheSize(int value) {
        store.putInt("cacheSize", value);
    }

    public long getCacheTime() {
        return store.getLong("cacheTime", 0L);
    }

    public void setCacheTime(long value) {
        store.putLong("cacheTime", value);
    }

    public boolean isClearFlag() {
        return store.getBoolean("clearFlag", false);
    }

    public void setClearFlag(boolean value) {
        store.putBoolean("clearFlag", value);
    }

    public boolean isEnableCheck() {
        return store.getBoolean("enableCheck", false);
    }

    public void setEnableCheck(boolean value) {
        store.putBoolean("enableCheck", value);
    }

    public long getEndTime() {
        return store.getLong("endTime", 0L);
    }

    public void setEndTime(long value) {
        store.putLong("endTime", value);
    }

    public String getExtra() {
        return store.getStringOr("extra", "");
    }

    public void setExtra(String value) {
        store.putString("extra", value);
    }

    public boolean isFlagB() {
        return store.getBoolean("flagB", false);
    }

    public void setFlagB(boolean value) {
        store.putBoolean("flagB", value);
    }

    public boolean isFlagC() {
        return store.getBoolean("flagC", false);
    }

    public void setFlagC(boolean value) {
        store.putBoolean("flagC", value);
    }

    public boolean isFlagD() {
        return store.getBoolean("flagD", false);
    }

    public void setFlagD(boolean value) {
        store.putBoolean("flagD", value);
    }

    public String getHost() {
        return store.getStringOr("host", "");
    }

    public void setHost(String value) {
        store.putString("host", value);
    }

    public int getInterval() {
        return store.getInt("interval", 0);
    }

    public void setInterval(int value) {
        store.putInt("interval", value);
    }

    public long getIntervalMs() {
        return store.getLong("intervalMs", 0L);
    }

    public void setIntervalMs(long value) {
        store.putLong("intervalMs", value);
    }

    public int getLevel() {
        return store.getInt("level", 0);
    }

    public void setLevel(int value) {
        store.putInt("level", value);
    }

    public long getMaxDelay() {
        return store.getLong("maxDelay", 0L);
    }

    public void setMaxDelay(long value) {
        store.putLong("maxDelay", value);
    }

    public int getMaxRetry() {
        return store.getInt("maxRetry", 3);
    }

    public void setMaxRetry(int value) {
        store.putInt("maxRetry", value);
    }

    public long getMinDelay() {
        return store.getLong("minDelay", 0L);
    }

    public void setMinDelay(long value) {
        store.putLong("minDelay", value);
    }

    public long getPollTime() {
        return store.getLong("pollTime", 0L);
    }

    public void setPollTime(long value) {
        store.putLong("pollTime", value);
    }

    public boolean isReportEnabled() {
        return store.getBoolean("reportEnabled", true);
    }

    public void setReportEnabled(boolean value) {
        store.putBoolean("reportEnabled", value);
    }

    public long getRetryCount() {
        return store.getLong("retryCount", 0L);
    }

    public void setRetryCount(long value) {
        store.putLong("retryCount", value);
    }

    public String getSceneId() {
        return store.getStringOr("sceneId", "");
    }

    public void setSceneId(String value) {
        store.putString("sceneId", value);
    }

    public long getStartTime() {
        return store.getLong("startTime", 0L);
    }

    public void setStartTime(long value) {
        store.putLong("startTime", value);
    }

    public boolean isSwitchEnabled() {
        return store.getBoolean("switchEnabled", false);
    }

    public void setSwitchEnabled(boolean value) {
        store.putBoolean("switchEnabled", value);
    }

    public long getSyncTime() {
        return store.getLong("syncTime", 0L);
    }

    public void setSyncTime(long value) {
        store.putLong("syncTime", value);
    }

    public long getTimeA() {
        return store.getLong("timeA", 0L);
    }

    public void setTimeA(long value) {
        store.putLong("timeA", value);
    }

    public long getTimeB() {
        return store.getLong("timeB", 0L);
    }

    public void setTimeB(long value) {
        store.putLong("timeB", value);
    }

    public long getTimeC() {
        return store.getLong("timeC", 0L);
    }

    public void setTimeC(long value) {
        store.putLong("timeC", value);
    }

    public long getTimeout() {
        return store.getLong("timeout", 0L);
    }

    public void setTimeout(long value) {
        store.putLong("timeout", value);
    }

    public long getTimeoutMs() {
        return store.getLong("timeoutMs", 0L);
    }

    public void setTimeoutMs(long value) {
        store.putLong("timeoutMs", value);
    }

    public String getToken() {
        return store.getStringOr("token", "");
    }

    public void setToken(String value) {
        store.putString("token", value);
    }

    public long getUpdateInterval() {
        return store.getLong("updateInterval", 0L);
    }

    public void setUpdateInterval(long value) {
        store.putLong("updateInterval", value);
    }

    public String getUrl() {
        return store.getStringOr("url", "");
    }

    public void setUrl(String value) {
        store.putString("url", value);
    }

    public int getVersion() {
        return store.getInt("version", 0);
    }

    public void setVersion(int value) {
        store.putInt("version", value);
    }

    /** Stores the order result (parcelled, Base64) as the current one. */
    public void saveOrder(OrderCheckResultEx order) {
        if (order == null) {
            store.remove("order");
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            order.writeToParcel(parcel, 0);
            store.putString("order", Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
    }

    /** The stored order result, null when none is stored or it cannot be read. */
    public OrderCheckResultEx loadOrder() {
        String data = store.getStringOr("order", null);
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return (OrderCheckResultEx) OrderCheckResultEx.CREATOR.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /** True when order matches the stored one in card type, free type, IMSI and phone number. */
    public boolean isSameOrder(OrderCheckResultEx order) {
        OrderCheckResultEx saved = loadOrder();
        if (saved == null || order == null) {
            return saved == order;
        }
        return saved.isKingCard == order.isKingCard && saved.freeType == order.freeType
                && TextUtils.equals(saved.imsi, order.imsi) && TextUtils.equals(saved.phoneNum, order.phoneNum);
    }
}
