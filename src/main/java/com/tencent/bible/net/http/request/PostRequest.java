package com.tencent.bible.net.http.request;

import com.tencent.bible.net.http.ByteArrayBody;

public class PostRequest extends HttpRequest {

    public PostRequest() {
        setMethod(METHOD_POST);
    }

    public PostRequest(String url) {
        super(url);
        setMethod(METHOD_POST);
    }

    public void setRequestBody(ByteArrayBody body) {
        setBodyInternal(body);
    }
}
