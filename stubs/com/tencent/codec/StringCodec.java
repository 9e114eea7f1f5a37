// Stand-in for the unserved Tencent string codec (com.tencent.codec): only the members this app calls.
package com.tencent.codec;

import android.content.Context;

/**
 * URL codec backed by a native library in the real SDK. That library is absent, so the codec
 * reports itself unavailable and passes strings through unchanged.
 */
public class StringCodec {
    private static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }

    public static StringCodec getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public String encode(String s) {
        return s;
    }

    public String decode(String s) {
        return s;
    }
}
