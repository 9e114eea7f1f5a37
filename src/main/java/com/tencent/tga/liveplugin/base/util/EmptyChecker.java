/*
 * Null-tolerant emptiness checks for collections and character sequences.
 */
package com.tencent.tga.liveplugin.base.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 只对一些常用参数空判断，业务根据需要新增参数
 */
public class EmptyChecker {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }


    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Delegates to Android TextUtils: null and zero-length count as empty, but whitespace-only
     * text does not.
     */
    public static boolean isEmpty(final CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
