package com.tencent.gamehelper.netscene.base;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Raw HTTP scene sent by {@link com.tencent.gamehelper.netscene.HttpSceneSender}: the sender
 * posts {@link #doRequest()} to {@link #getUrl()} and reports back through onEnQuque,
 * onRequestStart, onRequestSuccess and onRequestFailed. The body goes through
 * transformResponseDatas and decode, and the resulting ProtocolResponse reaches
 * afterRequestFinish on the main thread.
 */
public abstract class NetScene<RequestDataType, ResponseDataType> {
    /**
     * Result code of a response whose body could not be decoded.
     */
    protected static final int RESULT_DECODE_FAILED = 107;

    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    private String cmd;
    private long enqueueTime;
    private long startTime;
    private long endTime;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Full request address.
     */
    public abstract String getUrl();

    /**
     * Request timeout in milliseconds.
     */
    public int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * Extra request headers, or null for none.
     */
    public HashMap<String, String> getPostHeader() {
        return null;
    }

    /**
     * Request body.
     */
    public abstract RequestDataType buildRequestDatas();

    /**
     * Called by the sender to get the body to post.
     */
    public Object doRequest() {
        return buildRequestDatas();
    }

    /**
     * Turns the raw body into the data handed to decode. By default the bytes are passed as they
     * are.
     */
    @SuppressWarnings("unchecked")
    protected ResponseDataType transformResponseDatas(Map<String, String> headers, byte[] datas) {
        return (ResponseDataType) datas;
    }

    protected abstract ProtocolResponse decode(Map<String, String> headers, ResponseDataType datas);

    protected abstract void afterRequestFinish(ProtocolResponse response);

    public void onEnQuque() {
        enqueueTime = System.currentTimeMillis();
    }

    public void onRequestStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Milliseconds from start (or queueing, when the start was not seen) to the end of the request.
     */
    public long getCost() {
        long begin = startTime != 0 ? startTime : enqueueTime;
        if (begin == 0) {
            return 0;
        }
        long end = endTime != 0 ? endTime : System.currentTimeMillis();
        return end - begin;
    }

    public ProtocolResponse onRequestSuccess(long dataLen, Map<String, String> headers, byte[] content) {
        endTime = System.currentTimeMillis();
        ProtocolResponse response;
        try {
            response = decode(headers, transformResponseDatas(headers, content));
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null) {
            response = new ProtocolResponse(false);
            response.setResultCode(RESULT_DECODE_FAILED);
        }
        if (response.getHeaders() == null) {
            response.setHeaders(headers);
        }
        finish(response);
        return response;
    }

    public void onRequestFailed(int errorCode, String errorMsg) {
        endTime = System.currentTimeMillis();
        ProtocolResponse response = new ProtocolResponse(false);
        // A failure never reads as success, even when the sender passes 0.
        response.setResultCode(errorCode == 0 ? -1 : errorCode);
        response.setErrorMessage(errorMsg);
        finish(response);
    }

    private void finish(final ProtocolResponse response) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            afterRequestFinish(response);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    afterRequestFinish(response);
                }
            });
        }
    }
}
