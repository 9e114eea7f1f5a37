// Stand-in for the unserved Tencent camera SDK (com.tencent.camerasdk): only the members this app calls.
package com.tencent.camerasdk.util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

/** Geometry helpers for camera preview overlays. */
public final class CameraUtil {
    private CameraUtil() {
    }

    /**
     * Sets the matrix that maps camera driver coordinates (-1000..1000 on both axes) to view
     * coordinates of a view of the given size, mirrored for a front camera and rotated by the
     * display orientation in degrees.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                     int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /** Logs the rectangle with the given message. */
    public static void dumpRect(RectF rect, String msg) {
        Log.v("CameraUtil", msg + "=(" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + ")");
    }
}
