package com.tencent.bible.net.http;

/**
 * The byte body of a protocol request; see {@link ByteArrayBody}.
 */
public class PlayerEventHandler extends ByteArrayBody {

    public PlayerEventHandler(byte[] content) {
        super(content);
    }

    public PlayerEventHandler(byte[] content, String contentType) {
        super(content, contentType);
    }
}
