/*
 * Takes offline push callbacks from the push SDK, drops any message that lacks a context, title,
 * content or params, and passes the rest to a new MessageReceiver's handlePushData.
 */
package com.tencent.gamehelper.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

import org.json.JSONObject;

public class OfflinePushReceiver implements PGOpenClientPushMessage.PushMessageCallback {

    /**
     * 处理离线推送消息的CallBack
     */
    @Override
    public void onMessage(Context context, String title, String content, JSONObject params) {
        handleOfflinePush(context, title, content, params);
    }

    /**
     * 客户端处理
     */
    public void handleOfflinePush(Context mContext, String mTitle, String mContent, JSONObject object) {
        // A null or empty argument ends the call silently, so MessageReceiver never receives that
        // message.
        if (mContext == null || TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || object == null)
            return;
        // A separate MessageReceiver is created for each message, so no receiver state carries
        // over between pushes.
        MessageReceiver receiver =new MessageReceiver();
        receiver.handlePushData(mContext,mTitle,mContent,object);
    }

}
