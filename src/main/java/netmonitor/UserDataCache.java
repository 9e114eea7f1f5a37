/*
 * Singleton accessor for per-user values kept in the "ucdao" key-value store: es value, pct value,
 * JF key and two refresh times. Each key is a fixed prefix plus KeyEncoder.encode(userId), so each
 * user gets a separate entry of each kind. Missing longs read as 0 and missing strings as null. A
 * refresh time of 0 makes the interval checks in UserCenterUrls treat the user as due.
 */
package netmonitor;

public class UserDataCache {
    private UserDataCache() {
    }

    public static UserDataCache getInstance() {
        return Holder.INSTANCE;
    }

    public KeyValueStore getStore() {
        // The store is opened on every call, not kept in a field.
        return PrefsProvider.open(ConfigManager.getAppContext(), "ucdao");
    }

    public void setPctValue(String userId, long pct) {
        getStore().putLong("l_pct" + KeyEncoder.encode(userId), pct);
    }

    public long getPctValue(String userId) {
        return getStore().getLong("l_pct" + KeyEncoder.encode(userId), 0);
    }

    public void setEsValue(String userId, String esValue) {
        getStore().putString("l_es" + KeyEncoder.encode(userId), esValue);
    }

    public String getEsValue(String userId) {
        KeyValueStore store = getStore();
        // More than 30 keys clears the whole store, dropping every user's values and refresh
        // times; this lookup then returns null, and the next refresh calls are not throttled.
        if (store.getAll() != null && store.getAll().keySet().size() > 30) {
            store.clear();
        }
        return store.getStringOr("l_es" + KeyEncoder.encode(userId), null);
    }

    public long getEsRefreshTime(String userId) {
        return getStore().getLong("l_es_r_t" + KeyEncoder.encode(userId), 0);
    }

    public void setEsRefreshTime(String userId, long time) {
        getStore().putLong("l_es_r_t" + KeyEncoder.encode(userId), time);
    }

    public void setJfKey(String userId, String jfKey) {
        getStore().putString("jf_t" + KeyEncoder.encode(userId), jfKey);
    }

    public String getJfKey(String userId) {
        return getStore().getStringOr("jf_t" + KeyEncoder.encode(userId), null);
    }

    public long getJfRefreshTime(String userId) {
        return getStore().getLong("jf_l_r_t" + KeyEncoder.encode(userId), 0);
    }

    public void setJfRefreshTime(String userId, long time) {
        getStore().putLong("jf_l_r_t" + KeyEncoder.encode(userId), time);
    }

    /**
     * INSTANCE is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class Holder {
        private static final UserDataCache INSTANCE = new UserDataCache();
    }
}
