/*
 * Sends a failure result to the page by calling its handleMessageFromTcs('onCallback', ...)
 * function with a JSON object whose ret is "-1" and whose err_msg carries the message. Every value
 * is built by string concatenation, so a null session id or message arrives as "null".
 * JSONObject.quote turns the serialized object into a JavaScript string literal.
 */
package netmonitor;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorCallbackTask implements Runnable {
    final JsBridge bridge;
    final String sessionId;
    final int callbackId;
    final String errMsg;

    ErrorCallbackTask(JsBridge bridge, String sessionId, int callbackId, String errMsg) {
        this.bridge = bridge;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
        this.errMsg = errMsg;
    }

    @Override // java.lang.Runnable
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", "" + this.sessionId);
            json.put("callbackId", "" + this.callbackId);
            json.put("err_msg", "" + this.errMsg);
            json.put("ret", "-1");
            bridge.webView.loadUrl("javascript:handleMessageFromTcs('onCallback', " + JSONObject.quote(json.toString()) + ")");
            KcLog.log("kc_test", "doCallbackError = " + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
