/*
 * Added to AdapterBridge by doInit. When the load completes it sets loadDoneFlag and asks the
 * manager to start lazy work, which on the isDebug path also needs initedFlag. It then unregisters
 * itself, so later load events no longer reach it.
 */
package netmonitor;

class LoadCompleteListener implements AdapterBridge.LoadListener {
    final KcSdkManager2 manager;
    final dualsim.common.InitCallback initCallback;

    LoadCompleteListener(KcSdkManager2 manager, dualsim.common.InitCallback cb) {
        this.manager = manager;
        this.initCallback = cb;
    }


    @Override
    public void onLoadComplete() {
        Logger2.info("KcSdk", " registLoadCallback");
        manager.loadDoneFlag = true;
        manager.triggerLazyWork(initCallback);
        AdapterBridge.getInstance().removeListener(this);
    }
}
