/*
 * Builds Midas payment requests and hands them to APMidasPayAPI through one shared instance. init
 * fills a game request with offer id, session, pf and account credentials, picks the test or
 * release environment from the debug flag, initializes the API and then sets isInit.
 * fetchItemAndActivityList and both launchPay overloads post a runnable to MainLooper. That
 * runnable re-posts itself every 100 ms until isInit is set, then fills a fresh request through
 * the same make* helpers and calls the API with the caller's callback. Each helper writes one
 * group of request fields and returns quietly on null input.
 */
package com.tencent.gamehelper.midas;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasPayHelper {

    private static final String TAG = "MidasPayHelper";
    /**
     * Initialization-on-demand holder: the JVM creates the single instance when getInstance first
     * touches this class, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final MidasPayHelper sIntance = new MidasPayHelper();
    }

    public static MidasPayHelper getInstance() {
        return SingletonHolder.sIntance;
    }

    /**
     * Set only at the end of the init runnable, and never reset. Every queued fetch or launch
     * runnable keeps re-posting itself until it reads true, so init must be called for any of them
     * to reach the API.
     */
    private boolean isInit = false;

    private final int INIT_TIMEOUT = 300;
    /**
     * 记录midas初始化的开始时间
     */
    private long mInitStartMills = -1;

    /**
     * The offer id comes from the JSON in the current game item's f_param. The key is midasCid
     * when the app's package name equals the one checked, and midasSid otherwise. optString yields
     * an empty string for a missing key, which falls back to the built-in default. If f_param does
     * not parse, the exception is printed and offerId stays as it was on the request.
     */
    private void makeOfferId(Context context, APMidasBaseRequest baseRequest) {
        if (baseRequest == null || context == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(GameItemManager.getGameItem().f_param);
            String cid = "";
            if (TextUtils.equals(context.getPackageName(), "com.tencent.gamehelper")) {
                cid = object.optString("midasCid");
            } else {
                cid = object.optString("midasSid");
            }
            if (TextUtils.isEmpty(cid)) {
                //未配置时使用默认的offerId
                cid = "1450028148";
            }
            baseRequest.offerId = cid;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login type 1 reads the stored openid config value, and type 2 looks up the account openid by
     * the platform account's uin. Any other type leaves openId as an empty string.
     */
    private void makeOpenId(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();

        String openId = "";
        if (info.loginType == 1) {
            //QQ
            openId = ConfigManager.getInstance().getStringConfig("openid");
        }else if (info.loginType == 2) {
            //wx
            openId = ConfigManager.getInstance().getWXAccountAppOpenid(info.uin);
        }
        baseRequest.openId = openId;
    }

    /**
     * Uses the same login-type split as makeOpenId but takes the access token for that account, so
     * the id and the key pair up by login type.
     */
    private void makeOpenKey(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();

        String oepnKey = "";

        if (info.loginType == 1) {
            //QQ
            oepnKey = ConfigManager.getInstance().getStringConfig("access_token");
        }else if (info.loginType == 2) {
            //WX
            oepnKey = ConfigManager.getInstance().getWXAccountAccessToken(info.uin);
        }
        baseRequest.openKey = oepnKey;
    }

    /**
     * Writes the session id and type names that match the credential kind chosen in makeOpenId and
     * makeOpenKey. For an unknown login type both are empty strings.
     */
    private void makeSession(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();

        String sessionId = "";
        String sessionType = "";
        if (info.loginType == 1) {
            //QQ
            sessionId = "openid";
            sessionType = "kp_accesstoken";

        }else if (info.loginType == 2) {
            //WX
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
        }

        baseRequest.sessionId = sessionId;
        baseRequest.sessionType = sessionType;
    }

    private void makeZoneId(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        baseRequest.zoneId = "1";
    }

    /**
     * This helper also returns when the account info is null. For a login type other than 1 or 2,
     * pf is not written at all rather than set to an empty string.
     */
    private void makePF(Context context, APMidasBaseRequest baseRequest) {
        if (baseRequest == null || context == null) {
            return;
        }
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info == null) {
            return;
        }

        if (info.loginType == 1) {
            baseRequest.pf = "qq_m_qq-2001-android-hpyd-qq";
        } else if (info.loginType == 2) {
            baseRequest.pf = "wechat_wx-2001-android-hpyd-wx";
        }

    }

    private void makePFKey(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        baseRequest.pfKey = "pfKey";
    }

    private void makeAcctType(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        baseRequest.acctType = "common";

    }

    /**
     * resId and gameLogo are app drawables shown by the payment UI. Only the coin launchPay sets
     * them; the goods launchPay passes its own item image id as resId instead.
     */
    private void makeCoinResId(APMidasBaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }

        baseRequest.resId = R.drawable.app_notification;
    }

    private void makeGameLogo(APMidasGameRequest gameReq) {
        if (gameReq == null) {
            return;
        }

        gameReq.gameLogo = R.drawable.app_logo;
    }

    private void makeMallType(APMidasGoodsRequest goodsReq) {
        if (goodsReq == null) {
            return;
        }

        goodsReq.mallType = 0;
    }

    private void makeTokenType(APMidasGoodsRequest goodsReq) {
        if (goodsReq == null) {
            return;
        }
        goodsReq.tokenType = 1;
    }

    private MidasPayHelper() {
    }

    /**
     * 获取Midas的充值配置项
     * @param activity 对应的Activity，不能为null
     * @param netCallBack 网络回调
     */
    public void fetchItemAndActivityList(final Activity activity,
            final IAPMidasNetCallBack netCallBack) {
        // The request is built on MainLooper after any queued init. If init has not run yet, the
        // runnable re-posts itself (this) with a 100 ms delay and retries.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    MainLooper.getInstance().postDelayed(this, 100);
                    return;
                }
                APMidasNetRequest req = new APMidasNetRequest();
                makeOfferId(activity, req);
                makeOpenId(req);
                makeOpenKey(req);
                makeSession(req);
                makeZoneId(req);
                makePF(activity, req);
                makePFKey(req);
                makeAcctType(req);
                // reqType and the type argument to getInfo both use NET_REQ_MP. netCallBack
                // receives the finish, error or stop result.
                req.reqType = APMidasNetRequest.NET_REQ_MP;
                req.setDrmInfo("");
                APMidasPayAPI.getInfo(activity, APMidasNetRequest.NET_REQ_MP, req, netCallBack);
            }
        });

    }

    /**
     * 初始化米大师充值，需要调用{@link APMidasPayAPI#init(Activity, APMidasGameRequest)}接口
     * @param activity 对应的Activity
     */
    public void init(final Activity activity) {
        if (activity == null) {
            return;
        }
        // postAtFrontOfQueue places init ahead of fetch or launch runnables already queued on
        // MainLooper, so those that run after it find isInit set.
        MainLooper.getInstance().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mInitStartMills = System.currentTimeMillis();
                APMidasGameRequest gameRequest = new APMidasGameRequest();
                // The package-name check here uses the application context from GameTools rather
                // than the activity. Unlike the later requests, the init request gets no zone id
                // or account type.
                makeOfferId(GameTools.getInstance().getContext(), gameRequest);
                makeSession(gameRequest);
                makePF(GameTools.getInstance().getContext(), gameRequest);
                makePFKey(gameRequest);
                makeOpenId(gameRequest);
                makeOpenKey(gameRequest);
                // gDebug selects the test environment and turns API logging on; otherwise the API
                // runs in release with logging off.
                APMidasPayAPI.setEnv(GlobalData.gDebug ? "test" : "release");
                APMidasPayAPI.setLogEnable(GlobalData.gDebug);
                APMidasPayAPI.init(activity, gameRequest);
                // Set only after APMidasPayAPI.init returns, so queued requests reach the API only
                // once init has been called.
                isInit = true;
            }
        });
    }

    /**
     * 发起米大师米币充值页面
     * @param activity 对应的Activity,不能为null，使用了isFinish和isDestroy
     * @param saveValue 想购买的金额，单位对应充值平台
     * @param unit 充值平台的单位
     * @param callBack 支付回调{@link IAPMidasPayCallBack}
     */
    public void launchPay(final Activity activity, final String saveValue, final String unit,
            final IAPMidasPayCallBack callBack) {
        if (activity == null) {
            return;
        }

        // A finishing or destroyed activity is rejected here, before posting. The check is not
        // repeated when the posted runnable finally runs.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    MainLooper.getInstance().postDelayed(this, 100);
                    return;
                }
                APMidasGameRequest request = new APMidasGameRequest();
                makeOfferId(activity, request);
                makeOpenId(request);
                makeOpenKey(request);
                makeSession(request);
                makeZoneId(request);
                makePF(activity, request);
                makePFKey(request);
                makeAcctType(request);
                makeCoinResId(request);
                makeGameLogo(request);
                request.reserv = "0";
                request.saveValue = saveValue;// 支付界面展示给用户原货币数量
                request.isCanChange = false;//不允许用户改变充值的数量
                request.setUnit(unit);
                // 跳转游戏支付界面
                APMidasPayAPI.launchPay(activity, request, callBack);
            }
        });

    }

    /**
     * 发起米大师道具购买页面
     * @param activity 对应的Activity,不能为null，使用了isFinish和isDestroy
     * @param unit 充值平台的单位
     * @param callBack 支付回调{@link IAPMidasPayCallBack}
     */
    public void launchPay(final Activity activity, final String saveValue, final String unit,
            final String tokenUrl, final int itemImgResId, final IAPMidasPayCallBack callBack) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    MainLooper.getInstance().postDelayed(this, 100);
                    return;
                }
                // Goods purchase: builds an APMidasGoodsRequest with mall type 0 and token type 1,
                // and uses the caller's tokenUrl as the goods token. It sets no acctType, coin
                // icon or game logo, and resId is the caller's item image.
                APMidasGoodsRequest request = new APMidasGoodsRequest();
                makeOfferId(activity, request);
                makeOpenId(request);
                makeOpenKey(request);
                makeSession(request);
                makeZoneId(request);
                makePF(activity, request);
                makePFKey(request);
                makeMallType(request);
                makeTokenType(request);
                request.saveValue = saveValue;
                request.goodsTokenUrl = tokenUrl;
                request.resId = itemImgResId;
                request.setUnit(unit);
                APMidasPayAPI.launchPay(activity, request, callBack);
            }
        });
    }
}
