package com.tencent.gamehelper.appWidget.hometool;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.ReportUtil;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 今日价格
 */
public class HomeToolWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "HomeToolWidgetProvider";

    /**
     * Values 1 to 3 are matched against WidgetUtil.getContentStatus() in updateGuideView, while 5
     * to 9 are only passed as startSource to WidgetUtil.getStartPage, so the deep link records
     * which card state was tapped; 4 is used as a bare literal.
     */
    private static final int STATUS_NO_LOGIN = 1; // 未登录
    private static final int STATUS_NO_AUTH = 2; // 无权限
    private static final int STATUS_NO_ROLE = 3; // 无身份
    private static final int STATUS_CHECK_IN = 5; // 首页是否签到
    private static final int STATUS_HOME_LEVEL_UNSATISFIED = 6; // 首页等级不够
    private static final int STATUS_HOME_MARINE_LEVEL_UNSATISFIED = 7; // 首页大别野等级不够
    private static final int STATUS_HOME_MARINE_DISABLE = 8; // 首页大别野未开通
    private static final int STATUS_HOME_MARINE = 9; // 首页大别野

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // 获取所有本应用Provider创建的桌面部件的appWidgetId
        ComponentName provider = new ComponentName(context, HomeToolWidgetProvider.class);
        // The ids passed in are ignored and every id bound to this provider is fetched instead,
        // which is why onReceive can pass null or the extra's ids here.
        int[] appWidgetIdArray = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
        // With no placed widget, nothing is rendered and no network request is made.
        if (appWidgetIdArray == null || appWidgetIdArray.length <= 0) {
            return;
        }

        refreshWidget(context, appWidgetManager, appWidgetIdArray);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the changed instance is refreshed, through the same status check as a full update.
        refreshWidget(context, appWidgetManager, new int[]{appWidgetId});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GlobalData.gDebug) {
            Log.d(TAG, "onReceive: " + intent.getAction());
        }

        // This action carries ids in EXTRA_APPWIDGET_IDS, but onUpdate queries all ids again
        // regardless.
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            onUpdate(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        } else if ("com.tencent.gamehelper.widget.FRESH_ACTION".equals(intent.getAction())) {
            // The in-app refresh broadcast supplies no ids; null is accepted because onUpdate
            // looks them up itself.
            onUpdate(context, AppWidgetManager.getInstance(context), null);
        } else {
            // Other actions go to the base class, which dispatches the standard update, enabled,
            // disabled and options broadcasts to the overrides here.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Sent when the last instance is removed; onEnabled sends the same report with 40001
        // instead of 40002 when the first is placed.
        ReportUtil.reportWidgetLogData(context, 14001, 40002, 4, 14);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ReportUtil.reportWidgetLogData(context, 14001, 40001, 4, 14);
    }

    /**
     * Deep link with a button payload naming "wo"; the task flags make the app start a fresh task
     * from the link.
     */
    private PendingIntent getGotoMyPageIntent(Context context, int startSource) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage=" + WidgetUtil.getStartPage(14001, startSource) + "&button={\"type\":\"10018\", \"param\":{\"buttonName\":\"wo\"}}";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 is shared by every PendingIntent built here, but the URI takes part in
        // intent matching, so links differing in startpage or button stay separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * @param gotoHome 是否在链接中附带startGame=1
     * */
    private PendingIntent getGotoHomeToolPageIntent(Context context, boolean gotoHome, int startSource) {
        String div = "https://tools.example/camp/home/tools";
        // Only updateStatusText passes true, for status codes 1001, 1002 and 1003.
        if (gotoHome) {
            // The query parameter is appended before the call, and the returned value is what ends
            // up in the button payload.
            div = DataUtil.getURLDecodeValue(div + "?startGame=1");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The page URL is placed in the uri field of the JSON button object, which itself sits
        // inside the welcome link's query string.
        String url = "pggamehelper://welcome?gameId=20004&action=20003&starttype=appwidget&startpage=" + WidgetUtil.getStartPage(14001, startSource) + "&button={\"type\":\"10004\",\"uri\":\"" + div + "\"}";
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 刷新Widget
     * */
    private void refreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d(TAG, "refreshWidget status = " + status);
        }
        // 4：可展示内容
        if (4 != status) {
            // Any non-content status shows a guide card; the request below is skipped entirely.
            updateGuideView(context, appWidgetManager, appWidgetIds, status);
        } else {
            // Rendering for status 4 happens later, in the scene callback.
            loadData(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * 更新首页工具小组件引导页
     * */
    private void updateGuideView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int status) {
        // Only 1, 2 and 3 redraw the widget; any other status falls through and leaves the last
        // drawn views in place.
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
            default:
                break;
        }
    }

    /**
     * 状态1：未登录
     * */
    private void updateNoLogin(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // All three guide cards share this layout and differ only in texts, action button and
        // link.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x2_guide_layout);

        // The literal 1 has the same value as STATUS_NO_LOGIN, so this start source matches the
        // no-login state.
        PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, 1);
        // 整个卡片clickable，点击可跳转
        remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_login));
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.home_tool_widget_desc_no_login));
        remoteViews.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_login));
        remoteViews.setViewVisibility(R.id.action, View.VISIBLE);
        // Background and action button share one PendingIntent, so either tap opens the same page.
        remoteViews.setOnClickPendingIntent(R.id.action, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * 状态2：无查看权限
     * 操作：点击后，进入「我」页
     * */
    private void updateNoAuth(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x2_guide_layout);

        // Unlike the other guide cards, this one opens the page reached through
        // getGotoMyPageIntent rather than the tools page.
        PendingIntent pendingIntent = getGotoMyPageIntent(context, STATUS_NO_AUTH);
        // 整个卡片clickable，点击可跳转
        remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_auth));
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.home_tool_widget_desc_no_login));
        remoteViews.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_auth));
        remoteViews.setViewVisibility(R.id.action, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.action, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    /**
     * 状态3：未绑定角色
     * */
    private void updateNoRole(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x2_guide_layout);

        PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, STATUS_NO_ROLE);
        // 整个卡片clickable，点击可跳转
        remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);

        remoteViews.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_role));
        remoteViews.setTextViewText(R.id.desc, context.getText(R.string.app_widget_desc_no_role));
        // No action button here; only the card background is clickable.
        remoteViews.setViewVisibility(R.id.action, View.GONE);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    private void loadData(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The role id is read when the request is built, so a role switch takes effect on the next
        // refresh.
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");
        BaseNetScene scene = new GetHomeToolInfoScene(roleId);
        // The callback holds on to context, manager and ids and finishes the render after the
        // response arrives.
        scene.setCallback((errorType, errCode, msg, jsonObject, store) -> {
            if (GlobalData.gDebug) {
                Log.d(TAG, "loadData result = " + errorType + ", returnCode = " + errCode + ", returnMsg = " + msg + " " + String.valueOf(jsonObject));
            }
            HomeToolInfo homeToolInfo;
            // A transport error (errorType) or a server error (errCode) falls back to the last
            // saved HomeToolInfo, which may itself be null.
            if (errorType != 0 || errCode != 0) {
                homeToolInfo = WidgetUtil.getHomeToolData();
            } else {
                homeToolInfo = parseHomeToolInfo(jsonObject);
                // The parsed value is passed to saveHomeToolData even when parseHomeToolInfo
                // returned null.
                WidgetUtil.saveHomeToolData(homeToolInfo);
            }
            updateWidgetView(context, appWidgetManager, appWidgetIds, homeToolInfo);
        });

        // doScene is called after the callback is set and the render happens later in that
        // callback, so loadData itself draws nothing.
        SceneCenter.getInstance().doScene(scene);
    }

    private HomeToolInfo parseHomeToolInfo(JSONObject jsonObject) {
        // A null response or a missing "data" object gives null, which updateContentView shows as
        // the empty-price card.
        if (null == jsonObject) {
            return null;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (null == data) {
            return null;
        }
        return HomeToolInfo.parse(data);
    }

    private void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, HomeToolInfo homeToolInfo) {
        // Status is read again because it may have changed while the request was running; anything
        // but 4 shows the guide card and discards the loaded info.
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d(TAG, "refreshWidget status = " + status);
        }
        if (4 != status) {
            updateGuideView(context, appWidgetManager, appWidgetIds, status);
        } else {
            updateContentView(context, appWidgetManager, appWidgetIds, homeToolInfo);
        }
    }

    private void updateContentView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, HomeToolInfo homeToolInfo) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_home_tool_layout);
        // The status card is used when there is no info, a non-zero statusCode, or no marine
        // block; e.g. statusCode 1001 shows the level-unsatisfied texts.
        if (homeToolInfo == null || homeToolInfo.statusCode != 0 || homeToolInfo.marine == null) {
            remoteViews.setViewVisibility(R.id.price_bg, View.GONE);
            remoteViews.setViewVisibility(R.id.price_container, View.GONE);
            remoteViews.setViewVisibility(R.id.status_container, View.VISIBLE);
            updateStatusText(context, remoteViews, homeToolInfo);
        } else { // 今日价格
            remoteViews.setViewVisibility(R.id.price_bg, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.price_container, View.VISIBLE);
            updatePrice(context, remoteViews, homeToolInfo);
            remoteViews.setViewVisibility(R.id.status_container, View.GONE);
        }
        // The airdrop section is drawn in both branches, independent of whether a price is shown.
        updateAirDrop(remoteViews, homeToolInfo);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    private void updateStatusText(Context context, RemoteViews remoteViews, HomeToolInfo homeToolInfo) {
        // Null info gets the empty-price texts and a tools-page link with start source 9.
        if (homeToolInfo == null) {
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_price_empty));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_price_empty_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, STATUS_HOME_MARINE);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
            return;
        }

        // Codes 1000 to 1003 each pick their own title, description and start source; 1001 to 1003
        // also request startGame=1 on the link.
        if (1000 == homeToolInfo.statusCode) { // 首页是否签到
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_sign));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_sign_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, STATUS_CHECK_IN);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        } else if (1001 == homeToolInfo.statusCode) { // 首页等级不够
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_level_unsatisfied));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_level_unsatisfied_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, true, STATUS_HOME_LEVEL_UNSATISFIED);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        } else if (1002 == homeToolInfo.statusCode) { // 大别野等级不够
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_marine_level_unsatisfied));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_marine_level_unsatisfied_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, true, STATUS_HOME_MARINE_LEVEL_UNSATISFIED);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        } else if (1003 == homeToolInfo.statusCode) { // 大别野未开通
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_marin_disable));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_marine_disable_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, true, STATUS_HOME_MARINE_DISABLE);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        } else {
            // Any other code lands here, including 0 when marine is missing, and is shown as the
            // empty-price card.
            remoteViews.setTextViewText(R.id.status_title, context.getString(R.string.home_tool_widget_price_empty));
            remoteViews.setTextViewText(R.id.status_desc, context.getString(R.string.home_tool_widget_price_empty_desc));
            PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, STATUS_HOME_MARINE);
            // 整个卡片clickable，点击可跳转
            remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        }
    }

    private void updatePrice(Context context, RemoteViews remoteViews, HomeToolInfo homeToolInfo) {
        // The font is loaded from assets on every render, and the price is drawn into a bitmap and
        // set as an image rather than as text.
        Typeface dinBoldTypeface = Typeface.createFromAsset(context.getAssets(), "AgencyFB-Bold_pg.ttf");
        int priceSize = context.getResources().getDimensionPixelSize(R.dimen.home_tool_price_text_size);
        int color = context.getResources().getColor(R.color.S_White);
        // The price is turned into its decimal string, e.g. 1234 becomes "1234".
        Bitmap bitmap = Util.createTextBitmap(String.valueOf(homeToolInfo.marine.price), dinBoldTypeface, priceSize, color);
        remoteViews.setImageViewBitmap(R.id.price, bitmap);

        // Only the exact strings "up" and "down" change the arrow; any other trend, including
        // null, keeps the neutral drawable.
        int priceStatusResId = R.drawable.cg_widget_price;
        if ("up".equals(homeToolInfo.marine.trend)) {
            priceStatusResId = R.drawable.cg_widget_price_up;
        } else if ("down".equals(homeToolInfo.marine.trend)) {
            priceStatusResId = R.drawable.cg_widget_price_down;
        }
        remoteViews.setImageViewResource(R.id.price_status, priceStatusResId);
        // The background link is set here, after the price views, and opens the tools page with
        // start source 9.
        PendingIntent pendingIntent = getGotoHomeToolPageIntent(context, false, STATUS_HOME_MARINE);
        // 整个卡片clickable，点击可跳转
        remoteViews.setOnClickPendingIntent(android.R.id.background, pendingIntent);
    }

    private void updateAirDrop(RemoteViews remoteViews, HomeToolInfo homeToolInfo) {
        // The airdrop block is hidden without airdrop data or with an endTime of zero or less.
        if (homeToolInfo == null || homeToolInfo.airdrop == null || homeToolInfo.airdrop.endTime <= 0) {
            remoteViews.setViewVisibility(R.id.air_drop, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.air_drop, View.VISIBLE);

        // collectTime and endTime are compared against this value, which is the current time in
        // whole seconds.
        long curTime = System.currentTimeMillis() / 1000;
        // Before collectTime both bars are drawn empty (max 1, progress 0).
        if (curTime < homeToolInfo.airdrop.collectTime) {
            remoteViews.setProgressBar(R.id.air_drop_progress, 1, 0, false);
            remoteViews.setProgressBar(R.id.air_drop_progress_begin, 1, 0, false);
        } else {
            // Example: collectTime 1000, endTime 4600, now 2800 gives max 3600 and progress 1800,
            // a half-filled bar, while the begin bar is drawn full.
            int max = (int) (homeToolInfo.airdrop.endTime - homeToolInfo.airdrop.collectTime);
            int begin = (int) (curTime - homeToolInfo.airdrop.collectTime);
            remoteViews.setProgressBar(R.id.air_drop_progress, max, begin, false);
            remoteViews.setProgressBar(R.id.air_drop_progress_begin, 1, 1, false);
        }

        int airDropResId = R.drawable.cg_widget_airdrop_off;
        // The icon switches to the "on" drawable once the current time reaches endTime, e.g. at
        // 4600 in the example above.
        if (curTime >= homeToolInfo.airdrop.endTime) {
            airDropResId = R.drawable.cg_widget_airdrop_on;
        }
        remoteViews.setImageViewResource(R.id.air_drop_img, airDropResId);
    }
}
