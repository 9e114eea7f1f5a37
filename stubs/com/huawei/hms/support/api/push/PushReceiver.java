// Stand-in for the unserved Huawei HMS push SDK (com.huawei.hms.support.api.push): only the members this app calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Base receiver for HMS push callbacks. Without HMS no broadcast carries HMS data. */
public class PushReceiver extends BroadcastReceiver {
    /** Kinds of push event passed to onEvent. */
    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
