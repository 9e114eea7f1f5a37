/*
 * Process-wide singleton that wraps the KcSdkManager SDK to track whether the current SIM has
 * king-card status and to broadcast changes. initKingCardSdk must run first with the feature flag
 * and a context; until then isOpenKingCard is false, isKingCard returns false and the change
 * handlers return early. The latest OrderCheckResult is cached, refreshed by queries and SDK
 * callbacks, posted as a sticky EventBus event so later subscribers still receive it, and passed
 * to one optional report callback.
 */
package com.tencent.gamehelper.pg.kingcardcoresdk;

import android.content.Context;
import android.util.Log;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.OrderCheckResult;
import dualsim.common.PhoneInfoBridge;

import org.greenrobot.eventbus.EventBus;

import pelmelix.common.KcSdkManager;

public class KingCardCordSdk implements IKingCardInterface.OnChangeListener {
    /**
     * Parses to true, so kLoginfo writes to the Android log and the SDK's own logging is turned on
     * during init.
     */
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public static String TAG = "KingCardCordSdk";
    /**
     * Volatile, so other threads see a fully built instance once double-checked locking in
     * getInstance publishes it.
     */
    private static volatile KingCardCordSdk sInstance = null;
    private boolean isOpenKingCard = false;
    private Context ctx = null;
    private OrderCheckResult kingcardResult;
    /**
     * Stays -1 until a network status arrives, so the first reported status counts as a change
     * unless it is also -1.
     */
    private int netStatus = -1;
    private KingCardReportCallback kcReportCallback;

    public interface KingCardReportCallback {
        void onChangeReport(OrderCheckResult result);
    }

    public static KingCardCordSdk getInstance() {
        if(sInstance == null) {
            synchronized(KingCardCordSdk.class) {
                if(sInstance == null) {
                    sInstance = new KingCardCordSdk();
                    // A new instance starts with a placeholder result whose kingcard value is 0,
                    // so status reads false until real data arrives.
                    if(sInstance.kingcardResult == null) {
                        sInstance.kingcardResult = new OrderCheckResult();
                        sInstance.kingcardResult.kingcard = 0;
                    }
                }
            }
        }
        return sInstance;
    }

    public boolean isKingcardSDKDebug() {
        return DEBUG;
    }

    public static void kLoginfo(String tag, String msg) {
        if(DEBUG) {
            Log.i(tag, msg);
        }
    }

    public OrderCheckResult GetKingcardResult() {
        return kingcardResult;
    }

    public void SetKingcardResult(OrderCheckResult kingcardResult) {
        if(kingcardResult != null) {
            this.kingcardResult = kingcardResult;
        }
    }

    public void initKingCardSdk(final Context ctx, boolean openKingCard) {
        this.isOpenKingCard = openKingCard;
        this.ctx = ctx;
        if(kingcardResult == null) {
            kingcardResult = new OrderCheckResult();
            sInstance.kingcardResult.kingcard = 0;
        }
        // The flag and context are stored before this check, so a disabled call still overwrites
        // any earlier settings.
        if(!isOpenKingCard)
            return;

        if(ctx == null) {
            return;
        }
        long lstart = System.currentTimeMillis();
        boolean isDebug = isKingcardSDKDebug();
        KcSdkManager.getInstance().setLogEnable(isDebug);
        KcSdkManager.getInstance().setLogPrint(new ILogPrint() {

            @Override
            public void print(String s) {
                kLoginfo(TAG, s == null ? "" : s);
            }

        });

        /** KcSdkManager内部框架初始化 **/
        PhoneInfoBridge infoBridge = new PhoneInfoBridge() {
            // Answers every key with null and only logs which key the SDK asked for.
            @Override
            public Object getInfo(String key) {
                Log.d(TAG, "kcsdk get info" + key);
                return null;
            }

            @Override
            public void onCalledOnThread(int code, String message) {

            }
        };
        boolean bInit = KcSdkManager.getInstance().init(ctx, false, infoBridge);
        long lend = System.currentTimeMillis();
        kLoginfo(TAG, "KcSdkManager init spend =" + (lend - lstart));
        // On success the current result goes through onChanged before registering, so subscribers
        // get a value even if the SDK never reports a change.
        if(bInit) {
            OrderCheckResult result = KcSdkManager.getInstance().getKingCardManager(ctx).getResult();
            if(result != null) {
                onChanged(result);
            }
            /** 注册相关的状态回调 **/
            KcSdkManager.getInstance().getKingCardManager(ctx).registerOnChangeListener(KingCardCordSdk.this);
        } else {
            // SDK初始化失败
            kLoginfo(TAG, "initKingCardSDK false!!!");
        }
    }

    public boolean isKingCard(Context mContext) {
        if(!isOpenKingCard)
            return false;

        if(mContext == null) {
            return false;
        }

        OrderCheckResult result;
        // Any SDK failure here counts as not king card and leaves the cached result untouched.
        try {
            result = KcSdkManager.getInstance().getKingCardManager(mContext).getResult();
        } catch(Exception e) {
            return false;
        }
        // A null result keeps the previous cached value, so the answer may come from an earlier
        // query or callback.
        if(result != null) {
            kingcardResult = result;
        }
        return kingcardResult.kingcard == 1 ? true : false;
    }

    public boolean isKingCard() {
        return isKingCard(ctx);
    }

    public boolean isOpenKingCard() {
        return isOpenKingCard;
    }

    public void setKingcardReportCallback(KingCardReportCallback listener) {
        kcReportCallback = listener;
    }

    /**
     * Only one callback is held; clearing with a different listener leaves the current one in
     * place.
     */
    public void clearKingcardReportCallback(KingCardReportCallback listener) {
        if(kcReportCallback == listener) {
            kcReportCallback = null;
        }
    }

    public void unInitKingCardSdk() {
        kingcardResult = null;
    }

    @Override
    public void onChanged(OrderCheckResult result) {
        if(!isOpenKingCard)
            return;

        if(result != null) {
            SetKingcardResult(result);
            EventBus.getDefault().postSticky(result);
            kLoginfo(TAG, "kingcard收到数据变化, isKingcard: " + result.kingcard);
        }
        // This runs even when result is null, so the callback must accept null.
        if(kcReportCallback != null) {
            kcReportCallback.onChangeReport(result);
        }
    }

    public void onNetStatusChanged(int nNetStatus) {
        // The new status is stored before the feature check, so the comparison stays current even
        // while the feature is off.
        int nLast = netStatus;
        netStatus = nNetStatus;
        if(!isOpenKingCard)
            return;

        // Re-posts the cached result only on a real status change: -1 then 1 posts, 1 then 1 does
        // not.
        if(kingcardResult != null && nLast != netStatus) {
            EventBus.getDefault().postSticky(kingcardResult);
            kLoginfo(TAG, "网络状态有有变化, nNetStatus: " + nNetStatus);
        }
    }

    @Override
    public void onNetworkChanged(OrderCheckResult result) {
        if(!isOpenKingCard)
            return;

        if(result != null) {
            SetKingcardResult(result);
            EventBus.getDefault().postSticky(result);
            kLoginfo(TAG, "kingcard收到数据变化, isKingcard: " + result.kingcard);
        }
        if(kcReportCallback != null) {
            kcReportCallback.onChangeReport(result);
        }
    }
}
