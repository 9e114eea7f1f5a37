/*
 * Turns a string result into event 50 on CallbackRegistry. It packs the key, content and
 * callbackStr into JSON so that EventDispatchListener can match the key and load callbackStr. Put
 * failures are ignored, so the event is still reported with whatever fields were set.
 */
package netmonitor;

import org.json.JSONObject;

final class ForwardingCallback implements StringCallback {
    final String key;
    final String content;

    ForwardingCallback(String key, String content) {
        this.key = key;
        this.content = content;
    }

    @Override // netmonitor.StringCallback
    public void onResult(String callbackStr) {
        JSONObject json = new JSONObject();
        try {
            json.put("key", this.key);
            json.put("content", this.content);
            json.put("callbackStr", callbackStr);
        } catch (Throwable th) {
        }
        CallbackRegistry.getInstance().reportEvent(50, json.toString());
    }
}
