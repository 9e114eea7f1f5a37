/*
 * Shows a guide bubble once at the bottom of a host FrameLayout, then tracks the host's visibility
 * and the app's background and foreground events to decide whether to bring a hidden bubble back
 * or drop it. The shown flag is saved to ConfigManager under a per-guide key as soon as the bubble
 * is added. Hosts call checkShowGuide first, then onHostHide and onHostShow from their own
 * lifecycle. Event listeners are registered only while a bubble is hidden, and clearGuide
 * unregisters them.
 */
package com.tencent.gamehelper.appWidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.appWidget.view.WidgetGuideView;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;

/**
 * 桌面内容气泡处理
 */
public class WidgetGuideManager {

    private static final String CONTACT_GUIDE_KEY = "APPWIDGET_CONTACT_GUIDE";

    private static final String BATTLE_RECORD_GUIDE_KEY = "APPWIDGET_BATTLE_RECORD_GUIDE";

    /**
     * Boolean config key that is set to true once this guide has been shown.
     */
    private final String configKey;

    private final int titleRes;

    private final int iconRes;

    private final EventRegProxy eventRegProxy;

    private WidgetGuideView guideView;

    // 返回时宿主是否可见
    private boolean isHostVisible;

    // 隐藏后是否进入过后台
    private boolean enterBgAfterHide;

    /**
     * Each call creates a new, independent manager for the contact guide.
     */
    public static WidgetGuideManager getContactWidgetManager() {
        return new WidgetGuideManager(CONTACT_GUIDE_KEY, R.string.app_widget_guide_contact, R.drawable.cg_widget_guide_friend);
    }

    public static WidgetGuideManager getBattleRecordWidgetManager() {
        return new WidgetGuideManager(BATTLE_RECORD_GUIDE_KEY, R.string.app_widget_guide_battle_record, R.drawable.cg_widget_guide_battle);
    }

    private WidgetGuideManager(String configKey, int titleRes, int iconRes) {
        this.configKey = configKey;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.eventRegProxy = new EventRegProxy();
    }

    /**
     * Does nothing on a null layout or when the flag is already set. The flag is written right
     * after the view is added, so the bubble appears at most once per key even if the user never
     * sees it.
     */
    public void checkShowGuide(FrameLayout layout) {
        if (layout == null) {
            return;
        }
        if (ConfigManager.getInstance().getBooleanConfig(configKey, false)) {
            return;
        }
        Context context = layout.getContext();
        WidgetGuideView guideView = new WidgetGuideView(context);
        guideView.updateView(context.getString(titleRes), iconRes);
        guideView.setDismissListener(this::clearGuide);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        layout.addView(guideView, params);
        this.guideView = guideView;
        ConfigManager.getInstance().putBooleanConfig(configKey, true);
    }

    /**
     * Hides the bubble rather than removing it, and starts listening for app background and
     * foreground changes only when a bubble exists.
     */
    public void onHostHide() {
        isHostVisible = false;
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
            eventRegProxy.reg(EventId.APP_TURN_INTO_BACKGROUND, eventHandler);
            eventRegProxy.reg(EventId.APP_TURN_INTO_FOREGROUND, eventHandler);
        }
    }

    /**
     * A bubble still hidden while the app never went to the background counts as left behind, for
     * example on in-app navigation, and is dropped. After a background trip, the foreground event
     * decides instead.
     */
    public void onHostShow() {
        isHostVisible = true;
        if (guideView != null && guideView.getVisibility() == View.GONE && !enterBgAfterHide) {
            clearGuide();
        }
    }

    /**
     * Hides the view and drops the reference, but the view stays in the layout. Unregistering here
     * also stops any later reShowGuide.
     */
    private void clearGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        guideView = null;
        eventRegProxy.unRegAll();
    }

    private final IEventHandler eventHandler = new IEventHandler() {
        @Override
        public void eventProc(EventId eventId, Object o) {
            // Posts to the UI handler so the view and the state fields are only touched on the
            // main thread.
            ThreadPool.getUiHandler().post(() -> {
                switch (eventId) {
                    case APP_TURN_INTO_BACKGROUND:
                        enterBgAfterHide = true;
                        break;
                    case APP_TURN_INTO_FOREGROUND:
                        // 回到前台时，宿主可见则重新显示，否则清除
                        if (isHostVisible) {
                            reShowGuide();
                        } else {
                            clearGuide();
                        }
                        break;
                }
            });
        }
    };

    /**
     * Resetting enterBgAfterHide makes a later onHostShow treat the bubble as a fresh state.
     */
    private void reShowGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
            enterBgAfterHide = false;
        }
    }

}
