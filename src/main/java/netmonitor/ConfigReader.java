package netmonitor;

/**
 * Read access to the KingCard SDK settings.
 */
public interface ConfigReader {

    int getInt(String key, int def);

    long getLong(String key, long def);

    boolean getBoolean(String key, boolean def);

    String getString(String key, String def);
}
