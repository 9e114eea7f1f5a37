package netmonitor;

/**
 * Bytes carried as text in SDK data (Base64, see TextService).
 */
public class ByteCodec {

    public static byte[] decode(String text) {
        return TextService.decode(text);
    }

    public static String encode(byte[] data) {
        return TextService.encode(data);
    }
}
