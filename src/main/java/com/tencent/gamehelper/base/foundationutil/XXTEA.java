/*
 * XXTEA over byte arrays. Bytes are packed little-endian into 32-bit ints, the int-array rounds
 * scramble them in place, and the ints are unpacked back to bytes. Encrypt appends the plaintext
 * length as an extra int before ciphering. Decrypt reads that length back from the last int to
 * trim the padding, or returns null when it is out of range. Keys shorter than four ints are
 * zero-padded; only key indexes 0–3 are ever read.
 */
package com.tencent.gamehelper.base.foundationutil;

/**
 * XXTEA加密 / 解密工具<br>
 * 使用XXTEA.encrypt(), XXTEA.decrypt()方法, 传递待处理内容和密钥进行处理<br>
 * 加密时在数据末尾附加原文长度, 解密时据此还原原文<br>
 */
public class XXTEA {
    private XXTEA() {
    }

    public static byte[] decrypt(byte[] text, byte[] k) {
        // Empty input is returned as the same array.
        if (text.length == 0) {
            return (text);
        }
        return (toByteArray(decrypt(toIntArray(text, false), toIntArray(k, false)), true));
    }

    public static byte[] encrypt(byte[] text, byte[] k) {
        if (text.length == 0) {
            return (text);
        }
        return (toByteArray(encrypt(toIntArray(text, true), toIntArray(k, false)), false));
    }

    private static byte[] toByteArray(int[] in, boolean includeLength) {
        int n, alen;
        byte[] b;
        // Byte capacity, four bytes per int.
        n = in.length << 2;
        if (includeLength) {
            alen = in[in.length - 1];
            // A stored length outside 0..n, as a wrong key or damaged data can produce, makes the
            // method return null.
            if (alen < 0 || alen > n) {
                return (null);
            }
            n = alen;
        }
        b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Little-endian unpacking: byte 5 comes from int 1, shifted right by 8.
            b[i] = (byte) (in[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }
        return (b);
    }

    private static int[] toIntArray(byte[] in, boolean includeLength) {
        int[] out;
        int n;

        // Rounds up, so 5 bytes need 2 ints.
        if ((in.length & 3) == 0) {
            n = (in.length >>> 2);
        } else {
            n = (in.length >>> 2) + 1;
        }
        if (includeLength) {
            out = new int[n + 1];
            // Example: 5 bytes with the length give 3 ints, the last holding 5.
            out[n] = in.length;
        } else {
            out = new int[n];
        }
        n = in.length;
        for (int i = 0; i < n; i++) {
            // Bytes beyond the input length stay zero in the final int.
            out[i >>> 2] |= ((int) in[i] & 0xff) << ((i & 3) << 3);
        }
        return (out);
    }

    public static int[] decrypt(int[] v, int[] k) {
        final int DELTA = 0x9e3779b9;
        int n = v.length - 1;
        int z, y, sum, e, p, q;

        // A single int has no neighbour to mix with, so it is returned unchanged.
        if (n < 1) {
            return v;
        }
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        y = v[0];
        // Round count: 3 ints give n = 2 and q = 6 + 52 / 3 = 23. Starting sum at q·DELTA lets
        // decryption run the rounds backwards.
        q = 6 + 52 / (n + 1);
        sum = q * DELTA;
        // Int overflow wraps, so sum reaches exactly 0 after q subtractions.
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            // Walks from the last word down to index 1, undoing encrypt's forward pass in reverse
            // order.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            z = v[n];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            sum -= DELTA;
        }
        return v;
    }

    public static int[] encrypt(int[] v, int[] k) {
        final int DELTA = 0x9e3779b9;
        int n = v.length - 1;
        int z, y, sum = 0, e;
        int p, q;

        if (n < 1) {
            return (v);
        }

        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        z = v[n];
        q = 6 + 52 / (n + 1);
        // Each cycle adds DELTA to sum, then mixes every word with its previous neighbour z and
        // next neighbour y, wrapping from v[n] to v[0].
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            y = v[0];
            // After the loop p equals n, so the last word's key index is n & 3 ^ e.
            z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }
        return v;
    }
}
