// Stand-in for AsyncHttpClient of android-async-http (renamed copy com.loopj.android.tgahttp; not served).
package com.loopj.android.tgahttp;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Asynchronous HTTP client: the request runs on a worker thread; the handler is called on the
 * Looper of the thread that made the request (or on the worker thread when that one has none).
 */
public class AsyncHttpClient {

    private boolean loggingEnabled;

    public AsyncHttpClient() {
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void get(final String url, final ResponseHandlerInterface handler) {
        Looper looper = Looper.myLooper();
        final Handler poster = looper != null ? new Handler(looper) : null;
        final ResponseHandlerInterface relay = handler == null ? null : new ResponseHandlerInterface() {
            @Override
            public void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] responseBody) {
                post(poster, new Runnable() {
                    @Override
                    public void run() {
                        handler.sendSuccessMessage(statusCode, headers, responseBody);
                    }
                });
            }

            @Override
            public void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                post(poster, new Runnable() {
                    @Override
                    public void run() {
                        handler.sendFailureMessage(statusCode, headers, responseBody, error);
                    }
                });
            }

            @Override
            public void sendSigFailureMessage(final int resultCode) {
                post(poster, new Runnable() {
                    @Override
                    public void run() {
                        handler.sendSigFailureMessage(resultCode);
                    }
                });
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (loggingEnabled) {
                    android.util.Log.d("AsyncHttpClient", "GET " + url);
                }
                new SyncHttpClient().get(url, relay);
            }
        }, "AsyncHttpClient");
        worker.setDaemon(true);
        worker.start();
    }

    private static void post(Handler poster, Runnable r) {
        if (poster != null) {
            poster.post(r);
        } else {
            r.run();
        }
    }
}
