/*
 * Reflection helpers that turn failures into null or empty results instead of exceptions: class
 * lookup by name, field lookup up the superclass chain, and reading an Android system property by
 * calling android.os.SystemProperties.get through classForName.
 */
package com.tencent.common.util.reflect;

import android.text.TextUtils;

import com.tencent.common.log.TLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = ReflectUtils.class.getSimpleName();
 
    /**
     * 根据完整类名获取类对象，失败时返回 null
     * @param className
     */
    public static Class<?> classForName(String className) {
    	Class<?> fullClass = null;
    	// A null or empty name skips the lookup and returns null without logging.
    	if (!TextUtils.isEmpty(className)) {
    		try {
    			fullClass = Class.forName(className);
    		} catch (Exception e) {
    			TLog.e(TAG, "", e);
    		} 
    	}
    	
    	return fullClass;
    }
    
    
    
    /**
     * 从指定类及其父类中根据名称获取字段，找不到时返回 null
     * @param clazz
     * @param name
     */
    public static Field findField(Class<?> clazz, String name) {
    	Field field = null;
    	
    	// A SecurityException also moves the search to the parent class, and passing Object leaves
    	// clazz null, so an unmatched name returns null.
    	while (clazz != null) {
    		try {
	    		field = clazz.getDeclaredField(name);
	    		break;
    		} catch (NoSuchFieldException | SecurityException e) {
    			clazz = clazz.getSuperclass();
    		}
    	}
    	
    	return field;
    }
    
    
    /**
     * 利用反射，获取指定系统属性
     * @param key 参数名
     * @return String 参数值
     */
    public static String getSystemProperty(String key){
    	String value = "";
    	try {
    		Class<?> fullClass = ReflectUtils.classForName("android.os.SystemProperties");
    		if (fullClass != null) {
    			Method get = fullClass.getMethod("get", String.class, String.class);
    			get.setAccessible(true);
    			// The "unknown" default marks a missing key, which is turned into "" below, as is
    			// a null result.
    			value = (String) get.invoke(null, key,  "unknown" );
    			if (value == null || "unknown".equals(value)) {
    				value = "";
    			}
    		}
    	} catch (Exception e) {
    		TLog.e(TAG, "", e);
    	}
    	
    	return value;
    }
}
