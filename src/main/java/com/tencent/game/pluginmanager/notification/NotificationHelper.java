package com.tencent.game.pluginmanager.notification;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.tencent.common.log.TLog;
import com.tencent.notification.NotificationUtil;

/**
 * Reads what a held notification shows (its texts, its icon) and cancels the app's own
 * notifications by id.
 */
public class NotificationHelper {

    public static void cancelNotification(int notifyId) {
        NotificationUtil.cancelNotification(notifyId);
    }

    /**
     * The text under key in the notification's extras, or null.
     */
    public static CharSequence getExtraText(StatusBarNotification sbn, String key) {
        Bundle extras = sbn.getNotification().extras;
        return extras == null ? null : extras.getCharSequence(key);
    }

    /**
     * The icon of the app that posted the notification, or null when it can't be loaded.
     */
    public static Bitmap getNotificationIcon(Context context, StatusBarNotification sbn) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(sbn.getPackageName());
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            int size = Math.max(1, icon.getIntrinsicWidth());
            Bitmap bitmap = Bitmap.createBitmap(size, Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            TLog.w("NotificationHelper", "no icon for " + sbn.getPackageName());
            return null;
        }
    }
}
