/*
 * Singleton that shows top notification windows, plus the follow-up feedback dialog for
 * recommended-group banners. Each shown window is kept in a map under a caller-chosen id, so
 * showing again with the same id first dismisses the earlier window. The constructor subscribes to
 * the feedback event, whose JSON string payload is parsed and then handled on the UI thread.
 */
package com.tencent.common.ui.topnotification;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.ui.chat.model.im.IMRecommendGroupNotifyMsg;
import com.tencent.gamehelper.ui.chat.widget.GroupRecFeedbackDialog;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TopNotificationManager implements IEventHandler {
    private static volatile TopNotificationManager instance;
    /**
     * Weak references keep the map from holding a window alive. If a window was collected, its
     * get() is null and nothing is dismissed.
     */
    private final Map<Integer, WeakReference<TopNotificationWindow>> popupMap = new HashMap<>();

    private TopNotificationManager() {
        EventCenter.getInstance().regEventProc(EventId.ON_SHOW_REC_GROUP_FEEDBACK, this);
    }

    public static TopNotificationManager getInstance() {
        if (instance == null) {
            synchronized (FeedManager.class) {
                if (instance == null) {
                    instance = new TopNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 使用注意：
     * 新的通知将自动覆盖相同标识的已有通知，也可自行调用{@link TopNotificationWindow#dismiss(boolean)}方法手动关闭通知
     *
     * @param id 通知标识，缓存和移除相同的通知视图使用
     * @param rootView 通知的根视图
     * @param timeout 需要显示的时间，小于等于0 时不会调用自动关闭
     */
    public void showNotify(int id, View rootView, int timeout) {
        showNotifyWithOptions(id, rootView, timeout, false, false);
    }

    public void showNotifyWithOptions(int id, View rootView, int timeout, boolean dismissOnHide, boolean hideInLandscape) {
        // Removing before putting means the old entry is never left beside the new one. The old
        // window is closed with fromSwipe false, so it leads to no feedback.
        WeakReference<TopNotificationWindow> weak = popupMap.remove(id);
        if (weak != null && weak.get() != null) {
            weak.get().dismiss(false);
        }

        TopNotificationWindow popup = new TopNotificationWindow(rootView);
        popup.setAutoHideDelay(timeout);

        popup.setDismissOnHide(dismissOnHide);
        popup.setHideInLandscape(hideInLandscape);
        popupMap.put(id, new WeakReference<>(popup));

        popup.showPopup();
    }

    public void showRecGroupFeedback(IMRecommendGroupNotifyMsg notifyMsg) {
        // Only a message with isFirstTime equal to 1 leads to the dialog. All others are logged
        // and dropped.
        if (notifyMsg == null || notifyMsg.isFirstTime != 1) {
            b.a("TopNotificationManager", "showRecGroupFeedback notifyMsg == null || notifyMsg.isFirstTime != 1");
            return;
        }

        Activity tmpCxt = ActivityUtil.gCurrentActivity;
        // With no live activity, this waits for the next resume. The handler unregisters itself
        // first so it runs only once, then retries with the same message, which may wait again.
        if (tmpCxt == null || tmpCxt.isDestroyed() || tmpCxt.isFinishing()) {
            EventCenter.getInstance().regEventProc(EventId.ON_ACTIVITY_RESUMED, new IEventHandler() {
                @Override
                public void eventProc(EventId id, Object data) {
                    EventCenter.getInstance().unregEventProc(EventId.ON_ACTIVITY_RESUMED, this);
                    showRecGroupFeedback(notifyMsg);
                }
            });
            b.a("TopNotificationManager", "showRecGroupFeedback wait");
            return;
        }
        new GroupRecFeedbackDialog(tmpCxt).showDialog(notifyMsg);
    }

    @Override
    public void eventProc(EventId id, Object data) {
        if (id == EventId.ON_SHOW_REC_GROUP_FEEDBACK && data instanceof String) {
            IMRecommendGroupNotifyMsg notifyMsg = JsonUtils.fromJson((String) data, IMRecommendGroupNotifyMsg.class);
            // The parsed message, which may be null, is handed to the UI thread, where
            // showRecGroupFeedback drops a null one.
            MainLooper.runOnUiThread(() -> showRecGroupFeedback(notifyMsg));
        }
    }

    public void showRecJoinGroup(IMRecommendGroupNotifyMsg notifyMsg) {
        if (notifyMsg == null) {
            b.a("TopNotificationManager", "showRecJoinGroup notifyMsg == null");
            return;
        }

        RecJoinGroupNotifyView notifyView = new RecJoinGroupNotifyView(DarkModeUtils.getContext());
        notifyView.setData(notifyMsg);

        // Always uses id 1 and timeout 0. A new recommendation therefore replaces the current
        // banner, and the delay of 0 leaves it without auto-hide.
        showNotify(1, notifyView, 0);
    }
}
