// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Records network requests for the free-data statistics; it is also the order checker.
 */
public interface NetTrafficMonitor extends OrderChecker {
    void onForeground();

    void onBackground();
}
