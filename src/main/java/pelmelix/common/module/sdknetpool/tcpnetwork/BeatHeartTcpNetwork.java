/*
 * A TcpNetwork whose dormancy callbacks do nothing, and which never asks to be notified of a
 * start.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

public class BeatHeartTcpNetwork extends TcpNetwork implements IDormancyer {
    static int flag;

    public void onDormancyerShouldStart(boolean z) {
    }

    public boolean onDormancyerShouldNotifyStart() {
        return false;
    }
}
