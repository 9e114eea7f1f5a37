// Stand-in for the micro-protobuf library's PBField (com.tencent.mobileqq.pb), which the tree lacks: only the members the tree's PBRepeatMessageField uses.
package com.tencent.mobileqq.pb;

import java.io.IOException;

/** One field of a micro-protobuf message holding a value of type V, written under a field number. */
public abstract class PBField<V> {

    /** Encoded size of this field's value under the given field number. */
    public abstract int computeSize(int number);

    protected abstract int computeSizeDirectly(int number, V value);

    public abstract void writeTo(CodedOutputStreamMicro output, int number) throws IOException;

    protected abstract void writeToDirectly(CodedOutputStreamMicro output, int number, V value)
            throws IOException;

    /** Reads one occurrence of the field (its tag already read) into this field. */
    public abstract void readFrom(CodedInputStreamMicro input) throws IOException;

    protected abstract V readFromDirectly(CodedInputStreamMicro input) throws IOException;

    /** Resets the field to its empty value. */
    public abstract void clear(Object owner);

    protected abstract void copyFrom(PBField<V> field);
}
