/*
 * Drives a home-screen widget that shows the user's contacts or a guide screen. Every refresh
 * passes through refreshWidget, which reads WidgetUtil.getContentStatus. Status 4 starts a
 * GetOnlineFriendsScene request; its callback parses the list, replaces the WidgetDataManager
 * cache (or falls back to it on error) and posts updateWidgetView to the main thread. Statuses 1
 * to 3 show a guide layout. onReceive sends a MIUI update broadcast and a refresh broadcast to
 * onUpdate, and turns item-click broadcasts into pggamehelper deep links.
 */
package com.tencent.gamehelper.appWidget.contact;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.friend.contactmenu.FriendConfigUtil;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.ReportUtil;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactAppWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "ContactWidgetProvider";

    // 空状态 - 未登录
    private static final int STATUS_NO_LOGIN = 1;
    // 空状态 - 未授权
    private static final int STATUS_NO_AUTH = 2;
    // 空状态 - 未绑定角色
    private static final int STATUS_NO_ROLE = 3;
    // 空状态 - 无联系人
    private static final int STATUS_NO_CONTACT = 5;

    protected static final int STATUS_TO_CHAT = 6;

    /**
     * Status passed to getGotoContactPageIntent for the list view's background tap, so that tap
     * gets a start page different from the guide screens'.
     */
    private static final int STATUS_TO_CONTACT = 7;

    /**
     * Action of the broadcast that list-item taps send back to this provider through the template
     * set in updateContactListView; EXTRA_ITEM carries the deep-link string that onReceive
     * launches.
     */
    public static final String ITEM_ACTION = "com.tencent.gamehelper.contactwidget.ITEM_ACTION";
    public static final String EXTRA_ITEM = "com.tencent.gamehelper.contactwidget.EXTRA_ITEM";
    /**
     * Main-thread handler shared by all instances; loadData's network callback posts the widget
     * update through it.
     */
    private static Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize or other option change re-runs the full refresh for just that widget id.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        refreshWidget(context, appWidgetManager, new int[]{appWidgetId});
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Lifecycle report: AppWidgetProvider calls onDisabled when the last instance is removed,
        // and onEnabled when the first is added. The calls differ only in 40002 versus 40001.
        ReportUtil.reportWidgetLogData(context, 60001, 40002, 4, 6);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ReportUtil.reportWidgetLogData(context, 60001, 40001, 4, 6);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (GlobalData.gDebug) {
            Log.d(TAG, "onReceive: " + intent.getAction());
        }
        // MIUI's update broadcast is handled like a standard update; onUpdate discards the ids it
        // carries and looks them up again.
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, ids);
        } else if ("com.tencent.gamehelper.widget.FRESH_ACTION".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, null);
        } else if (ITEM_ACTION.equals(intent.getAction())) {
            String uri = intent.getStringExtra(EXTRA_ITEM);
            Uri data = uri == null ? null : Uri.parse(uri);
            // The link is launched only when the extra parses to a Uri with scheme pggamehelper; a
            // missing extra or any other scheme returns without doing anything.
            if (data == null || !"pggamehelper".equals(data.getScheme())) {
                return;
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(data);
            // setPackage limits the view intent to this app's own activities. NEW_TASK is required
            // to start an activity from a receiver's context, and CLEAR_TASK clears the target
            // task first.
            i.setPackage(context.getPackageName());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        } else {
            // AppWidgetProvider dispatches the standard widget broadcasts to onUpdate, onEnabled
            // and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ComponentName me = new ComponentName(context, ContactAppWidgetProvider.class);
        // The ids passed in are replaced by every id currently bound to this provider, so all
        // instances refresh together; with no instances nothing is drawn.
        appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(me);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            refreshWidget(context,appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Shows the contact list. ContactRemoteViewsService fills the collection, item taps come back
     * as ITEM_ACTION broadcasts, and a tap on the background opens the contact page.
     */
    private void updateContactListView(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getListLayout());
        PendingIntent pendingIntentToContact = this.getGotoContactPageIntent(context, STATUS_TO_CONTACT);
        views.setOnClickPendingIntent(android.R.id.background, pendingIntentToContact);
        Intent intent = new Intent(context, ContactRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);
        // Intent equality ignores extras. Storing the intent's own URI form, extras included, as
        // its data makes intents with different extras compare unequal, so the system does not
        // reuse an adapter bound for other ids.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.contact_list, intent);
        Intent intent1 = new Intent(context, ContactAppWidgetProvider.class);
        intent1.setAction(ITEM_ACTION);
        intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        // List items supply fill-in intents that are merged into this template, so the broadcast
        // arrives with ITEM_ACTION plus the item's EXTRA_ITEM.
        views.setPendingIntentTemplate(R.id.contact_list, pendingIntent2);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // Asks the list's remote adapter to reload its data even though the layout itself is
        // unchanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.contact_list);
    }

    /**
     * Guide screen for status 2: both the background and the visible action button open the
     * contact page with the STATUS_NO_AUTH start page.
     */
    private void updateContactNoAuth(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent pendingIntent = this.getGotoContactPageIntent(context, STATUS_NO_AUTH);
        views.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        views.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_auth));
        views.setTextViewText(R.id.desc, context.getText(R.string.contact_widget_desc_no_auth));
        views.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_auth));
        views.setViewVisibility(R.id.action, View.VISIBLE);
        views.setOnClickPendingIntent(R.id.action, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Shown when status is 4 but no contact is available; the action button is hidden, so only the
     * background is tappable.
     */
    private void updateContactNoContact(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent pendingIntent = this.getGotoContactPageIntent(context, STATUS_NO_CONTACT);
        views.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        views.setTextViewText(R.id.title, context.getText(R.string.contact_widget_title_no_contact));
        views.setTextViewText(R.id.desc, context.getText(R.string.contact_widget_desc_no_contact));
        views.setViewVisibility(R.id.action, View.GONE);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Same structure as the no-auth screen, with login texts and the STATUS_NO_LOGIN start page on
     * both tap targets.
     */
    private void updateContactNoLogin(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent pendingIntent = this.getGotoContactPageIntent(context, STATUS_NO_LOGIN);
        views.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        views.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_login));
        views.setTextViewText(R.id.desc, context.getText(R.string.contact_widget_desc_no_login));
        views.setTextViewText(R.id.action, context.getText(R.string.app_widget_action_login));
        views.setViewVisibility(R.id.action, View.VISIBLE);
        views.setOnClickPendingIntent(R.id.action, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Like the no-contact screen, this has no action button; only the background opens the contact
     * page.
     */
    private void updateContactNoRole(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getGuideLayout());
        PendingIntent pendingIntent = this.getGotoContactPageIntent(context, STATUS_NO_ROLE);
        views.setOnClickPendingIntent(android.R.id.background, pendingIntent);
        views.setTextViewText(R.id.title, context.getText(R.string.app_widget_title_no_role));
        views.setTextViewText(R.id.desc, context.getText(R.string.app_widget_desc_no_role));
        views.setViewVisibility(R.id.action, View.GONE);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Xiaomi devices get their own variant of the 2x2 guide layout; all other devices use the
     * default.
     */
    private int getGuideLayout() {
        int layoutId = R.layout.appwidget_2x2_guide_layout;
        if (RomUtils.isXiaomi()) {
            layoutId = R.layout.appwidget_2x2_xiaomi_guide_layout;
        }
        return layoutId;
    }

    /**
     * Same device check as getGuideLayout, for the list layout.
     */
    private int getListLayout() {
        int layoutId = R.layout.appwidget_contact_list_layout;
        if (RomUtils.isXiaomi()) {
            layoutId = R.layout.appwidget_contact_xiaomi_list_layout;
        }
        return layoutId;
    }

    /**
     * Builds the tap target for every screen: a pggamehelper welcome link whose startpage comes
     * from WidgetUtil.getStartPage(60001, status) and whose button parameter picks the contact
     * sub-tab. The status changes the data Uri, so each status gets its own PendingIntent even
     * though all use request code 0.
     */
    private PendingIntent getGotoContactPageIntent(Context context, int status) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("pggamehelper://welcome?gameId=20004"
                + "&action=20003&starttype=appwidget&startpage="
                + WidgetUtil.getStartPage(60001, status)
                + "&button={\"type\":\"10018\", \"param\":{\"buttonName\":\"haoyou\", \"subButtonName\":\"联系人\"}}"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private PendingIntent getGotoKaiHeiPageIntent(Context context, int status) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("pggamehelper://welcome?gameId=20004"
                + "&action=20003&starttype=appwidget&startpage="
                + WidgetUtil.getStartPage(60001, status)
                + "&button={\"type\":\"10018\", \"param\":{\"buttonName\":\"haoyou\", \"subButtonName\":\"开黑\"}}"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Reads the current user id and role id from ConfigManager and sends them in one request, with
     * copies of the pinned role and user id lists. The widget is updated only from the callback.
     */
    private void loadData(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String userId = ConfigManager.getInstance().getStringConfig("user_id");
        long roleId = ConfigManager.getInstance().getLongConfig("key_current_roleid");
        List<String> putTopRoleIds = new ArrayList<>(FriendConfigUtil.getPutTopRoleIds());
        List<String> putTopUserIds = new ArrayList<>(FriendConfigUtil.getPutTopUserIds());
        BaseNetScene scene = new GetOnlineFriendsScene(roleId, putTopRoleIds, putTopUserIds);
        scene.setCallback((errorType, errorCode, errorMsg, jsonObject, errorObj) -> {
            if (GlobalData.gDebug) {
                Log.d(TAG, "loadData result = " + errorType + ", returnCode = " + errorCode + ", returnMsg = " + errorMsg + " " + jsonObject);
            }
            List<WidgetContact> result;
            // Only errorType 0 with errorCode 0 counts as success. Then the parsed list replaces
            // the whole cache, which is cleared first so stale contacts don't remain. On any
            // failure the cached list for this user is used, so a network error keeps the last
            // known contacts.
            if (errorType == 0 && errorCode == 0) {
                result = parseContactList(jsonObject, userId);
                WidgetDataManager.getInstance().clearAllContact();
                WidgetDataManager.getInstance().addContactList(result);
            } else {
                result = WidgetDataManager.getInstance().getContactList(userId);
            }

            // A null or empty list, for example a successful response with an empty "list" array,
            // leads to the no-contact screen.
            boolean hasContact = false;
            if (result != null && result.size() > 0) {
                hasContact = true;
            }
            // hasContact is reassigned above, so the lambda needs this effectively final copy.
            boolean finalHasContact = hasContact;
            // The update runs on the main looper whatever thread delivers the callback.
            UI_HANDLER.post(() -> {
                updateWidgetView(context, appWidgetManager, appWidgetIds, finalHasContact);
            });
        });
        // The request is handed to SceneCenter, and loadData returns before any result arrives.
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Expects {"data":{"list":[...]}}. A null object, a missing data object, or a missing or empty
     * list each yield an empty list, never null. Each array element becomes one WidgetContact, in
     * order, tagged with userId.
     */
    private List<WidgetContact> parseContactList(JSONObject json, String userId) {
        List<WidgetContact> datas = new ArrayList<>();
        if (json == null) {
            return datas;
        }
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            return datas;
        }
        JSONArray array = dataJson.optJSONArray("list");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                WidgetContact item = WidgetContact.parse(array.optJSONObject(i), userId);
                datas.add(item);
            }
        }
        return datas;
    }

    private void refreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Context mContext = context;
        AppWidgetManager mAppWidgetManager = appWidgetManager;
        int[] mAppWidgetIds = appWidgetIds;
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d(TAG, "refreshWidget status = " + status);
        }
        // Status 4 takes the network path; every other status goes to the guide screens without a
        // request.
        if (status == 4) {
            loadData(mContext, mAppWidgetManager, mAppWidgetIds);
        } else {
            updateGuideView(mContext, appWidgetManager, appWidgetIds, status);
        }
    }

    /**
     * Only statuses 1, 2 and 3 have a guide screen; any other value leaves the widget as it was.
     */
    private void updateGuideView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int status) {
        switch (status) {
            case STATUS_NO_LOGIN:
                updateContactNoLogin(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_AUTH:
                updateContactNoAuth(context, appWidgetManager, appWidgetIds);
                break;
            case STATUS_NO_ROLE:
                updateContactNoRole(context, appWidgetManager, appWidgetIds);
                break;
        }
    }

    private void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean hasContact) {
        // Status is read again because the request ran between refreshWidget's check and this
        // call. If it is no longer 4, the guide screen for the new status is shown and the loaded
        // result is ignored.
        int status = WidgetUtil.getContentStatus();
        if (GlobalData.gDebug) {
            Log.d(TAG, "updateWidgetView status = " + status + " hasContact:" + hasContact);
        }
        if (status == 4) {
            // With status still 4, the result alone chooses between the no-contact screen and the
            // list.
            if (!hasContact) {
                updateContactNoContact(context, appWidgetManager, appWidgetIds);
            } else {
                updateContactListView(context, appWidgetManager, appWidgetIds);
            }
        } else {
            updateGuideView(context, appWidgetManager, appWidgetIds, status);
        }
    }

}
