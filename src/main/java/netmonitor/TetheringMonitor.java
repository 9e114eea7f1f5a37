/*
 * Tracks the device's order check result and hotspot state, and hands results to JsWrapper
 * listeners. Network, SIM and hotspot messages arrive through NetworkStateReceiver. Hotspot
 * transitions start or stop NSD; the other messages go to notifyCheck. On the isDebug path,
 * notifyCheck queues a what-1 message on the main-looper handler, and its NotifyRunnable fetches a
 * fresh result into onOrderUpdate. onOrderUpdate stores the result in CloudConfig, tells listeners
 * only when it differs from the stored one, and requeues the what-1 message while checks fail. Off
 * that path, checks and state go through KcCsClient.
 */
package netmonitor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import dualsim.common.JsWrapper;
import dualsim.common.OrderCheckResult;
import dualsim.common.WebViewProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import pelmelix.common.gourd.vine.IMessageCenter;
import pelmelix.common.nsd.KingCardNsdServerCallback;

public class TetheringMonitor implements JsWrapper, CallbackRegistry.Listener {
    /**
     * Last hotspot state seen. It is also the lock that makes the compare-and-set in
     * onTetheringChanged atomic, so only real transitions start or stop NSD.
     */
    private final AtomicBoolean tetheringOn = new AtomicBoolean(false);

    /**
     * Holds JsWrapper.Listener instances, each added at most once by addListener.
     */
    private Vector listeners = new Vector();

    private static volatile TetheringMonitor instance;

    private IMessageCenter.AbsMessageReceiver receiver = new NetworkStateReceiver(this);
    
    private Handler handler;
    /**
     * Delay before the first retry after a failed check: 60 s.
     */
    private long normalRetryIntervalMs = 60000;
    /**
     * Delay before each later retry while checks keep failing: 300 s.
     */
    private long failRetryIntervalMs = 300000;
    /**
     * Counts failed checks since the last success; 0 selects the short retry delay.
     */
    private int retryCount;
    /**
     * Package-private so NsdRegisterCallback can register the server callback into it; it is
     * created by the first qualifying requestNsd.
     */
    NsdHelper msgCenterCallback;

    /**
     * Works only on the isDebug path. Receivers are registered right away, or on a background task
     * that first waits for initDone. This object is then registered for callback 49. An
     * unsupported SDK returns early and skips both.
     */
    private TetheringMonitor() {
        if (ConfigManager.isDebug()) {
            try {
                if (!isSdkSupported()) {
                    return;
                }

                if (!KcSdkManager2.initDone.get()) {
                    TaskExecutor.getInstance().execute(new InitWaitTask(this), "makeSureInitDone");
                } else {
                    registerReceivers();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (ConfigManager.isDebug()) {
            List<Integer> jsCalls = new ArrayList<Integer>();
            jsCalls.add(49);
            CallbackRegistry.getInstance().registerAll(jsCalls, this);
        }
    }

    /**
     * Does nothing unless the SDK is supported and NSD is enabled in ConfigStore. The NsdHelper is
     * created once and reused, and it is started on every request. The result goes to an
     * NsdRegisterCallback that wraps nsdCb.
     */
    private void requestNsd(Context context, KingCardNsdServerCallback nsdCb) {
        try {
            if (isSdkSupported() && ConfigStore.getInstance().isNsdEnabled()) {
                if (msgCenterCallback == null) {
                    msgCenterCallback = new NsdHelper(context);
                }
                msgCenterCallback.start();

                if (msgCenterCallback != null) {
                    NsdRequester.request(ConfigManager.getAppContext(),
                            ConfigManager.appId,
                            ConfigManager.appKey,
                            new NsdRegisterCallback(this, nsdCb));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A repeated report of the same state returns early. When on, NSD is requested with
     * NsdRegisterCallback2 and the action is counted; when off, NSD is stopped. All failures are
     * swallowed.
     */
    void onTetheringChanged(Context context, boolean tetherOn) {
        try {
            synchronized (tetheringOn) {
                if (tetheringOn.get() == tetherOn) {
                    return;
                }
                tetheringOn.set(tetherOn);
            }

            Logger2.verbose("kc_test", "Tethering is:" + (tetherOn ? "On" : "Off"));

            if (tetherOn) {
                requestNsd(context.getApplicationContext(), new NsdRegisterCallback2(this));
                StatsReporter.getInstance().reportActionWithCount(399319, 0);
            } else {
                stopNsd(context.getApplicationContext());
            }
        } catch (Throwable ignore) {
            // Do nothing
        }
    }

    private void handleOrder(OrderCheckResultEx order, boolean isNewNotify) {
    }

    /**
     * Two results count as the same only when error code, isKingCard, phone number, IMSI and
     * detail type all match. A null on just one side counts as a change.
     */
    private boolean isOrderChanged(OrderCheckResultEx order, OrderCheckResultEx newOrder) {
        boolean isOrderChanged = true;

        if (order == null && newOrder != null) {
            isOrderChanged = true;
        } else if (order != null && newOrder == null) {
            isOrderChanged = true;
        } else {
            if (order.errorCode == newOrder.errorCode &&
                    order.isKingCard == newOrder.isKingCard &&
                    StringUtil.isSame(order.phoneNum, newOrder.phoneNum) &&
                    StringUtil.isSame(order.imsi, newOrder.imsi)) {
                boolean newDetailInfo = true;
                try {
                    // If reading either detailInfo throws, newDetailInfo stays true and the orders
                    // count as changed.
                    newDetailInfo = (order.detailInfo.getType() != newOrder.detailInfo.getType());
                } catch (Throwable ignore) {}
                if (newDetailInfo) {
                    //判断订单详情是否有变更
                    isOrderChanged = true;
                } else {
                    isOrderChanged = false;
                }
            }
        }

        return isOrderChanged;
    }


    /**
     * Lazy double-checked creation on a volatile field, so the constructor's registrations run on
     * the first caller's thread.
     */
    public static TetheringMonitor getInstance() {
        if (instance == null) {
            synchronized (TetheringMonitor.class) {
                if (instance == null) {
                    instance = new TetheringMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same guards as requestNsd, and stops the NsdHelper only if one was created.
     */
    private void stopNsd(Context context) {
        try {
            if (isSdkSupported() && ConfigStore.getInstance().isNsdEnabled()) {
                if (msgCenterCallback != null) {
                    msgCenterCallback.stop();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * handleOrder receives the result first; listeners then get it converted to an
     * OrderCheckResult.
     */
    private void notifyOrderResult(OrderCheckResultEx resultEx) {
        handleOrder(resultEx, true);
        dispatchResult(buildCheckResult(resultEx));
    }

    /**
     * kingCard is 0 for any error code, otherwise 1 or -1 by isKingCard. product is the detail
     * type, or 0 without details. operator is parsed only from an 11-character phone number.
     * phoneState is 1 when a phone number exists; otherwise it is parsed from the IMSI.
     */
    private OrderCheckResult buildCheckResult(OrderCheckResultEx resultEx) {
        OrderCheckResult checkResult = new OrderCheckResult();

        if (resultEx.errorCode != 0) {
            checkResult.kingCard = 0;
        } else {
            checkResult.kingCard = resultEx.isKingCard ? 1 : -1;
        }

        checkResult.product = resultEx.detailInfo != null ? resultEx.detailInfo.getType() : 0;

        if (resultEx.phoneNum != null) {
            if (resultEx.phoneNum.length() == 11) {
                checkResult.operator = PhoneUtil.parseOperator(resultEx.phoneNum);
            }
        }

        if (!TextUtils.isEmpty(resultEx.phoneNum)) {
            checkResult.phoneState = 1;
        } else {
            checkResult.phoneState = DeviceIdUtil.parseImsi(resultEx.imsi);
        }

        checkResult.centerUrl = UserCenterUrls.buildCenterUrl(resultEx, false);
        return checkResult;
    }

    /**
     * Calls WifiManager's isWifiApEnabled by reflection. getDeclaredMethod looks only at the
     * runtime class's own methods, and any exception, such as the method not being found, gives
     * false.
     */
    private boolean isWifiApEnabled(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Registers the same NetworkStateReceiver for three actions.
     */
    final void registerReceivers() {
        try {
            MessageBus.getInstance().regMsg("android.net.wifi.WIFI_AP_STATE_CHANGED", receiver);
            MessageBus.getInstance().regMsg("android.net.conn.CONNECTIVITY_CHANGE", receiver);
            MessageBus.getInstance().regMsg("android.intent.action.SIM_STATE_CHANGED", receiver);

            // Seeds the hotspot state from the current AP status, so a hotspot that is already on
            // starts NSD without waiting for a change message.
            if (ConfigStore.getInstance().isNsdEnabled()) {
                onTetheringChanged(ConfigManager.getAppContext(), isWifiApEnabled(ConfigManager.getAppContext()));
            }

        } catch (Throwable t) {
            Logger2.errorThrowable("kc_test", t);
        }
    }

    /**
     * Created on first use and bound to the MainLooperProvider looper. Every later message goes to
     * this same handler, which removeMessages(1) relies on.
     */
    private Handler getHandler() {
        if (handler == null) {
           handler = new NotifyHandler(this, MainLooperProvider.getLooper());
        }

        return handler;
    }

    /**
     * True for SDK levels above 19, and for level 19 only when the release string is exactly
     * "4.4.4"; level 19 with "4.4.2" gives false.
     */
    private static boolean isSdkSupported() {
        boolean ret;
        if (Build.VERSION.SDK_INT > 19) {
            ret = true;
        } else if (Build.VERSION.SDK_INT == 19
                && Build.VERSION.RELEASE.equals("4.4.4")) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;

    }


    @Override
    public OrderCheckResult getOrderCheckResult() {
        try {
            OrderCheckResultEx resultEx = getCurrentOrder();
            if (resultEx != null) {
                return buildCheckResult(resultEx);
            }
        } catch (Throwable t) {
            Logger2.errorThrowable("kc_test", t);
        }
        OrderCheckResult checkResult = new OrderCheckResult();
        checkResult.centerUrl = UserCenterUrls.buildPersonalCenterUrl(false);
        return checkResult;
    }

    @Override
    public WebViewProvider createWifiCallback(Context context) {
        return new WebUserCenterView(context);
    }

    @Override
    public void onEvent(int something, String jsonString) {
        Logger2.error("kc_test", "onEvent baseProcess: " + ConfigManager.isDebug() + "  msgType: " + something + "  content: " + jsonString);
        switch (something) {
            case 49:
                Logger2.error("kc_test", "TO_BASE_JS_CALL: " + jsonString);
                JsBridge.dispatch(jsonString);
                break;
        }
    }

    /**
     * On the isDebug path the result is also broadcast through KcCsService. Every registered
     * listener is then called on the caller's thread.
     */
    public void dispatchResult(OrderCheckResult paramOrderCheckResult) {
        boolean baseProcess = ConfigManager.isDebug();
        if (baseProcess) {
            KcCsService.getInstance().broadcastState(paramOrderCheckResult);
        }
        if (listeners.size() == 0)
            return;
        for (JsWrapper.Listener listener : (Vector<JsWrapper.Listener>)listeners) {
            listener.onCheckResult(paramOrderCheckResult);
        }

    }

    /**
     * Null and already present listeners are ignored. On the isDebug path, a newly added listener
     * triggers a delayed check, so it gets a result soon after registering.
     */
    @Override
    public void addListener(JsWrapper.Listener listener) {
        boolean baseProcess = ConfigManager.isDebug();
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                if (baseProcess) {
                    notifyCheck("FIRST_REGISTER_LISTENER", false);
                }
            }
        }
    }

    /**
     * On the isDebug path, removeMessages(1) cancels any pending check or retry before a new one
     * is queued. A burst of calls therefore yields one check 3000 ms after the last call, or one
     * at once when updateNow is true. Otherwise the request goes to KcCsClient.
     */
    public void notifyCheck(String msg, boolean updateNow) {
        Logger2.error("kc_test", DebugInfo.getInfo() + "-- notifyCheck msg: " + msg + "   immediate: " + updateNow);
        boolean baseProcess = ConfigManager.isDebug();
        if (baseProcess) {
            getHandler().removeMessages(1);
            Runnable runnable = new NotifyRunnable(msg);
            Message message = Message.obtain(getHandler(), 1, runnable);
            getHandler().sendMessageDelayed(message, updateNow ? 0 : 3000);
        } else {
            KcCsClient.getInstance().notifyKcCheck(msg, updateNow);
        }
    }

    /**
     * The guid listener gets the result's log string; without a listener the call throws and the
     * error is ignored.
     */
    public void onOrderUpdate(OrderCheckResultEx resultEx) {
        try {
            KcSdkManager2.getInstance().getGuidListener().onMessage(resultEx.toLogString());
        } catch (Throwable ignore) {
        }

        // On success the new result is always saved, and listeners hear of it only when
        // isOrderChanged finds it differs from the stored order.
        if (resultEx.errorCode == 0) {
            OrderCheckResultEx oldResultEx = getInstance().getCurrentOrder();
            boolean isOrderChanged = isOrderChanged(oldResultEx, resultEx);
            CloudConfig.getInstance().saveOrder(resultEx);
            if (isOrderChanged) {
                notifyOrderResult(resultEx);
            }
        } else {
            // On error, the result is saved and announced only when no order is stored or
            // CloudConfig.isSameOrder rejects the stored one.
            OrderCheckResultEx order = getInstance().getCurrentOrder();
            OrderCheckResultEx toNotify = null;
            if (order == null) {
                CloudConfig.getInstance().saveOrder(resultEx);
                toNotify = resultEx;
            } else {
                if(!CloudConfig.getInstance().isSameOrder(order)) {
                    CloudConfig.getInstance().saveOrder(resultEx);
                    toNotify = resultEx;
                }
            }

            if (toNotify != null) {
                notifyOrderResult(toNotify);
            }
        }

        // retry later while the check does not succeed
        if (!PhoneUtil.isResultOk(resultEx.getErrorCode())) {
            getHandler().removeMessages(1);
            Runnable runnable = new NotifyRunnable("NET_RETRY");
            Message message = Message.obtain(getHandler(), 1, runnable);
            // Example: the first failure waits 60000 ms and sets retryCount to 1; each later
            // failure waits 300000 ms.
            getHandler().sendMessageDelayed(message, retryCount == 0 ? normalRetryIntervalMs : failRetryIntervalMs);
            retryCount++;
            if (retryCount == Integer.MAX_VALUE) {
                // Resetting to 2 rather than 0 keeps the count from overflowing while keeping the
                // long delay.
                retryCount = 2;
            }
        } else {
            // A good result resets the counter, so the next failure again waits only the short
            // delay.
            retryCount = 0;
        }
    }

    /**
     * Any stored value other than 0 enables checking, including -1 when the key is absent; only an
     * explicit 0 leaves it unchanged. Read failures are swallowed.
     */
    public void enableCheckFlag() {
        try {
            int kc_c_c_m_s_c = ConfigStore.getInstance().getReader().getInt("kc_c_c_m_s_c", -1);
            if (kc_c_c_m_s_c != 0) {
                CloudConfig.getInstance().setEnableCheck(true);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * On the isDebug path this reads the saved order from CloudConfig. Otherwise it asks
     * KcCsClient, logs the elapsed milliseconds, and falls back to the saved order when KcCsClient
     * returns null.
     */
    public OrderCheckResultEx getCurrentOrder() {
        OrderCheckResultEx resultEx;
        if (ConfigManager.isDebug()) {
            resultEx = CloudConfig.getInstance().loadOrder();
        } else {
            long stime = System.currentTimeMillis();
            OrderCheckResultEx kcStateResult = KcCsClient.getInstance().getKcState();
            long etime = System.currentTimeMillis();
            Logger2.error("kc_test", "ipc time: " + (etime - stime));

            if (kcStateResult != null) {
                resultEx = kcStateResult;
            } else {
                resultEx = CloudConfig.getInstance().loadOrder();
            }
        }

        return resultEx;
    }

    /**
     * Sent as the object of what-1 messages by notifyCheck and by the retry in onOrderUpdate.
     */
    class NotifyRunnable implements Runnable {

        private String msg;


        public NotifyRunnable(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // If the fetch throws, the error is swallowed and onOrderUpdate does not run, so this
            // run queues no retry.
            try {
                OrderCheckResultEx resultEx = NsdRequester.fetchOrderResult();
                onOrderUpdate(resultEx);
            } catch (Throwable tt) {
            }
        }
    }

}
