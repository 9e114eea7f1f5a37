package com.tencent.gamehelper.base.foundationutil;

/**
 * MD5 of a text as lower-case hex; see {@link DataUtil#getMD5(String)}.
 */
public class MD5 {

    public static String getMd5HexStr(String text) {
        return DataUtil.getMD5(text == null ? "" : text);
    }
}
