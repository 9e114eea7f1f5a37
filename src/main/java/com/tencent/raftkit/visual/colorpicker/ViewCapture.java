/*
 * Snapshots a view into a Bitmap and formats color ints as text. capture uses PixelCopy on API 26
 * and above, reading from the view's window, and the drawing cache on older versions. Each path
 * ends by calling the callback exactly once, with the bitmap or with null on any failure. The
 * drawing-cache path and a started PixelCopy both deliver the result on the main looper. If
 * PixelCopy cannot be started, null is delivered synchronously.
 */
package com.tencent.raftkit.visual.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.tencent.raftkit.common.log.Logger2;

import java.lang.reflect.Field;
import java.util.Locale;

public class ViewCapture {

    private static void captureWithDrawingCache(View view, ResultCallback<Bitmap> callback) {
        // The view's own cache setting is saved and restored afterwards, so a view that already
        // had caching on keeps it.
        boolean isDrawingCacheEnabled = view.isDrawingCacheEnabled();
        if (!isDrawingCacheEnabled) {
            view.setDrawingCacheEnabled(true);
        }
        Bitmap bitmap = null;
        try {
            Bitmap source = view.getDrawingCache();
            if (source != null) {
                // The bitmap is derived before the cache is turned off below; an out-of-memory
                // error here leaves the result null.
                bitmap = Bitmap.createBitmap(source);
            }
        } catch (OutOfMemoryError e) {
            Logger2.errorWithThrowable(
                    "colorPicker", "create bitmap error", e);
        }
        if (!isDrawingCacheEnabled) {
            view.setDrawingCacheEnabled(false);
        }

        final Bitmap resultCopy = bitmap;
        // Posting to the main looper makes this path asynchronous, like the PixelCopy path.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(resultCopy));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void captureWithPixelCopy(View view, ResultCallback<Bitmap> callback) {
        boolean success = false;
        // Without a window there is nothing to copy from, so the callback gets null below.
        Window window = findWindow(view);
        if (window != null) {
            try {
                int[] location = {0, 0};
                // PixelCopy takes a rectangle in window coordinates, so the view's location in its
                // window is used rather than its screen location.
                view.getLocationInWindow(location);
                int width = view.getWidth();
                int height = view.getHeight();
                Rect area = new Rect(location[0], location[1], location[0] + width, location[1] + height);
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Any non-SUCCESS copy result is reported as null.
                PixelCopy.request(window, area, bitmap,
                        copyResult -> callback.onResult(copyResult == PixelCopy.SUCCESS ? bitmap : null),
                        new Handler(Looper.getMainLooper()));
                success = true;
            } catch (IllegalArgumentException | OutOfMemoryError e) {
                Logger2.errorWithThrowable(
                        "colorPicker", "create bitmap error", e);
            }
        }
        // Covers the missing window and the exceptions thrown while starting the copy, so the
        // caller is still answered.
        if (!success) {
            callback.onResult(null);
        }
    }

    public static void capture(View view, ResultCallback<Bitmap> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            captureWithPixelCopy(view, callback);
        } else {
            captureWithDrawingCache(view, callback);
        }
    }

    private static Window findWindow(View view) {
        Class<?> clazz = view.getClass();
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses; a
            // missing field or a value that is not a Window yields null.
            Field field = clazz.getDeclaredField("mWindow");
            field.setAccessible(true);
            Object object = field.get(view);
            return (object instanceof Window) ? (Window) object : null;
        } catch (IllegalAccessException | NoSuchFieldException e2) {
            Logger2.errorWithThrowable(
                    "colorPicker", "get window error", e2);
        }
        return null;
    }

    public static String argbToHex(@ColorInt int color, boolean alpha) {
        // The unsigned shift keeps alpha in 0..255 even though the sign bit is set for opaque
        // colors.
        int a = (color & 0xFF000000) >>> 24;
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF);
        // Opaque colors, or calls without alpha, give #RRGGBB; otherwise alpha comes first, e.g.
        // 0x80FF0000 gives #80FF0000.
        if (!alpha || a == 255) {
            return String.format(Locale.ENGLISH, "#%02X%02X%02X", r, g, b);
        } else {
            return String.format(Locale.ENGLISH, "#%02X%02X%02X%02X", a, r, g, b);
        }
    }

    public static String argbToRgbText(@ColorInt int color, boolean alpha) {
        int a = (color & 0xFF000000) >>> 24;
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF);
        if (alpha) {
            // Each channel is left-aligned in three columns for a stable layout, e.g. red gives
            // "R:255 G:0   B:0  ".
            return String.format(Locale.ENGLISH, "R:%-3d G:%-3d B:%-3d A:%-3d", r, g, b, a);
        } else {
            return String.format(Locale.ENGLISH, "R:%-3d G:%-3d B:%-3d", r, g, b);
        }
    }
}
