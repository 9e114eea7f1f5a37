/*
 * Receives pass-through push messages and turns them into system notifications or in-app message
 * handling. onTextMessage parses the message's custom content as JSON and passes it, with the
 * title and content, to handlePushData. That method drops the message when
 * Util.isOverGamePush(gameId) is true or notify is not 1, and otherwise dispatches on the action
 * field. Web-page and open-view actions post a notification at once, and tapping it opens
 * PendingIntentHandleActivity with an action tag and a payload string. Offline messages go to
 * OfficialMessageHandler. System messages are first matched against the main role's area and
 * server, then either start an update check or fetch details through SceneCenter, with
 * ReceiverCallBack posting the notification on a background thread.
 */
package com.tencent.gamehelper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.CheckUpdateManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.util.OfficialMessageHandler;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "MessageReceiver";

    /**
     * Values of the custom JSON's action field that handlePushData dispatches on; any other value,
     * including a missing one, is ignored.
     */
    private static final String ACTION_OFF_MESSAGE = "offMessage";
    private static final String ACTION_ACT_NOTIFICATION = "actNotification";
    private static final String ACTION_SYS_NOTIFICATION = "sysNotification";
    private static final String ACTION_OPEN_VIEW = "openView";

    @Override
    public void onDeleteAccountResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onDeleteAccountResult i = " + arg1 +  " s = " + arg2);
    }

    @Override
    public void onDeleteAttributeResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onDeleteAttributeResult i = " + arg1 +  " s = " + arg2);
    }

    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onDeleteTagResult arg1 = " + arg1 +  " arg2 = " + arg2);
    }

    @Override
    public void onNotificationClickedResult(Context arg0, XGPushClickedResult arg1) {
        Log.d(TAG, "onNotificationClickedResult xgPushClickedResult = " + arg1);
    }

    @Override
    public void onNotificationShowedResult(Context arg0, XGPushShowedResult arg1) {
        Log.d(TAG, "onNotificationShowedResult xgPushShowedResult = " + arg1);
    }

    @Override
    public void onQueryTagsResult(Context arg0, int arg1, String arg2, String arg3) {
        Log.d(TAG, "onQueryTagsResult i = " + arg1 +  " s = " + arg2 + " s1 = " + arg3);
    }

    @Override
    public void onRegisterResult(Context arg0, int arg1, XGPushRegisterResult arg2) {
        Log.d(TAG, "onRegisterResult arg1 = " + arg1 +  " arg2 = " + arg2);
    }

    @Override
    public void onSetAccountResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onSetAccountResult i = " + arg1 +  " s = " + arg2);
    }

    @Override
    public void onSetAttributeResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onSetAttributeResult i = " + arg1 +  " s = " + arg2);
    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {
        Log.d(TAG, "onSetTagResult arg1 = " + arg1 +  " arg2 = " + arg2);
    }

    @Override
    public void onTextMessage(final Context context, XGPushTextMessage message) {
        LogUtil.logMessage(TAG, "~~~ onTextMessage message = " + message);
        if (message != null) {
            JSONObject dataObj = null;
            String customContent = message.getCustomContent();
            // A parse failure leaves dataObj null, which handlePushData treats as a reason to drop
            // the message, so a push without valid JSON custom content never produces a
            // notification.
            try {
                dataObj = new JSONObject(customContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String title = message.getTitle();
            String content = message.getContent();
            handlePushData(context, title, content, dataObj);
        }
    }

    @Override
    public void onUnregisterResult(Context arg0, int arg1) {
        Log.d(TAG, "onUnregisterResult arg0 = " + arg0 +  " arg1 = " + arg1);
    }

    private void handlePushData(final Context context, final String title, final String content, final JSONObject dataObj) {
        // Each gate returns silently: a missing context, an empty title or content, or absent JSON
        // ends processing before any action is read.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || dataObj == null) {
            return;
        }
        // A push with no gameId is carried on as -1 to every handler below.
        int gameId = dataObj.optInt("gameId", -1);
        if (Util.isOverGamePush(gameId)) {
            return;
        }
        // optInt gives 0 when notify is absent or not numeric, so only an explicit notify of 1
        // passes. The gate applies to all four actions, including offMessage, which shows no
        // notification here.
        int notifyMode = dataObj.optInt("notify");
        boolean needNoty = notifyMode == 1;
        if (!needNoty) {
            return;
        }
        // A missing action becomes the empty string, which matches no branch, so the message is
        // dropped.
        String action = dataObj.optString("action", "");
        if (action.equals(ACTION_ACT_NOTIFICATION)) {
            handleActNotification(context, title, content, dataObj);
        } else if (action.equals(ACTION_SYS_NOTIFICATION)) {
            handleSysNotification(context, title, content, dataObj);
        } else if (action.equals(ACTION_OFF_MESSAGE)) {
            handleOffMessage(dataObj);
        } else if (TextUtils.equals(action, ACTION_OPEN_VIEW)) {
            handleOpenView(context, title, content, dataObj);
        }
    }

    private void handleOffMessage(JSONObject dataObj) {
        int gameId = dataObj.optInt("gameId",-1);
        // Here param is a JSON array string, and only its first element's areaIds and serverIds
        // are checked against the main role before the whole payload goes to
        // OfficialMessageHandler.
        if (!containsAreaAndServer(dataObj, gameId, true)) {
            return;
        }
        OfficialMessageHandler handler = new OfficialMessageHandler();
        handler.handleMessage(dataObj);
    }

    private void handleOpenView(Context context, String title, String content, JSONObject dataObj) {
        int gameId = dataObj.optInt("gameId",-1);
        // The whole custom JSON travels as a string extra tagged ACTION_OPENVIEW, so the payload
        // is parsed again when the user taps the notification.
        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
        intent.putExtra("key_pendingintent_service_action", "ACTION_OPENVIEW");
        intent.putExtra("key_pendingintent_service_intent", dataObj.toString());
        intent.putExtra("gameId", gameId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);
        doNotification(context, icon, title, content, intent);
    }

    private void doNotification(Context context, Bitmap largeIcon, String title, String content, Intent intent) {
        // Nothing is shown if the large icon failed to decode or if the title or content is empty.
        if (context == null || largeIcon == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        NotificationCompat.Builder builder = NotificationUtil.createCommonBuilder(context);
        builder.setSmallIcon(R.drawable.app_logo)
                .setLargeIcon(largeIcon)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        // setDefaults replaces the earlier flags instead of adding to them, so sound is enabled by
        // passing sound and vibrate together.
        if (Util.isSoundOn()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        // The current time cut to int serves as both the PendingIntent request code and the
        // notification id. Pushes posted in different milliseconds therefore get separate
        // PendingIntents under FLAG_UPDATE_CURRENT and do not replace each other's notification.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Returns false only when a main role exists for gameId and a targeting list present in param
     * leaves it out. Missing input, an unparsable param, no role or absent lists all count as a
     * match. isArray chooses between a JSON array string, whose first element is used, and a
     * single JSON object string. Example: areaIds [1,2] with role area 2 and no serverIds gives
     * true, while role area 3 gives false.
     */
    private static boolean containsAreaAndServer(JSONObject paramObj, int gameId, boolean isArray) {
        if (paramObj == null) {
            return true;
        }
        JSONObject dataObj = null;
        if (isArray) {
            try {
                JSONArray array = new JSONArray(paramObj.getString("param"));
                dataObj = array.getJSONObject(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                dataObj = new JSONObject(paramObj.getString("param"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataObj == null) {
            return true;
        }
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        if (role == null) {
            return true;
        }
        boolean contains = true;
        // An absent areaIds list keeps contains true, but a present empty list makes it false,
        // because the loop finds no match.
        JSONArray areaArray = dataObj.optJSONArray("areaIds");
        if (areaArray != null) {
            contains = false;
            for (int i = 0; i < areaArray.length(); i ++) {
                int areaId = areaArray.optInt(i);
                if (areaId == role.f_areaId) {
                    contains = true;
                }
            }
        }
        boolean serverContains = true;
        // The server list follows the same rule: absent means any server, and empty means none.
        JSONArray serverArray = dataObj.optJSONArray("serverIds");
        if (serverArray != null) {
            serverContains = false;
            for (int i = 0; i < serverArray.length(); i ++) {
                int serverId = serverArray.optInt(i);
                if (serverId == role.f_serverId) {
                    serverContains = true;
                }
            }
        }
        if (!contains || !serverContains) {
            return false;
        }
        return true;
    }

    /**
     * 处理网页跳转push
     */
    private void handleActNotification(Context context, String title, String content, JSONObject dataObj) {
        int gameId = dataObj.optInt("gameId", -1);
        String param = dataObj.optString("param", "");
        String uri = null;
        // param is an intent URI whose alarm_main_url extra names the page. It is wrapped in an
        // intent for WebViewActivity and turned back into a URI string so it can travel as a
        // string extra. A param that fails to parse ends processing with no notification.
        try {
            Intent webIntent = Intent.parseUri(param,  Intent.URI_INTENT_SCHEME);
            String url = webIntent.getStringExtra("alarm_main_url");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("open_url", url);
            intent.putExtra("game_ID", gameId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
        // The ACTION_ALARMWEBVIEW tag tells PendingIntentHandleActivity to treat the extra as the
        // serialized WebViewActivity intent built above.
        intent.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
        intent.putExtra("key_pendingintent_service_intent", uri);
        intent.putExtra("gameId", gameId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, content, title, null, pendingIntent, false, true);
        builder.setLargeIcon(icon);
        builder.setWhen(System.currentTimeMillis());
        // As in doNotification, the sound defaults overwrite the builder's own defaults only when
        // sound is turned on.
        if (Util.isSoundOn()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        builder.setAutoCancel(true);
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * 处理系统push
     */
    private void handleSysNotification(Context context, String title, String content, JSONObject dataObj) {
        int gameId = dataObj.optInt("gameId",-1);
        // For system pushes param is a single JSON object string, so the area and server check
        // runs with isArray false.
        if (!containsAreaAndServer(dataObj, gameId, false)) {
            return;
        }
        try {
            JSONObject paramObj = new JSONObject(dataObj.optString("param"));
            int messageId = paramObj.optInt("id");
            // Message id 1000 only starts an update check. Other ids fetch the message details
            // through a ReceiverScene, and ReceiverCallBack later reads messageId, gameId and the
            // two official keys from its extra argument using the same keys put here.
            if (messageId == 1000) {
                // 升级消息
                CheckUpdateManager.checkUpdateWifiDownload();
            } else {
                ReceiverScene scene = new ReceiverScene(messageId, gameId);
                // optLong yields 0 when either official field is absent, and that 0 is passed on
                // unchanged.
                long officialFashionTs = paramObj.optLong("officialFashionTs");
                long officialVersionId = paramObj.optLong("officialVersionId");
                JSONObject object = new JSONObject();
                object.put("messageId", messageId);
                object.put("gameId", gameId);
                object.put("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", officialFashionTs);
                object.put("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", officialVersionId);
                scene.setObject(object);
                scene.setCallback(new ReceiverCallBack(context, title, content));
                SceneCenter.getInstance().doScene(scene);
            }
        } catch (Exception e) {
            // Any JSON failure, including an unparsable param, is only printed, and no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Holds the push's title and content so the notification can be posted after the network scene
     * finishes.
     */
    private class ReceiverCallBack implements INetSceneCallback {
        private Context context;
        private String title;
        private String content;
        public ReceiverCallBack(Context context, String title, String content) {
            this.context = context;
            this.title = title;
            this.content = content;
        }

        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extra) {
            // Success needs flag 0, errCode 0 and a response body. The work moves off the UI
            // thread because handleReceiveSuccess can block on an image download.
            if (flag == 0 && errCode == 0 && responseData != null) {
                ThreadPool.runOnNonUIThread(()->handleReceiveSuccess(responseData, (JSONObject)extra));
            } else {
                LogUtil.logFailure(TAG, errMsg);
            }
        }

        /**
         * Expects responseData to hold a data object and extra to be a JSONObject. Any failure is
         * printed and no notification appears.
         */
        private void handleReceiveSuccess(JSONObject responseData, JSONObject extra) {
            FutureTarget<Bitmap> future = null;
            try {
                JSONObject dataObj = responseData.getJSONObject("data");
                try {
                    int gameId = extra.optInt("gameId");
                    // A gameId of 0 or -1 falls back to the first entry of gameIdList, so "12,34"
                    // gives 12. If parsing fails, the id stays as it was.
                    if (gameId <= 0) {
                        gameId = Integer.parseInt(dataObj.getString("gameIdList").split(",")[0]);
                        extra.put("gameId", gameId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The resolved gameId is copied into data so that the serialized payload and the
                // gameId extra agree.
                dataObj.put("gameId", extra.optInt("gameId"));
                String customData = dataObj.toString();
                Intent intent = new Intent(this.context, PendingIntentHandleActivity.class);
                // ACTION_NOTIFICATION_EVENT marks the extra as the server's data object, and the
                // message id and the two official values ride along as separate extras.
                intent.putExtra("key_pendingintent_service_action", "ACTION_NOTIFICATION_EVENT");
                intent.putExtra("key_pendingintent_service_intent", customData);
                intent.putExtra("key_pendingintent_activity_messageid", extra.optInt("messageId"));
                intent.putExtra("gameId", extra.optInt("gameId"));
                intent.putExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", extra.optLong("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS"));
                intent.putExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", extra.optLong("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_large_v2);
                int requestCode = (int) System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder;
                // showType 1 uses the custom layout with a downloaded small icon, the time as
                // HH:mm, the title and the content. Any other value uses the standard text
                // builder.
                if (dataObj.optInt("showType") == 1) {
                    String iconUrl = dataObj.optString("smallIconUrl");
                    future =  GlideUtil.with(context).asBitmap().load(iconUrl).submit();
                    // future.get blocks until Glide finishes loading, which is why this method
                    // runs off the UI thread. A failed load throws and skips the notification.
                    Bitmap bitmap = future.get();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                    customView.setImageViewBitmap(R.id.notify_img, bitmap);
                    customView.setTextViewText(R.id.notify_time, sdf.format(date));
                    customView.setTextViewText(R.id.notify_title, this.title);
                    customView.setTextViewText(R.id.notify_content, this.content);
                    builder = NotificationUtil.createCustomBuilder(context, customView, pendingIntent, false);
                    builder.setLargeIcon(icon).setTicker(this.title).setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true);
                } else {
                    builder = NotificationUtil.createTextBuilder(this.context, this.title, this.content, this.title, "", pendingIntent, false, true);
                    builder.setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true);
                }
                if (Util.isSoundOn()) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(requestCode, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the Glide target in finally releases the image request whether or not
                // the notification was posted.
                if (future != null) {
                    Glide.with(context).clear(future);
                }
            }
        }
    };
}
