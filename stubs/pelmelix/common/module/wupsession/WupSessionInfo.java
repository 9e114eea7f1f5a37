// Stand-in for the unserved TMS shark-net SDK core (pelmelix.common.module.wupsession): only the type the tree's SharkNetServiceProxy names.
package pelmelix.common.module.wupsession;

/** One old-protocol (WUP) request; the tree only passes it through. */
public class WupSessionInfo {
}
