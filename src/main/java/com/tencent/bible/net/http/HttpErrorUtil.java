package com.tencent.bible.net.http;

/**
 * Error codes for failed requests; see {@link HttpErrorCodes}.
 */
public class HttpErrorUtil {

    public static int getErrorCode(Throwable throwable) {
        return HttpErrorCodes.throwableToCode(throwable);
    }

    public static int getErrorCode(HttpResponse.ErrorInfo error) {
        return HttpErrorCodes.toErrorCode(error);
    }
}
