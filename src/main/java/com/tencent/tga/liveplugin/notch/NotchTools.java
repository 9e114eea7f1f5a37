package com.tencent.tga.liveplugin.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.tencent.tga.liveplugin.notch.core.NotchProperty;
import com.tencent.tga.liveplugin.notch.core.OnNotchCallBack;
import com.tencent.tga.liveplugin.notch.helper.ThreadUtils;

/**
 * Reads the display cutout of an activity's window. The cutout is known only once the decor view
 * is attached, so the answer comes through a callback, on the main thread. Before Android 9 no
 * cutout is reported.
 */
public class NotchTools {

    private static final NotchTools sFullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return sFullScreenTools;
    }

    private NotchTools() {
    }

    /** Only reads the notch information; the window's layout is left as it is. */
    public void onlyGetInfo(final Activity activity, final OnNotchCallBack callBack) {
        if (activity == null || callBack == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        Runnable read = new Runnable() {
            @Override
            public void run() {
                callBack.onNotchPropertyCallback(readNotch(decor));
            }
        };
        if (decor.isAttachedToWindow()) {
            ThreadUtils.post2UI(read);
        } else {
            decor.post(read);
        }
    }

    private static NotchProperty readNotch(View decor) {
        NotchProperty property = new NotchProperty();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                property.setNotch(true);
                property.setNotchHeight(Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight())));
            }
        }
        return property;
    }
}
