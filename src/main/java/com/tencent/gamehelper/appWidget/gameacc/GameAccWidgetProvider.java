/*
 * Drives the home-screen widget for accelerator stock. Every update path ends in refreshWidget,
 * which reads a content status from WidgetUtil and picks either one content layout or a shared
 * guide layout. Standard updates, option changes, a MIUI update broadcast and a custom refresh
 * broadcast all reach it. Each view builder binds deep-link PendingIntents from two helper
 * methods, then pushes one RemoteViews to all requested ids. Adding the first instance and
 * removing the last one are reported through ReportUtil.
 */
package com.tencent.gamehelper.appWidget.gameacc;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.ReportUtil;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.global.GlobalData;

/**
 * 加速库存组件
 */
public class GameAccWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "GameAccWidgetProvider";

    /** 未登录 */
    private static final int STATUS_NO_LOGIN = 1;
    /** 未授权园区 */
    private static final int STATUS_NO_AUTH = 2;
    /** 没有角色 */
    private static final int STATUS_NO_ROLE = 3;
    /** 正常内容 */
    private static final int STATUS_NORMAL = 5;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Ignores the appWidgetIds argument and asks the manager for every id bound to this
        // provider. A null array from the refresh broadcast is therefore harmless, and all placed
        // instances are redrawn. With no instance placed, nothing is built.
        ComponentName component = new ComponentName(context, GameAccWidgetProvider.class);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component);
        if (ids != null && ids.length > 0) {
            refreshWidget(context, appWidgetManager, ids);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Resizing one instance redraws only that id, wrapped in a one-element array.
        refreshWidget(context, appWidgetManager, new int[]{appWidgetId});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(GlobalData.gDebug) Log.d(TAG, "onReceive: " + intent.getAction());
        // The MIUI update action carries its ids under the standard extra key and is handled like
        // a normal update.
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            int[] ids = intent.getIntArrayExtra("appWidgetIds");
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, ids);
        } else if ("com.tencent.gamehelper.widget.FRESH_ACTION".equals(intent.getAction())){
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The refresh broadcast carries no ids; null is fine here because onUpdate looks the
            // ids up itself.
            onUpdate(context, appWidgetManager, null);
        } else {
            // All other actions go to AppWidgetProvider's own dispatch, which calls onUpdate,
            // onAppWidgetOptionsChanged, onEnabled or onDisabled as the action requires.
            super.onReceive(context, intent);
        }
    }

    private void refreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) Log.d(TAG, "refreshWidget status = " + status);

        // Only status 4 shows the content layout; every other value is handed to updateException.
        if (status == 4) {
            updateContent(context, appWidgetManager, appWidgetIds);
        } else {
            updateException(context, appWidgetManager, appWidgetIds, status);
        }
    }

    /**
     * @return 内容布局
     */
    private int getContentLayout() {
        return R.layout.appwidget_game_acc_layout;
    }

    /**
     * @return 引导类布局
     */
    private int getGuideLayout() {
        return R.layout.appwidget_2x2_guide_layout;
    }

    private PendingIntent getGotoGameToolPageIntent(Context context, int contentType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The deep link opens the app's welcome entry. Its start page comes from
        // WidgetUtil.getStartPage(14002, contentType). Its button JSON names GameToolActivity with
        // accGame set to 1.
        intent.setData(Uri.parse("pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + WidgetUtil.getStartPage(14002, contentType)
                + "&button={\"type\":\"10005\",\"uri\":\"com.tencent.g4p.gametool.GameToolActivity\",\"param\":{\"accGame\":\"1\"}}"
        ));
        // NEW_TASK is required to start an activity from outside an activity context. CLEAR_TASK
        // drops the app's existing task, so the link always starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both helpers use request code 0, but their URIs differ, and intent data counts when
        // PendingIntents are matched, so they stay separate. FLAG_UPDATE_CURRENT reuses a matching
        // one and refreshes its extras.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 跳转到'我'
     */
    private PendingIntent getGotoMyPageIntent(Context context, int contentType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same entry point as the tool-page link, but button type 10018 with buttonName wo targets
        // the 'me' page instead of an activity class.
        intent.setData(Uri.parse("pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage="
                + WidgetUtil.getStartPage(14002, contentType)
                + "&button={\"type\":\"10018\", \"param\":{\"buttonName\":\"wo\"}}"
        ));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateContent(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getContentLayout());
        /*加速库存只有一个布局，不管内容如何，点击总是进游戏工具主页加速库存页面*/
        remoteViews.setOnClickPendingIntent(android.R.id.background, getGotoGameToolPageIntent(context, STATUS_NORMAL));
        // One RemoteViews is applied to every id in the array, so all instances show the same
        // views.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    private void updateException(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int status) {
        // Only statuses 1, 2 and 3 are handled. Any other value makes no update call, so the
        // widget keeps whatever views it had before.
        switch (status) {
            case STATUS_NO_LOGIN:
                updateNoLogin(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_AUTH:
                updateNoAuth(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_ROLE:
                updateNoRole(context, appWidgetManager, appWidgetIds);
                break;
        }
    }

    private void updateNoAuth(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getGuideLayout());
        // Unauthorised users are sent to the 'me' page rather than the tool page. One intent is
        // bound to both the background and the action button, so either tap leads there.
        PendingIntent gotoPageIntent = getGotoMyPageIntent(context, STATUS_NO_AUTH);
        remoteViews.setOnClickPendingIntent(android.R.id.background, gotoPageIntent);

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_auth));
        // The description reuses this widget's no-login text.
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.game_acc_widget_desc_no_login));
        remoteViews.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_auth));
        remoteViews.setViewVisibility(R.id.action, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.action, gotoPageIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    private void updateNoLogin(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getGuideLayout());
        // In the no-login state, the background and the action button share one tool-page intent,
        // built with status 1.
        PendingIntent gotoPageIntent = getGotoGameToolPageIntent(context, STATUS_NO_LOGIN);
        remoteViews.setOnClickPendingIntent(android.R.id.background, gotoPageIntent);

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_login));
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.game_acc_widget_desc_no_login));
        remoteViews.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_login));
        remoteViews.setViewVisibility(R.id.action, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.action, gotoPageIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    private void updateNoRole(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getGuideLayout());
        /*这张是引导去添加角色，所以随便进游戏工具主页*/
        remoteViews.setOnClickPendingIntent(android.R.id.background, getGotoGameToolPageIntent(context, STATUS_NO_ROLE));

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_role));
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.app_widget_desc_no_role));
        // The action button is hidden, so the background is the only click target in this state.
        remoteViews.setViewVisibility(R.id.action, View.GONE);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance of this provider is placed. onDisabled sends the same
        // report with 40002 when the last instance is removed.
        ReportUtil.reportWidgetLogData(context, 14002, 40001, 4, 14);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        ReportUtil.reportWidgetLogData(context, 14002, 40002, 4, 14);
    }
}
