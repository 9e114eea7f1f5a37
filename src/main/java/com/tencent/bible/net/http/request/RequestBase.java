package com.tencent.bible.net.http.request;

/**
 * Base of the app's protocol requests: a request tagged with the command it carries.
 */
public class RequestBase extends HttpRequest {
    private String cmd;

    public RequestBase() {
    }

    public RequestBase(String url) {
        super(url);
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
