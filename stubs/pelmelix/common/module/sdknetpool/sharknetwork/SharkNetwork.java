// Stand-in for the unserved TMS shark-net SDK core (pelmelix...sharknetwork.SharkNetwork): only the member the tree's TmsTcpPushListen calls.
package pelmelix.common.module.sdknetpool.sharknetwork;

import java.util.ArrayList;

import Protocol.MShark.ServerShark;

/** The shark session. This stand-in has no session with a server, so it opens no frame. */
public class SharkNetwork {
    /** The pieces a received frame carries; null when the frame can't be opened. */
    public ArrayList<?> getServerShark(ServerShark serverShark) { return null; }
}
