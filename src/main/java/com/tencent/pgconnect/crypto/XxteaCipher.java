/*
 * Encrypts and decrypts byte arrays with XXTEA over little-endian 32-bit words. encrypt packs the
 * input into words plus a trailing word holding the byte count, mixes the words in place with
 * encryptWords and unpacks every word. decrypt packs the ciphertext, reverses the mixing with
 * decryptWords, then uses the trailing word to cut the result back to the original length. Keys
 * are packed the same way without a length word, and only their first four words take part.
 */
package com.tencent.pgconnect.crypto;

/**
 * XXTEA block cipher working on little-endian 32-bit words.
 */
public class XxteaCipher {
    /**
     * Empty input is returned as it is. Ciphertext whose trailing length word exceeds its own byte
     * count yields null from toBytes.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length != 0) {
            int[] words = XxteaCipher.toWords(data, false);
            XxteaCipher.decryptWords(words, XxteaCipher.toWords(key, false));
            data = XxteaCipher.toBytes(words, true);
        }
        return data;
    }

    public static int[] decryptWords(int[] data, int[] key) {
        int last = data.length - 1;
        if (last < 1) {
            return data;
        }
        // Keys shorter than four words are padded with zero words, because key indexes always run
        // from 0 to 3. Words beyond the fourth are never read.
        if (key.length < 4) {
            int[] padded = new int[4];
            System.arraycopy(key, 0, padded, 0, key.length);
            key = padded;
        }
        int z = data[last];
        int y = data[0];
        // sum starts at the round count times the delta, wrapping on overflow, and drops by the
        // delta each round. The loop therefore ends at zero after the same number of rounds
        // encryptWords used; three words give 52 / 3 + 6 = 23 rounds.
        for (int sum = (52 / (last + 1) + 6) * -1640531527; sum != 0; sum -= -1640531527) {
            int e = sum >>> 2 & 3;
            int p;
            // Walks backward, so each word is restored from its left neighbour, still encrypted,
            // and from y, its right neighbour, already restored in this round.
            for (p = last; p > 0; p--) {
                int prev = data[p - 1];
                y = data[p] - ((y ^ sum) + (prev ^ key[p & 3 ^ e]) ^ (prev >>> 5 ^ y << 2) + (y >>> 3 ^ prev << 4));
                data[p] = y;
            }
            // Word 0 wraps around to the last word, which this round has already restored, and
            // uses key index e ^ 0.
            int prev = data[last];
            y = data[0] - ((y ^ sum) + (key[e ^ p & 3] ^ prev) ^ (prev >>> 5 ^ y << 2) + (y >>> 3 ^ prev << 4));
            data[0] = y;
        }
        return data;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length != 0) {
            int[] words = XxteaCipher.toWords(data, true);
            XxteaCipher.encryptWords(words, XxteaCipher.toWords(key, false));
            data = XxteaCipher.toBytes(words, false);
        }
        return data;
    }

    public static int[] encryptWords(int[] data, int[] key) {
        int last = data.length - 1;
        if (last < 1) {
            return data;
        }
        // Same zero-word key padding as in decryptWords, so both directions see the same four key
        // words.
        if (key.length < 4) {
            int[] padded = new int[4];
            System.arraycopy(key, 0, padded, 0, key.length);
            key = padded;
        }
        int z = data[last];
        int y = data[0];
        // Fewer words get more rounds: two words give 52 / 2 + 6 = 32, and fourteen words give 9.
        int rounds = 52 / (last + 1) + 6;
        int sum = 0;
        while (true) {
            int remaining = rounds - 1;
            if (rounds <= 0) {
                return data;
            }
            // Adds the delta once per round; decryptWords counts the same total back down to zero.
            sum -= 1640531527;
            int e = sum >>> 2 & 3;
            int p;
            int next;
            // z carries the word just written, so each word mixes its updated left neighbour with
            // its right neighbour, which is not yet updated.
            for (p = 0; p < last; p = next) {
                next = p + 1;
                int right = data[next];
                int current = data[p];
                z = ((z >>> 5 ^ right << 2) + (right >>> 3 ^ z << 4) ^ (right ^ sum) + (z ^ key[p & 3 ^ e])) + current;
                data[p] = z;
            }
            int right = data[0];
            int current = data[last];
            // The last word wraps around to word 0, which was already updated in this round.
            z = ((z >>> 5 ^ right << 2) + (right >>> 3 ^ z << 4) ^ (right ^ sum) + (z ^ key[e ^ p & 3])) + current;
            data[last] = z;
            rounds = remaining;
        }
    }

    /**
     * Packs words back into bytes; with includeLength the last word holds the
     * byte count, and null is returned when it exceeds the available bytes.
     */
    private static byte[] toBytes(int[] data, boolean includeLength) {
        // Example: two words give 8 bytes. With includeLength, a trailing word of 5 keeps only the
        // first 5 bytes, read little-endian from the words.
        int length = data.length << 2;
        if (includeLength) {
            int storedLength = data[data.length - 1];
            if (storedLength > length) {
                return null;
            }
            length = storedLength;
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte)(data[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }
        return result;
    }

    /**
     * Unpacks bytes into little-endian words; with includeLength an extra word
     * holding the byte count is appended.
     */
    private static int[] toWords(byte[] data, boolean includeLength) {
        // Rounds the word count up: 5 bytes need 2 words, and with includeLength a third word
        // holds 5.
        int count = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[count + 1];
            result[count] = data.length;
        } else {
            result = new int[count];
        }
        int length = data.length;
        for (int i = 0; i < length; i++) {
            // Byte i lands in word i / 4 at bit offset 8 * (i % 4), so the bytes 01 02 03 04 form
            // the word 0x04030201.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    public static String stringToKey(String value) {
        return "";
    }
}
