/*
 * Receives the HMS push token, stores it in PushTokenStore and then calls the state listener held
 * by PGOpenClientPushMessage with 0; pushed data messages are only logged.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

public class HUAWEIPushMessageReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("HUAWEI_PUSH_RECEIVER", "onToken:" + token);
        // Empty or null tokens are dropped without storing or notifying, so the listener only
        // hears about a usable token.
        if (!TextUtils.isEmpty(token)) {// 保存Token
            PushTokenStore.getInstance().saveToken(token);
            if (PGOpenClientPushMessage.getInstance().stateListener != null) {//获取token回调
                PGOpenClientPushMessage.getInstance().stateListener.onStateChanged(0);
            }
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.i("HUAWEI_PUSH_RECEIVER", "onPushMsg");
        return false;
    }

}
