package netmonitor;

/**
 * Switches and parameters of the KingCard SDK set by cloud commands (CmdHandler), persisted in the "kc_config" preferences.
 */
public class ConfigStore {
    static final String PREFS_NAME = "kc_config";

    private static volatile ConfigStore sInstance;

    private final KeyValueStore store;

    private ConfigStore() {
        store = new SharedPrefsStore(ConfigManager.getAppContext(), PREFS_NAME, true);
    }

    public static ConfigStore getInstance() {
        if (sInstance == null) {
            synchronized (ConfigStore.class) {
                if (sInstance == null) {
                    sInstance = new ConfigStore();
                }
            }
        }
        return sInstance;
    }

    KeyValueStore getStore() {
        return store;
    }

    public String getChannel() {
        return store.getStringOr("channel", "");
    }

    public void setChannel(String value) {
        store.putString("channel", value);
    }

    public String getDailyRecord() {
        return store.getStringOr("dailyRecord", "");
    }

    public void setDailyRecord(String value) {
        store.putString("dailyRecord", value);
    }

    public int getRecordValidHours() {
        return store.getInt("recordValidHours", 24);
    }

    public void setRecordValidHours(int value) {
        store.putInt("recordValidHours", value);
    }

    public String getReportParamMask() {
        return store.getStringOr("reportParamMask", "");
    }

    public void setReportParamMask(String value) {
        store.putString("reportParamMask", value);
    }

    public long getUploadInterval() {
        return store.getLong("uploadInterval", 3600000L);
    }

    public void setUploadInterval(long value) {
        store.putLong("uploadInterval", value);
    }

    public boolean isDailyReportEnabled() {
        return store.getBoolean("dailyReportEnabled", true);
    }

    public void setDailyReportEnabled(boolean value) {
        store.putBoolean("dailyReportEnabled", value);
    }

    public boolean isNsdEnabled() {
        return store.getBoolean("nsdEnabled", false);
    }

    public void setNsdEnabled(boolean value) {
        store.putBoolean("nsdEnabled", value);
    }

    public boolean isOnlyReportKingCard() {
        return store.getBoolean("onlyReportKingCard", false);
    }

    public void setOnlyReportKingCard(boolean value) {
        store.putBoolean("onlyReportKingCard", value);
    }

    public int getReportIntervalHours() {
        return store.getInt("reportIntervalHours", 24);
    }

    public void setReportIntervalHours(int value) {
        store.putInt("reportIntervalHours", value);
    }

    public String getAddress() {
        return store.getStringOr("address", "");
    }

    public void setAddress(String value) {
        store.putString("address", value);
    }

    public boolean isAutoCheckEnabled() {
        return store.getBoolean("autoCheckEnabled", false);
    }

    public void setAutoCheckEnabled(boolean value) {
        store.putBoolean("autoCheckEnabled", value);
    }

    public boolean isCheckEnabled() {
        return store.getBoolean("checkEnabled", false);
    }

    public void setCheckEnabled(boolean value) {
        store.putBoolean("checkEnabled", value);
    }

    public long getCheckInterval() {
        return store.getLong("checkInterval", 0L);
    }

    public void setCheckInterval(long value) {
        store.putLong("checkInterval", value);
    }

    public int getCount() {
        return store.getInt("count", 0);
    }

    public void setCount(int value) {
        store.putInt("count", value);
    }

    public long getDelay() {
        return store.getLong("delay", 0L);
    }

    public void setDelay(long value) {
        store.putLong("delay", value);
    }

    public long getDuration() {
        return store.getLong("duration", 0L);
    }

    public void setDuration(long value) {
        store.putLong("duration", value);
    }

    public String getExtraConfig() {
        return store.getStringOr("extraConfig", "");
    }

    public void setExtraConfig(String value) {
        store.putString("extraConfig", value);
    }

    public boolean isFlagI() {
        return store.getBoolean("flagI", false);
    }

    public void setFlagI(boolean value) {
        store.putBoolean("flagI", value);
    }

    public boolean isFlagJ() {
        return store.getBoolean("flagJ", false);
    }

    public void setFlagJ(boolean value) {
        store.putBoolean("flagJ", value);
    }

    public boolean isFlagK() {
        return store.getBoolean("flagK", false);
    }

    public void setFlagK(boolean value) {
        store.putBoolean("flagK", value);
    }

    public boolean isFlagL() {
        return store.getBoolean("flagL", false);
    }

    public void setFlagL(boolean value) {
        store.putBoolean("flagL", value);
    }

    public boolean isFlagM() {
        return store.getBoolean("flagM", false);
    }

    public void setFlagM(boolean value) {
        store.putBoolean("flagM", value);
    }

    public boolean isFlagN() {
        return store.getBoolean("flagN", false);
    }

    public void setFlagN(boolean value) {
        store.putBoolean("flagN", value);
    }

    public boolean isFlagO() {
        return store.getBoolean("flagO", false);
    }

    public void setFlagO(boolean value) {
        store.putBoolean("flagO", value);
    }

    public String getKey() {
        return store.getStringOr("key", "");
    }

    public void setKey(String value) {
        store.putString("key", value);
    }

    public String getLabel() {
        return store.getStringOr("label", "");
    }

    public void setLabel(String value) {
        store.putString("label", value);
    }

    public int getLevel() {
        return store.getInt("level", 0);
    }

    public void setLevel(int value) {
        store.putInt("level", value);
    }

    public long getLimit() {
        return store.getLong("limit", 0L);
    }

    public void setLimit(long value) {
        store.putLong("limit", value);
    }

    public long getOffset() {
        return store.getLong("offset", 0L);
    }

    public void setOffset(long value) {
        store.putLong("offset", value);
    }

    public String getPath() {
        return store.getStringOr("path", "");
    }

    public void setPath(String value) {
        store.putString("path", value);
    }

    public long getPeriod() {
        return store.getLong("period", 0L);
    }

    public void setPeriod(long value) {
        store.putLong("period", value);
    }

    public boolean isPrimaryEnabled() {
        return store.getBoolean("primaryEnabled", false);
    }

    public void setPrimaryEnabled(boolean value) {
        store.putBoolean("primaryEnabled", value);
    }

    public int getRate() {
        return store.getInt("rate", 0);
    }

    public void setRate(int value) {
        store.putInt("rate", value);
    }

    public boolean isSecondaryEnabled() {
        return store.getBoolean("secondaryEnabled", false);
    }

    public void setSecondaryEnabled(boolean value) {
        store.putBoolean("secondaryEnabled", value);
    }

    public String getTag() {
        return store.getStringOr("tag", "");
    }

    public void setTag(String value) {
        store.putString("tag", value);
    }

    public String getValue() {
        return store.getStringOr("value", "");
    }

    public void setValue(String value) {
        store.putString("value", value);
    }

    public ConfigReader getReader() {
        return new ConfigReaderImpl(store);
    }

    /** The two feature flags f1/f2 ("flag1"/"flag2"). */
    public void setFlags(boolean flag1, boolean flag2) {
        store.putBoolean("flag1", flag1);
        store.putBoolean("flag2", flag2);
    }

    public void applyFlags(boolean flag1, boolean flag2) {
        setFlags(flag1, flag2);
    }

    public boolean getFlag1() {
        return store.getBoolean("flag1", false);
    }

    public boolean getFlag2() {
        return store.getBoolean("flag2", false);
    }
}
