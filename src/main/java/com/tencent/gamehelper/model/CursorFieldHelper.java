package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.lang.reflect.Field;

/**
 * Column type, cursor reader and ContentValues writer for each DBItem field type. Primitives and
 * their boxes map to INTEGER or REAL, String to TEXT, byte[] to BLOB; any other object type is
 * kept as its Gson JSON text.
 */
public class CursorFieldHelper {

    /**
     * Reads column index of cursor into field of obj.
     */
    public interface ISetMethod {
        void invoke(Field field, Object obj, Cursor cursor, int index);
    }

    /**
     * Puts field of obj into cv under the field's name; null values are left out.
     */
    public interface IGetMethod {
        void invoke(Field field, Object obj, ContentValues cv) throws IllegalAccessException;
    }

    private static final Gson GSON = new Gson();

    public static String type(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (clazz == int.class || clazz == Integer.class || clazz == long.class || clazz == Long.class
                || clazz == short.class || clazz == Short.class || clazz == byte.class || clazz == Byte.class
                || clazz == boolean.class || clazz == Boolean.class) {
            return "INTEGER";
        }
        if (clazz == float.class || clazz == Float.class || clazz == double.class || clazz == Double.class) {
            return "REAL";
        }
        if (clazz == byte[].class) {
            return "BLOB";
        }
        if (clazz.isPrimitive()) {
            // char
            return null;
        }
        return "TEXT";
    }

    public static ISetMethod setter(final Class<?> clazz) {
        return new ISetMethod() {
            @Override
            public void invoke(Field field, Object obj, Cursor cursor, int index) {
                try {
                    boolean isNull = cursor.isNull(index);
                    Object value;
                    if (clazz == int.class || clazz == Integer.class) {
                        value = isNull ? (clazz == int.class ? (Object) 0 : null) : (Object) cursor.getInt(index);
                    } else if (clazz == long.class || clazz == Long.class) {
                        value = isNull ? (clazz == long.class ? (Object) 0L : null) : (Object) cursor.getLong(index);
                    } else if (clazz == short.class || clazz == Short.class) {
                        value = isNull ? (clazz == short.class ? (Object) (short) 0 : null) : (Object) cursor.getShort(index);
                    } else if (clazz == byte.class || clazz == Byte.class) {
                        value = isNull ? (clazz == byte.class ? (Object) (byte) 0 : null) : (Object) (byte) cursor.getInt(index);
                    } else if (clazz == boolean.class || clazz == Boolean.class) {
                        value = isNull ? (clazz == boolean.class ? (Object) false : null) : (Object) (cursor.getInt(index) != 0);
                    } else if (clazz == float.class || clazz == Float.class) {
                        value = isNull ? (clazz == float.class ? (Object) 0f : null) : (Object) cursor.getFloat(index);
                    } else if (clazz == double.class || clazz == Double.class) {
                        value = isNull ? (clazz == double.class ? (Object) 0d : null) : (Object) cursor.getDouble(index);
                    } else if (clazz == String.class) {
                        value = cursor.getString(index);
                    } else if (clazz == byte[].class) {
                        value = cursor.getBlob(index);
                    } else {
                        String json = cursor.getString(index);
                        value = json == null || json.length() == 0 ? null : GSON.fromJson(json, field.getGenericType());
                    }
                    field.set(obj, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // A malformed JSON column or a type mismatch leaves the field as it was.
                    e.printStackTrace();
                }
            }
        };
    }

    public static IGetMethod getter(final Class<?> clazz) {
        if (type(clazz) == null) {
            return null;
        }
        return new IGetMethod() {
            @Override
            public void invoke(Field field, Object obj, ContentValues cv) throws IllegalAccessException {
                String name = field.getName();
                Object value = field.get(obj);
                if (value == null) {
                    return;
                }
                if (value instanceof Integer) {
                    cv.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    cv.put(name, (Long) value);
                } else if (value instanceof Short) {
                    cv.put(name, (Short) value);
                } else if (value instanceof Byte) {
                    cv.put(name, (Byte) value);
                } else if (value instanceof Boolean) {
                    cv.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Float) {
                    cv.put(name, (Float) value);
                } else if (value instanceof Double) {
                    cv.put(name, (Double) value);
                } else if (value instanceof String) {
                    cv.put(name, (String) value);
                } else if (value instanceof byte[]) {
                    cv.put(name, (byte[]) value);
                } else {
                    cv.put(name, GSON.toJson(value, field.getGenericType()));
                }
            }
        };
    }
}
