/*
 * Static helpers for the video package: a one-time cache of screen size and density in public
 * static fields, orientation from the default display, reflective field writes that walk up the
 * class hierarchy, and mapping of the DIRECTORY enum to folder prefixes. The cached fields hold
 * default zeros until initParams has run with a non-null Context.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Utils
{
    /**
     * Set by the first initParams call with a non-null context and never reset, so later calls
     * keep the first values even after rotation.
     */
    private static boolean isInit = false;
    public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_PORTRAIT = 4;
    public static final int DEFAULT_ITEM_NUM_PER_VIEWPATER_LADNSCAPE = 6;

    private static AssetManager assetsManager;
    public static float sDensity;
    public static float sDpi;
    public static float sXDpi;
    public static float syDpi;
    public static int sWidth;
    public static int sHeight;

    public enum DIRECTORY {
        COMMON,
        CONTROLLERBASE,
        RECOMMOND,
        DLNA,
    }


    private static final String COMMON = "Common/";
    private static final String CONTROLLERBASE = "ControllerBase/";
    private static final String RECOMMEND = "Recommend/";
    private static final String DLNA = "Dlna/";

    public static int getScreenOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int orientation;
        // Compares raw display sides: 1080x1920 gives portrait, 1920x1080 gives landscape, and
        // equal sides give ORIENTATION_SQUARE.
        if(display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if(display.getWidth() < display.getHeight())
                orientation = Configuration.ORIENTATION_PORTRAIT;
            else
                orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * 初始化屏幕尺寸与密度参数，只执行一次
     */
    public static void initParams(Context context) {
        if(context == null)
            return ;

        if(isInit)
            return ;

        // Set before measuring, so if reading the metrics throws, later calls still return early.
        isInit = true;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // sWidth is the shorter side and sHeight the longer whatever the current orientation, so a
        // 1920x1080 landscape screen stores 1080 and 1920. For the density after them, 2.625
        // becomes Math.round(262.5) = 263 and then 2.63.
        sWidth = Math.min(metric.heightPixels, metric.widthPixels);
        sHeight = Math.max(metric.heightPixels, metric.widthPixels);
        //四舍五入，保留小数点后两位
        sDensity = (float) (Math.round(metric.density * 100)) / 100;
        sDpi = metric.densityDpi;
        sXDpi = metric.xdpi;
        syDpi = metric.ydpi;
    }

    protected static Field getDeclaredField(final Object object, final String fieldName) {
        // object must be non-null, since the search starts at its runtime class.
        return getDeclaredField(object.getClass(), fieldName);
    }

    /**
     * Tries clazz, then each superclass in turn, stopping before Object, and returns the first
     * declared match or null.
     */
    protected static Field getDeclaredField(final Class clazz, final String fieldName) {
        Class superClass = clazz;
        while (superClass != Object.class) {
            try {
                return superClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
            }
            superClass = superClass.getSuperclass();
        }
        return null;
    }

    /**
     * 直接设置对象属性值, 忽略private/protected修饰符, 也不经过setter.
     */
    public static void setFieldValue(final Object object, final String fieldName, final Object value) {
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            // A missing field is an error here, unlike the null result of the lookup.
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + object + "]");
        }
        makeAccessible(field);
        try {
            // An IllegalAccessException is caught and ignored, leaving the field unchanged.
            field.set(object, value);
        } catch (IllegalAccessException e) {
        }
    }

    protected static void makeAccessible(final Field field) {
        // setAccessible is called only when the field or its declaring class is not public.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    /**
     * A null dir yields an empty prefix; RECOMMOND, for example, maps to "Recommend/".
     */
    public static String getDirectory(DIRECTORY dir) {
        String prefix = "";
        if (dir == DIRECTORY.COMMON) {
            prefix = COMMON;
        } else if (dir == DIRECTORY.CONTROLLERBASE) {
            prefix = CONTROLLERBASE;
        } else if (dir == DIRECTORY.RECOMMOND) {
            prefix = RECOMMEND;
        } else if(dir == DIRECTORY.DLNA) {
            prefix = DLNA ;
        }

        return prefix;
    }
}
