// Stand-in for the unserved renamed Wire 1.x runtime (com.squareup.tga): the protobuf codec behind
// Message.toByteArray and Wire.parseFrom, written from the protobuf wire-format specification.
package com.squareup.tga;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okiotga.ByteString;

/** Reflection-driven encoder and decoder for the @ProtoField fields of Message subclasses. */
final class WireCodec {
    static final int VARINT = 0;
    static final int FIXED64 = 1;
    static final int LENGTH_DELIMITED = 2;
    static final int START_GROUP = 3;
    static final int END_GROUP = 4;
    static final int FIXED32 = 5;

    private static final int MAX_DEPTH = 100;
    private static final Map<Class<?>, MessageInfo> INFOS = new ConcurrentHashMap<>();

    private WireCodec() {
    }

    // ---------------------------------------------------------------- metadata

    static final class FieldInfo {
        final int tag;
        final String name;
        final Message.Datatype type;
        final Message.Label label;
        final Field messageField;
        final Class<?> elementClass; // Message or ProtoEnum class for MESSAGE/ENUM, else null
        Field builderField;
        Map<Integer, Object> enumsByValue;

        FieldInfo(Field field, ProtoField pf) {
            this.tag = pf.tag();
            this.name = field.getName();
            this.type = pf.type();
            this.label = pf.label();
            this.messageField = field;
            Class<?> element = null;
            if (type == Message.Datatype.MESSAGE) {
                element = pf.messageType() != Message.class ? pf.messageType() : elementType(field, label);
                if (!Message.class.isAssignableFrom(element)) {
                    throw new IllegalArgumentException(field + ": MESSAGE field of non-message type " + element);
                }
            } else if (type == Message.Datatype.ENUM) {
                element = elementType(field, label);
                if (!element.isEnum() || !ProtoEnum.class.isAssignableFrom(element)) {
                    throw new IllegalArgumentException(field + ": ENUM field of type " + element);
                }
                Map<Integer, Object> map = new HashMap<>();
                for (Object constant : element.getEnumConstants()) map.put(((ProtoEnum) constant).getValue(), constant);
                enumsByValue = map;
            }
            this.elementClass = element;
        }

        private static Class<?> elementType(Field field, Message.Label label) {
            if (!label.isRepeated()) return field.getType();
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<?>) arg;
                if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
            throw new IllegalArgumentException(field + ": cannot tell the element type of this repeated field");
        }

        boolean isPackable() {
            return type.wireType != LENGTH_DELIMITED;
        }
    }

    static final class MessageInfo {
        final Class<? extends Message> messageClass;
        final List<FieldInfo> fields = new ArrayList<>(); // by ascending tag
        final Map<Integer, FieldInfo> byTag = new HashMap<>();
        Constructor<? extends Message.Builder<?>> builderConstructor;

        @SuppressWarnings("unchecked")
        MessageInfo(Class<? extends Message> messageClass) {
            this.messageClass = messageClass;
            for (Field field : messageClass.getDeclaredFields()) {
                ProtoField pf = field.getAnnotation(ProtoField.class);
                if (pf == null || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                FieldInfo info = new FieldInfo(field, pf);
                if (byTag.put(info.tag, info) != null) {
                    throw new IllegalArgumentException(messageClass.getName() + ": tag " + info.tag + " used twice");
                }
                fields.add(info);
            }
            Collections.sort(fields, (a, b) -> Integer.compare(a.tag, b.tag));
            for (Class<?> nested : messageClass.getDeclaredClasses()) {
                if (Message.Builder.class.isAssignableFrom(nested) && !Modifier.isAbstract(nested.getModifiers())) {
                    try {
                        Constructor<?> c = nested.getDeclaredConstructor();
                        c.setAccessible(true);
                        builderConstructor = (Constructor<? extends Message.Builder<?>>) c;
                    } catch (NoSuchMethodException e) {
                        continue;
                    }
                    for (FieldInfo info : fields) info.builderField = findField(nested, info.name);
                    break;
                }
            }
        }

        Message.Builder<?> newBuilder() throws IOException {
            if (builderConstructor == null) {
                throw new IOException(messageClass.getName() + " has no Builder with a no-argument constructor");
            }
            try {
                return builderConstructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException("Cannot create a builder for " + messageClass.getName(), e);
            }
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no field " + name);
    }

    static MessageInfo info(Class<? extends Message> type) {
        MessageInfo info = INFOS.get(type);
        if (info == null) {
            info = new MessageInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Message> messageClassOf(Message.Builder<?> builder) {
        Class<?> builderClass = builder.getClass();
        for (Class<?> c = builderClass; c != null && c != Message.Builder.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == Message.Builder.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class && Message.class.isAssignableFrom((Class<?>) arg)) return (Class<? extends Message>) arg;
            }
        }
        Class<?> outer = builderClass.getEnclosingClass();
        if (outer != null && Message.class.isAssignableFrom(outer)) return (Class<? extends Message>) outer;
        throw new IllegalStateException("Cannot tell which message " + builderClass.getName() + " builds");
    }

    static void checkRequiredFields(Message.Builder<?> builder) {
        MessageInfo info = info(messageClassOf(builder));
        List<String> missing = new ArrayList<>();
        for (FieldInfo f : info.fields) {
            if (f.label == Message.Label.REQUIRED && get(f.builderField, builder) == null) missing.add(f.name);
        }
        if (!missing.isEmpty()) {
            StringBuilder sb = new StringBuilder(missing.size() == 1 ? "Required field not set:" : "Required fields not set:");
            for (String name : missing) sb.append("\n  ").append(name);
            throw new IllegalStateException(sb.toString());
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- encoding

    /** A growable byte buffer. */
    static final class Out {
        byte[] buf = new byte[32];
        int pos;

        private void ensure(int extra) {
            if (pos + extra > buf.length) {
                byte[] grown = new byte[Math.max(buf.length * 2, pos + extra)];
                System.arraycopy(buf, 0, grown, 0, pos);
                buf = grown;
            }
        }

        void writeByte(int b) {
            ensure(1);
            buf[pos++] = (byte) b;
        }

        void writeBytes(byte[] bytes, int offset, int count) {
            ensure(count);
            System.arraycopy(bytes, offset, buf, pos, count);
            pos += count;
        }

        /** Base-128 varint, least significant group first; the value is taken as unsigned 64-bit. */
        void writeVarint(long value) {
            ensure(10);
            while ((value & ~0x7FL) != 0) {
                buf[pos++] = (byte) ((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            buf[pos++] = (byte) value;
        }

        void writeFixed32(int value) {
            ensure(4);
            for (int i = 0; i < 4; i++) buf[pos++] = (byte) (value >>> (8 * i));
        }

        void writeFixed64(long value) {
            ensure(8);
            for (int i = 0; i < 8; i++) buf[pos++] = (byte) (value >>> (8 * i));
        }

        void writeTag(int tag, int wireType) {
            writeVarint(((long) tag << 3 | wireType) & 0xFFFFFFFFL);
        }

        void writeLengthDelimited(byte[] bytes) {
            writeVarint(bytes.length);
            writeBytes(bytes, 0, bytes.length);
        }

        byte[] toByteArray() {
            byte[] out = new byte[pos];
            System.arraycopy(buf, 0, out, 0, pos);
            return out;
        }
    }

    static byte[] encode(Message message) {
        Out out = new Out();
        writeMessage(message, out, 0);
        return out.toByteArray();
    }

    private static void writeMessage(Message message, Out out, int depth) {
        if (depth > MAX_DEPTH) throw new IllegalStateException("Message nesting deeper than " + MAX_DEPTH);
        for (FieldInfo f : info(message.getClass()).fields) {
            Object value = get(f.messageField, message);
            if (value == null) continue;
            if (!f.label.isRepeated()) {
                out.writeTag(f.tag, f.type.wireType);
                writeValue(out, f.type, value, depth);
                continue;
            }
            List<?> list = (List<?>) value;
            if (list.isEmpty()) continue;
            if (f.label == Message.Label.PACKED && f.isPackable()) {
                Out packed = new Out();
                for (Object element : list) writeValue(packed, f.type, element, depth);
                out.writeTag(f.tag, LENGTH_DELIMITED);
                out.writeVarint(packed.pos);
                out.writeBytes(packed.buf, 0, packed.pos);
            } else {
                for (Object element : list) {
                    out.writeTag(f.tag, f.type.wireType);
                    writeValue(out, f.type, element, depth);
                }
            }
        }
        byte[] unknown = message.unknownFields;
        if (unknown != null) out.writeBytes(unknown, 0, unknown.length);
    }

    private static void writeValue(Out out, Message.Datatype type, Object value, int depth) {
        switch (type) {
            case INT32:
                out.writeVarint((Integer) value); // negative values sign-extend to ten bytes
                break;
            case UINT32:
                out.writeVarint((Integer) value & 0xFFFFFFFFL);
                break;
            case SINT32: {
                int n = (Integer) value;
                out.writeVarint(((n << 1) ^ (n >> 31)) & 0xFFFFFFFFL);
                break;
            }
            case INT64:
            case UINT64:
                out.writeVarint((Long) value);
                break;
            case SINT64: {
                long n = (Long) value;
                out.writeVarint((n << 1) ^ (n >> 63));
                break;
            }
            case BOOL:
                out.writeVarint((Boolean) value ? 1 : 0);
                break;
            case ENUM:
                out.writeVarint(((ProtoEnum) value).getValue());
                break;
            case FIXED32:
            case SFIXED32:
                out.writeFixed32((Integer) value);
                break;
            case FLOAT:
                out.writeFixed32(Float.floatToIntBits((Float) value));
                break;
            case FIXED64:
            case SFIXED64:
                out.writeFixed64((Long) value);
                break;
            case DOUBLE:
                out.writeFixed64(Double.doubleToLongBits((Double) value));
                break;
            case STRING:
                out.writeLengthDelimited(((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case BYTES:
                out.writeLengthDelimited(((ByteString) value).toByteArray());
                break;
            case MESSAGE: {
                Out nested = new Out();
                writeMessage((Message) value, nested, depth + 1);
                out.writeVarint(nested.pos);
                out.writeBytes(nested.buf, 0, nested.pos);
                break;
            }
            default:
                throw new AssertionError(type);
        }
    }

    // ---------------------------------------------------------------- decoding

    /** A bounded reader over a byte array. */
    static final class In {
        final byte[] buf;
        int pos;
        final int limit;

        In(byte[] buf, int pos, int limit) {
            this.buf = buf;
            this.pos = pos;
            this.limit = limit;
        }

        boolean exhausted() {
            return pos >= limit;
        }

        private byte readByte() throws IOException {
            if (pos >= limit) throw new EOFException("Truncated protobuf data");
            return buf[pos++];
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = readByte();
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new IOException("Malformed varint");
        }

        int readFixed32() throws IOException {
            if (limit - pos < 4) throw new EOFException("Truncated protobuf data");
            int v = 0;
            for (int i = 0; i < 4; i++) v |= (buf[pos++] & 0xFF) << (8 * i);
            return v;
        }

        long readFixed64() throws IOException {
            if (limit - pos < 8) throw new EOFException("Truncated protobuf data");
            long v = 0;
            for (int i = 0; i < 8; i++) v |= (long) (buf[pos++] & 0xFF) << (8 * i);
            return v;
        }

        /** Reads a length prefix and returns the end offset of the bytes it covers. */
        int readLengthEnd() throws IOException {
            long length = readVarint();
            if (length < 0 || length > limit - pos) throw new EOFException("Length " + length + " runs past the data");
            return pos + (int) length;
        }

        void skip(int wireType, int tag, int depth) throws IOException {
            switch (wireType) {
                case VARINT:
                    readVarint();
                    break;
                case FIXED64:
                    readFixed64();
                    break;
                case FIXED32:
                    readFixed32();
                    break;
                case LENGTH_DELIMITED:
                    pos = readLengthEnd();
                    break;
                case START_GROUP: {
                    if (depth > MAX_DEPTH) throw new IOException("Groups nested too deep");
                    while (true) {
                        long key = readVarint();
                        int innerTag = (int) (key >>> 3);
                        int innerType = (int) (key & 7);
                        if (innerType == END_GROUP) {
                            if (innerTag != tag) throw new IOException("Unmatched end group " + innerTag);
                            return;
                        }
                        skip(innerType, innerTag, depth + 1);
                    }
                }
                default:
                    throw new IOException("Unexpected wire type " + wireType + " for tag " + tag);
            }
        }
    }

    /** An enum number with no constant in the field's enum class; it is kept as an unknown field. */
    private static final class UnknownEnum {
        final long value;

        UnknownEnum(long value) {
            this.value = value;
        }
    }

    static <M extends Message> M decode(byte[] bytes, int offset, int count, Class<M> type) throws IOException {
        return type.cast(readMessage(type, new In(bytes, offset, offset + count), 0));
    }

    private static Message readMessage(Class<? extends Message> type, In in, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("Message nesting deeper than " + MAX_DEPTH);
        MessageInfo info = info(type);
        Message.Builder<?> builder = info.newBuilder();
        Map<FieldInfo, List<Object>> lists = new HashMap<>();
        Map<FieldInfo, Out> singleMessages = new HashMap<>(); // occurrences of one message field merge
        Out unknown = null;
        while (!in.exhausted()) {
            int start = in.pos;
            long key = in.readVarint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            if (tag <= 0 || key >>> 32 != 0) throw new IOException("Invalid field tag " + (key >>> 3));
            FieldInfo f = info.byTag.get(tag);
            if (f != null && f.label.isRepeated() && wireType == LENGTH_DELIMITED && f.isPackable()) {
                // Packed repeated scalars: one length-delimited run of values.
                int end = in.readLengthEnd();
                In packed = new In(in.buf, in.pos, end);
                List<Object> list = listFor(lists, f);
                while (!packed.exhausted()) {
                    Object value = readValue(packed, f);
                    if (value instanceof UnknownEnum) {
                        if (unknown == null) unknown = new Out();
                        unknown.writeTag(tag, VARINT);
                        unknown.writeVarint(((UnknownEnum) value).value);
                    } else {
                        list.add(value);
                    }
                }
                in.pos = end;
                continue;
            }
            if (f == null || wireType != f.type.wireType) {
                in.skip(wireType, tag, 0);
                if (unknown == null) unknown = new Out();
                unknown.writeBytes(in.buf, start, in.pos - start);
                continue;
            }
            if (f.type == Message.Datatype.MESSAGE) {
                int end = in.readLengthEnd();
                if (f.label.isRepeated()) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Message> elementClass = (Class<? extends Message>) f.elementClass;
                    listFor(lists, f).add(readMessage(elementClass, new In(in.buf, in.pos, end), depth + 1));
                } else {
                    Out merged = singleMessages.get(f);
                    if (merged == null) singleMessages.put(f, merged = new Out());
                    merged.writeBytes(in.buf, in.pos, end - in.pos);
                }
                in.pos = end;
                continue;
            }
            Object value = readValue(in, f);
            if (value instanceof UnknownEnum) {
                if (unknown == null) unknown = new Out();
                unknown.writeBytes(in.buf, start, in.pos - start);
            } else if (f.label.isRepeated()) {
                listFor(lists, f).add(value);
            } else {
                set(f.builderField, builder, value); // a later occurrence replaces an earlier one
            }
        }
        for (Map.Entry<FieldInfo, Out> e : singleMessages.entrySet()) {
            FieldInfo f = e.getKey();
            @SuppressWarnings("unchecked")
            Class<? extends Message> elementClass = (Class<? extends Message>) f.elementClass;
            Out bytes = e.getValue();
            set(f.builderField, builder, readMessage(elementClass, new In(bytes.buf, 0, bytes.pos), depth + 1));
        }
        for (Map.Entry<FieldInfo, List<Object>> e : lists.entrySet()) {
            set(e.getKey().builderField, builder, e.getValue());
        }
        if (unknown != null) builder.unknownFields = unknown.toByteArray();
        try {
            return builder.build();
        } catch (IllegalStateException e) {
            throw new IOException("Cannot decode " + type.getName() + ": " + e.getMessage(), e);
        }
    }

    private static List<Object> listFor(Map<FieldInfo, List<Object>> lists, FieldInfo f) {
        List<Object> list = lists.get(f);
        if (list == null) lists.put(f, list = new ArrayList<>());
        return list;
    }

    private static Object readValue(In in, FieldInfo f) throws IOException {
        switch (f.type) {
            case INT32:
            case UINT32:
                return (int) in.readVarint();
            case SINT32: {
                int n = (int) in.readVarint();
                return (n >>> 1) ^ -(n & 1);
            }
            case INT64:
            case UINT64:
                return in.readVarint();
            case SINT64: {
                long n = in.readVarint();
                return (n >>> 1) ^ -(n & 1);
            }
            case BOOL:
                return in.readVarint() != 0;
            case ENUM: {
                long raw = in.readVarint();
                Object constant = f.enumsByValue.get((int) raw);
                return constant != null ? constant : new UnknownEnum(raw);
            }
            case FIXED32:
            case SFIXED32:
                return in.readFixed32();
            case FLOAT:
                return Float.intBitsToFloat(in.readFixed32());
            case FIXED64:
            case SFIXED64:
                return in.readFixed64();
            case DOUBLE:
                return Double.longBitsToDouble(in.readFixed64());
            case STRING: {
                int end = in.readLengthEnd();
                String s = new String(in.buf, in.pos, end - in.pos, StandardCharsets.UTF_8);
                in.pos = end;
                return s;
            }
            case BYTES: {
                int end = in.readLengthEnd();
                ByteString b = ByteString.of(in.buf, in.pos, end - in.pos);
                in.pos = end;
                return b;
            }
            default:
                throw new AssertionError(f.type);
        }
    }

    // ---------------------------------------------------------------- toString

    static String toString(Message message) {
        StringBuilder sb = new StringBuilder(message.getClass().getSimpleName()).append('{');
        boolean first = true;
        for (FieldInfo f : info(message.getClass()).fields) {
            Object value = get(f.messageField, message);
            if (value == null || (value instanceof List && ((List<?>) value).isEmpty())) continue;
            if (!first) sb.append(", ");
            first = false;
            sb.append(f.name).append('=').append(value);
        }
        return sb.append('}').toString();
    }
}
