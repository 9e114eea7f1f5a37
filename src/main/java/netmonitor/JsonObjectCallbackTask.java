/*
 * Sends a JSON result to the page by writing sessionId, callbackId and err_msg into the caller's
 * own object, so that object is changed and any keys of the same names are overwritten. Unlike
 * JsonCallbackTask it escapes the text and wraps it in single quotes itself, then tells the
 * optional ResultCallback 0.
 */
package netmonitor;

import org.json.JSONException;
import org.json.JSONObject;

class JsonObjectCallbackTask implements Runnable {
    final JsBridge bridge;
    final JSONObject resultJson;
    final String sessionId;
    final int callbackId;
    final JsBridge.ResultCallback callback;

    JsonObjectCallbackTask(JsBridge bridge, JSONObject resultJson, String sessionId, int callbackId, JsBridge.ResultCallback callback) {
        this.bridge = bridge;
        this.resultJson = resultJson;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.resultJson.put("sessionId", "" + this.sessionId);
            this.resultJson.put("callbackId", "" + this.callbackId);
            this.resultJson.put("err_msg", "ok");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again: it's becomes it\'s inside the single-quoted literal, not
        // it\\'s.
        String script = "javascript:handleMessageFromTcs('onCallback', '" + this.resultJson.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        if (script != null) {
            this.bridge.webView.loadUrl(script);
        }
        KcLog.log("kc_test", "doCallback JSONObject callbackId = " + this.callbackId + " content = " + script);
        if (this.callback != null) {
            this.callback.onComplete(0);
        }
    }
}
