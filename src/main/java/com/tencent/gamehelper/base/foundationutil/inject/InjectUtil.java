/*
 * Reflection helpers that read Android system properties through SystemProperties, look up fields
 * and their values along a class hierarchy, and bind views to annotated members. injectViews first
 * turns the @OnClick methods of the object's own class into click listeners. It then fills the
 * @InjectView fields of that class and of each superclass with the findViewById results from one
 * root view. Most reflection failures are caught and dropped, so callers get null, an empty string
 * or an unchanged member instead of an exception.
 */
package com.tencent.gamehelper.base.foundationutil.inject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class InjectUtil {
    private static final String TAG = "InjectUtil";

    /**
     * Calls SystemProperties.get(key, "unknown") reflectively. The literal default lets a missing
     * property be told apart, and that case and any reflection failure both end in an empty
     * string.
     */
    public static String getBuildPropInfo(String key)
    {
        try {
            Class<?> systemProperties = getClass("android.os.SystemProperties");
            if (systemProperties == null) {
                return "";
            }
            String unknown = "unknown";
            Method method = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            String value = (String)method.invoke(null, new Object[]{key, unknown});
            if (value != null && !unknown.equals(value)) {
                return value;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns null for a null or empty name and for any class that cannot be loaded, instead of
     * throwing.
     */
    public static Class<?> getClass(String className)
    {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (Exception e) {
        }
        return null;
    }

    public static int getContentLayoutId(Object paramObject) {
        ContentView localContentView = (ContentView)paramObject.getClass().getAnnotation(ContentView.class);
        if (localContentView == null) {
            return 0;
        }
        return localContentView.value();
    }

    /**
     * Walks from cls up through its superclasses and returns the first declared field with that
     * name, so a subclass field hides a parent field of the same name; null when no class in the
     * chain declares it.
     */
    public static Field getField(Class<?> cls, String fieldName) {
        Field field = null;
        while (cls != null) {
            try {
                field = cls.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            } catch (SecurityException e) {
                cls = cls.getSuperclass();
            }
        }
        return field;
    }

    /**
     * Yields null for null arguments, for a field absent from the whole hierarchy, or when the
     * read fails; otherwise the field's current value, private fields included through
     * setAccessible.
     */
    public static Object getObjectFildValue(Object paramObject1, String paramString)
    {
        if ((paramObject1 == null) || (paramString == null)) {
            return null;
        }
        Field localField = getField(paramObject1.getClass(), paramString);
        if (localField != null)
        {
            localField.setAccessible(true);
            try {
                paramObject1 = localField.get(paramObject1);
            } catch (IllegalAccessException localIllegalAccessException) {
                localIllegalAccessException.printStackTrace();
                paramObject1 = null;
            }
            return paramObject1;
        }
        return null;
    }

    // 获取类的static成员变量值
    public static Object getStaticFieldValue(@SuppressWarnings("rawtypes") Class cls, String fieldName) {
        // getField also searches superclasses; an IllegalAccessException from reading is printed
        // and turns into null.
        Field field = getField(cls, fieldName);
        if (field != null) {
            try {
                return field.get(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查找所有onClick标记方法，与View绑定
     *
     * @param obj   调用方法所属对象
     * @param cls
     * @param contentView
     */
    public static void injectOnClickFromClass(final Object obj, Class<?> cls, View contentView) {
        // getDeclaredMethods lists only methods declared on cls itself, so @OnClick methods
        // inherited from a superclass are not bound by this call.
        Method[] methods = cls.getDeclaredMethods();
        if (null != methods && methods.length > 0) {
            for (final Method method : methods) {
                try {
                    method.setAccessible(true);
                    OnClick onClickAnnotation = method.getAnnotation(OnClick.class);
                    if (null != onClickAnnotation) {
                        // An id with no view under contentView is skipped; an exception for one
                        // method is swallowed so the remaining methods still bind.
                        View view = contentView.findViewById(onClickAnnotation.value());
                        if(view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The method receives the clicked View as its only
                                        // argument, so an annotated method must take exactly one
                                        // View-compatible parameter; other signatures fail here
                                        // and the error is only printed.
                                        method.invoke(obj, v);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Click binding covers only the object's own class, while field injection below covers that
     * class and its superclasses.
     */
    public static void injectViews(Object obj, View contentView) {
        // 先处理所有onClick标记
        injectOnClickFromClass(obj, obj.getClass(), contentView);

        // 处理所有View类型标记
        Class<?> cls = obj.getClass();
        injectViewsFromClass(obj, cls, contentView);

        Class<?> parentCls = obj.getClass().getSuperclass();
        do {
            injectViewsFromClass(obj, parentCls, contentView);
            parentCls = parentCls.getSuperclass();
        } while(parentCls != null);
    }

    public static void injectViewsFromClass(Object obj, Class<?> cls, View contentView) {
        Field[] fields = cls.getDeclaredFields();
        if (null != fields && fields.length > 0) {
            for (final Field field : fields) {
                try {
                    field.setAccessible(true);
                    InjectView injectViewAnnotation = field.getAnnotation(InjectView.class);
                    if (null != injectViewAnnotation) {
                        field.set(obj, contentView.findViewById(injectViewAnnotation.value()));
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * The decor view is used as root, so ids anywhere in the window are found; obj need not be the
     * activity itself.
     */
    public static void injectViews(Object obj, Activity activity) {
        View activityWnd = activity.getWindow().getDecorView();
        injectViews(obj, activityWnd);
    }
}
