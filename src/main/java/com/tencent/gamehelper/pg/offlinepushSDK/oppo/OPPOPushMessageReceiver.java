package com.tencent.gamehelper.pg.offlinepushSDK.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.mcssdk.callback.PushCallback;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.pg.offlinepushSDK.PushServiceConfig;

/**
 * OPPO registration callback of OPPOPushServiceClass: keeps the registration token and reports
 * state 0 to PGOpenClientPushMessage's state listener; also creates the notification channel
 * that OPPO offline pushes are posted to.
 */
public class OPPOPushMessageReceiver implements PushCallback {
    private static final String TAG = "OPPO_PUSH_RECEIVER";

    public void createNotificationChannel(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(PushServiceConfig.OPPO_PUSH_APP_CHANNEL_ID,
                PushServiceConfig.OPPO_PUSH_APP_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(PushServiceConfig.OPPO_PUSH_APP_CHANNEL_DESCRIPTION);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onRegister(int responseCode, String registerId) {
        Log.i(TAG, "onRegister code=" + responseCode + " id=" + registerId);
        if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
            OPPOPushServiceClass.getInstance().setPushToken(registerId);
            if (PGOpenClientPushMessage.getInstance().stateListener != null) {
                PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
            }
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.i(TAG, "onUnRegister code=" + responseCode);
        if (responseCode == 0) {
            OPPOPushServiceClass.getInstance().setPushToken(null);
        }
    }
}
