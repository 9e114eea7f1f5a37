/*
 * Queued by triggerLazyWork under the name "lazyWork". It reports event "2", sends a message to
 * the guid listener if one is set, then has DualSimManagerImpl fetch and save solutions. Failures
 * are printed and swallowed.
 */
package netmonitor;

class SolutionFetchTask implements Runnable {
    final KcSdkManager2 manager;

    SolutionFetchTask(KcSdkManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Logger2.info("KcSdk", "checkNeedFetchSolution");
            KcSdkManager2.reportEvent("2", null);
            final dualsim.common.GuidListener listener = KcSdkManager2.getInstance().getGuidListener();
            if (listener != null) {
                listener.onMessage("adapt mode fetch solutions");
            }

            DualSimManagerImpl.getInstance().fetchSolutionAndSave();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
