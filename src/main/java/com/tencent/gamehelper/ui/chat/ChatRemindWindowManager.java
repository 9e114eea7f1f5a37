/*
 * Decides whether an incoming chat message should pop a banner at the top of the current activity,
 * then shows it and hides it again on a timer. checkShowRemindWindow runs a chain of early-return
 * checks: system notifications, the per-user in-app switch, foreground, portrait, the message and
 * session notify flags, a 500 ms debounce, and whether that conversation is already open. If all
 * pass, it hands off to show. show lazily builds a single ChatRemindWindow, reuses it for later
 * messages, records lastShowTime on success and reschedules hideRunnable so the banner disappears
 * 3000 ms after the latest successful show. Tapping the banner opens the group or private chat the
 * message came from.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ContextHolder;

public class ChatRemindWindowManager {
    private static final String TAG = "ChatRemindWindowManager";
    /**
     * Minimum gap in ms after a successful show before another message is accepted; e.g. a message
     * 300 ms after the last banner is dropped, one 600 ms after is shown.
     */
    private static final int MSG_INTERVAL = 500;
    /**
     * Time in ms the banner stays up; every successful show restarts this countdown.
     */
    private static final int STAY_TIME = 3000;
    private ChatRemindWindow remindWindow;
    /**
     * Set only by a successful show; starting at 0 lets the first message pass the debounce.
     */
    private long lastShowTime;

    private ChatRemindWindowManager() {
    }

    /**
     * The holder class creates the instance on first access, relying on class-initialisation rules
     * rather than explicit locking.
     */
    public static ChatRemindWindowManager getInstance() {
        return ChatRemindManagerHolder.sInstance;
    }

    private boolean isGroupChat(MsgInfo msg) {
        // Group chat needs both a positive group id and type 0; type 0 with group id 0 is handled
        // by isPrivateChat instead.
        return msg.f_groupId > 0 && msg.f_msgType == 0;
    }

    private boolean isPrivateChat(MsgInfo msg) {
        // Since && binds tighter than ||, types 1, 4 and 5 count as private whatever their group
        // id, while type 0 counts only without a group.
        return msg.f_groupId == 0 && msg.f_msgType == 0
                || msg.f_msgType == 1
                || msg.f_msgType == 4
                || msg.f_msgType == 5;
    }

    /**
     * Any failing check returns without showing anything; msg must be non-null because its fields
     * are read directly.
     */
    public void checkShowRemindWindow(MsgInfo msg) {
        Context appContext = ContextHolder.getApplicationContext();
        // 检测全局通知是否开启
        boolean allowSystemNotify = com.tencent.notification.NotificationUtil.isNotificationEnabled(appContext);
        if (!allowSystemNotify) {
            com.tencent.tlog.a.a(TAG, "allowSystemNotify = false");
            return;
        }
        // 检测app内通知是否开启
        String key = "KEY_CHAT_MSG_REMIND" + Util.getUserId();
        // The switch is stored per user id and defaults to enabled when it has never been set.
        boolean allowRemindInApp = ConfigManager.getInstance().getBooleanConfig(key, true);
        if (!allowRemindInApp) {
            com.tencent.tlog.a.a(TAG, "allowRemindInApp = false");
            return;
        }
        // 检测app是否在前台
        boolean isForeground = TGTUtils.isSelfAppForeground(appContext);
        if (!isForeground) {
            com.tencent.tlog.a.a(TAG, "isSelfAppForeground = false");
            return;
        }
        // 检测屏幕方向是否为竖屏
        boolean portrait = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!portrait) {
            com.tencent.tlog.a.a(TAG, "screenOrientation != PORTRAIT");
            return;
        }
        boolean isNotify = msg.isNotify;
        if (!isNotify) {
            com.tencent.tlog.a.a(TAG, "info isNotify = false");
            return;
        }
        // 检测单个会话是否允许弹出通知
        if (SessionHelper.isUnNotify(SessionMgr.getInstance().getSession(msg.f_sessionId))) {
            com.tencent.tlog.a.a(TAG, "session isUnNotify = true");
            return;
        }
        // 简单防抖，防止密集弹窗
        boolean inLimitTime = System.currentTimeMillis() - lastShowTime < MSG_INTERVAL;
        if (inLimitTime) {
            com.tencent.tlog.a.a(TAG, "in limit time");
            return;
        }
        // 检测该消息是否是正在聊天的会话
        boolean inChatPage = isInChatPage(msg);
        if (inChatPage) {
            com.tencent.tlog.a.a(TAG, "in chat page");
            return;

        }
        // If the recorded current activity is null, finishing or destroyed, ChatRemindWindow.show
        // returns false and lastShowTime is left unchanged.
        show(MainApplication.gCurrentActivity, msg);
    }

    /**
     * Compares the message's group or sender against the open-conversation flags and ids held in
     * ConfigManager.
     */
    private boolean isInChatPage(MsgInfo msg) {
        if (isGroupChat(msg)) {
            boolean chatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_CHATTING", false);
            long chattingGroupId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
            return chatting && chattingGroupId == msg.f_groupId;
        } else if (isPrivateChat(msg)) {
            boolean chatting = ConfigManager.getInstance().getBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
            long chattingUserId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID");
            long chattingRoleId = ConfigManager.getInstance().getLongConfig("KEY_CHATTING_FRINED_ROLE_ID");
            // A stored user id takes priority, and the role id is consulted only when the stored
            // user id is 0. E.g. user 0 with role 42 matches a message from role 42, while user 7
            // ignores the role id.
            boolean isChattingUser = chattingUserId > 0 && msg.f_fromUserId == chattingUserId;
            boolean isChattingRole = chattingUserId == 0 && chattingRoleId > 0 && msg.f_fromRoleId == chattingRoleId;
            return chatting && (isChattingUser || isChattingRole);
        }
        // Messages of any other type never count as already open, so they can always show a
        // banner.
        return false;
    }

    public void hide() {
        if (remindWindow != null) {
            remindWindow.dismiss();
        }
        // Cancelling the pending hide prevents a stale timer from dismissing a banner shown later.
        MainLooper.getInstance().removeCallbacks(hideRunnable);
    }

    /**
     * Posted on the main looper by show; dismiss does nothing if the banner is already hidden.
     */
    private Runnable hideRunnable = () -> {
        if (remindWindow != null) {
            remindWindow.dismiss();
        }
    };

    public void show(Activity activity, MsgInfo msgInfo) {
        if (remindWindow == null) {
            remindWindow = new ChatRemindWindow();
        }
        boolean result = remindWindow.show(activity, msgInfo);
        if (result) {
            lastShowTime = System.currentTimeMillis();
            // Removing before posting keeps at most one pending hide, so a stream of messages
            // extends the banner instead of stacking dismissals.
            MainLooper.getInstance().removeCallbacks(hideRunnable);
            MainLooper.getInstance().postDelayed(hideRunnable, STAY_TIME);
        }
    }


    private static class ChatRemindManagerHolder {
        private static final ChatRemindWindowManager sInstance = new ChatRemindWindowManager();
    }

    /**
     * Inner class so it can reuse the outer isGroupChat and isPrivateChat. It owns one inflated
     * view that is added to the window manager when not attached and updated in place otherwise.
     */
    class ChatRemindWindow {

        private boolean isShowing;
        private Context context;
        private WindowManager windowManager;
        private View rootView;
        private Activity attachActivity;

        private WindowManager.LayoutParams layoutParams;

        private ImageView avatar;
        private TextView nickName;
        private TextView msgContent;
        private MsgInfo msgInfo;

        public ChatRemindWindow() {
            // The application context serves inflation and the window manager; the activity
            // contributes only its window token, set in show.
            context = ContextHolder.getApplicationContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            initLayoutParams();
            initView();
        }

        private void initLayoutParams() {
            layoutParams = new WindowManager.LayoutParams();
            // FLAG_NOT_FOCUSABLE leaves key input with the activity underneath, and
            // TYPE_APPLICATION_ATTACHED_DIALOG needs the token of an existing window.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.height = DeviceUtils.dp2px(context, 72.0F);
            layoutParams.windowAnimations = R.style.popWindowAnimStyle;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }

        private void initView() {
            rootView = LayoutInflater.from(context).inflate(R.layout.chat_remind_window_layout, null);
            // Reads the msgInfo field at click time; dismiss clears it to null, so a click after
            // dismissal reaches the failure branch.
            rootView.setOnClickListener(v -> {
                gotoChatPage(msgInfo);
            });
            avatar = (ImageView) rootView.findViewById(R.id.avatar);
            nickName = (TextView) rootView.findViewById(R.id.nick_name);
            msgContent = (TextView) rootView.findViewById(R.id.content);
        }

        private void gotoChatPage(MsgInfo msgInfo) {
            // Both values are set only between a successful show and the next dismiss.
            if (attachActivity != null && msgInfo != null) {
                if (isGroupChat(msgInfo)) {
                    long myRoleId = AccountMgr.getInstance().getCurrentRoleId();
                    ChatActivity.startGameChat(attachActivity, msgInfo.f_groupId, myRoleId);
                } else if (isPrivateChat(msgInfo)) {
                    ChatActivity.startPrivateChat(attachActivity,
                            msgInfo.f_fromUserId,
                            msgInfo.f_fromRoleId,
                            msgInfo.f_toUserId,
                            msgInfo.f_toRoleId,
                            false);
                } else {
                    com.tencent.tlog.a.a(TAG, "gotoChatPage fail, msg:" + msgInfo);
                }
            } else {
                com.tencent.tlog.a.a(TAG, "gotoChatPage fail, attachActivity:" + attachActivity + " msg:" + msgInfo);
            }
        }

        private void updateData(MsgInfo msg) {
            msgInfo = msg;
            // Each field prefers the user-level value and falls back to the role-level one when
            // empty; the content prefers f_typeName, otherwise ChatUtil's translated text.
            String iconUrl = TextUtils.isEmpty(msg.f_fromUserIcon) ? msg.f_fromRoleIcon : msg.f_fromUserIcon;
            GlideUtil.with(context).load(iconUrl).apply(OptionsUtil.sAvatarOptions).into(avatar);
            String userName = TextUtils.isEmpty(msg.f_fromUserName) ? msg.f_fromRoleName : msg.f_fromUserName;
            nickName.setText(userName);
            String msgTips = TextUtils.isEmpty(msg.f_typeName) ? ChatUtil.getTranslatedText(msg) : msg.f_typeName;
            msgContent.setText(msgTips);
        }

        public void dismiss() {
            // The guard makes repeated calls from hide and hideRunnable harmless.
            if (!isShowing) {
                return;
            }
            try {
                // State is cleared before removal, so even if removeViewImmediate throws the
                // window counts as hidden and the next show adds the view again.
                isShowing = false;
                attachActivity = null;
                msgInfo = null;
                windowManager.removeViewImmediate(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isShowing() {
            return isShowing;
        }

        public boolean show(Activity activity, MsgInfo msgInfo) {
            boolean isDestroyed = activity == null || activity.isFinishing() || activity.isDestroyed();
            if (isDestroyed) {
                com.tencent.tlog.a.a(TAG, "show fail, activity is finish");
                return false;
            }
            try {
                // The decor view's token is null until the activity's window is attached, and no
                // banner is shown in that case.
                IBinder token = activity.getWindow().getDecorView().getWindowToken();
                if (token == null) {
                    com.tencent.tlog.a.a(TAG, "token is null");
                    return false;
                }
                layoutParams.token = token;
                // isAttachedToWindow covers a view removed without dismiss; adding an
                // already-attached view would throw, so an attached banner gets the new token
                // through updateViewLayout.
                if (!isShowing || !rootView.isAttachedToWindow()) {
                    windowManager.addView(rootView, layoutParams);
                } else {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                this.attachActivity = activity;
                updateData(msgInfo);
                isShowing = true;
            } catch (Exception e) {
                com.tencent.tlog.a.a(TAG, "show " + e);
            }
            // If addView throws on a first show this stays false; if updateViewLayout throws while
            // already showing, it is still true.
            return isShowing;
        }
    }
}
