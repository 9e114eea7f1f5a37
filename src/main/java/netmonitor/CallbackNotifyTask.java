/*
 * Runs on TaskExecutor from the branch of KcSdkManager2.doInit where ConfigManager.isDebug is
 * false. It tells the init callback true, then reports event "1".
 */
package netmonitor;

class CallbackNotifyTask implements Runnable {
    final KcSdkManager2 manager;
    final dualsim.common.InitCallback callback;

    CallbackNotifyTask(KcSdkManager2 manager, dualsim.common.InitCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onInitFinished(true);
        KcSdkManager2.reportEvent("1", null);
    }
}
