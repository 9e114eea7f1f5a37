// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base receiver for XG push callbacks. Without the SDK no broadcast carries XG data. */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
    }

    public void onUnregisterResult(Context context, int errorCode) {
    }

    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {
    }

    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    public void onDeleteAccountResult(Context context, int errorCode, String account) {
    }

    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
    }

    public void onDeleteAttributeResult(Context context, int errorCode, String attribute) {
    }

    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
    }

    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
    }
}
