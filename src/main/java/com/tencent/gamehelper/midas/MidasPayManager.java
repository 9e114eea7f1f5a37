/*
 * Builds Midas payment requests from the current account and game and hands them to APMidasPayAPI
 * for setup, paying and fetching info. init posts setup to the front of the main thread queue and
 * sets initialized once APMidasPayAPI.init returns. pay and getInfo post their work to the main
 * thread and keep re-posting it every 100 ms until initialized is true, so neither reaches the SDK
 * before init has run. Each request is filled by the private fill helpers, which pick values by
 * the login type (1 or 2) from AccountMgr and tokens from AppPrefsCache, and which return without
 * change when given null. One shared instance is reached through getInstance.
 */
package com.tencent.gamehelper.midas;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 腾讯游戏币支付功能
 */
public class MidasPayManager {

    /**
     * Written by the init runnable and read by the pay and getInfo runnables, all of which are
     * posted to MainThreadHandler; it is never reset to false after init.
     */
    private boolean initialized;
    private final int timeoutMs = 300;
    private long lastRequestTime = -1;

    private MidasPayManager() {
        initialized = false;
    }

    /**
     * activity->支付所属页面的activity
     */
    public void init(final Activity activity){
        if(activity==null){
            return;
        }
        // Posting at the front of the queue lets setup run ahead of any pay or getInfo runnable
        // already waiting, so they find initialized set on their first try.
        MainThreadHandler.getInstance().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                lastRequestTime = System.currentTimeMillis();

                APMidasGameRequest request = new APMidasGameRequest();

                // Setup takes its context from PushRegistrar rather than the activity; fillOfferId
                // and fillPlatform only need it to be non-null, and fillOfferId also reads its
                // package name.
                fillOfferId(PushRegistrar.getInstance().getContext(),request);
                fillSession(request);
                fillPlatform(PushRegistrar.getInstance().getContext(),request);
                fillPfKey(request);
                fillOpenId(request);
                fillOpenKey(request);

                // A test server selects the "test" environment with SDK logging on; otherwise
                // "release" with logging off.
                APMidasPayAPI.setEnv(ServerConfig.isTestServer?"test":"release");
                APMidasPayAPI.setLogEnable(ServerConfig.isTestServer?true:false);
                APMidasPayAPI.init(activity,request);

                // Set only after APMidasPayAPI.init returns, which releases any pay or getInfo
                // runnables that are still re-posting themselves.
                initialized = true;
            }
        });
    }

    /**
     * activity->支付所属页面的activity
     * purchaseNum->购买的数量
     * unit->父页面里面读取的单位比如钻石，游戏币等
     * purchaseCallback->支付回调
     */
    public void pay(final Activity activity, final String purchaseNum, final String unit, final IAPMidasPayCallBack purchaseCallback){
        // Calls with a missing, finishing or destroyed activity are dropped with no callback;
        // getInfo makes no such check.
        if(activity==null||activity.isFinishing()||activity.isDestroyed()){
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 未初始化完成时稍后重试
                if(!initialized){
                    // Re-posts this same runnable, so the captured activity, amount, unit and
                    // callback are kept and the initialized check is repeated every 100 ms until
                    // it passes.
                    MainThreadHandler.getInstance().postDelayed(this,100);
                }else{
                    // Unlike init, the pay request also gets zone, account type, resource id and
                    // game logo.
                    APMidasGameRequest request = new APMidasGameRequest();

                    fillOfferId(activity,request);
                    fillOpenId(request);
                    fillOpenKey(request);
                    fillSession(request);
                    fillZoneId(request);
                    fillPlatform(activity,request);
                    fillPfKey(request);
                    fillAcctType(request);
                    fillResId(request);
                    fillGameLogo(request);


                    request.reserv = "0";//透传参数
                    // The requested amount goes through as the caller's string, unchanged.
                    request.saveValue = purchaseNum;
                    request.isCanChange = false;
                    request.setUnit(unit);


                    APMidasPayAPI.launchPay(activity,request,purchaseCallback);
                }
            }
        });
    }

    /**
     * activity->支付所属页面的activity
     * netCallback->获取信息回调
     */
    public void getInfo(final Activity activity, final IAPMidasNetCallBack netCallback){
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // 未初始化完成时稍后重试
                if(!initialized){
                    // Same 100 ms retry as in pay, keeping the captured activity and callback.
                    MainThreadHandler.getInstance().postDelayed(this,100);
                }else{
                    APMidasNetRequest reuqest = new APMidasNetRequest();

                    fillOfferId(activity,reuqest);
                    fillOpenId(reuqest);
                    fillOpenKey(reuqest);
                    fillSession(reuqest);
                    fillZoneId(reuqest);
                    fillPlatform(activity,reuqest);
                    fillPfKey(reuqest);
                    fillAcctType(reuqest);

                    reuqest.reqType = APMidasNetRequest.NET_REQ_MP;//拉取的数据类型,APMidasNetRequest.NET_REQ_MP 代表米大师数据包，APMidasNetRequest.NET_REQ_MALL 代表商城品数据包
                    reuqest.setDrmInfo("");//可选参数

                    // NET_REQ_MP is passed both here and in reqType above.
                    APMidasPayAPI.getInfo(activity,APMidasNetRequest.NET_REQ_MP,reuqest,netCallback);
                }
            }
        });
    }

    /**
     * context->上下文
     * request->能处理米大师支付请求的bean
     */
    private void fillOfferId(final Context context, final APMidasBaseRequest request){
        // Leaves offerId unset when there is no context, no item for the current game or its
        // f_param is not valid JSON.
        if((request==null)||(context==null)){
            return;
        }

        GameItem g = GameManager.getInstance().getGameItemById(AccountMgr.getInstance().getCurrentGameId());
        if(g==null){
            return;
        }
        try {
            JSONObject params = new JSONObject(g.f_param);
            String offerId = null;
            // The key depends on which package is running: "midasCid" in com.tencent.gamehelper,
            // "midasSid" in any other. Example: f_param {"midasCid":"123"} gives "123" in
            // com.tencent.gamehelper, but in another package "midasSid" is missing and the fixed
            // default below is used.
            if(TextUtils.equals(context.getPackageName(),"com.tencent.gamehelper")){
                offerId = params.optString("midasCid");
            }else{
                offerId = params.optString("midasSid");
            }

            // optString returns "" for a missing key, so both a missing and an empty value fall
            // back here.
            if(TextUtils.isEmpty(offerId)){
                offerId = "YOUR_MIDAS_OFFER_ID";
            }

            request.offerId = offerId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillOpenId(final APMidasBaseRequest request){
        if(request==null){
            return;
        }

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String openid = "";

        // Type 1 reads the stored "openid" preference, type 2 the WeChat open id for the account's
        // uin; any other type sends an empty openId.
        if(platformAccountInfo.loginType==1){
            openid = AppPrefsCache.getInstance().getString2("openid");
        }else if(platformAccountInfo.loginType==2){
            openid = AppPrefsCache.getInstance().getWxOpenId(platformAccountInfo.uin);
        }

        request.openId = openid;
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillOpenKey(final APMidasBaseRequest request){
        if(request==null){
            return;
        }

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String openkey = "";

        // Same branching as fillOpenId, giving the access token that matches the chosen open id.
        if(platformAccountInfo.loginType==1){
            openkey = AppPrefsCache.getInstance().getString2("access_token");
        }else if(platformAccountInfo.loginType==2){
            openkey = AppPrefsCache.getInstance().getWxAccessToken(platformAccountInfo.uin);
        }

        request.openKey = openkey;
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillSession(APMidasBaseRequest request){
        if(request==null){
            return;
        }

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        String sessionId = "";
        String sessionType = "";

        // Each login type sends its own fixed sessionId and sessionType pair; other types send two
        // empty strings.
        if(platformAccountInfo.loginType==1){
            sessionId = "openid";
            sessionType = "kp_accesstoken";
        }else if(platformAccountInfo.loginType==2){
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
        }

        request.sessionId = sessionId;
        request.sessionType = sessionType;
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillZoneId(APMidasBaseRequest request){
        if(request==null){
            return;
        }

        // Every request uses zone "1".
        request.zoneId = "1";
    }

    /**
     * context->上下文
     * request->能处理米大师支付请求的bean
     */
    private void fillPlatform(Context context, APMidasBaseRequest request){
        if((request==null)||(context==null)){
            return;
        }

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Unlike fillOpenId and fillOpenKey, this helper checks the account info for null and
        // leaves pf unset when it is missing.
        if(platformAccountInfo==null){
            return;
        }

        // For login types other than 1 and 2, pf is left as it was rather than cleared.
        if(platformAccountInfo.loginType==1){
            request.pf = "qq_m_qq-2001-android-hpyd-qq";
        }else if(platformAccountInfo.loginType==2){
            request.pf = "wechat_wx-2001-android-hpyd-wx";
        }
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillPfKey(APMidasBaseRequest request){
        if(request==null){
            return;
        }

        // Fixed value, the same for every account.
        request.pfKey = "pfKey";
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillAcctType(APMidasBaseRequest request){
        if(request==null){
            return;
        }

        request.acctType = "common";
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillResId(APMidasBaseRequest request){
        if(request==null){
            return;
        }

        // resId and gameLogo are set only on pay requests, from the app's drawable resources.
        request.resId = AppResources.DrawableRes2.app_notification;
    }

    /**
     * request->能处理米大师支付请求的bean
     */
    private void fillGameLogo(APMidasGameRequest request){
        if(request==null){
            return;
        }

        request.gameLogo = AppResources.DrawableRes2.app_logo;
    }

    /**
     * SingletonHolder is first loaded on the first call here, and that creates the one instance.
     */
    public static MidasPayManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final MidasPayManager instance = new MidasPayManager();
    }
}
