/*
 * Replays payloads that PendingIntentHandleActivity stored in ConfigManager string keys while the
 * app was not ready. handlePushData runs four steps in a fixed order: start a stored intent URI,
 * open a stored HomePageFunction, run a stored H5 jump, then dispatch a stored arouter route.
 * handleOfflineChatPush is a separate entry point for stored chat and official-account messages.
 * Each step blanks its key afterwards whether or not it held data, so a stored payload is acted on
 * at most once per store.
 */
package com.tencent.gamehelper.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.transfer.ArouterDispatcher;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.tlog.b;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingIntentHandler {

    private static final String TAG = "PendingIntentHandler";

    /**
     * Handle push data
     */
    public static void handlePushData(Context context) {
        handleUriIntent(context);

        handleNotificationEvent(context);

        handleH5Push();

        handleArouterPush(context);
    }

    private static void handleArouterPush(Context context) {
        String jumpUrl = ConfigManager.getInstance().getStringConfig("HANDLE_AROUTER_PUSH");
        b.j(TAG, "handleArouterPush url=" + jumpUrl);
        if (!TextUtils.isEmpty(jumpUrl)) {
            ArouterDispatcher.dispatch(context, jumpUrl);
        }
        // Cleared even after a dispatch, so the same route is not dispatched again on the next
        // call.
        ConfigManager.getInstance().putStringConfig("HANDLE_AROUTER_PUSH", "");
    }

    public static void handleOfflineChatPush(Context context) {
        // On a JSON parse error, json stays null and is still passed to
        // XGPushOfflineChatHandler.handleJump.
        String params = ConfigManager.getInstance().getStringConfig("HANDLE_CHAT_MESSAGE");
        if (!TextUtils.isEmpty(params)) {
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XGPushOfflineChatHandler.handleJump(context, json);
        }
        ConfigManager.getInstance().putStringConfig("HANDLE_CHAT_MESSAGE", "");
    }

    private static void handleUriIntent(Context context) {
        String uri = ConfigManager.getInstance().getStringConfig("alarmwebview_intent");
        b.j(TAG, "uri = " + uri);
        // The stored string is parsed and started as is; for example, a private-chat URI saved for
        // ACTION_FRIENDNOTIFY opens that chat.
        if (!TextUtils.isEmpty(uri)) {
            try {
                Intent newIntent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                context.startActivity(newIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ConfigManager.getInstance().putStringConfig("alarmwebview_intent", "");
    }

    private static void handleNotificationEvent(Context context) {
        String uri = ConfigManager.getInstance().getStringConfig("handle_notification_event");
        if (!TextUtils.isEmpty(uri)) {
            try {
                JSONObject json = new JSONObject(uri);
                HomePageFunction function = new HomePageFunction(json);
                ButtonHandler.handleButtonClick(context, function);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ConfigManager.getInstance().putStringConfig("handle_notification_event", "");
    }

    private static void handleH5Push() {
        String params = ConfigManager.getInstance().getStringConfig("HANDLE_H5_PUSH");
        if (!TextUtils.isEmpty(params)) {
            // As with chat messages, a parse failure passes null to the H5 handler.
            JSONObject json = null;
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XGPushH5Handler.handleH5Jump(json);
        }
        ConfigManager.getInstance().putStringConfig("HANDLE_H5_PUSH", "");
    }
}
