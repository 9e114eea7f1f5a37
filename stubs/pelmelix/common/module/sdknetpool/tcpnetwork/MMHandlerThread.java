// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.MMHandlerThread): what the tree's DormancyPlot uses.
package pelmelix.common.module.sdknetpool.tcpnetwork;

import android.os.HandlerThread;

/** A named worker thread with a looper. */
public class MMHandlerThread extends HandlerThread {
    public MMHandlerThread(String name) {
        super(name);
    }
}
