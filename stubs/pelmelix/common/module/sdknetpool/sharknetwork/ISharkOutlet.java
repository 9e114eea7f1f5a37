// Stand-in for the unserved TMS shark-net SDK core (pelmelix...sharknetwork.ISharkOutlet): only the type the tree's SharkNetServiceProxy names.
package pelmelix.common.module.sdknetpool.sharknetwork;

/** The hooks a shark queue calls out to; the tree only passes it through. */
public interface ISharkOutlet {
}
