/*
 * Listens on CallbackRegistry and acts only on event 50, the id ForwardingCallback reports. It
 * reads key and callbackStr from the event data. When the key equals this bridge's event key, a
 * WebView exists and callbackStr is non-empty, it posts a CallbackPostTask to the main thread to
 * load callbackStr.
 */
package netmonitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

class EventDispatchListener implements CallbackRegistry.Listener {
    final JsBridge bridge;

    EventDispatchListener(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override // netmonitor.CallbackRegistry.Listener
    public void onEvent(int eventId, String data) {
        if (eventId == 50) {
            String key = null;
            String callbackStr = null;
            try {
                // Parse failures are swallowed; key then stays null and cannot equal the bridge's
                // event key, so nothing is posted.
                JSONObject json = new JSONObject(data);
                key = json.optString("key");
                callbackStr = json.optString("callbackStr");
            } catch (Throwable th) {
            }
            if (this.bridge.webView != null && this.bridge.getEventKey().equals(key) && !TextUtils.isEmpty(callbackStr)) {
                try {
                    // Posting to the main looper moves the WebView call onto the UI thread
                    // whatever thread delivered the event.
                    new Handler(Looper.getMainLooper()).post(new CallbackPostTask(this, callbackStr));
                } catch (Throwable th) {
                }
            }
        }
    }
}
