// Stand-in for the unserved Tencent text codec helper (com.tencent.common.codec.text): only the member this app calls.
// toBytes(text) gives the UTF-8 bytes of text (an empty array for null), as the signing code feeds them to HMAC and SHA-1.
package com.tencent.common.codec.text;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static byte[] toBytes(String text) {
        if (text == null) {
            return new byte[0];
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
