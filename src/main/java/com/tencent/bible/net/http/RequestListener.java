package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;

/**
 * Told about a request's progress. The dispatcher reports through the onRequest* methods, which by
 * default pass on to the short names (onRequestStart, onSuccess, onFailure, onCancel, onTimeout);
 * implement whichever set fits. Calls come from worker threads.
 */
public interface RequestListener {

    /** The request was queued. */
    default void onEnQueue(HttpRequest request) {
    }

    default void onRequestStart(HttpRequest request) {
    }

    default void onSuccess(HttpRequest request, HttpResponse response) {
    }

    default void onFailure(HttpRequest request, HttpResponse response) {
    }

    default void onCancel(HttpRequest request) {
    }

    default void onTimeout(HttpRequest request) {
    }

    default void onRequestStarted(HttpRequest request) {
        onRequestStart(request);
    }

    /** The shared job started again for this request's key. */
    default void onRequestRetrying(HttpRequest request) {
    }

    default void onRequestSucceeded(HttpRequest request, HttpResponse response) {
        onSuccess(request, response);
    }

    default void onRequestFailed(HttpRequest request, HttpResponse response) {
        onFailure(request, response);
    }

    default void onRequestCancelled(HttpRequest request) {
        onCancel(request);
    }

    default void onRequestTimeout(HttpRequest request) {
        onTimeout(request);
    }
}
