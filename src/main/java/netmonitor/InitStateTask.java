/*
 * Loads the action-id table through the bridge only when none exists yet, then marks the bridge
 * initialized, so a second run keeps the existing table.
 */
package netmonitor;

class InitStateTask implements Runnable {
    final JsBridge bridge;

    InitStateTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.bridge.actionIds == null) {
            this.bridge.actionIds = this.bridge.loadActionIds();
        }
        this.bridge.initialized = true;
    }
}
