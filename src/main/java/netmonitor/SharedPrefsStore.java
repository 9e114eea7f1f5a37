package netmonitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * KeyValueStore on SharedPreferences. Without a context the values are kept in memory only.
 */
public class SharedPrefsStore implements KeyValueStore {

    private final SharedPreferences prefs;
    private final Map<String, Object> memory = new HashMap<>();

    /**
     * @param multiProcess opens the preferences with MODE_MULTI_PROCESS, so values written by
     *                     another process are re-read
     */
    @SuppressWarnings("deprecation")
    public SharedPrefsStore(Context context, String name, boolean multiProcess) {
        prefs = context == null ? null
                : context.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private synchronized Object read(String key) {
        if (prefs != null) {
            return prefs.getAll().get(key);
        }
        return memory.get(key);
    }

    @Override
    public boolean contains(String key) {
        return prefs != null ? prefs.contains(key) : memory.containsKey(key);
    }

    @Override
    public boolean hasKey(String key) {
        return contains(key);
    }

    @Override
    public synchronized boolean remove(String key) {
        if (prefs != null) {
            return prefs.edit().remove(key).commit();
        }
        return memory.remove(key) != null;
    }

    @Override
    public synchronized void clear() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        } else {
            memory.clear();
        }
    }

    @Override
    public void commit() {
        if (prefs != null) {
            prefs.edit().commit();
        }
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public synchronized Map getAll() {
        return prefs != null ? new HashMap<>(prefs.getAll()) : new HashMap<>(memory);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        Object v = read(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    @Override
    public float getFloatValue(String key) {
        return getFloat(key, 0f);
    }

    @Override
    public float getFloat(String key, float def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    /** 1 boolean, 2 int, 3 long, 4 float, 5 string, 0 absent. */
    @Override
    public int getType(String key) {
        Object v = read(key);
        if (v instanceof Boolean) return 1;
        if (v instanceof Integer) return 2;
        if (v instanceof Long) return 3;
        if (v instanceof Float) return 4;
        if (v instanceof String) return 5;
        return 0;
    }

    @Override
    public int getInt(String key, int def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    @Override
    public long getLongValue(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long def) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    @Override
    public String getString(String key) {
        return getStringOr(key, null);
    }

    @Override
    public String getStringOr(String key, String def) {
        Object v = read(key);
        return v instanceof String ? (String) v : def;
    }

    private synchronized boolean write(String key, Object value) {
        if (prefs == null) {
            memory.put(key, value);
            return true;
        }
        SharedPreferences.Editor e = prefs.edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value == null) e.remove(key);
        else e.putString(key, String.valueOf(value));
        return e.commit();
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        return write(key, value);
    }

    @Override
    public boolean putFloat(String key, float value) {
        return write(key, value);
    }

    @Override
    public boolean putInt(String key, int value) {
        return write(key, value);
    }

    @Override
    public boolean putLong(String key, long value) {
        return write(key, value);
    }

    @Override
    public boolean putString(String key, String value) {
        return write(key, value);
    }
}
