/*
 * Queued by doInit on TaskExecutor. It asks GourdManager whether a roach exists, logs the answer
 * at error level, and starts it when present. Any throwable is logged and swallowed.
 */
package netmonitor;

class RoachCheckTask implements Runnable {
    final KcSdkManager2 manager;

    RoachCheckTask(KcSdkManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            boolean roachExist = GourdManager.getInstance().hasRoach();
            Logger2.error("KcSdk", "roachExist: " + roachExist);
            if (roachExist) {
                GourdManager.getInstance().startRoach();
            }
        } catch (Throwable ex) {
            Logger2.printThrowable(ex);
        }
    }
}
