/*
 * Sets the launcher badge count for push notifications. On Huawei it delegates to XGPushConfig's
 * Huawei badge calls. On vivo it keeps its own count in AppPrefsCache under "vivo_badge_num" and
 * broadcasts the full number to the launcher. Other devices are left untouched.
 */
package com.tencent.gamehelper.utils;

import android.content.Intent;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.wegame.common.context.AppContextHolder;

public class BadgeCounter {

    /**
     * 华为，vivo增加桌面角标数字
     */
    public static void increaseBadge(){
        if(PGOpenClientPushMessage.isHuawei()) {
            XGPushConfig.changeHuaweiBadgeNum(AppContextHolder.getContext(), 1);
        }else if(PGOpenClientPushMessage.isVivo()) {
            // vivo is given an absolute number, so the stored count is read and incremented here,
            // e.g. a stored 2 is sent as 3.
            int num = AppPrefsCache.getInstance().getIntOrDefault("vivo_badge_num", 0);
            num = num + 1;
            sendVivoBadge(num);
        }
    }

    /**
     * 华为,vivo重置桌面角标数字为0
     */
    public static void resetBadge(){
        if(PGOpenClientPushMessage.isHuawei()) {
            XGPushConfig.resetHuaweiBadgeNum(AppContextHolder.getContext());
        }else if(PGOpenClientPushMessage.isVivo()) {
            sendVivoBadge(0);
        }
    }

    /**
     * 设置vivo桌面角标数字
     *
     * @param num
     */
    private static void sendVivoBadge(int num) {
        // Saved before the broadcast, so the next increaseBadge builds on this value even if
        // sending fails.
        AppPrefsCache.getInstance().putInt2("vivo_badge_num", num);
        //Intent Action
        String intentAction = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM";
        Intent intent = new Intent();
        // Errors from building or sending the broadcast are swallowed and do not reach the caller.
        try {
            intent.setAction(intentAction);
            intent.putExtra("packageName", AppContextHolder.getContext().getPackageName());
            intent.putExtra("className", "com.tencent.gamehelper.ui.main.WelcomeActivity");
            intent.putExtra("notificationNum", num);
            AppContextHolder.getContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
