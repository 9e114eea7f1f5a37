/*
 * Wraps the KcSdkManager SDK in a lazily created singleton that keeps the latest OrderCheckResult
 * and republishes it. init must run first. It stores the enabled flag, starts the SDK for the main
 * or another process, reads an initial result, and registers this object as the change listener.
 * The callback b then stores each result, posts it as a sticky EventBus event and forwards it to
 * the optional ChangeReportListener. When the wrapper is disabled, isKingCard returns false and
 * callbacks do nothing.
 */
package com.tencent.gamehelper.pg.kingcard;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import dualsim.common.OrderCheckResult;
import dualsim.common.d;
import dualsim.common.e;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pelmelix.common.KcSdkManager;

/**
 * 王卡SDK封装
 */
public class KingCardSdk implements d.a_2 {

    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
    public static String TAG = "KingCardCordSdk";

    public interface ChangeReportListener{
        void onChangeReport(OrderCheckResult changeResult);
    }

    private static volatile KingCardSdk instance;

    /**
     * Uses double-checked locking on the volatile field so only one instance is built. It also
     * gives the instance a default result with a set to 0, so getCheckResult returns non-null
     * before init runs.
     */
    public static KingCardSdk getInstance() {
        if(instance == null){
            synchronized (KingCardSdk.class){
                if(instance == null){
                    instance = new KingCardSdk();
                    if (instance.checkResult == null) {
                        instance.checkResult = new OrderCheckResult();
                        instance.checkResult.a = 0;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * -1 means no status has been reported yet. The first onNetStatusChanged call with any other
     * value therefore counts as a change.
     */
    private int netStatus = -1;
    private boolean enabled;
    private OrderCheckResult checkResult;
    private ChangeReportListener reportListener;

    public void init(Context context, boolean kc_sdk_enabled) {
        enabled = kc_sdk_enabled;
        if (checkResult == null) {
            checkResult = new OrderCheckResult();
            instance.checkResult.a = 0;
        }
        // The default result is set before this early return, so a disabled or context-less setup
        // still has a result to read.
        if (!enabled || context == null) {
            return;
        }
        boolean result;
        long t1 = System.currentTimeMillis();

        // PELMELIX log
        KcSdkManager.getInstance().setPELMELIXLogEnable(isDebugEnabled());
        // SDK log
        KcSdkManager.getInstance().setLogPrint(new e() {
            @Override
            public void a(String message) {
                log(TAG, message != null ? message : "");
            }
        });

        // Chooses initInBaseProcess or initInOtherProcess from the process check. Both calls get
        // the application context.
        if (isMainProcess(context)) {
            result = KcSdkManager.getInstance().initInBaseProcess(context.getApplicationContext());
            log(TAG, "initInBaseProcessResult:" + result);
        } else {
            result = KcSdkManager.getInstance().initInOtherProcess(context.getApplicationContext());
            log(TAG, "initInOtherProcess:" + result);
        }
        long t2 = System.currentTimeMillis();
        log(TAG, "KcSdkManager init spend =" + (t2 - t1));

        if (result) {
            // The initial result goes through b, so it is stored and posted the same way as later
            // changes. The listener is registered only after init succeeds.
            OrderCheckResult checkResult = KcSdkManager.getInstance().getKingCardManager().a();
            if (checkResult != null){
                b(checkResult);
            }
            //SDK增加监听器，判断结果改变时回调
            KcSdkManager.getInstance().getKingCardManager().a(this);
        } else {
            log(TAG, "initKingCardSDK false!!!");
        }
    }

    public void setReportListener(ChangeReportListener listener) {
        reportListener = listener;
    }

    public boolean isDebugEnabled() {
        return DEBUG_ENABLED;
    }

    public OrderCheckResult getCheckResult() {
        return checkResult;
    }

    /**
     * Null arguments are ignored, which keeps the stored result from becoming null through this
     * setter.
     */
    public void setCheckResult(OrderCheckResult checkResult) {
        if (checkResult != null) {
            this.checkResult = checkResult;
        }
    }

    /**
     * Queries the SDK again on every call. If the query returns null, it falls back to the last
     * stored result, then compares its a field with 1.
     */
    public boolean isKingCard() {
        if (enabled) {
            OrderCheckResult checkResult = KcSdkManager.getInstance().getKingCardManager().a();
            if (checkResult != null) {
                this.checkResult = checkResult;
            }
            return this.checkResult.a == 1;
        }
        return false;
    }

    public static void log(String tag, String message) {
        if (DEBUG_ENABLED) {
            Log.i(tag, message);
        }
    }

    /**
     * The new status is stored even when disabled. The stored result is reposted only when the
     * status differs: a call with 1 after -1 posts, and a second call with 1 posts nothing.
     */
    public void onNetStatusChanged(int netStatus) {
        int oldStatus = this.netStatus;
        this.netStatus = netStatus;
        if (enabled && checkResult != null && oldStatus != netStatus) {
            EventBus.getDefault().postSticky(checkResult);
            log(TAG, "网络状态有有变化, nNetStatus: "+netStatus);
        }
    }

    @Override
    public void b(OrderCheckResult result){
        if(enabled){
            if (result != null){
                setCheckResult(result);
                EventBus.getDefault().postSticky(result);
                log(TAG, "kingcard收到数据变化, isKingcard: "+result.a);
            }
            // The listener is called even when result is null, so it must handle a null argument.
            if (reportListener != null) {
                reportListener.onChangeReport(result);
            }
        }
    }

    /**
    * 判断某个进程是否是主进程
    *
    * @param context 上下文
    * @return 是否是主进程
    */
    public boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am
                .getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only when an entry has this process's pid and a process name equal to the
        // package name.
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
