// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Informed of SDK progress messages (for example the GUID once it is known).
 */
public interface GuidListener extends LogListener {
    void onMessage(String msg);
}
