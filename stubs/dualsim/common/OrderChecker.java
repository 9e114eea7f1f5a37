// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Marker of the SDK part that checks the KingCard order (see NetTrafficMonitor).
 */
public interface OrderChecker {
}
