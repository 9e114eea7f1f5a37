package com.tencent.bible.net.http.request;

public class GetRequest extends HttpRequest {

    public GetRequest() {
        setMethod(METHOD_GET);
    }

    public GetRequest(String url) {
        super(url);
        setMethod(METHOD_GET);
    }
}
