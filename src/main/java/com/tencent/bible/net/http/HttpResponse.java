package com.tencent.bible.net.http;

import com.tencent.bible.utils.log.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of one request: its {@link State} (status, error, completion), the
 * {@link ResponseInfo} the response handler fills in (meta data and body), and listeners for
 * events met while reading.
 */
public class HttpResponse {

    /**
     * What went wrong. {@link #type} is one of the TYPE_ values; {@link #data} depends on it: the
     * HTTP status (an Integer) for TYPE_HTTP_STATUS, the Throwable for TYPE_EXCEPTION.
     * HttpErrorCodes turns it into an error code.
     */
    public static class ErrorInfo {
        public static final int TYPE_NETWORK_UNAVAILABLE = 2;
        public static final int TYPE_HTTP_STATUS = 3;
        public static final int TYPE_EXCEPTION = 4;
        /** The response arrived but its body was not accepted. */
        public static final int TYPE_CONTENT_REJECTED = 5;
        public static final int TYPE_TIMEOUT = 7;
        public static final int TYPE_CANCELLED = 8;

        public final int type;
        public final Object data;

        public ErrorInfo(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        /** The exception behind the error, or null when there is none. */
        public Throwable getThrowable() {
            return data instanceof Throwable ? (Throwable) data : null;
        }

        public Throwable getException() {
            return getThrowable();
        }

        @Override
        public String toString() {
            return "ErrorInfo{type=" + type + ", data=" + data + '}';
        }
    }

    public static class NetworkUnavailableError extends ErrorInfo {
        public NetworkUnavailableError() {
            super(TYPE_NETWORK_UNAVAILABLE, null);
        }
    }

    public static class HttpStatusError extends ErrorInfo {
        public HttpStatusError(int statusCode) {
            super(TYPE_HTTP_STATUS, statusCode);
        }
    }

    public static class ExceptionError extends ErrorInfo {
        public ExceptionError(Throwable t) {
            super(TYPE_EXCEPTION, t);
        }
    }

    /**
     * Progress of the request: the last HTTP status, the last error, and whether it completed.
     * Completing clears the error of earlier attempts.
     */
    public static class State {
        public volatile int statusCode;
        private volatile ErrorInfo error;
        private volatile boolean complete;
        private volatile boolean handled;

        public void setError(ErrorInfo error) {
            this.error = error;
        }

        public ErrorInfo getError() {
            return error;
        }

        public void setComplete() {
            complete = true;
            error = null;
        }

        public boolean isComplete() {
            return complete;
        }

        /**
         * A handled response was dealt with elsewhere, so the dispatcher tells no listener.
         */
        public boolean isHandled() {
            return handled;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }
    }

    /**
     * Meta data and body as read by the response handler.
     */
    public static class ResponseInfo {
        public int statusCode;
        public long contentLength = -1;
        public String contentType;
        public String contentEncoding;
        public byte[] data;
        public int dataLength;
        public final Map<String, String> headers = new HashMap<>();
    }

    /**
     * What a listener reads: the body (a byte[]), the HTTP status and the response headers.
     */
    public static class Result {
        public Object content;
        public int statusCode;
        public Map<String, String> headers;
    }

    public static class ResponseData extends Result {
    }

    public static class Event {
    }

    /** The body was not read because the response filter refused its content type. */
    public static class CancelEvent extends Event {
        public final String contentType;

        public CancelEvent(String contentType) {
            this.contentType = contentType;
        }
    }

    /** Reading the body stopped because the job was cancelled. */
    public static class CancelledEvent extends Event {
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final EventListener LOG_LISTENER = new EventListener() {
        @Override
        public void onEvent(Event event) {
            Logger2.debug("HttpResponse", "event " + event.getClass().getSimpleName());
        }
    };

    private final String uid;
    private final State state = new State();
    private final ResponseInfo responseInfo = new ResponseInfo();
    private volatile EventListener listener = LOG_LISTENER;

    public HttpResponse(String uid) {
        this.uid = uid;
    }

    /** The key the response was made for, normally the request URL. */
    public String getUid() {
        return uid;
    }

    public State getState() {
        return state;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Never null: without a listener of its own, events are logged. */
    public EventListener getListener() {
        return listener;
    }

    public void setListener(EventListener listener) {
        this.listener = listener != null ? listener : LOG_LISTENER;
    }

    /**
     * The error of the last attempt. Never null: a response that failed without a recorded
     * error (its body was refused) reports TYPE_CONTENT_REJECTED.
     */
    public ErrorInfo getError() {
        ErrorInfo error = state.getError();
        return error != null ? error : new ErrorInfo(ErrorInfo.TYPE_CONTENT_REJECTED, null);
    }

    /**
     * A snapshot of what was received; content is null when no body was read.
     */
    public Result getResult() {
        return getResponseData();
    }

    public ResponseData getResponseData() {
        ResponseData data = new ResponseData();
        data.content = responseInfo.data;
        data.statusCode = responseInfo.statusCode != 0 ? responseInfo.statusCode : state.statusCode;
        synchronized (responseInfo.headers) {
            data.headers = new HashMap<>(responseInfo.headers);
        }
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{uid=" + uid + ", status=" + state.statusCode + ", complete=" + state.isComplete()
                + ", error=" + state.getError() + '}';
    }
}
