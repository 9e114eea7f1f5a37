// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

import java.util.Map;

public interface IPreferenceService {
    void beginTransaction();

    void clear();

    boolean contains(String key);

    boolean endTransaction();

    Map getAll();

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    IPreferenceService getPrfs(String prefsName);

    IPreferenceService getPrfs(String prefsName, int mode);

    String getString(String key);

    String getString(String key, String defaultValue);

    boolean putBoolean(String key, boolean value);

    boolean putFloat(String key, float value);

    boolean putInt(String key, int value);

    boolean putLong(String key, long value);

    boolean putString(String key, String value);

    boolean remove(String key);
}
