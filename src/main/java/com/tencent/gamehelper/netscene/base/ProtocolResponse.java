package com.tencent.gamehelper.netscene.base;

import java.util.Map;

/**
 * Result of one {@link NetScene} request: a result code (0 is success), an optional message, the
 * decoded data and the HTTP headers.
 */
public class ProtocolResponse {
    /**
     * True when the response did not come from the network (for example from a cache).
     */
    private boolean fake;
    private int resultCode = Integer.MIN_VALUE;
    private String errorMessage;
    private Object data;
    private Map<String, String> headers;

    public ProtocolResponse() {
        this(true);
    }

    public ProtocolResponse(boolean fake) {
        this.fake = fake;
    }

    public boolean isFake() {
        return fake;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Same value as the result code.
     */
    public int getErrorCode() {
        return resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.resultCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
