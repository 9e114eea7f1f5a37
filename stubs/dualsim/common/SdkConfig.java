// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Settings the app may pass to the SDK; -1 leaves a value unchanged.
 */
public class SdkConfig {
    public long cacheTime = -1;
    public long syncTime = -1;
    public long pollTime = -1;
    public int maxRetry = -1;
    public int batchSize = -1;
    public long timeoutMs = -1;
    public int level = -1;
    public int intervalSeconds = -1;
    public boolean enableFlags;
    public String extra;
}
