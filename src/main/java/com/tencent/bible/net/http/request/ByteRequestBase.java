package com.tencent.bible.net.http.request;

import com.tencent.bible.net.http.ByteArrayBody;

/**
 * A protocol request that posts a byte body, with a caller flag (e.g. first request after login).
 */
public class ByteRequestBase extends RequestBase {
    private boolean flag;

    public ByteRequestBase() {
    }

    public ByteRequestBase(String url) {
        super(url);
    }

    public void setBody(ByteArrayBody body) {
        setBodyInternal(body);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
