// Stand-in for the response handler interface of android-async-http (renamed copy com.loopj.android.tgahttp; not served).
package com.loopj.android.tgahttp;

import org.apache.http.Header;

/**
 * Receives the outcome of a request made with SyncHttpClient.
 */
public interface ResponseHandlerInterface {

    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** A request whose signature the server refused (status 401/403). */
    void sendSigFailureMessage(int resultCode);
}
