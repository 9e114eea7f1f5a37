/*
 * Runnable that runOnMainThread posts so that doCloudPull runs later on the MainLooperProvider
 * looper.
 */
package netmonitor;

class MainThreadTask implements Runnable {
    final KcSdkManager2 manager;

    MainThreadTask(KcSdkManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.doCloudPull();
    }
}
