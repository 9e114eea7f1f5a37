/*
 * Lazy singleton that routes share requests to a helper for each channel and keeps the latest
 * helper so its result callback can be fetched afterwards. The first getInstance call creates the
 * QQ Tencent instance and the WeChat API from the global application context, registers the WeChat
 * app and reads the app name. The QQ and WeChat helpers receive these shared API objects. The
 * result-listener getters return null until their channel has shared once on this instance. After
 * that they refer to the most recent share. QQ results come back through onActivityResult instead.
 */
package com.tencent.gamehelper.social.core.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.helper.ContactHelper;
import com.tencent.gamehelper.social.core.helper.MomentHelper;
import com.tencent.gamehelper.social.core.helper.QQHelper;
import com.tencent.gamehelper.social.core.helper.WXHelper;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class SocialHelper {

    private static SocialHelper instance;
    private static Context mContext;
    private static Tencent QQApi;
    private static IWXAPI WXApi;
    private ContactHelper contactHelper;
    private MomentHelper momentHelper;
    private QQHelper qqHelper;
    private WXHelper wxHelper;
    public static String TAG = "SocialHelper";
    /**
     * APP_NAME stays null until getInstance has run once.
     */
    public static String APP_NAME;
    public static synchronized SocialHelper getInstance() {
        if (instance == null) {
            synchronized (SocialHelper.class) {
                if (instance == null) {
                    instance = new SocialHelper();
                    mContext = GameTools.getInstance().getContext();
                    // Arguments are the app id, the application context and an authority string
                    // passed through to the QQ SDK.
                    QQApi = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER",
                            mContext,
                            "com.tencent.gamehelper.pg.qqShare");
                    WXApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
                    // The WeChat API is registered with the same app id right after creation,
                    // before any WXHelper receives it.
                    WXApi.registerApp("WX_APP_ID_PLACEHOLDER");
                    APP_NAME = mContext.getResources().getString(R.string.app_name);
                }
            }
        }

        return instance;
    }

    public void shareQQ(Context context, BaseShareInfo shareInfo, SocialShareCallback shareCallback) {
        // Each call builds a new helper and replaces the stored one, so only the latest QQ share
        // gets activity results.
        qqHelper = new QQHelper(QQApi);
        qqHelper.share(context, shareCallback, shareInfo);
    }

    public void shareWX(Context context, BaseShareInfo shareInfo, SocialShareCallback shareCallback) {
        wxHelper = new WXHelper(WXApi);
        wxHelper.share(context, shareCallback, shareInfo);
    }

    public void shareContact(Context context, BaseShareInfo shareInfo, SocialShareCallback shareCallback) {
        contactHelper = new ContactHelper();
        contactHelper.share(context, shareCallback, shareInfo);
    }

    public void shareMoment(Context context, BaseShareInfo shareInfo, SocialShareCallback shareCallback) {
        momentHelper = new MomentHelper();
        momentHelper.share(context, shareCallback, shareInfo);
    }

    /**
     * Returns null if no contact share has started on this instance.
     */
    public IUiListener getContactResultListener() {
        if (contactHelper != null) {
            return contactHelper.getShareResultCallback();
        }

        return null;
    }

    public IUiListener getMomentResultListener() {
        if (momentHelper != null) {
            return momentHelper.getShareResultCallback();
        }

        return null;
    }

    public IUiListener getWxResultListener() {
        if (wxHelper != null) {
            return wxHelper.getShareResultCallback();
        }

        return null;
    }

    /**
     * Only the QQ helper is forwarded activity results, and only once a QQ share has been started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

}
