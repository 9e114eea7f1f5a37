// Stand-in for the unserved renamed Wire 1.x runtime (com.squareup.tga): only the members this app calls.
package com.squareup.tga;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class of the generated protobuf messages. Fields carry @ProtoField annotations; toByteArray
 * and Wire.parseFrom encode and decode them through reflection (see WireCodec). Fields of unknown
 * tags read from the wire are kept and written again.
 */
public abstract class Message {

    /** Protobuf scalar and composite types, each with the wire type it is carried in. */
    public enum Datatype {
        INT32(WireCodec.VARINT), INT64(WireCodec.VARINT), UINT32(WireCodec.VARINT), UINT64(WireCodec.VARINT),
        SINT32(WireCodec.VARINT), SINT64(WireCodec.VARINT), BOOL(WireCodec.VARINT), ENUM(WireCodec.VARINT),
        STRING(WireCodec.LENGTH_DELIMITED), BYTES(WireCodec.LENGTH_DELIMITED), MESSAGE(WireCodec.LENGTH_DELIMITED),
        FIXED32(WireCodec.FIXED32), SFIXED32(WireCodec.FIXED32), FLOAT(WireCodec.FIXED32),
        FIXED64(WireCodec.FIXED64), SFIXED64(WireCodec.FIXED64), DOUBLE(WireCodec.FIXED64);

        final int wireType;

        Datatype(int wireType) {
            this.wireType = wireType;
        }
    }

    /** Field cardinality. PACKED is a repeated field written in packed form. */
    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED;

        boolean isRepeated() {
            return this == REPEATED || this == PACKED;
        }
    }

    /** Cached hash for the generated hashCode(); 0 means not computed yet. */
    protected transient int hashCode = 0;

    /** Raw bytes (tag and value) of fields this class does not declare, or null. */
    transient byte[] unknownFields;

    protected Message() {
    }

    /** Takes over the unknown fields the builder collected. */
    protected void setBuilder(Builder<?> builder) {
        if (builder != null) unknownFields = builder.unknownFields;
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) a = null;
        if (b != null && b.isEmpty()) b = null;
        return a == b || (a != null && a.equals(b));
    }

    /** A mutable copy for a builder, or null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** An unmodifiable copy for a message field; an absent list becomes an empty one. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null || source.isEmpty()) return Collections.emptyList();
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    /** The protobuf encoding of this message. */
    public byte[] toByteArray() {
        return WireCodec.encode(this);
    }

    public int getSerializedSize() {
        return toByteArray().length;
    }

    @Override
    public String toString() {
        return WireCodec.toString(this);
    }

    /** Base class of the generated builders; field names match the message's fields. */
    public abstract static class Builder<T extends Message> {
        byte[] unknownFields;

        public Builder() {
        }

        public Builder(Message message) {
            if (message != null) unknownFields = message.unknownFields;
        }

        public abstract T build();

        /** Returns the list unchanged, or throws if it holds a null element. */
        protected static <T> List<T> checkForNulls(List<T> elements) {
            if (elements != null) {
                for (int i = 0, n = elements.size(); i < n; i++) {
                    if (elements.get(i) == null) throw new NullPointerException("Element at index " + i + " is null");
                }
            }
            return elements;
        }

        /** Throws IllegalStateException naming every REQUIRED field that is still null. */
        protected void checkRequiredFields() {
            WireCodec.checkRequiredFields(this);
        }
    }
}
