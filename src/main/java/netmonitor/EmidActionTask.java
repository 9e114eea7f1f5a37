/*
 * Parses params, reports a positive integer emid together with an errCode through StatsReporter,
 * and answers 0. Missing params, a non-positive emid and any exception each lead to an error
 * callback instead.
 */
package netmonitor;

import org.json.JSONObject;

class EmidActionTask implements Runnable {
    final JsBridge bridge;
    final String params;
    final String methodName;
    final String sessionId;
    final int callbackId;

    EmidActionTask(JsBridge bridge, String params, String methodName, String sessionId, int callbackId) {
        this.bridge = bridge;
        this.params = params;
        this.methodName = methodName;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.params == null) {
                this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "check_arg:params is null");
                return;
            }
            JSONObject json = new JSONObject(this.params);
            // optInt returns 0 when emid is missing or not numeric, and the emid > 0 check then
            // rejects it; errCode also defaults to 0, so {"emid":12} reports (12, 0).
            int emid = json.optInt("emid");
            int errCode = json.optInt("errCode", 0);
            if (emid > 0) {
                StatsReporter.getInstance().reportActionWithCount(emid, errCode);
                JsBridge.doCallback(this.bridge, this.methodName, this.sessionId, this.callbackId, 0);
            } else {
                this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "check_arg:emid is invalid");
            }
        } catch (Throwable th) {
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "invoke " + this.methodName + "exception: " + th.getMessage());
        }
    }
}
