package com.tencent.tga.liveplugin.networkutil;

import okio.ByteString;

/**
 * Conversions between protobuf byte strings and UTF-8 Java strings.
 */
public class PBDataUtils {

    /** The UTF-8 text of the bytes; "" for null. */
    public static String byteString2String(ByteString byteString) {
        return byteString == null ? "" : byteString.utf8();
    }

    /** The UTF-8 bytes of the text; an empty byte string for null. */
    public static ByteString string2ByteString(String s) {
        return s == null ? ByteString.EMPTY : ByteString.encodeUtf8(s);
    }
}
