/*
 * Maps failure info to integer error codes. toErrorCode switches on the info's type number and
 * picks a path: numeric codes go through normalizeCode, throwables go through throwableToCode, and
 * the other known types get fixed constants. The three methods are static and keep no state, so
 * they can be called in any order.
 */
package com.tencent.bible.net.http;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class HttpErrorCodes {

    /**
     * Convert the error in result to a error code. If if comes from exception,
     * then find the correct error code.
     *
     * @param errorInfo The error info
     * @return the error code
     */
    public static int toErrorCode(HttpResponse.ErrorInfo errorInfo) {
        // This stays Integer.MIN_VALUE for any type not listed below (for example 0 or 1), so
        // callers get that value back for unhandled types.
        int ErrorCode = Integer.MIN_VALUE;
        switch (errorInfo.type) {
            case 2:
                ErrorCode = 30004;
                break;
            case 3:
                // Here data must be a non-null Integer. Any other type throws ClassCastException,
                // and null throws NullPointerException when it is unboxed.
                int code = (Integer) errorInfo.data;
                // -10900 skips normalizing. It is above -31000, so normalizeCode would otherwise
                // turn it into 20100.
                if (code == -10900 ) {
                    ErrorCode = code;
                } else {
                    ErrorCode = normalizeCode(code);
                }
                break;
            case 4:
                // data is cast to Throwable. A null value yields 30023, because every instanceof
                // test below fails.
                ErrorCode = throwableToCode((Throwable) errorInfo.data);
                break;
            case 5:
                ErrorCode = 30003;
                break;
            case 6:
                ErrorCode = 1;
                break;
            case 7:
                ErrorCode = 2;
                break;
            case 8:
                ErrorCode = 30005;
                break;
            default:
                break;
        }
        return ErrorCode;
    }


    public static int normalizeCode(int code) {

        int start = -31000;
        if (code > start) {
            // (start - code) * -1 equals code + 31000. For example, 404 becomes 31404 and -200
            // becomes 30800, while codes at or below -31000 come back unchanged.
            return (start - code) * -1;
        } else {
            return code;
        }
    }

    public static int throwableToCode(Throwable throwable) {

        int exceptionErrorCode = 30023;

        // Order matters here. ConnectException and NoRouteToHostException are tested before their
        // superclass SocketException, and FileNotFoundException and the SSL exceptions before
        // IOException, so the more specific code wins.
        if (throwable instanceof SSLPeerUnverifiedException) {
            exceptionErrorCode = 30012;
        } else if (throwable instanceof UnknownHostException) {
            exceptionErrorCode = 30014;
        } else if (throwable instanceof IllegalStateException) {
            exceptionErrorCode = 30017;
        } else if (throwable instanceof ConnectException) {
            exceptionErrorCode = 30025;
        } else if (throwable instanceof NoRouteToHostException) {
            exceptionErrorCode = 30026;
        } else if (throwable instanceof HttpRetryException) {
            exceptionErrorCode = 30027;
        } else if (throwable instanceof SSLProtocolException) {
            exceptionErrorCode = 30029;
        } else if (throwable instanceof CertPathValidatorException) {
            exceptionErrorCode = 30028;
        } else if (throwable instanceof SocketException) {
            exceptionErrorCode = 30018;
        } else if (throwable instanceof SocketTimeoutException) {
            exceptionErrorCode = 30019;
        } else if (throwable instanceof FileNotFoundException) {
            exceptionErrorCode = 30020;
        } else if (throwable instanceof IOException) {
            exceptionErrorCode = 30022;
        } else if (throwable instanceof Exception) {
            exceptionErrorCode = 30023;
        } else if (throwable instanceof OutOfMemoryError) {
            exceptionErrorCode = 30024;
        }

        return exceptionErrorCode;

    }
}
