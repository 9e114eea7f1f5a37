/*
 * Drives the sticky-note home-screen widget. On every refresh it looks up all placed instances and
 * draws one shared layout into all of them, chosen by account state. Two custom broadcast actions
 * and the system update all lead into onUpdate, which calls refreshWidget. refreshWidget first
 * compares the stored last_active_time against a seven-day threshold and shows the sleep view if
 * it is exceeded; otherwise it switches on WidgetUtil.getContentStatus(). In the ready state,
 * loadData requests note data over the network and posts the result to the main looper, where
 * updateContentView reads the slot and shows either the no-edit view or the built content view.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.ReportUtil;
import com.tencent.gamehelper.appWidget.WidgetSharedPreference;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteWidgetData;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Arrays;

import org.json.JSONObject;

public class NoteWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "NoteWidgetProvider";
    public static final int MODULE_ID_NOTE = 6;

    public static final int WIDGET_TYPE_NOTE = 14003;
    /**
     * A main-thread handler shared by all provider objects. loadData uses it so the RemoteViews
     * update for a network result runs on the main looper, whatever thread the callback arrives
     * on.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Android calls onDisabled only when the last instance of this provider is removed, so
        // this report fires once per full removal, not once per instance.
        ReportUtil.reportWidgetLogData(context,
                WIDGET_TYPE_NOTE, 40002, 4, MODULE_ID_NOTE);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i(TAG, "========== onEnabled: 小组件已添加到桌面 ==========");
        // Paired with the onDisabled report. Android calls onEnabled only when the first instance
        // is placed.
        ReportUtil.reportWidgetLogData(context,
                WIDGET_TYPE_NOTE, 40001, 4, MODULE_ID_NOTE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "========== onReceive: action=" + (intent != null ? intent.getAction() : "null") + " ==========");
        if (GlobalData.gDebug) {
            Log.d(TAG, "onReceive: " + intent.getAction());
        }
        // FRESH_ACTION records activity through WidgetUtil before refreshing, while
        // FRESH_BUTTON_ACTION refreshes without that step. Both pass null ids because onUpdate
        // ignores its ids argument and looks up every instance itself.
        if ("com.tencent.gamehelper.widget.FRESH_ACTION".equals(intent.getAction())) {
            // 更新活跃时间
            WidgetUtil.updateLastActiveTime();
            // 刷新小组件
            onUpdate(context, AppWidgetManager.getInstance(context), null);
        } else if ("com.tencent.gamehelper.widget.FRESH_BUTTON_ACTION".equals(intent.getAction())) {
            onUpdate(context, AppWidgetManager.getInstance(context), null);
        } else {
            // Every other action, including the system's widget broadcasts, goes to
            // AppWidgetProvider, which dispatches them to onUpdate, onEnabled or onDisabled.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i(TAG, "========== onUpdate: appWidgetIds=" + (appWidgetIds != null ? Arrays.toString(appWidgetIds) : "null") + " ==========");

        // 获取所有组件ID
        ComponentName componentName = new ComponentName(context, NoteWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The ids argument is never used for drawing. Every instance of this provider is fetched
        // here, so a partial system update or a null from onReceive still refreshes all of them.
        int[] ids = manager.getAppWidgetIds(componentName);

        Log.i(TAG, "onUpdate: 获取到的所有小组件ID=" + (ids != null ? Arrays.toString(ids) : "null") + ", count=" + (ids != null ? ids.length : 0));

        // With no placed instances, nothing is drawn and no network request starts.
        if (ids != null && ids.length > 0) {
            refreshWidget(context, AppWidgetManager.getInstance(context), ids);
        } else {
            Log.w(TAG, "onUpdate: 没有找到任何小组件实例");
        }
    }

    /**
     * 根据 WidgetUtil.getContentStatus() 获取当前状态，然后更新 UI
     */
    private void refreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 检查时间：如果距离上次活跃超过7天，显示激活UI
        long lastActiveTime = WidgetSharedPreference.getInstance().getLong("last_active_time");
        long currentTime = System.currentTimeMillis();
        // A stored value of 0 is treated as a first install. In that case timeDiff equals the
        // whole current epoch time and would always pass the threshold, so the lastActiveTime != 0
        // guard below is what keeps a first install out of the sleep view.
        long timeDiff = currentTime - lastActiveTime;

        Log.i(TAG, "========== refreshWidget 时间检测 ==========");
        Log.i(TAG, "lastActiveTime = " + lastActiveTime);
        Log.i(TAG, "currentTime = " + currentTime);
        Log.i(TAG, "时间差(秒) = " + timeDiff / 1000);
        Log.i(TAG, "是否超过阈值 = " + (timeDiff > 604800000L));
        // 时间超过阈值，显示激活UI
        if (lastActiveTime != 0 && timeDiff > 604800000L) {
            Log.i(TAG, "refreshWidget: 时间超过1分钟,显示激活UI");
            // The threshold is 604800000 ms = 7 × 24 × 3600 × 1000, which is seven days. For
            // example, last activity 8 days ago gives timeDiff ≈ 691200000, so the sleep view is
            // shown and neither the status check nor the network request runs.
            updateSleepView(context, appWidgetManager, appWidgetIds);
            return;
        }

        if (lastActiveTime == 0) {
            Log.i(TAG, "refreshWidget: 首次安装，正常刷新数据");
        } else {
            Log.i(TAG, "refreshWidget: 时间未超过1分钟,正常刷新数据");
        }

        // The status codes follow the mapping printed in the log below. Ready (4) is the only
        // state that fetches data. The others draw a fixed prompt layout, and an unknown value
        // leaves the widgets unchanged.
        int status = WidgetUtil.getContentStatus();
        Log.i(TAG, "========== refreshWidget: status=" + status + " (NO_LOGIN=1, NO_AUTH=2, NO_ROLE=3, READY=4, SLEEP=5) ==========");
        if (GlobalData.gDebug) {
            Log.d(TAG, "refreshWidget status = " + status);
        }

        switch (status) {
            case 1:
                Log.i(TAG, "refreshWidget: 状态=未登录，显示登录页面");
                updateNoLoginView(context, appWidgetManager, appWidgetIds);
                break;
            case 2:
                Log.i(TAG, "refreshWidget: 状态=未授权，显示授权页面");
                updateNoAuthView(context, appWidgetManager, appWidgetIds);
                break;
            case 3:
                Log.i(TAG, "refreshWidget: 状态=未创建角色，显示创建角色页面");
                updateNoRoleView(context, appWidgetManager, appWidgetIds);
                break;
            case 4:
                Log.i(TAG, "refreshWidget: 状态=READY，显示加载页面并拉取后台数据");
                // The widgets keep their current views until the request succeeds. A failed
                // request only logs, so they stay as they were.
                loadData(context, appWidgetManager, appWidgetIds);
                break;
            case 5:
                Log.i(TAG, "refreshWidget: 状态=休眠，显示休眠提示页面");
                updateSleepView(context, appWidgetManager, appWidgetIds);
                break;
            default:
                Log.w(TAG, "refreshWidget: 未知状态=" + status);
                break;
        }
    }

    /**
     * 拉取数据
     */
    private void loadData(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The request is scoped to the role id stored in ConfigManager under key_current_roleid.
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");
        BaseNetScene scene = new GetNoteWidgetScene(roleId);
        scene.setCallback((sceneType, returnCode, sceneResult, sourceData, params) -> {
            if (GlobalData.gDebug) {
                Log.d(TAG, "loadData result=" + sceneType + ", returnCode=" + returnCode + " data=" + sourceData);
            }
            // Success requires sceneType and returnCode both to be 0 and a non-null response. Only
            // the nested data object is passed on, turned back into a string, so updateContentView
            // parses it again.
            if (sceneType == 0 && returnCode == 0 && sourceData != null) {
                JSONObject innerData = sourceData.optJSONObject("data");
                final String dataJson = (innerData != null) ? innerData.toString() : null;

                if (dataJson != null) {
                    // The lambda captures the same context, manager and ids array that
                    // refreshWidget received, so the result is drawn into exactly the instances
                    // found when the refresh began.
                    UI_HANDLER.post(() -> updateContentView(context, appWidgetManager, appWidgetIds, dataJson));
                } else {
                    Log.w(TAG, "loadData: innerData is null");
                }
            } else {
                Log.w(TAG, "loadData failed: result=" + sceneType + ", returnCode=" + returnCode);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 刷新所有便签小组件实例
     */
    public static void refreshAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, NoteWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // refreshWidget is an instance method, so a throwaway provider object is created to
            // run the same status logic from outside a broadcast. Unlike FRESH_ACTION, this path
            // does not record activity through WidgetUtil.
            NoteWidgetProvider provider = new NoteWidgetProvider();
            provider.refreshWidget(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * 更新显示加载态
     */
    private void updateLoadingView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateLoadingView: 开始创建加载中RemoteViews ==========");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_loading_layout);
            Log.i(TAG, "updateLoadingView: RemoteViews创建成功");
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateLoadingView: 小组件更新成功");
        } catch (Exception e) {
            Log.e(TAG, "updateLoadingView: 创建RemoteViews失败", e);
        }
    }

    /**
     * 更新显示登录页面
     */
    private void updateNoLoginView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateNoLoginView: 开始创建未登录RemoteViews ==========");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_no_login_layout);
            Log.i(TAG, "updateNoLoginView: RemoteViews创建成功，package=" + context.getPackageName());

            // 设置文案
            views.setTextViewText(R.id.title, context.getString(R.string.app_widget_title_no_login));
            views.setTextViewText(R.id.action, context.getString(R.string.app_widget_action_login));

            // 设置点击事件
            PendingIntent loginIntent = NoteWidgetDeepLink.getLoginIntent(context);
            // The same intent is bound to android.R.id.background and to the action view, so
            // either target opens login.
            views.setOnClickPendingIntent(android.R.id.background, loginIntent);
            views.setOnClickPendingIntent(R.id.action, loginIntent);
            
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateNoLoginView: 小组件更新成功，widgetIds=" + java.util.Arrays.toString(appWidgetIds));
        } catch (Exception e) {
            Log.e(TAG, "updateNoLoginView: 创建RemoteViews失败", e);
        }
    }

    /**
     * 更新显示授权页面
     */
    private void updateNoAuthView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateNoAuthView: 开始创建未授权RemoteViews ==========");
        try {
            // The no-auth state reuses the no-login layout and only swaps the title and action
            // texts. Tapping it still opens the login intent from NoteWidgetDeepLink.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_no_login_layout);
            Log.i(TAG, "updateNoAuthView: RemoteViews创建成功，package=" + context.getPackageName());

            // 设置未授权文案（复用未登录布局）
            views.setTextViewText(R.id.title, context.getString(R.string.app_widget_title_no_auth));
            views.setTextViewText(R.id.action, context.getString(R.string.app_widget_action_auth));

            // 设置点击事件（打开登录）
            PendingIntent authIntent = NoteWidgetDeepLink.getLoginIntent(context);
            views.setOnClickPendingIntent(android.R.id.background, authIntent);
            views.setOnClickPendingIntent(R.id.action, authIntent);

            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateNoAuthView: 小组件更新成功，widgetIds=" + java.util.Arrays.toString(appWidgetIds));
        } catch (Exception e) {
            Log.e(TAG, "updateNoAuthView: 创建RemoteViews失败", e);
        }
    }

    /**
     * 更新显示创建角色页面
     */
    private void updateNoRoleView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateNoRoleView: 开始创建未创建角色RemoteViews ==========");
        try {
            // Unlike the login and auth views, no texts are set here, so the layout's own strings
            // are shown.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_no_role_layout);
            Log.i(TAG, "updateNoRoleView: RemoteViews创建成功");

            // 设置点击事件
            PendingIntent createRoleIntent = NoteWidgetDeepLink.getCreateRoleIntent(context);
            views.setOnClickPendingIntent(android.R.id.background, createRoleIntent);
            views.setOnClickPendingIntent(R.id.action, createRoleIntent);
            
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateNoRoleView: 小组件更新成功");
        } catch (Exception e) {
            Log.e(TAG, "updateNoRoleView: 创建RemoteViews失败", e);
        }
    }

    /**
     * 更新显示内容页面
     */
    private void updateContentView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, String jsonData) {
        Log.i(TAG, "========== updateContentView: 开始创建内容RemoteViews ==========");
        if (GlobalData.gDebug) {
            Log.d(TAG, "updateContentView: dataJson=" + jsonData);
        }

        NoteWidgetData data = null;
        String slot = null;

        try {
            // This first parse only extracts the slot. optString returns "" when the key is
            // absent, and a malformed string leaves slot null; both cases fall through to the
            // no-edit view below.
            JSONObject jsonObject = new JSONObject(jsonData);
            slot = jsonObject.optString("slot");
            if (GlobalData.gDebug) {
                Log.d(TAG, "updateContentView: 解析出的 slot=[" + slot + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateContentView: 解析 slot 失败", e);
        }

        Log.i(TAG, "updateContentView: slot=" + slot);

        // slot为空，转到未编辑页面
        if (android.text.TextUtils.isEmpty(slot)) {
            Log.w(TAG, "updateContentView: slot为空，转到未编辑页面");
            updateNoEditView(context, appWidgetManager, appWidgetIds);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The JSON is parsed a second time for the full model. If that fails, data stays null
            // and buildContentView is still called with the slot and a null data.
            data = NoteWidgetData.parse(jsonObject);
            Log.i(TAG, "updateContentView: 数据解析成功, data=" + (data != null ? "有数据" : "null"));
        } catch (Exception e) {
            Log.e(TAG, "updateContentView: 数据解析失败", e);
            if (GlobalData.gDebug) {
                Log.e(TAG, "parse widget data error", e);
            }
        }

        // 构建RemoteViews
        try {
            NoteWidgetRemoteViewsBuilder builder = new NoteWidgetRemoteViewsBuilder(context);
            Log.i(TAG, "updateContentView: 开始构建RemoteViews");
            RemoteViews views = builder.buildContentView(slot, data);
            Log.i(TAG, "updateContentView: RemoteViews构建成功");
            PendingIntent pendingIntent = NoteWidgetDeepLink.getSettingsIntent(context);
            // The settings button is the only click target set in this method. The builder's views
            // are otherwise used as returned.
            views.setOnClickPendingIntent(R.id.note_settings_btn, pendingIntent);

            // 更新小组件
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateContentView: 小组件更新成功");
        } catch (Exception e) {
            Log.e(TAG, "updateContentView: 构建或更新RemoteViews失败", e);
        }
    }

    /**
     * 更新显示未编辑页面
     */
    private void updateNoEditView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateNoEditView: 开始创建未编辑RemoteViews ==========");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_no_edit_layout);
            Log.i(TAG, "updateNoEditView: RemoteViews创建成功");
            
            // 显示用户昵称
            String nickname = ConfigManager.getInstance().getStringConfig("key_current_role_name");
            // When no role name is stored, the title is left as the layout defines it.
            if (!android.text.TextUtils.isEmpty(nickname)) {
                views.setTextViewText(R.id.widget_title, nickname);
                Log.i(TAG, "updateNoEditView: 标题已设置为用户昵称=" + nickname);
            }

            // 设置点击事件
            PendingIntent editIntent = NoteWidgetDeepLink.getEditIntent(context);
            views.setOnClickPendingIntent(android.R.id.background, editIntent);
            views.setOnClickPendingIntent(R.id.action, editIntent);
            
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateNoEditView: 小组件更新成功");
        } catch (Exception e) {
            Log.e(TAG, "updateNoEditView: 创建RemoteViews失败", e);
        }
    }

    /**
     * Shown in two cases: when the seven-day inactivity rule triggers and when the status is 5. It
     * reuses the no-edit layout but overrides the title, desc and action texts, and it binds the
     * wake-up intent from NoteWidgetDeepLink to the background and the action view.
     */
    private void updateSleepView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "========== updateSleepView: 开始创建休眠RemoteViews ==========");
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_note_no_edit_layout);
            Log.i(TAG, "updateSleepView: RemoteViews创建成功");

            // 设置休眠文案
            views.setTextViewText(R.id.title, context.getString(R.string.app_widget_title_sleep));
            views.setTextViewText(R.id.desc, context.getString(R.string.app_widget_desc_sleep));
            views.setTextViewText(R.id.action, context.getString(R.string.app_widget_action_wake_up));

            // 设置点击事件 - 唤醒小组件
            PendingIntent wakeUpIntent = NoteWidgetDeepLink.getWakeUpIntent(context);
            views.setOnClickPendingIntent(android.R.id.background, wakeUpIntent);
            views.setOnClickPendingIntent(R.id.action, wakeUpIntent);

            appWidgetManager.updateAppWidget(appWidgetIds, views);
            Log.i(TAG, "updateSleepView: 小组件更新成功");
        } catch (Exception e) {
            Log.e(TAG, "updateSleepView: 创建RemoteViews失败", e);
        }
    }
}
