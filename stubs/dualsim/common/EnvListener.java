// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls.
package dualsim.common;

/**
 * Environment callback the app registers; the SDK keeps it as its DanmakuSender.
 */
public interface EnvListener extends DanmakuSender {
}
