package com.tencent.bible.net.http.error;

import com.tencent.bible.net.http.HttpErrorCodes;
import com.tencent.bible.net.http.HttpResponse;

/**
 * A request failure as a template's retry handler sees it.
 */
public class HttpErrorInfo {
    private final HttpResponse.ErrorInfo error;

    public HttpErrorInfo(HttpResponse.ErrorInfo error) {
        this.error = error;
    }

    /** The exception behind the failure, or null (e.g. for an HTTP error status). */
    public Throwable getException() {
        return error != null ? error.getThrowable() : null;
    }

    /** One of HttpResponse.ErrorInfo's TYPE_ values, 0 when unknown. */
    public int getType() {
        return error != null ? error.type : 0;
    }

    public int getErrorCode() {
        return error != null ? HttpErrorCodes.toErrorCode(error) : Integer.MIN_VALUE;
    }

    @Override
    public String toString() {
        return "HttpErrorInfo{" + error + '}';
    }
}
