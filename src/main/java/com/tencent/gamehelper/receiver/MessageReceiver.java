/*
 * Receives push messages and turns those whose custom content asks for it into Android
 * notifications or follow-up requests. onTextMessage parses the custom content as JSON and hands
 * it to handlePushData. handlePushData drops a message if the title or content is empty, if the
 * dispatcher filters its game, or if notify is not 1; otherwise it routes on the action field to
 * one handler per action. Most handlers post a notification whose tap opens
 * PendingIntentHandleActivity with an action string and a payload. System messages first fetch
 * their data through a scene request, and its callback builds the notification on a thread pool
 * using the title, content and context kept in this receiver's fields.
 */
package com.tencent.gamehelper.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.FutureTarget;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.notification.NotificationUtil;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CustomOffMessageScene;
import com.tencent.gamehelper.netscene.OfflineMessageScene;
import com.tencent.gamehelper.utils.CountFormatUtils;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.im.MessageDispatcher;
import com.tencent.tlog.TLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "MessageReceiver";
    /**
     * Title, content and context of the latest push, set by onTextMessage and handlePushData. The
     * scene callback reads them when it builds its notification, so it uses whatever values they
     * hold at that moment.
     */
    private String mContent;
    private Context mContext;
    private String mTitle;
    /**
     * Receives the results of the scene requests started by handleSysNotification. The extra
     * object is the JSON built there, holding messageId, gameId and the two official values.
     */
    private final INetSceneCallback mReceiverCallBack = new INetSceneCallback() {
        // Moves notification building onto the thread pool, because showNotification blocks while
        // it waits for an image load when showType is 1.
        private void runCallback(final JSONObject response, final Object extra) {
            ThreadPool.execute(() -> showNotification(response, (JSONObject) extra));
        }

        @Override
        public void onNetEnd(int result, int returnCode, String message, JSONObject response, Object extra) {
            // Only a call with both codes 0 and a non-null response produces a notification; any
            // other outcome is logged with its message and dropped.
            if (result == 0 && returnCode == 0 && response != null) {
                runCallback(response, extra);
            } else {
                TLog.e(MessageReceiver.TAG, message);
            }
        }

        // Builds and posts the notification for a system message from the fetched data object. The
        // request's extras are copied onto the tap intent. Any exception, including a missing data
        // object, skips the notification.
        private void showNotification(JSONObject response, JSONObject extra) {
            NotificationCompat.Builder builder;
            FutureTarget<Bitmap> future = null;
            try {
                JSONObject data = response.getJSONObject("data");
                try {
                    // fall back to the first game of the message when none was given
                    if (extra.optInt("gameId") <= 0) {
                        // "12,34" gives 12. If the list is missing or not numeric, gameId stays as it was.
                        extra.put("gameId", Integer.parseInt(data.getString("gameIdList").split(",")[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The resolved game id is also written into data, so the serialized payload
                // carried by the intent holds the same id as the gameId extra.
                data.put("gameId", extra.optInt("gameId"));
                String smallIconUrl = data.optString("smallIconUrl");
                int showType = data.optInt("showType");
                String dataString = data.toString();
                Intent intent = new Intent(MessageReceiver.this.mContext, PendingIntentHandleActivity.class);
                intent.putExtra("key_pendingintent_service_action", "ACTION_NOTIFICATION_EVENT");
                intent.putExtra("key_pendingintent_service_intent", dataString);
                intent.putExtra("key_pendingintent_activity_messageid", extra.optInt("messageId"));
                intent.putExtra("gameId", extra.optInt("gameId"));
                intent.putExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", extra.optLong("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS"));
                intent.putExtra("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", extra.optLong("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID"));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity
                // from a context that is not an activity.
                intent.setFlags(268435456);
                String accountName = AppPreferences.getInstance().getString("account_name");
                // Sound is controlled per account: the key joins a fixed prefix with the stored
                // account name, and the value defaults to true when it was never set.
                boolean soundEnabled = AppPreferences.getInstance().getBoolean("global_message_notification_sound" + accountName, true);
                Bitmap largeIcon = BitmapFactory.decodeResource(MessageReceiver.this.mContext.getResources(), AppResources.drawable.app_notification_large_v2);
                // Casting the current millisecond time to int keeps only its low 32 bits, so the
                // id can be negative. It serves as both the notification id and the PendingIntent
                // request code, so pushes at different milliseconds get separate notifications and
                // pending intents rather than replacing one another.
                int notificationId = (int) System.currentTimeMillis();
                // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT: if a pending intent with the
                // same request code already exists, its extras are replaced.
                PendingIntent activity = PendingIntent.getActivity(MessageReceiver.this.mContext, notificationId, intent, 134217728);
                NotificationManager notificationManager = (NotificationManager) MessageReceiver.this.mContext.getSystemService("notification");
                // showType 1 uses the custom layout with a downloaded image, the HH:mm arrival
                // time, the title and the content. Any other value uses the plain text builder.
                if (showType == 1) {
                    future = ImageLoader.with(MessageReceiver.this.mContext).asBitmap().load(smallIconUrl).submit();
                    // Blocks this pool thread until the image has loaded. A failed load throws
                    // into the catch below, so no notification is shown.
                    Bitmap bitmap = future.get();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    RemoteViews remoteViews = new RemoteViews(MessageReceiver.this.mContext.getPackageName(), AppResources.layout.notification_layout);
                    remoteViews.setImageViewBitmap(AppResources.id.notify_img, bitmap);
                    remoteViews.setTextViewText(AppResources.id.notify_time, simpleDateFormat.format(date));
                    remoteViews.setTextViewText(AppResources.id.notify_title, MessageReceiver.this.mTitle);
                    remoteViews.setTextViewText(AppResources.id.notify_content, MessageReceiver.this.mContent);
                    builder = NotificationUtil.createCustomBuilder(MessageReceiver.this.mContext, remoteViews, activity, false);
                    // setDefaults(2) is DEFAULT_VIBRATE.
                    builder.setSmallIcon(AppResources.drawable.app_logo).setLargeIcon(largeIcon).setTicker(MessageReceiver.this.mTitle).setWhen(System.currentTimeMillis()).setDefaults(2).setAutoCancel(true);
                } else {
                    builder = NotificationUtil.createTextBuilder(MessageReceiver.this.mContext, MessageReceiver.this.mTitle, MessageReceiver.this.mContent, MessageReceiver.this.mTitle, "", activity, false, true);
                    builder.setWhen(System.currentTimeMillis()).setDefaults(2).setAutoCancel(true);
                }
                // setDefaults replaces the earlier value rather than adding to it, so 3
                // (DEFAULT_SOUND | DEFAULT_VIBRATE) turns on sound and keeps vibration.
                if (soundEnabled) {
                    builder.setDefaults(3);
                }
                // Set here so that a tap opens this pending intent whichever builder was used.
                builder.setContentIntent(activity);
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the image request and its bitmap whether the notification was posted or
                // building it failed.
                if (future != null) {
                    ImageLoader.with(MessageReceiver.this.mContext).clear(future);
                }
            }
        }
    };

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String message) {
        Log.d(TAG, "onDeleteAccountResult i = " + errorCode + " s = " + message);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String message) {
        Log.d(TAG, "onDeleteAttributeResult i = " + errorCode + " s = " + message);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onDeleteTagResult arg1 = " + errorCode + " arg2 = " + tagName);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        Log.d(TAG, "onRegisterResult arg1 = " + errorCode + " arg2 = " + registerResult);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String message) {
        Log.d(TAG, "onSetAccountResult i = " + errorCode + " s = " + message);
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String message) {
        Log.d(TAG, "onSetAttributeResult i = " + errorCode + " s = " + message);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onSetTagResult arg1 = " + errorCode + " arg2 = " + tagName);
    }

    /**
     * Entry point for pass-through messages. The custom content must be a JSON object string;
     * otherwise the JSONObject constructor throws and the message is dropped after its stack trace
     * is printed.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage textMessage) {
        TLog.i(TAG, "~~~ onTextMessage message = " + textMessage);
        Log.d(TAG, "~~~ onTextMessage message = " + textMessage);
        if (textMessage != null) {
            this.mTitle = textMessage.getTitle();
            this.mContext = context;
            this.mContent = textMessage.getContent();
            String customContent = textMessage.getCustomContent();
            try {
                handlePushData(context, this.mTitle, this.mContent, new JSONObject(customContent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.d(TAG, "onUnregisterResult arg0 = " + context + " arg1 = " + errorCode);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult clickedResult) {
        Log.d(TAG, "onNotificationClickedResult xgPushClickedResult = " + clickedResult);
        if (context == null || clickedResult == null) {
            return;
        }
        if (clickedResult.getActionType() == NotificationAction.clicked.getType()) {
            return;
        }
        clickedResult.getActionType();
        NotificationAction.delete.getType();
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult showedResult) {
        Log.d(TAG, "onNotificationShowedResult xgPushShowedResult = " + showedResult);
    }

    /**
     * Validates one push and routes it by action. Nothing happens without a context, a non-empty
     * title and content, and a payload. For example,
     * {"notify":1,"action":"offMessage","gameId":20001} goes to handleOffMessage unless the
     * dispatcher filters game 20001.
     */
    public void handlePushData(Context context, String title, String content, JSONObject payload) {
        if (context != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && payload != null) {
            this.mContext = context;
            this.mTitle = title;
            this.mContent = content;
            try {
                // A missing gameId is checked as -1. An exception from the filter check is only
                // printed, and the message continues.
                if (MessageDispatcher.isFilteredGame(payload.optInt("gameId", -1))) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                boolean notify = true;
                // notify must be exactly 1; a missing or different value drops the message here,
                // before any handler runs.
                if (payload.optInt("notify") != 1) {
                    notify = false;
                }
                if (!notify) {
                    return;
                }
                String action = payload.optString("action", "");
                payload.optInt("gameId", -1);
                // An unknown or missing action matches no branch and is ignored. The areaOperate
                // action only shows a toast.
                if (action.equals("actNotification")) {
                    handleActNotification(context, title, content, payload);
                } else if (action.equals("areaOperate")) {
                    TGTToast.showToast("not found ZoneStateActivity");
                } else if (action.equals("sysNotification")) {
                    handleSysNotification(context, title, content, payload);
                } else if (action.equals("x5push")) {
                    handleX5Push(context, title, content, payload);
                } else if (action.equals("offMessage")) {
                    handleOffMessage(context, title, content, payload);
                } else if (action.equals("customOffMessage")) {
                    handleCustomOffMessage(context, title, content, payload);
                } else if (TextUtils.equals(action, "openView")) {
                    handleOpenView(context, title, content, payload);
                }
            } catch (Exception e) {
                TLog.e("", "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a notification that opens a web page. param is an intent URI whose alarm_main_url
     * extra names the page. That URL and the game id are wrapped in a WebViewActivity intent,
     * which is serialized to a URI string and carried by the tap intent under ACTION_ALARMWEBVIEW.
     */
    private void handleActNotification(Context context, String title, String content, JSONObject payload) {
        int notify = payload.optInt("notify") == 1 ? 1 : 0;
        payload.optString("action", "");
        int gameId = payload.optInt("gameId", -1);
        if (notify == 0) {
            return;
        }
        String param = payload.optString("param", "");
        String webViewUri;
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME, so param is read in its intent: URI form. A
            // parse failure drops the notification without showing anything.
            Intent parseUri = Intent.parseUri(param, 1);
            String stringExtra = parseUri.getStringExtra("alarm_main_url");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("open_url", stringExtra);
            intent.putExtra("game_ID", gameId);
            intent.setFlags(268435456);
            // toUri(1) writes the same intent: form, so the receiving side can rebuild the
            // WebViewActivity intent with parseUri.
            webViewUri = intent.toUri(1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent2 = new Intent(context, PendingIntentHandleActivity.class);
        intent2.putExtra("key_pendingintent_service_action", "ACTION_ALARMWEBVIEW");
        intent2.putExtra("key_pendingintent_service_intent", webViewUri);
        intent2.putExtra("gameId", gameId);
        intent2.setFlags(268435456);
        new Time("GMT+8").setToNow();
        String accountName = AppPreferences.getInstance().getString("account_name");
        boolean soundEnabled = AppPreferences.getInstance().getBoolean("global_message_notification_sound" + accountName, true);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.app_notification_large_v2);
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent activity = PendingIntent.getActivity(context, notificationId, intent2, 134217728);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // Without a notification service nothing is shown; this is checked before the builder is
        // created.
        if (notificationManager == null) {
            return;
        }
        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, content, title, null, activity, false, true);
        builder.setSmallIcon(AppResources.drawable.app_logo);
        builder.setLargeIcon(largeIcon);
        builder.setWhen(System.currentTimeMillis());
        if (soundEnabled) {
            builder.setDefaults(3);
        }
        builder.setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Handles a system message; only pushes that match the main role's area and server go on.
     * param is parsed as a JSON object and its id selects the message. Id 1000 only refreshes
     * counts and shows no notification. For any other id, a scene request fetches the message and
     * mReceiverCallBack builds the notification, with the extra JSON carrying the message id, game
     * id and the two official values to the tap intent.
     */
    private void handleSysNotification(Context context, String title, String content, JSONObject payload) throws JSONException {
        payload.optInt("notify");
        payload.optString("action", "");
        int gameId = payload.optInt("gameId", -1);
        if (containsAreaAndServer(payload, gameId, false)) {
            // Throws JSONException when param is missing or is not an object; handlePushData
            // catches it.
            JSONObject param = new JSONObject(payload.optString("param"));
            int messageId = param.optInt("id");
            if (messageId == 1000) {
                CountFormatUtils.refresh();
                return;
            }
            ReceiverScene scene = new ReceiverScene(messageId, gameId);
            long officialFashionTs = param.optLong("officialFashionTs");
            long officialVersionId = param.optLong("officialVersionId");
            JSONObject extra = new JSONObject();
            extra.put("messageId", messageId);
            extra.put("gameId", gameId);
            extra.put("KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS", officialFashionTs);
            extra.put("KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID", officialVersionId);
            scene.setObject(extra);
            scene.setCallback(this.mReceiverCallBack);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Shows a notification whose tap sends ACTION_XUANWUPUSH with the fixed payload string
     * "nothing", so nothing from the push reaches the tap handler.
     */
    private void handleX5Push(Context context, String title, String content, JSONObject payload) {
        payload.optInt("notify");
        payload.optString("action", "");
        payload.optInt("gameId", -1);
        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
        intent.putExtra("key_pendingintent_service_action", "ACTION_XUANWUPUSH");
        intent.putExtra("key_pendingintent_service_intent", "nothing");
        intent.setFlags(268435456);
        String accountName = AppPreferences.getInstance().getString("account_name");
        boolean soundEnabled = AppPreferences.getInstance().getBoolean("global_message_notification_sound" + accountName, true);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.app_notification_large_v2);
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent activity = PendingIntent.getActivity(context, notificationId, intent, 134217728);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        NotificationCompat.Builder builder = NotificationUtil.createTextBuilder(context, title, content, title, null, activity, false, false);
        builder.setSmallIcon(AppResources.drawable.app_logo);
        builder.setLargeIcon(largeIcon);
        builder.setWhen(System.currentTimeMillis());
        if (soundEnabled) {
            builder.setDefaults(3);
        }
        builder.setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * An offline message carries its content in the push itself. param is a JSON array whose first
     * element holds the area and server lists. The whole payload is passed to
     * OfflineMessageScene.onNetEnd with success codes, as if it were a network response, so no
     * request is sent.
     */
    private void handleOffMessage(Context context, String title, String content, JSONObject payload) {
        payload.optInt("notify");
        payload.optString("action", "");
        int gameId = payload.optInt("gameId", -1);
        if (containsAreaAndServer(payload, gameId, true)) {
            new OfflineMessageScene().onNetEnd(0, 0, null, payload);
        }
    }

    private void handleCustomOffMessage(Context context, String title, String content, JSONObject payload) {
        payload.optInt("notify");
        payload.optString("action", "");
        int gameId = payload.optInt("gameId", -1);
        // optJSONObject returns null unless param is a JSON object, and in that case nothing is
        // requested. The id is read from param, and the push's notify value is passed on to the
        // scene.
        JSONObject param = payload.optJSONObject("param");
        if (param != null && containsAreaAndServer(payload, gameId, false)) {
            CustomOffMessageScene scene = new CustomOffMessageScene(JsonFieldReader.readLong(param, "id"), gameId, payload.optInt("notify", 0));
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Passes the whole payload as a string to PendingIntentHandleActivity under ACTION_OPENVIEW,
     * so the tap handler can read every field of the push.
     */
    private void handleOpenView(Context context, String title, String content, JSONObject payload) {
        payload.optInt("notify");
        payload.optString("action", "");
        int gameId = payload.optInt("gameId", -1);
        Intent intent = new Intent(context, PendingIntentHandleActivity.class);
        intent.putExtra("key_pendingintent_service_action", "ACTION_OPENVIEW");
        intent.putExtra("key_pendingintent_service_intent", payload.toString());
        intent.putExtra("gameId", gameId);
        intent.setFlags(268435456);
        String accountName = AppPreferences.getInstance().getString("account_name");
        doNotification(context, BitmapFactory.decodeResource(context.getResources(), AppResources.drawable.app_notification_large_v2), title, content, AppPreferences.getInstance().getBoolean("global_message_notification_sound" + accountName, true), intent);
    }

    /**
     * Posts a notification for handleOpenView. It shows nothing if the context, icon, title or
     * content is missing. It builds NotificationCompat.Builder directly instead of going through
     * NotificationUtil.
     */
    private void doNotification(Context context, Bitmap bitmap, String title, String content, boolean soundEnabled, Intent intent) {
        if (context == null || bitmap == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(AppResources.drawable.app_logo).setLargeIcon(bitmap).setTicker(title).setContentTitle(title).setContentText(content).setWhen(System.currentTimeMillis()).setDefaults(2);
        builder.setAutoCancel(true);
        if (soundEnabled) {
            builder.setDefaults(3);
        }
        // Uses the same truncated millisecond id as the other handlers, both for the notification
        // and as the pending intent request code.
        int notificationId = (int) System.currentTimeMillis();
        builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, 134217728));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        notificationManager.notify(notificationId, builder.build());
    }

    // True when the main role's area and server are listed in the push param,
    // or when the param or the role is not available to check against.
    public static boolean containsAreaAndServer(JSONObject payload, int gameId, boolean paramIsArray) {
        JSONObject param;
        if (payload == null) {
            return true;
        }
        Role role = null;
        // paramIsArray selects the shape of param: either a JSON array string whose first element
        // is used, or a JSON object string.
        if (paramIsArray) {
            try {
                param = new JSONArray(payload.getString("param")).getJSONObject(0);
            } catch (Exception e) {
                e.printStackTrace();
                param = null;
            }
        } else {
            try {
                param = new JSONObject(payload.getString("param"));
            } catch (Exception e) {
                e.printStackTrace();
                param = null;
            }
        }
        if (param == null) {
            return true;
        }
        try {
            // Any failure while looking up the role leaves it null.
            role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        } catch (Exception unused) {
        }
        if (role == null) {
            return true;
        }
        boolean areaMatched;
        // A list that is present must contain the role's value, so an empty list matches nothing
        // and rejects the push. For example, areaIds [1,2] with role area 2 and no serverIds
        // returns true; adding serverIds [7] with role server 9 returns false.
        JSONArray areaIds = param.optJSONArray("areaIds");
        if (areaIds != null) {
            areaMatched = false;
            for (int i = 0; i < areaIds.length(); i++) {
                if (areaIds.optInt(i) == role.f_areaId) {
                    areaMatched = true;
                }
            }
        } else {
            areaMatched = true;
        }
        boolean serverMatched;
        JSONArray serverIds = param.optJSONArray("serverIds");
        if (serverIds != null) {
            serverMatched = false;
            for (int i = 0; i < serverIds.length(); i++) {
                if (serverIds.optInt(i) == role.f_serverId) {
                    serverMatched = true;
                }
            }
        } else {
            serverMatched = true;
        }
        if (!areaMatched || !serverMatched) {
            return false;
        }
        return true;
    }
}
