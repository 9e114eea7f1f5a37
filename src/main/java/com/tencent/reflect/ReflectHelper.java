/*
 * Looks up a class by simple name in an object's class hierarchy, starting at its runtime class.
 */
package com.tencent.reflect;

import android.text.TextUtils;

import com.tencent.common.log.TLog;

public class ReflectHelper {

    /**
     * 从对象自身的类开始逐级向父类查找简单类名为className的类，找不到返回null
     */
    public static Class<?> findSuperclass(Object tar, String className) {
        if (tar == null || TextUtils.isEmpty(className)) {
            TLog.e("dirk|ReflectHelper", "getSuperclass err");
            return null;
        }
        TLog.d("dirk|ReflectHelper", "getSuperclass:" + tar.getClass().getName() + " className:" + className);
        // The loop ends after Object, whose superclass is null. Only simple names are compared, so
        // the nearest class with that name wins, even from another package.
        Class<?> cls = tar.getClass();
        do {
            if (cls.getSimpleName().equals(className)) {
                return cls;
            }
            cls = cls.getSuperclass();
        } while (cls != null);
        return null;
    }
}
