/*
 * Completion callback handed to SharkClient.sendSync on the isDebug init path. Under the initDone
 * lock it ignores every call after the first and tells the outer callback true, whatever result it
 * received. It then schedules delayed work, sets initDone and wakes the callers of waitInitDone.
 * Afterwards it marks the manager inited, reports event "1", tries to start lazy work, and passes
 * the guid to the guid listener and CloudConfig. Every throwable is swallowed.
 */
package netmonitor;

class InitFinishListener implements dualsim.common.InitCallback {
    final KcSdkManager2 manager;
    final dualsim.common.InitCallback outerCallback;

    InitFinishListener(KcSdkManager2 manager, dualsim.common.InitCallback cb) {
        this.manager = manager;
        this.outerCallback = cb;
    }

    @Override
    public void onInitFinished(boolean result) {
        try {
            Logger2.info("KcSdk", "initShark onInitFinished called");
            // The outer callback runs here with the lock held and initDone still false, so it must
            // not call waitInitDone.
            synchronized (KcSdkManager2.initDone) {
                if (KcSdkManager2.initDone.get()) {
                    return;
                }
                if (outerCallback != null) {
                    Logger2.debug("KcSdk", "outer callback notify");
                    outerCallback.onInitFinished(true);
                }

                manager.scheduleDelayedWork();
                KcSdkManager2.initDone.set(true);
                KcSdkManager2.initDone.notifyAll();
            }

            Logger2.info("KcSdk", "initShark onInitFinished done, guid:" + SharkClient.getSharkKey());

            manager.initedFlag = true;
            KcSdkManager2.reportEvent("1", null);
            manager.triggerLazyWork(outerCallback);

            final dualsim.common.GuidListener listener = manager.getGuidListener();
            if (listener != null) {
                String guid = SharkClient.getSharkKey();
                listener.onMessage("guid: " + guid);
                CloudConfig.getInstance().setGuid(guid);
            }

        } catch (Throwable ignore) {
        }
    }

}
