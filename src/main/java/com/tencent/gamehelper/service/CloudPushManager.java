package com.tencent.gamehelper.service;

import android.content.Context;

import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.im.IMClient;

/**
 * Server pushes for the floating window service, received through the IM client.
 */
public class CloudPushManager {
    private static final CloudPushManager instance = new CloudPushManager();

    private Context context;

    public static CloudPushManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        this.context = context;
    }

    public void unregister(Context context) {
        if (this.context == context) {
            this.context = null;
        }
    }

    /**
     * Called at each new battle, before the battle's listener is added again.
     */
    public void reset() {
    }

    public void addMessageListener(String action, TCloudPushMgr.MessageListener listener) {
        IMClient.getInstance().addMessageListener(action, listener);
    }
}
