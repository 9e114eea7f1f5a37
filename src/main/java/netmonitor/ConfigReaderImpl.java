package netmonitor;

import android.content.Context;

/**
 * ConfigReader over the settings store of ConfigStore ("kc_config").
 */
public class ConfigReaderImpl implements ConfigReader {

    private final KeyValueStore store;

    public ConfigReaderImpl(Context context) {
        this.store = new SharedPrefsStore(context, ConfigStore.PREFS_NAME, true);
    }

    ConfigReaderImpl(KeyValueStore store) {
        this.store = store;
    }

    @Override
    public int getInt(String key, int def) {
        return store.getInt(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return store.getLong(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return store.getBoolean(key, def);
    }

    @Override
    public String getString(String key, String def) {
        return store.getStringOr(key, def);
    }
}
