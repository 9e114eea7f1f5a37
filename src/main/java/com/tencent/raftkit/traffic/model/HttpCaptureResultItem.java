/*
 * Holds one row of a capture detail view, tagged as title, header or body; only body rows decode
 * their content, on demand.
 */
package com.tencent.raftkit.traffic.model;

import android.util.Base64;

public class HttpCaptureResultItem {
    public static final int TYPE_TITLE = 1, TYPE_HEADER = 2, TYPE_BODY = 3;

    public int type;
    public String content, contentType;
    private String decodedContent;

    public HttpCaptureResultItem(int type, String content) {
        this(type, content, null);
    }

    public HttpCaptureResultItem(int type, String content, String contentType) {
        this.type = type;
        this.content = content;
        this.contentType = contentType;
    }

    static boolean contentTypeIsText(String contentType) {
        return contentType == null
                || contentType.startsWith("text/")
                || contentType.startsWith("application/json") ;
    }

    public String getDecodedContent() {
        if (type != TYPE_BODY) {
            throw new UnsupportedOperationException();
        }
        if (decodedContent == null) {
            if (contentTypeIsText(contentType)) {
                byte[] buffer = Base64.decode(content, Base64.NO_WRAP);
                decodedContent = new String(buffer);
            } else {
                decodedContent = content;
            }
        }
        return decodedContent;
    }
}
