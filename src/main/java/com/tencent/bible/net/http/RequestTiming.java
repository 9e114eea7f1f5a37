package com.tencent.bible.net.http;

import com.tencent.bible.net.http.strategy.ProxyStrategy;

/**
 * Times of one request job, in wall-clock milliseconds: when it was submitted (startTime), when
 * it began running (beginTime) and when it ended (endTime), with the number of attempts and the
 * outcome of the last one.
 */
public class RequestTiming {
    public final int sequenceNo;
    public final String key;
    public long startTime;
    public long beginTime;
    public long endTime;
    private int attempts;
    private int lastStatusCode;
    private HttpResponse.ErrorInfo lastError;
    private ProxyStrategy lastProxy;

    public RequestTiming(int sequenceNo, String key) {
        this.sequenceNo = sequenceNo;
        this.key = key;
    }

    public void recordAttempt() {
        attempts++;
    }

    public void recordResult(HttpResponse response, ProxyStrategy proxy) {
        if (response != null) {
            lastStatusCode = response.getState().statusCode;
            lastError = response.getState().getError();
        }
        lastProxy = proxy;
    }

    public int getAttempts() {
        return attempts;
    }

    /** Time spent running, or -1 before the end. */
    public long getCost() {
        return endTime > 0 && beginTime > 0 ? endTime - beginTime : -1;
    }

    @Override
    public String toString() {
        return "RequestTiming{seq=" + sequenceNo + ", key=" + key + ", attempts=" + attempts
                + ", status=" + lastStatusCode + ", error=" + lastError + ", proxy=" + lastProxy
                + ", wait=" + (beginTime > 0 && startTime > 0 ? beginTime - startTime : -1)
                + ", cost=" + getCost() + '}';
    }
}
