/*
 * Wraps a native library named "encrypt" that encrypts and decrypts byte arrays with a key. init
 * or loadLibrary has to run before encrypt or decrypt, because the native methods come from that
 * library; a load failure is only printed. shareEngine lazily creates one shared instance, and
 * unInit clears it so the next shareEngine call builds a new one.
 */
package com.tencent.tga.net.encrypt;

public class MinaNetworkEngine {

    public static final String TAG = "MinaNetworkEngine";

    private static MinaNetworkEngine networkEngine;

    public static void init() {
        loadLibrary();
    }

    public static void loadLibrary() {
        synchronized (MinaNetworkEngine.class) {
            try {
                System.loadLibrary("encrypt");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static MinaNetworkEngine shareEngine(){
        if(networkEngine == null){
            networkEngine = new MinaNetworkEngine();
        }
        return  networkEngine;
    }

    private native int native_decrypt(byte[] src_data, byte[] key, byte[] decrypted_data);

    private native int native_encrypt(byte[] src_data, byte[] key, byte[] encrypted_data);

    public byte[] decrypt(byte[] src_data, byte[] key) {
        // Inputs longer than 65535 bytes return null without reaching native code.
        if (src_data.length > 65535) {
            return null;
        }

        // The native call fills a fixed 65535-byte buffer and returns the length written. The
        // result is kept only when 0 < len < 65535: a return of 16 yields a 16-byte copy, while 0,
        // negative or 65535 yields null.
        byte[] decrypted_data = new byte[65535];
        int len = native_decrypt(src_data, key, decrypted_data);
        byte[] result = null;
        if (len > 0 && 65535 > len) {
            result = new byte[len];
            System.arraycopy(decrypted_data, 0, result, 0, len);
        }

        return result;
    }

    public byte[] encrypt(byte[] src_data, byte[] key) {
        // Same size limit and output handling as decrypt.
        if (src_data.length > 65535) {
            return null;
        }
        byte[] encrypted_data = new byte[65535];
        int len = native_encrypt(src_data, key, encrypted_data);
        byte[] result = null;
        if (len > 0 && 65535 > len) {
            result = new byte[len];
            System.arraycopy(encrypted_data, 0, result, 0, len);
        }

        return result;
    }

    public synchronized void unInit() {
        if (networkEngine != null) {
            // Only drops the shared reference; the loaded library stays loaded.
            networkEngine = null;
        }
    }
}
