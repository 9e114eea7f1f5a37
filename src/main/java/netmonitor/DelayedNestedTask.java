/*
 * Queued on TaskExecutor by DelayedWorkTask; calls refresh on the AppListManager instance.
 */
package netmonitor;

class DelayedNestedTask implements Runnable {
    final DelayedWorkTask task;

    DelayedNestedTask(DelayedWorkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppListManager.getInstance().refresh();
    }
}
