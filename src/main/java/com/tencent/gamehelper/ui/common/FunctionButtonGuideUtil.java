/*
 * Shows a one-time guide popup just above a trigger view and dismisses it after five seconds.
 * Whether it has been shown is kept as a boolean in ConfigManager under the given key, and it is
 * set before the popup appears.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;

public class FunctionButtonGuideUtil {

    /**
     * viewId is the layout inflated as the popup's content; the dp offsets adjust where the popup
     * sits relative to the trigger.
     */
    private static void showPositionGuide(View triggerView, String prefKey, int viewId, int arrowOffsetXDp, int arrowOffsetYDp) {
        boolean hasSeen = ConfigManager.getInstance().getBooleanConfig(prefKey);
        if (hasSeen) {
            return;
        }

        // Marked seen before display, so the guide appears at most once per key even if showing it
        // later fails.
        ConfigManager.getInstance().putBooleanConfig(prefKey, true);

        Context context = triggerView.getContext();
        View popupView = LayoutInflater.from(context).inflate(viewId, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets taps outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Posted so the trigger has been laid out and its width and height are real. For example,
        // a 200px-wide view with a 20dp offset at density 2 gives offsetX (200-40)/2 = 80. offsetY
        // moves the popup up by the view's height plus the dp offset, placing it above the view.
        triggerView.post(() -> {
            int triggerWidth = triggerView.getWidth();
            int triggerHeight = triggerView.getHeight();
            int offsetX = (triggerWidth - DeviceUtils.dp2px(context, arrowOffsetXDp)) / 2;
            int offsetY = -triggerHeight - DeviceUtils.dp2px(context, arrowOffsetYDp);
            popupWindow.showAsDropDown(triggerView, offsetX, offsetY);

            // Auto-dismiss after 5000 ms; the isShowing check skips popups the user already
            // closed.
            ThreadPool.runUITask(() -> {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }, 5000);
        });
    }

    public static void checkShowPositionGuide(int pageId, View triggerView, HomePageFunction function) {

    }

}
