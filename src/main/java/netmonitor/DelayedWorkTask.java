/*
 * Posted 4000 ms after init on the main-looper handler. It moves the AppListManager refresh onto
 * TaskExecutor by queueing DelayedNestedTask with no task name.
 */
package netmonitor;

class DelayedWorkTask implements Runnable {
    final KcSdkManager2 manager;
    DelayedWorkTask(KcSdkManager2 manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().execute(new DelayedNestedTask(this) , null);
    }
}
