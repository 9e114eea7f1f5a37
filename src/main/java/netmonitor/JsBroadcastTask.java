/*
 * Runnable that logs a JSON event, then passes its text to the bridge's WebView page function
 * handleMessageFromTcs.
 */
package netmonitor;

import org.json.JSONObject;

class JsBroadcastTask implements Runnable {
    final JsBridge bridge;
    final JSONObject event;

    JsBroadcastTask(JsBridge bridge, JSONObject event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        KcLog.log("kc_test", "doBroadcast " + this.event.toString());
        // JSONObject.quote escapes the JSON as a string literal, so the page receives text, not an
        // object.
        this.bridge.webView.loadUrl("javascript:handleMessageFromTcs('event:broadcast', " + JSONObject.quote(this.event.toString()) + ")");
    }
}
