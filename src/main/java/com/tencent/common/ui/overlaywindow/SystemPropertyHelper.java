/*
 * Reads Android system properties through reflection, resolving the lookup method once when the
 * class loads and reusing it for every call. A missing class, a missing method, any thrown
 * exception or a blank result all fall back to the caller's default.
 */
package com.tencent.common.ui.overlaywindow;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统属性读取工具。
 */
public class SystemPropertyHelper {

    /**
     * Stays null when the class or its get(String) method cannot be found, and
     * getPropertyOrDefault then returns the default for every key.
     */
    private static final Method getPropertyMethod =
            findGetMethod(loadClassByName("android.os.SystemProperties"));

    /**
     * 读取系统属性，失败或为空时返回默认值。
     */
    public static String getPropertyOrDefault(String key, String defaultValue) {
        if (getPropertyMethod == null) {
            return defaultValue;
        }
        try {
            // The null receiver works because get is static. A value of "  " trims to "", which
            // becomes null, so defaultValue is returned.
            return valueOrDefault(trimToNull((String) getPropertyMethod.invoke(null, key)), defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Class<?> loadClassByName(final String className) {
        try {
            Class<?> resultClass = Class.forName(className);
            if (resultClass != null) {
                return resultClass;
            }
            throw new ClassNotFoundException();
        } catch (ClassNotFoundException e) {
            try {
                // This second attempt goes through the system class loader. If it also fails, the
                // null result disables all lookups.
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {
                return null;
            }
        }
    }

    private static Method findGetMethod(Class<?> type) {
        if (type == null) {
            return null;
        }
        try {
            return type.getMethod("get", String.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String trimString(String value) {
        if (value == null) {
            return null;
        }
        return value.trim();
    }

    private static String trimToNull(String value) {
        String trimmed = trimString(value);
        return TextUtils.isEmpty(trimmed) ? null : trimmed;
    }

    private static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
