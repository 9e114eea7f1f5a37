// Stand-in for the unserved TMS shark-net SDK core (pelmelix...tcpnetwork.TmsIpPlot): only the members the tree's TmsTcpNetwork calls.
package pelmelix.common.module.sdknetpool.tcpnetwork;

import java.util.ArrayList;
import java.util.List;

/** The server ports to try, in turn, on the live or the test server. */
public class TmsIpPlot {
    private final boolean useTestIp;
    private final List<Integer> ports = new ArrayList<>();
    private int current;

    public TmsIpPlot() {
        this(false);
    }

    public TmsIpPlot(boolean useTestIp) {
        this.useTestIp = useTestIp;
    }

    public synchronized void clear() {
        ports.clear();
        current = 0;
    }

    public synchronized void addPort(int port) {
        ports.add(port);
    }

    /** Moves on to the next port, back to the first after the last. */
    public synchronized void tryNext() {
        current = ports.isEmpty() ? 0 : (current + 1) % ports.size();
    }
}
