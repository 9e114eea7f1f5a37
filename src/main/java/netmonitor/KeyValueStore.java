package netmonitor;

import java.util.Map;

/**
 * A persistent key/value store of the KingCard SDK (see SharedPrefsStore).
 */
public interface KeyValueStore {

    boolean contains(String key);

    boolean hasKey(String key);

    boolean remove(String key);

    void clear();

    /** Writes pending changes synchronously. */
    void commit();

    boolean isLoaded();

    Map getAll();

    boolean getBoolean(String key, boolean def);

    float getFloatValue(String key);

    float getFloat(String key, float def);

    int getType(String key);

    int getInt(String key, int def);

    long getLongValue(String key);

    long getLong(String key, long def);

    String getString(String key);

    String getStringOr(String key, String def);

    boolean putBoolean(String key, boolean value);

    boolean putFloat(String key, float value);

    boolean putInt(String key, int value);

    boolean putLong(String key, long value);

    boolean putString(String key, String value);
}
