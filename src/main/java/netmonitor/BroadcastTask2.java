package netmonitor;

import org.json.JSONObject;

class BroadcastTask2 implements Runnable {
    final JsBridge bridge;
    final JSONObject event;

    BroadcastTask2(JsBridge bridge, JSONObject event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        KcLog.log("kc_test", "doBroadcast " + this.event.toString());
        this.bridge.webView.loadUrl("javascript:handleMessageFromTcs('event:broadcast', " + JSONObject.quote(this.event.toString()) + ")");
    }
}
