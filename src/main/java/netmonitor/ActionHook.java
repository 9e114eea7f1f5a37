package netmonitor;

/**
 * Told after a user-centre page action ran (see JsBridge.actionHooks).
 */
public interface ActionHook {
    void onAction(String sessionId, int callbackId, String actionName, String params);
}
