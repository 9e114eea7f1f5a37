// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

/** KingCard manager (old SDK API): a() is the current result, a(listener) registers for changes. */
public interface d {
    OrderCheckResult a();

    void a(a_2 listener);

    interface a_2 {
        void b(OrderCheckResult result);
    }
}
