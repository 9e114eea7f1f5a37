package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.PreparedRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

/**
 * An HTTP client: builds requests and runs them.
 */
public interface HttpAgent {

    /** Called when a job starts using the agent. */
    default void acquire() {
    }

    /** Called when the job is done with it. */
    default void release() {
    }

    /** Runs the request; same as {@link #execute2}. */
    default RawHttpResponse execute(PreparedRequest request) throws IOException {
        return execute2(request);
    }

    /** Runs the request and returns its response, null when there is none. */
    RawHttpResponse execute2(PreparedRequest request) throws IOException;

    void close();

    void cancelAll();

    /** A GET request for uri (absolute, or relative to the agent's base URL). */
    PreparedRequest newRequest(Context context, String uri, HashMap<String, String> headers,
                               HttpUtil.RequestOptions options) throws MalformedURLException;

    /** A request with the method and body or form fields of params. */
    PreparedRequest newRequestWithParams(Context context, String uri, HttpRequestParams params,
                                         HashMap<String, String> headers, HttpUtil.RequestOptions options)
            throws MalformedURLException;
}
