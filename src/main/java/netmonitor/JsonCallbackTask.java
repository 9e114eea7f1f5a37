/*
 * Sends a successful JSON result to the page. The result object is nested under ret beside
 * sessionId, callbackId and err_msg "ok". The whole envelope is quoted with JSONObject.quote and
 * passed to handleMessageFromTcs('onCallback', ...). The optional ResultCallback is told 0 once
 * the load has been issued.
 */
package netmonitor;

import org.json.JSONException;
import org.json.JSONObject;

class JsonCallbackTask implements Runnable {
    final JsBridge bridge;
    final String sessionId;
    final int callbackId;
    final JSONObject resultJson;
    final JsBridge.ResultCallback callback;

    JsonCallbackTask(JsBridge bridge, String sessionId, int callbackId, JSONObject resultJson, JsBridge.ResultCallback callback) {
        this.bridge = bridge;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.resultJson = resultJson;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", "" + this.sessionId);
            json.put("callbackId", "" + this.callbackId);
            json.put("err_msg", "ok");
            json.put("ret", this.resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONObject.quote escapes quotes and backslashes, so the nested result reaches the page
        // as one intact string argument.
        String script = "javascript:handleMessageFromTcs('onCallback', " + JSONObject.quote(json.toString()) + ")";
        this.bridge.webView.loadUrl(script);
        KcLog.log("kc_test", "doCallback Object callbackId = " + this.callbackId + " content = " + script);
        if (this.callback != null) {
            this.callback.onComplete(0);
        }
    }
}
