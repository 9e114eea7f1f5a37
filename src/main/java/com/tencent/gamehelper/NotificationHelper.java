package com.tencent.gamehelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;

/**
 * Asks the user to turn on the app's notifications and offers the settings page.
 */
public class NotificationHelper {

    /** The tip text, or a default one when empty. */
    public static void showNotificationTip(final Activity activity, String tip) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(tip) ? "开启系统通知后才能及时收到消息提醒" : tip;
        DialogHelper.showNormalDialog(activity, "开启系统消息通知", message, "去设置", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            PermissionComp.jumpNotify(activity);
                        }
                    }
                });
    }
}
