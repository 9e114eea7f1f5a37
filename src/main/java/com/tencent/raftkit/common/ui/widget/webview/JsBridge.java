package com.tencent.raftkit.common.ui.widget.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面与 Native 的消息通道。
 * <p>
 * The page sends a message string with {@code window.RaftKitBridge.postMessage(msg)} or by
 * navigating to a {@code raftkit://} URL (see {@link CustomWebView}). Each message is handed to
 * every listener on the main thread.
 */
public class JsBridge {

    /**
     * The name under which the bridge is visible to the page's scripts.
     */
    public static final String NAME = "RaftKitBridge";

    public interface MessageListener {
        void onJsMessage(String msg);
    }

    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addMessageListener(MessageListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the page's scripts on a WebView thread; the message is posted to the main thread.
     */
    @JavascriptInterface
    public void postMessage(String msg) {
        mainHandler.post(() -> dispatch(msg));
    }

    void dispatch(String msg) {
        for (MessageListener listener : listeners) {
            listener.onJsMessage(msg);
        }
    }
}
