// Stand-in for the unserved renamed Wire 1.x runtime (com.squareup.tga): only the members this app calls.
package com.squareup.tga;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Entry point for decoding protobuf bytes into Message subclasses. Extensions are not supported. */
public final class Wire {

    public Wire(Class<?>... extensionClasses) {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        if (bytes == null) throw new NullPointerException("bytes == null");
        return parseFrom(bytes, 0, bytes.length, messageClass);
    }

    public <M extends Message> M parseFrom(byte[] bytes, int offset, int count, Class<M> messageClass)
            throws IOException {
        if (bytes == null) throw new NullPointerException("bytes == null");
        if (messageClass == null) throw new NullPointerException("messageClass == null");
        if (offset < 0 || count < 0 || offset + count > bytes.length) {
            throw new ArrayIndexOutOfBoundsException("offset=" + offset + " count=" + count + " length=" + bytes.length);
        }
        return WireCodec.decode(bytes, offset, count, messageClass);
    }

    public <M extends Message> M parseFrom(InputStream input, Class<M> messageClass) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = input.read(buf)) != -1) out.write(buf, 0, n);
        return parseFrom(out.toByteArray(), messageClass);
    }
}
