package pelmelix.common.lib;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of small SDK payloads: AES/ECB/PKCS5Padding with the MD5 of the key (a
 * null key uses the SDK's default key). Failures give an empty array.
 */
public class TccCryptor {

    private static final byte[] DEFAULT_KEY = "kc_default_key".getBytes();

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null) {
            return new byte[0];
        }
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key == null ? DEFAULT_KEY : key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            android.util.Log.e("TccCryptor", "crypt failed", e);
            return new byte[0];
        }
    }
}
