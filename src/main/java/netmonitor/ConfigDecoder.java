package netmonitor;

import pelmelix.common.lib.TccCryptor;

/**
 * Reads protected SDK configuration values: Base64 text encrypted with TccCryptor's default key.
 */
public class ConfigDecoder {

    /** The clear text, "" for empty input. */
    public static String decode(String raw) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        byte[] data = TextService.decode(raw);
        return new String(TccCryptor.decrypt(data, null), "UTF-8");
    }
}
