// Stand-in for AsyncHttpResponseHandler of android-async-http (renamed copy com.loopj.android.tgahttp; not served).
package com.loopj.android.tgahttp;

import org.apache.http.Header;

/**
 * Response handler with success and failure callbacks; they run on the thread that made the
 * request.
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void sendSigFailureMessage(int resultCode) {
    }
}
