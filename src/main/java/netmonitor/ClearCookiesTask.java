/*
 * Removes every WebView cookie and then flushes the change through CookieSyncManager.
 * createInstance has to come first because getInstance needs an existing instance. Only a failure
 * produces a callback; success sends none from this task.
 */
package netmonitor;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

class ClearCookiesTask implements Runnable {
    final JsBridge bridge;
    final String methodName;
    final String sessionId;
    final int callbackId;

    ClearCookiesTask(JsBridge bridge, String methodName, String sessionId, int callbackId) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.sessionId = sessionId;
        this.callbackId = callbackId;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            CookieSyncManager.createInstance(this.bridge.context);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Throwable th) {
            this.bridge.doCallbackError(this.methodName, this.sessionId, this.callbackId, "invoke " + this.methodName + "exception: " + th.getMessage());
        }
    }
}
