/*
 * Background task that blocks until KcSdkManager2.initDone is set, then registers the monitor's
 * message receivers; while the flag stays false its thread stays blocked.
 */
package netmonitor;

class InitWaitTask implements Runnable {
    final TetheringMonitor monitor;

    InitWaitTask(TetheringMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        KcSdkManager2.waitInitDone();
        monitor.registerReceivers();
    }
}
