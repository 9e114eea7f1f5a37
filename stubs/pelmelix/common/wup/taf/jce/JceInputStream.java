// Stand-in for the unserved KingCard SDK copy of the JCE codec (pelmelix.common.wup.taf.jce): same API as the com.qq.taf.jce stand-in.
// Reads the JCE (TARS) binary format written by JceOutputStream. Fields are looked up by tag:
// skipToTag skips smaller tags (whatever their type) and stops before the wanted head. Collection
// reads take their element types from a template holding one sample element.
package pelmelix.common.wup.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    public static class HeadData {
        public byte type;
        public int tag;

        public void clear() {
            type = 0;
            tag = 0;
        }
    }

    private ByteBuffer bs;
    private String serverEncoding = "GBK";

    public JceInputStream(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int pos) {
        bs = ByteBuffer.wrap(bytes);
        bs.position(pos);
    }

    public JceInputStream(ByteBuffer bb) {
        bs = bb;
    }

    static Charset charset(String name) {
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    public int setServerEncoding(String encoding) {
        serverEncoding = encoding;
        return 0;
    }

    public ByteBuffer getBs() {
        return bs;
    }

    public void wrap(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    /** Reads one field head and returns the number of bytes it took. */
    public int readHead(HeadData hd) {
        byte b = bs.get();
        hd.type = (byte) (b & 0x0F);
        hd.tag = (b & 0xF0) >> 4;
        if (hd.tag == 15) {
            hd.tag = bs.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private int peekHead(HeadData hd) {
        int pos = bs.position();
        int len = readHead(hd);
        bs.position(pos);
        return len;
    }

    /** True when the field with this tag comes next in the current struct; the head is not read. */
    public boolean skipToTag(int tag) {
        try {
            HeadData hd = new HeadData();
            while (bs.hasRemaining()) {
                int len = peekHead(hd);
                if (hd.type == JceStruct.STRUCT_END) {
                    return false;
                }
                if (tag <= hd.tag) {
                    return tag == hd.tag;
                }
                bs.position(bs.position() + len);
                skipField(hd.type);
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    public void skipToStructEnd() {
        HeadData hd = new HeadData();
        do {
            readHead(hd);
            skipField(hd.type);
        } while (hd.type != JceStruct.STRUCT_END);
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipOneField();
                }
                break;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipOneField();
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                HeadData hd = new HeadData();
                readHead(hd);
                if (hd.type != JceStruct.BYTE) {
                    throw new JceDecodeException("skipField with invalid type, type value: " + type + ", " + hd.type);
                }
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("invalid type.");
        }
    }

    private void skipOneField() {
        HeadData hd = new HeadData();
        readHead(hd);
        skipField(hd.type);
    }

    /** Positions at the value of the field with this tag; false when it is absent. */
    private boolean seek(int tag, boolean must, HeadData hd) {
        if (skipToTag(tag)) {
            readHead(hd);
            return true;
        }
        if (must) {
            throw new JceDecodeException("require field not exist.");
        }
        return false;
    }

    private long readInteger(long def, int tag, boolean must, byte widest) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return def;
        }
        if (hd.type > widest && hd.type != JceStruct.ZERO_TAG) {
            throw new JceDecodeException("type mismatch.");
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return bs.get();
            case JceStruct.SHORT:
                return bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            default:
                throw new JceDecodeException("type mismatch.");
        }
    }

    public boolean read(boolean def, int tag, boolean must) {
        return readInteger(def ? 1 : 0, tag, must, JceStruct.BYTE) != 0;
    }

    public byte read(byte def, int tag, boolean must) {
        return (byte) readInteger(def, tag, must, JceStruct.BYTE);
    }

    public short read(short def, int tag, boolean must) {
        return (short) readInteger(def, tag, must, JceStruct.SHORT);
    }

    public int read(int def, int tag, boolean must) {
        return (int) readInteger(def, tag, must, JceStruct.INT);
    }

    public long read(long def, int tag, boolean must) {
        return readInteger(def, tag, must, JceStruct.LONG);
    }

    public float read(float def, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return def;
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return bs.getFloat();
            default:
                throw new JceDecodeException("type mismatch.");
        }
    }

    public double read(double def, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return def;
        }
        switch (hd.type) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return bs.getFloat();
            case JceStruct.DOUBLE:
                return bs.getDouble();
            default:
                throw new JceDecodeException("type mismatch.");
        }
    }

    public String readString(int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return null;
        }
        int len;
        switch (hd.type) {
            case JceStruct.STRING1:
                len = bs.get() & 0xFF;
                break;
            case JceStruct.STRING4:
                len = bs.getInt();
                if (len < 0 || len > 100 * 1024 * 1024) {
                    throw new JceDecodeException("String too long: " + len);
                }
                break;
            default:
                throw new JceDecodeException("type mismatch.");
        }
        byte[] bytes = new byte[len];
        bs.get(bytes);
        return new String(bytes, charset(serverEncoding));
    }

    public String read(String def, int tag, boolean must) {
        String s = readString(tag, must);
        return s != null ? s : def;
    }

    public byte[] read(byte[] template, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return null;
        }
        switch (hd.type) {
            case JceStruct.SIMPLE_LIST: {
                HeadData inner = new HeadData();
                readHead(inner);
                if (inner.type != JceStruct.BYTE) {
                    throw new JceDecodeException("type mismatch, tag: " + tag + ", type: " + hd.type + ", " + inner.type);
                }
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new JceDecodeException("invalid size, tag: " + tag + ", type: " + hd.type + ", size: " + size);
                }
                byte[] out = new byte[size];
                bs.get(out);
                return out;
            }
            case JceStruct.LIST: {
                int size = read(0, 0, true);
                if (size < 0) {
                    throw new JceDecodeException("size invalid: " + size);
                }
                byte[] out = new byte[size];
                for (int i = 0; i < size; i++) {
                    out[i] = read(out[0], 0, true);
                }
                return out;
            }
            default:
                throw new JceDecodeException("type mismatch.");
        }
    }

    public JceStruct read(JceStruct template, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return null;
        }
        if (hd.type != JceStruct.STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch.");
        }
        JceStruct out;
        try {
            out = template.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("read struct: cannot create " + template.getClass().getName() + ": " + e);
        }
        out.readFrom(this);
        skipToStructEnd();
        return out;
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> template, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return null;
        }
        if (hd.type != JceStruct.MAP) {
            throw new JceDecodeException("type mismatch.");
        }
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("size invalid: " + size);
        }
        HashMap<K, V> out = new HashMap<>();
        if (template == null || template.isEmpty()) {
            for (int i = 0; i < size * 2; i++) {
                skipOneField();
            }
            return out;
        }
        Map.Entry<K, V> sample = template.entrySet().iterator().next();
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked")
            K k = (K) read((Object) sample.getKey(), 0, true);
            @SuppressWarnings("unchecked")
            V v = (V) read((Object) sample.getValue(), 1, true);
            out.put(k, v);
        }
        return out;
    }

    public <T> ArrayList<T> readList(List<T> template, int tag, boolean must) {
        HeadData hd = new HeadData();
        if (!seek(tag, must, hd)) {
            return null;
        }
        if (hd.type != JceStruct.LIST) {
            throw new JceDecodeException("type mismatch.");
        }
        int size = read(0, 0, true);
        if (size < 0) {
            throw new JceDecodeException("size invalid: " + size);
        }
        ArrayList<T> out = new ArrayList<>();
        if (template == null || template.isEmpty()) {
            for (int i = 0; i < size; i++) {
                skipOneField();
            }
            return out;
        }
        Object sample = template.get(0);
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked")
            T element = (T) read(sample, 0, true);
            out.add(element);
        }
        return out;
    }

    /** Reads a field of the template's type: a boxed number, String, byte[], Map, List or struct. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T> Object read(T template, int tag, boolean must) {
        if (template instanceof Byte) {
            return read((byte) 0, tag, must);
        } else if (template instanceof Boolean) {
            return read(false, tag, must);
        } else if (template instanceof Short) {
            return read((short) 0, tag, must);
        } else if (template instanceof Integer) {
            return read(0, tag, must);
        } else if (template instanceof Long) {
            return read(0L, tag, must);
        } else if (template instanceof Float) {
            return read(0f, tag, must);
        } else if (template instanceof Double) {
            return read(0d, tag, must);
        } else if (template instanceof String) {
            return readString(tag, must);
        } else if (template instanceof byte[]) {
            return read((byte[]) template, tag, must);
        } else if (template instanceof Map) {
            return readMap((Map) template, tag, must);
        } else if (template instanceof List) {
            return readList((List) template, tag, must);
        } else if (template instanceof JceStruct) {
            return read((JceStruct) template, tag, must);
        }
        throw new JceDecodeException("read object error: unsupported type.");
    }
}
