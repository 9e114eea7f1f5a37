/*
 * Holds one lazily created WtloginHelper built from the application context, set to image type 4
 * and with SDK logcat output following the app's debug flag. getQuickLoginParam is static and
 * builds a fresh quick-login parameter on each call from the app id, a fixed signature map and
 * user signature info filled by QuickLoginSigner.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;

import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.global.GlobalAppConfig;
import com.tencent.gamehelper.utils.QuickLoginSigner;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class WTLoginHelpSingle {
    private static volatile WTLoginHelpSingle sInstance = null;
    private WtloginHelper helper;

    /**
     * Synchronized on the class so concurrent first calls create only one instance.
     */
    public synchronized static WTLoginHelpSingle getInstance() {
        if (null == sInstance) {
            sInstance = new WTLoginHelpSingle(AppContextHolder.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    private WTLoginHelpSingle(Context context) {
        helper = new WtloginHelper(context);
        helper.SetImgType(4);

        // 日志打印开关
        util.LOGCAT_OUT = GlobalAppConfig.DEBUG;
    }

    public WtloginHelper getHelper() {
        return helper;
    }

    public static WtloginHelper.QuickLoginParam getQuickLoginParam() {
        WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
        param.appid = GlobalAppConfig.APP_ID;
        param.sigMap = 1085664;
        QuickLoginSigner.setupUserSigInfo(param.userSigInfo);
        return param;
    }
}
