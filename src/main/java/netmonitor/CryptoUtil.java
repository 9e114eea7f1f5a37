/*
 * Encrypts a byte array with TccCryptor and returns the result as hex text.
 */
package netmonitor;

import pelmelix.common.lib.TccCryptor;

public class CryptoUtil {
    public static String encrypt(byte[] data) {
        return HexUtil.toHex(TccCryptor.encrypt(data, null));
    }
}
