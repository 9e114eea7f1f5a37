package com.tencent.bible.net.http;

/**
 * The template's response handler: reads the whole body of every response.
 */
public class DefaultResponseHandler extends HttpResponseHandler {
}
