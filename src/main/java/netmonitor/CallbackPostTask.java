/*
 * Loads a callback string into the bridge's WebView; EventDispatchListener posts this task to the
 * main looper, so the load happens on the UI thread.
 */
package netmonitor;

class CallbackPostTask implements Runnable {
    final EventDispatchListener listener;
    final String callbackStr;

    CallbackPostTask(EventDispatchListener listener, String callbackStr) {
        this.listener = listener;
        this.callbackStr = callbackStr;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The WebView may be gone by the time this runs, so it is checked again here.
        if (this.listener.bridge.webView != null) {
            this.listener.bridge.webView.loadUrl(this.callbackStr);
        }
    }
}
