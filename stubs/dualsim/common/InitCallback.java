// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Told when the SDK init has finished.
 */
public interface InitCallback extends InitConfig {
    void onInitFinished(boolean result);
}
