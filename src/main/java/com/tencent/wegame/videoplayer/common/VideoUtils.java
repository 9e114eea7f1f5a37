/*
 * Static helpers for the player's views. They load drawables from a plugin APK's assets or the
 * app's own assets, map asset directories to path prefixes, read the screen orientation and set a
 * field by name through reflection. loadDrawable reads the shared static pluginPath on each call
 * and caches the AssetManager it settles on in pluginAssets. setFieldValue chains
 * findFieldInObject, findField and makeAccessible so that it can write a private or inherited
 * field.
 */
package com.tencent.wegame.videoplayer.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class VideoUtils {
    /**
     * Display density shared with the views, which multiply pixel sizes by it; it defaults to 0
     * until assigned.
     */
    public static float density;
    /**
     * Cached asset source, reused once set. If the context's assets get cached first, setting
     * pluginPath later does not switch to the plugin APK.
     */
    private static AssetManager pluginAssets;
    /**
     * Path of the plugin APK whose assets are preferred; while it is empty the context's assets
     * are used.
     */
    public static String pluginPath;

    public enum DIRECTORY {
        COMMON,
        CONTROLLERBASE,
        RECOMMOND,
        DLNA
    }

    /**
     * Opens prefix plus name from the asset source and decodes it. A valid .9.png becomes a
     * NinePatchDrawable; anything else becomes a BitmapDrawable scaled by scale. Returns null for
     * a null context, an empty name or a missing or undecodable asset, because every Throwable is
     * caught. Example: a 40x20 image at scale 1.5 becomes 60x30.
     */
    public static Drawable loadDrawable(String name, DIRECTORY directory, Context context, float scale) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream input = null;
        try {
            StringBuilder path = new StringBuilder();

            // Builds the plugin asset manager once, and only if the APK file exists. AssetManager
            // takes no path in a public constructor, so an instance is created reflectively and
            // its hidden addAssetPath method is pointed at the APK.
            if (pluginAssets == null && !TextUtils.isEmpty(pluginPath)) {
                try {
                    File pluginApkFile = new File(pluginPath);
                    if (pluginApkFile.exists()) {
                        pluginAssets = AssetManager.class.newInstance();
                        Method addAssetPath = pluginAssets.getClass().getDeclaredMethod("addAssetPath", String.class);
                        addAssetPath.setAccessible(true);
                        addAssetPath.invoke(pluginAssets, pluginPath);
                    }
                } catch (Exception e) {
                    // Any reflective failure leaves the field null, so the context fallback below
                    // takes over.
                    pluginAssets = null;
                    e.printStackTrace();
                }
            }
            // Falls back to the app's assets when the APK is absent, loading failed or no plugin
            // path is set; this choice is cached too.
            if (pluginAssets == null || TextUtils.isEmpty(pluginPath)) {
                pluginAssets = context.getAssets();
            }
            // The asset path is the directory prefix followed by the name; for example, COMMON and
            // "a.png" open "Common/a.png".
            input = pluginAssets.open(path.append(getDirectoryPrefix(directory)).append(name).toString());
            bitmap = BitmapFactory.decodeStream(input);


            // A nine-patch needs both the .9.png suffix somewhere past index 0 and a valid chunk
            // in the decoded bitmap; nine-patches are never scaled.
            if ((name.indexOf(".9.png") > 0 || name.indexOf(".9.PNG") > 0) && bitmap != null && NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
            } else if (scale != 1.0f && bitmap != null) {
                int width = (int) (bitmap.getWidth() * scale);
                int height = (int) (bitmap.getHeight() * scale);
                Bitmap newdrawable = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // createScaledBitmap can hand back the same bitmap, so the original is recycled
                // only when a distinct copy was made, which keeps the returned bitmap usable.
                if (newdrawable != bitmap) {
                    bitmap.recycle();
                    bitmap = newdrawable;
                }
            }
        } catch (Throwable e ) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when decoding throws; a failure to close is ignored
            // because the bitmap is already in memory.
            if (input != null && input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

        }

        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }

        return null;
    }

    /**
     * Maps each directory to its asset folder with a trailing slash, so names append directly. A
     * null or unmatched directory gives an empty prefix, which means the asset root.
     */
    public static String getDirectoryPrefix(DIRECTORY directory) {
        if (directory == DIRECTORY.COMMON) {
            return "Common/";
        } else if (directory == DIRECTORY.CONTROLLERBASE) {
            return "ControllerBase/";
        } else if (directory == DIRECTORY.RECOMMOND) {
            return "Recommend/";
        } else if (directory == DIRECTORY.DLNA) {
            return "Dlna/";
        }
        return "";
    }

    /**
     * Derives orientation from the default display's size rather than from the configuration.
     * Equal sides give square, narrower than tall gives portrait and anything else gives
     * landscape; for example, 1080x1920 returns portrait.
     */
    public static int getScreenOrientation(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        // 正方形屏幕
        if (display.getWidth() == display.getHeight()) {
            return Configuration.ORIENTATION_SQUARE;
        } else { // 否则判断方向
            if (display.getWidth() < display.getHeight()) {
                // 竖屏显示
                return Configuration.ORIENTATION_PORTRAIT;

            } else {
                // 横屏显示
                return Configuration.ORIENTATION_LANDSCAPE;

            }
        }

    }

    public static boolean isSdkAtLeast(int apilevel) {
        return Build.VERSION.SDK_INT >= apilevel;
    }

    /**
     * Walks from clazz up the superclass chain and returns the first declared field with that
     * name, so a subclass field hides an inherited one of the same name. Returns null once Object
     * is reached; Object's own fields are never searched.
     */
    protected static Field findField(Class clazz, String name) {
        Class searchType = clazz;
        while (!Object.class.equals(searchType)) {
            try {
                return searchType.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    protected static Field findFieldInObject(Object obj, String name) {
        return findField(obj.getClass(), name);
    }

    /**
     * Calls setAccessible only when the field or its declaring class is not public, since
     * reflective access without it needs both to be public.
     */
    protected static void makeAccessible(Field field) {
        if (!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    /**
     * Uses setBackground from API 16 on and the older setBackgroundDrawable below that;
     * SuppressLint stops lint from flagging the newer call against a lower minimum SDK.
     */
    @SuppressLint("NewApi")
    public static void setViewBackground(View view, Drawable drawable) {
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Searches inherited fields as well. A missing field throws IllegalArgumentException, while an
     * IllegalAccessException from set is swallowed, so the write can fail without notice.
     */
    public static void setFieldValue(Object targetObject, String name, Object value) {
        Field field = findFieldInObject(targetObject, name);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + targetObject + "]");
        }
        makeAccessible(field);
        try {
            field.set(targetObject, value);
        } catch (IllegalAccessException ex) {

        }
    }

}
