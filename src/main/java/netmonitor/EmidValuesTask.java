/*
 * Joins a JSON string array with commas and passes it with a positive emid to
 * StatsReporter.onWarning, then answers 0. Unlike EmidActionTask it reads with getInt and
 * getJSONArray, so a missing key throws and ends in the exception error callback rather than the
 * argument check.
 */
package netmonitor;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class EmidValuesTask implements Runnable {
    final JsBridge bridge;
    final String params;
    final String methodName;
    final String sessionId;
    final int callbackId;

    EmidValuesTask(JsBridge bridge, String params, String methodName, String sessionId, int callbackId) {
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
            int emid = json.getInt("emid");
            JSONArray values = json.getJSONArray("values");
            // Stays null for an empty array, which the isEmpty check below rejects.
            String joined = null;
            for (int i = 0; i < values.length(); i++) {
                // Joins in array order: values ["a","b","c"] give "a,b,c".
                joined = joined == null ? values.getString(i) : joined + "," + values.getString(i);
            }
            // Both a positive emid and at least one joined character are required; otherwise the
            // call is answered with an argument error.
            if (emid > 0 && !TextUtils.isEmpty(joined)) {
                StatsReporter.getInstance().onWarning(emid, joined);
                JsBridge.doCallback(this.bridge, this.methodName, this.sessionId, this.callbackId, 0);
            } else {
                this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "check_arg:emid or values invalid");
            }
        } catch (Throwable th) {
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "invoke " + this.methodName + "exception: " + th.getMessage());
        }
    }
}
