/*
 * Handles the Xiaomi push SDK callbacks. Pass-through messages are turned into a title, content
 * and extra JSON and handed to the message callback on PGOpenClientPushMessage. A successful
 * register command stores the first command argument in XiaoMiPushTokenStore and calls the state
 * listener with 0. Registration success is handled the same way in both onCommandResult and
 * onReceiveRegisterResult, so either callback path saves the token. Other commands only have their
 * result code read, and the notification arrival and click callbacks are empty.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.i("XIAOMI_PUSH_RECEIVER", "ReceivePassThroughMessage, Content: " + message.getContent() + ", Title:" + message.getTitle() + ", Description:" + message.getDescription());
        // Without an extra the message is dropped entirely and the callback is not called, even if
        // title and content are present.
        if (message.getExtra() != null) {
            try {
                String title = message.getTitle();
                JSONObject jsonObject = new JSONObject(message.getExtra());
                // The title falls back in order: the message title, then the "title" key of the
                // extra, then the content. For example, an empty title with extra {"title":"Hi"}
                // yields "Hi", and with no such key the content is used.
                if (TextUtils.isEmpty(title)) {
                    title = jsonObject.optString("title");
                }
                if (TextUtils.isEmpty(title)) {
                    title = message.getContent();
                }
                // With no callback registered the parsed message is discarded.
                if (PGOpenClientPushMessage.getInstance().messageCallback != null) {
                    PGOpenClientPushMessage.getInstance().messageCallback.onPassThroughMessage(context, title, message.getContent(), jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of throwing; for register the first
        // argument is what gets saved as the token.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.i("XIAOMI_PUSH_RECEIVER", "onCommandResult: command:" + command + ", cmdArg1:" + cmdArg1 + ", cmdArg2:" + cmdArg2);
        if ("register".equals(command)) {
            // A result code of 0 means success here; any other code is only logged with its
            // reason.
            if (message.getResultCode() == 0L) {
                if (!TextUtils.isEmpty(cmdArg1)) {
                    XiaoMiPushTokenStore.getInstance().saveToken(cmdArg1);
                    if (PGOpenClientPushMessage.getInstance().stateListener != null) {
                        PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
                    }
                    Log.i("XIAOMI_PUSH_RECEIVER", "onCommandResult success: mRegId:" + cmdArg1 + " getTokenCallback = " + PGOpenClientPushMessage.getInstance().stateListener);
                }
            } else {
                Log.i("XIAOMI_PUSH_RECEIVER", "onCommandResult false: resultcode:" + message.getResultCode() + ", reason:" + message.getReason());
            }
            // Returns so the later command checks are skipped once register is handled.
            return;
        }
        if ("set-alias".equals(command)) {
            long resultCode = message.getResultCode();
            int result = (resultCode < 0 ? -1 : (resultCode == 0L ? 0 : 1));
            return;
        }
        if ("unset-alias".equals(command)) {
            long resultCode = message.getResultCode();
            int result = (resultCode < 0 ? -1 : (resultCode == 0L ? 0 : 1));
            return;
        }
        if ("subscribe-topic".equals(command)) { //订阅主题
            long resultCode = message.getResultCode();
            int result = (resultCode < 0 ? -1 : (resultCode == 0L ? 0 : 1));
            return;
        }

        if ("unsubscibe-topic".equals(command)) { //取消订阅主题
            long resultCode = message.getResultCode();
            int result = (resultCode < 0 ? -1 : (resultCode == 0L ? 0 : 1));
            return;
        }

        if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.i("XIAOMI_PUSH_RECEIVER", "onReceiveRegisterResult: command:" + command + ", cmdArg1:" + cmdArg1 + ", cmdArg2:" + cmdArg2);
        // Commands other than register are ignored in this callback.
        if ("register".equals(command)) {
            // Unlike onCommandResult, success and a non-empty ID are checked together, so an empty
            // ID with a zero result code is logged as a failure.
            if (message.getResultCode() == 0L && !TextUtils.isEmpty(cmdArg1)) {
                XiaoMiPushTokenStore.getInstance().saveToken(cmdArg1);
                if (PGOpenClientPushMessage.getInstance().stateListener != null) {
                    PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
                }
                Log.i("XIAOMI_PUSH_RECEIVER", "onReceiveRegisterResult success: mRegId:" + cmdArg1 + " getTokenCallback = " + PGOpenClientPushMessage.getInstance().stateListener);
            } else {
                Log.i("XIAOMI_PUSH_RECEIVER", "onReceiveRegisterResult false: resultcode:" + message.getResultCode() + ", reason:" + message.getReason());
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
