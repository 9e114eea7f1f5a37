package com.tencent.bible.net.http;

/**
 * A request body held in memory.
 */
public class ByteArrayBody {
    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final byte[] content;
    private final String contentType;

    public ByteArrayBody(byte[] content) {
        this(content, DEFAULT_CONTENT_TYPE);
    }

    public ByteArrayBody(byte[] content, String contentType) {
        this.content = content != null ? content : new byte[0];
        this.contentType = contentType != null ? contentType : DEFAULT_CONTENT_TYPE;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public int getLength() {
        return content.length;
    }
}
