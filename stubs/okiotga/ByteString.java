// Stand-in for the unserved renamed Okio copy (okiotga): only the ByteString members the protobuf messages and their users need.
package okiotga;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** An immutable sequence of bytes, used for protobuf bytes fields. */
public final class ByteString {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] data;
    private transient int hashCode;
    private transient String utf8;

    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte... data) {
        if (data == null) throw new IllegalArgumentException("data == null");
        return new ByteString(data.clone());
    }

    public static ByteString of(byte[] data, int offset, int byteCount) {
        if (data == null) throw new IllegalArgumentException("data == null");
        if (offset < 0 || byteCount < 0 || offset + byteCount > data.length) {
            throw new ArrayIndexOutOfBoundsException("offset=" + offset + " byteCount=" + byteCount + " length=" + data.length);
        }
        return new ByteString(Arrays.copyOfRange(data, offset, offset + byteCount));
    }

    public static ByteString encodeUtf8(String s) {
        if (s == null) throw new IllegalArgumentException("s == null");
        ByteString result = new ByteString(s.getBytes(StandardCharsets.UTF_8));
        result.utf8 = s;
        return result;
    }

    public String utf8() {
        String result = utf8;
        return result != null ? result : (utf8 = new String(data, StandardCharsets.UTF_8));
    }

    public String string(Charset charset) {
        if (charset == null) throw new IllegalArgumentException("charset == null");
        return new String(data, charset);
    }

    public String hex() {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ByteString && Arrays.equals(((ByteString) o).data, data));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        if (data.length == 0) return "ByteString[size=0]";
        if (data.length <= 16) return "ByteString[size=" + data.length + " data=" + hex() + "]";
        return "ByteString[size=" + data.length + " data=" + of(data, 0, 16).hex() + "…]";
    }
}
