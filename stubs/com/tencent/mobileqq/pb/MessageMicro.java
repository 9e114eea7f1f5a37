// Stand-in for the micro-protobuf library's MessageMicro (com.tencent.mobileqq.pb), which the tree lacks: only the members the tree's PBRepeatMessageField uses.
package com.tencent.mobileqq.pb;

import java.io.IOException;

/**
 * A nested message field. The tree holds no generated message classes, so this stand-in keeps
 * a message's fields as their encoded bytes: reading merges (appends) the bytes read, writing
 * writes them back as one length-delimited field, copying copies them.
 */
public class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private byte[] body = new byte[0];

    void mergeBody(byte[] bytes) {
        byte[] merged = new byte[body.length + bytes.length];
        System.arraycopy(body, 0, merged, 0, body.length);
        System.arraycopy(bytes, 0, merged, body.length, bytes.length);
        body = merged;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int computeSize(int number) {
        return computeSizeDirectly(number, (T) this);
    }

    @Override
    protected int computeSizeDirectly(int number, T value) {
        int length = ((MessageMicro<?>) value).body.length;
        return CodedOutputStreamMicro.computeRawVarint32Size(number << 3)
                + CodedOutputStreamMicro.computeRawVarint32Size(length) + length;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeTo(CodedOutputStreamMicro output, int number) throws IOException {
        writeToDirectly(output, number, (T) this);
    }

    @Override
    protected void writeToDirectly(CodedOutputStreamMicro output, int number, T value) throws IOException {
        output.writeRawVarint32((number << 3) | WIRETYPE_LENGTH_DELIMITED);
        output.writeRawVarint32(((MessageMicro<?>) value).body.length);
        output.writeRawBytes(((MessageMicro<?>) value).body);
    }

    @Override
    public void readFrom(CodedInputStreamMicro input) throws IOException {
        input.readMessage(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T readFromDirectly(CodedInputStreamMicro input) throws IOException {
        try {
            T message = (T) getClass().newInstance();
            input.readMessage(message);
            return message;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void clear(Object owner) {
        body = new byte[0];
    }

    @Override
    protected void copyFrom(PBField<T> field) {
        body = ((MessageMicro<?>) field).body.clone();
    }
}
