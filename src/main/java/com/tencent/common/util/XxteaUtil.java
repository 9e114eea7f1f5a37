/*
 * Block cipher over 32-bit words with a four-word key. To encrypt, the byte methods pack data into
 * little-endian ints, append the byte length as an extra word and run the word-level routine. To
 * decrypt, they run the word-level routine and then use that trailing word to trim the output back
 * to its original length.
 */
package com.tencent.common.util;

public class XxteaUtil {

    private static final int DELTA = 0x9e3779b9;
    
    public static byte[] encrypt(byte[] data, byte[] key) {
    	if (data.length == 0)
    		return data;
    	// Key bytes are packed without a length word; the int routine pads a short key with zeros
    	// to four words and only ever indexes the first four.
    	return intsToBytes(encrypt(bytesToInts(data, true), bytesToInts(key, false)), false );
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
    	if (data.length == 0)
    		return data;
    	// Returns null when the decrypted trailing length word is negative or larger than the
    	// bytes available.
    	return intsToBytes(decrypt(bytesToInts(data, false), bytesToInts(key, false)), true );
    }

    /**
     * Encrypts v in place and returns it; arrays of fewer than two words come back unchanged.
     */
    public static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1)
        	return v;
        if (k.length < 4) {
            int[] k2 = new int[4];
            System.arraycopy(k, 0, k2, 0, k.length);
            k = k2;
        }
        int z = v[n], y = v[0], sum = 0, e;
        int DELTA = XxteaUtil.DELTA;
        // The round count shrinks with length: two words give 6 + 52/2 = 32 rounds, while 53 or
        // more words give 6.
        for (int q = 6 + 52 / (n + 1); q-- > 0;) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            y = v[0];
            z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[n & 3 ^ e] ^ z);
        }
        return v;
    }

    public static int[] decrypt(int[] v, int[] k) {
    	int n = v.length - 1;
        if (n < 1)
        	return v;
    	if (k.length < 4) {
            int[] k2 = new int[4];
            System.arraycopy(k, 0, k2, 0, k.length);
            k = k2;
        }
        int z=v[n], y=v[0], sum, e;
        int DELTA = XxteaUtil.DELTA;
        int q = 6 + 52 / (n + 1);
        // Starts sum where encryption ended after q rounds and steps it back, relying on int
        // wraparound, until it reaches zero. This undoes the rounds in reverse order, walking the
        // words from last to first.
        for(sum = q * DELTA; sum != 0; sum -= DELTA) {
            e = (sum >>> 2) & 3;
            for (int p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            z = v[n];
            y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[0 & 3 ^ e] ^ z);
        }
        return v;
    }


    /**
     * Packs bytes little-endian, four per int, rounding up: 5 bytes give 2 words, plus a third
     * word holding 5 when addLength is set.
     */
    private static int[] bytesToInts(byte[] data, boolean addLength) {
        int n = (((data.length & 3) == 0)? (data.length >>> 2) : ((data.length >>> 2) + 1));

        int[] result;

        if (addLength) {
            result = new int[n + 1];
            result[n] = data.length;
        }else {
            result = new int[n];
        }

        n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] intsToBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;

        if (includeLength) {
            int m = data[data.length - 1];
            if (m < 0 || m > n) {
                return null;
            }
            n = m;
        }

        byte[] result = new byte[n];

        for (int i = 0; i < n; i++) {
            result[i] = (byte)((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }

}
