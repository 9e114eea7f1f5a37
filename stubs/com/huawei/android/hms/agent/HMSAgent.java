// Stand-in for the unserved Huawei HMS Agent (com.huawei.android.hms.agent): only the members this app calls.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/** No HMS core here: init reports failure, connect and token requests are dropped. */
public final class HMSAgent {
    private HMSAgent() {
    }

    public static boolean init(Application app) {
        Log.d("HMSAgent", "init: HMS is not available");
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        Log.d("HMSAgent", "connect ignored: HMS is not available");
    }

    /** Push API of the agent. */
    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            Log.d("HMSAgent", "getToken ignored: HMS is not available");
        }
    }
}
