package pelmelix.common.lib;

/**
 * Socket traffic collection of the free-data statistics. The native hook is not present, so
 * only the switch is kept; traffic arrives through netmonitor.NetMonitor.updateSockInfo when reported.
 */
public class KcNetHook {

    private static final KcNetHook INSTANCE = new KcNetHook();

    private volatile boolean running;

    public static KcNetHook getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
