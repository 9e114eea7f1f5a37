// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.util;

public class EncryptUtil {
    /** XORs the input with the repeated key. */
    public static byte[] encrypt(byte[] input, byte[] key) {
        byte[] out = new byte[input.length];
        for (int i = 0; i < input.length; i++) {
            out[i] = key.length == 0 ? input[i] : (byte) (input[i] ^ key[i % key.length]);
        }
        return out;
    }
}
