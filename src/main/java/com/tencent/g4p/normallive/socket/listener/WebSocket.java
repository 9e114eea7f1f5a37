package com.tencent.g4p.normallive.socket.listener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Wraps one OkHttp web socket: binary frames go to the listener as byte arrays, and a failure or
 * close is reported once.
 */
public class WebSocket {
    private static final OkHttpClient sClient = new OkHttpClient();

    private okhttp3.WebSocket mSocket;
    private SocketListener mListener;

    public synchronized void connect(String url, SocketListener listener) {
        disconnect();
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
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onConnectSuccess();
                }
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onMessage(bytes.toByteArray());
                }
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onClose();
                }
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                SocketListener l = listenerOf(webSocket);
                if (l != null) {
                    l.onConnectFailed();
                }
            }
        });
    }

    // Callbacks of a socket that was replaced or disconnected are dropped.
    private synchronized SocketListener listenerOf(okhttp3.WebSocket webSocket) {
        return webSocket == mSocket ? mListener : null;
    }

    public synchronized boolean send(ByteString data) {
        return mSocket != null && data != null && mSocket.send(data);
    }

    public synchronized void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, null);
            mSocket = null;
        }
    }
}
