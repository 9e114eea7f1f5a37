// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

public interface InitConfig {
}
