package com.tencent.bible.net.http;

import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.request.HttpTask;

/**
 * A {@link RequestListener} that takes every event as a task callback.
 */
public interface HttpCallback extends RequestListener {

    void onRequestEnqueque(HttpTask task);

    void onRequestStart(HttpTask task);

    void onRequestSuccess(HttpTask task, HttpResponse response);

    void onRequestFailed(HttpTask task, HttpResponse response);

    void onRequestCanceled(HttpTask task);

    void onRequestTimeout(HttpTask task);

    @Override
    default void onEnQueue(HttpRequest request) {
        onRequestEnqueque((HttpTask) request);
    }

    @Override
    default void onRequestStart(HttpRequest request) {
        onRequestStart((HttpTask) request);
    }

    @Override
    default void onSuccess(HttpRequest request, HttpResponse response) {
        onRequestSuccess((HttpTask) request, response);
    }

    @Override
    default void onFailure(HttpRequest request, HttpResponse response) {
        onRequestFailed((HttpTask) request, response);
    }

    @Override
    default void onCancel(HttpRequest request) {
        onRequestCanceled((HttpTask) request);
    }

    @Override
    default void onTimeout(HttpRequest request) {
        onRequestTimeout((HttpTask) request);
    }
}
