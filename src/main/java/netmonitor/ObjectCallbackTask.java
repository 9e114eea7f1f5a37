/*
 * Sends a non-JSON result to the page. The result is turned into text by concatenation and stored
 * under ret, so true arrives as "true", 0 as "0" and null as "null". The envelope is escaped for a
 * single-quoted JavaScript literal and passed to handleMessageFromTcs('onCallback', ...), then the
 * optional ResultCallback gets 0.
 */
package netmonitor;

import org.json.JSONException;
import org.json.JSONObject;

class ObjectCallbackTask implements Runnable {
    final JsBridge bridge;
    final String sessionId;
    final int callbackId;
    final Object result;
    final JsBridge.ResultCallback callback;

    ObjectCallbackTask(JsBridge bridge, String sessionId, int callbackId, Object result, JsBridge.ResultCallback callback) {
        this.bridge = bridge;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.result = result;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", "" + this.sessionId);
            json.put("callbackId", "" + this.callbackId);
            json.put("err_msg", "ok");
            json.put("ret", "" + this.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same escape order as JsonObjectCallbackTask: backslashes first, so the backslash added
        // before each single quote is not doubled.
        String payload = json.toString().replace("\\", "\\\\").replace("'", "\\'");
        String script = "javascript:handleMessageFromTcs('onCallback', '" + payload + "')";
        this.bridge.webView.loadUrl(script);
        KcLog.log("kc_test", "doCallback " + ("Object callbackId = " + this.callbackId + " content = " + script));
        if (this.callback != null) {
            this.callback.onComplete(0);
        }
    }
}
