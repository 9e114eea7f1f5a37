/*
 * Decides whether a newly received chat message should appear as a top banner, and shows it if so.
 * checkShowRemindWindow runs checks in a fixed order, logging and returning at the first failure.
 * The checks are: system notifications enabled, the per-user in-app setting, app in the
 * foreground, portrait orientation, the message's notify flag, the session not muted, at least 500
 * ms since the last banner, and the user not already in that chat. Only when every check passes
 * does it build a ChatRemindNotifyView and hand it to TopNotificationManager. The singleton's
 * lastShowTime carries the throttle state between calls.
 */
package com.tencent.gamehelper.ui.chat.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.common.ui.topnotification.TopNotificationManager;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.tlog.Logger;

/**
 * 新消息通知栏
 */
public class ChatRemindWindowManager {
    private static final String TAG = "ChatRemindWindowManager";

    /**
     * 显示时长
     */
    private static final int STAY_TIME = 3000;
    /**
     * 最小的消息显示间隔
     */
    private static final int MSG_INTERVAL = 500;

    /**
     * Set only after a banner is actually shown, so rejected messages never push the throttle
     * window forward; it starts at 0, so the first message passes the interval check.
     */
    private long lastShowTime;

    private ChatRemindWindowManager() {}

    /**
     * The holder class builds the single instance on first use, relying on the JVM's class
     * initialization.
     */
    public static ChatRemindWindowManager getInstance() {
        return ChatRemindManagerHolder.sInstance;
    }

    private static class ChatRemindManagerHolder {
        private static final ChatRemindWindowManager sInstance = new ChatRemindWindowManager();
    }

    /**
     * @param msg 新消息
     */
    public void checkShowRemindWindow(MsgInfo msg) {
        Context context = ContextHolder.getApplicationContext();
        // 是否开启app通知栏
        boolean allowSystemNotify = NotificationUtil.isNotificationEnabled(context);
        if (!allowSystemNotify) {
            Logger.log(TAG, "allowSystemNotify = false");
            return;
        }

        // 是否打开通知
        String infoId = AccountMgr.getUserId();
        // The setting is keyed by user id, so each account keeps its own toggle; a missing key
        // counts as enabled.
        String key = "KEY_CHAT_MSG_REMIND" + infoId;
        boolean allowRemindInApp = ConfigManager.getInstance().getBooleanConfig(key, true);
        if (!allowRemindInApp) {
            Logger.log(TAG, "allowRemindInApp = false");
            return;
        }

        // app在前台
        boolean isSelfAppForeground = ActivityUtil.isForeground;
        if (!isSelfAppForeground) {
            Logger.log(TAG, "isSelfAppForeground = false");
            return;
        }
        // 竖屏
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            Logger.log(TAG, "screenOrientation != PORTRAIT");
            return;
        }
        // 是否推送
        if (!msg.isNotify) {
            Logger.log(TAG, "info isNotify = false");
            return;
        }
        // 是否单独设置免打扰
        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(msg.f_sessionId))) {
            Logger.log(TAG, "session isUnNotify = true");
            return;
        }
        // 距离上次消息时间间隔
        boolean inLimitTime = System.currentTimeMillis() - lastShowTime < MSG_INTERVAL;
        if (inLimitTime) {
            Logger.log(TAG, "in limit time");
            return;
        }
        // 当前聊天界面
        boolean inChatPage = ChatUtil.isInChatPage(msg);
        if (inChatPage) {
            Logger.log(TAG, "in chat page");
            return;
        }
        // A new view is created for every banner, so no state carries over between banners.
        ChatRemindNotifyView notifyView = new ChatRemindNotifyView(DarkModeUtils.getContext());
        notifyView.setData(msg);
        // STAY_TIME supplies the 3000 ms display length; the other arguments are passed unchanged
        // to TopNotificationManager.
        TopNotificationManager.getInstance().showNotifyWithOptions(2, notifyView, STAY_TIME, true, true);
        lastShowTime = System.currentTimeMillis();
    }
}
