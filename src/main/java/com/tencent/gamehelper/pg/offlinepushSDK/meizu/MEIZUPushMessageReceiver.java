/*
 * Connects the Meizu push SDK to the app. It sets the small status-bar icon on the SDK's
 * notification builder. When registration reports a non-empty push ID, it saves that ID in
 * MeizuPushTokenStore and calls the state listener on PGOpenClientPushMessage with 0. Every other
 * callback (messages, notifications, unregistration, switch status, alias and tag results) is
 * overridden with an empty body, so those events are dropped here.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.meizu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.pg.offlinepushSDK.PushResources;

public class MEIZUPushMessageReceiver extends MzPushMessageReceiver {

    @Override
    public void onMessage(Context context, String s, String s1) {

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        pushNotificationBuilder.setStatusBarIcon(PushResources.NotificationIconRes.mz_push_notification_small_icon);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The log reads the push ID and listener before the empty check, so it also records empty
        // registrations.
        Log.d("MEIZU_PUSH_RECEIVER", "onRegisterStatus token = " + registerStatus.getPushId() + " getTokenCallback = " + PGOpenClientPushMessage.getInstance().stateListener);
        String pushId = registerStatus.getPushId();
        // An empty or null push ID stops here: nothing is saved and the listener is not called.
        if (!TextUtils.isEmpty(pushId)) {
            MeizuPushTokenStore.getInstance().saveToken(pushId);
            // The listener is optional, so registration still stores the ID when nobody is waiting
            // for it.
            if (PGOpenClientPushMessage.getInstance().stateListener != null) {
                PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
            }
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

}
