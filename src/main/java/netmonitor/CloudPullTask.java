/*
 * Posted by scheduleDelayedWork to run 2000 ms after init finishes. It logs the pull, stops
 * ReportScheduler with false, then runs LazyCloudHelper.doLazyWork.
 */
package netmonitor;

class CloudPullTask implements Runnable {
    final KcSdkManager2 manager;

    CloudPullTask(KcSdkManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger2.info("ConchService", "== lazyWork cloud Pull ==");
        ReportScheduler.getInstance().stop(false);
        LazyCloudHelper.doLazyWork();
    }
}
