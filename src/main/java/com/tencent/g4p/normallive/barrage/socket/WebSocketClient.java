package com.tencent.g4p.normallive.barrage.socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Wraps one OkHttp web socket for the barrage fetcher: binary frames go to the listener as byte
 * arrays; callbacks of a closed or replaced socket are dropped.
 */
public class WebSocketClient {
    private static final OkHttpClient sClient = new OkHttpClient();

    private WebSocket mSocket;
    private SocketListener mListener;

    public synchronized void connect(String url, SocketListener listener) {
        close();
        mListener = listener;
        if (url == null) {
            if (listener != null) {
                listener.onConnectFailed();
            }
            return;
        }
        Request request = new Request.Builder().url(url).build();
        mSocket = sClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onConnected();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onMessage(bytes.toByteArray());
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onClose();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onConnectFailed();
                }
            }
        });
    }

    private synchronized SocketListener listenerOf(WebSocket webSocket) {
        return webSocket == mSocket ? mListener : null;
    }

    public synchronized boolean send(ByteString data) {
        return mSocket != null && data != null && mSocket.send(data);
    }

    public synchronized void close() {
        if (mSocket != null) {
            mSocket.close(1000, null);
            mSocket = null;
        }
    }
}
