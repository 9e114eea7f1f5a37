// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
// No payment service is reachable: every purchase is answered as cancelled (not paid) and every
// info request (the marketing "mp" query) as finished with no activities (an empty result).
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

public class APMidasPayAPI {
    private static final String TAG = "APMidasPayAPI";
    private static String env = "release";
    private static boolean logEnable;

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
        if (logEnable) {
            Log.i(TAG, "init env=" + env);
        }
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        Log.w(TAG, "launchPay: payment is not available, answered as cancelled");
        if (callBack != null) {
            APMidasResponse response = new APMidasResponse();
            response.resultCode = APMidasResponse.PAYRESULT_CANCEL;
            response.payState = APMidasResponse.PAYSTATE_PAYCANCEL;
            response.resultMsg = "payment is not available";
            callBack.MidasPayCallBack(response);
        }
    }

    public static void getInfo(Activity activity, String reqType, APMidasNetRequest request, IAPMidasNetCallBack callBack) {
        if (callBack != null) {
            callBack.MidasNetFinish(reqType, "");
        }
    }
}
