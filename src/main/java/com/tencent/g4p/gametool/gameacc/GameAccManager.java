/*
 * A singleton wraps TMGASDKApi: it reads its settings from ConfigManager, initializes the SDK on a
 * background thread when first needed, starts and stops acceleration, and passes SDK callbacks to
 * the registered GameAccListeners on the main looper. startAcc checks the enabled, running and
 * starting flags; if the SDK is not initialized it calls init with a GameAccInitCallback, which
 * starts acceleration after init succeeds. SDK success sets running, posts ON_GAME_ACC_SUCCESS,
 * shows a notification and starts a speed test. The speed test's delay reports update pingMs and
 * trigger onAccDataUpdate, and they also show the floating view if running was not yet set.
 */
package com.tencent.g4p.gametool.gameacc;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.g4p.gametool.GameToolActivity;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.push.CommonMsgReceiver;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.mna.tmgasdk.api.TMGASDKApi;
import com.tencent.mna.tmgasdk.core.AccSpeedListener;
import com.tencent.mna.tmgasdk.core.SpeedTestListener;
import com.tencent.notification.NotificationUtil;

import java.util.ArrayList;

public class GameAccManager implements NetTools.OnNetworkChangedListener {

    /**
     * The manager posts all these to the main looper except onNetUnavailable, which runs on
     * whichever thread calls onNetChange.
     */
    public interface GameAccListener {
        void onAccSuccess();
        void onAccFailed(int ret);
        void onAccProgress(int progress);
        void onAccStopped();
        void onAccVisibilityChanged(boolean visible);
        void onAccDataUpdate();
        void onNetUnavailable();
    }

    /**
     * Reported as 36 until the first speed-test delay report replaces it.
     */
    private int pingMs = 36;
    /**
     * Null until init builds it; package-visible so StartAccRunnable can hand it to the SDK.
     */
    AccSpeedListener accListener = null;
    private SpeedTestListener speedTestListener = null;

    /**
     * Set from the clock in showNotification and used as the PendingIntent request code, as the
     * notify id, and for cancelling in stopAcc.
     */
    private int notifyId = 0;
    /**
     * Package-visible so NotifyInitFailedRunnable can iterate it; duplicates and nulls are kept
     * out by addListener.
     */
    ArrayList<GameAccListener> listeners = new ArrayList<>();
    private boolean accRunning = false;

    /**
     * When false, nearly every public operation returns early.
     */
    private boolean enabled = true;

    /**
     * Written on the background init thread; stopAcc and startAcc check it.
     */
    private boolean initialized = false;

    private String toolId = "";

    public interface InitCallback {
        void onInitResult(boolean success);
    }

    static final String TAG = "g";

    /**
     * In the shown code this is only written to the start logs.
     */
    String gameId = "YOUR_GAME_ACC_ID";
    private String detailUrl = "";

    /**
     * A GAME_ACC_VALID value of "0", empty or null (isEmpty treats null as empty) disables
     * acceleration and "1" enables it. Any other value keeps the default true.
     */
    public GameAccManager() {

        String gameAccEnabled = ConfigManager.getInstance().getStringConfig("GAME_ACC_VALID");
        String gameAccId = ConfigManager.getInstance().getStringConfig("GAME_ACC_GAMEID");
        toolId = ConfigManager.getInstance().getStringConfig("GAME_ACC_TOOL_ID");
        detailUrl = ConfigManager.getInstance().getStringConfig("GAME_ACC_DETAIL_URL");

        if (TextUtils.equals(gameAccEnabled, "0")) {
            enabled = false;
        } else if (TextUtils.equals(gameAccEnabled, "1")) {
            enabled = true;
        } else if (TextUtils.isEmpty(gameAccEnabled)) {
            enabled = false;
        }

        if (!TextUtils.isEmpty(gameAccId)) {
            gameId = gameAccId;
        } else {
            gameId = "YOUR_GAME_ACC_ID";
        }
    }

    /**
     * Fixed at class load as hours since the epoch and passed to buildNotification, while notify
     * itself uses notifyId.
     */
    private static final int notificationId = (int)(System.currentTimeMillis()/ (1000*3600));

    private void showNotification(){
        if (!enabled) return;
        try{
            // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
            // negative.
            notifyId = (int)System.currentTimeMillis();
            Intent activityIntent = new Intent(GameTools.getInstance().getContext(), GameToolActivity.class);
            Intent targetIntent = new Intent(GameTools.getInstance().getContext(), CommonMsgReceiver.class);
            // The activity intent travels as a URI string extra to a broadcast receiver, not as a
            // direct activity launch.
            targetIntent.putExtra("VALUE_KEY", activityIntent.toUri(Intent.URI_INTENT_SCHEME));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(GameTools.getInstance().getContext(),
                    notifyId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationUtil.buildNotification(GameTools.getInstance().getContext(), notificationId,
                    "正在加速：和平精英", "和平营地已为你进行游戏加速", "", "",
                    pendingIntent);
            NotificationManager notificationManager = (NotificationManager) ContextHolder.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(notifyId, notification);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static GameAccManager instance;

    public static synchronized GameAccManager getInstance() {
        if (instance == null) {
            instance = new GameAccManager();
        }
        return instance;
    }

    private boolean starting = false;

    public void startAcc(Activity act) {

        // Guards run in order: the activity must be alive, acceleration enabled, not already
        // running and not already starting.
        if (act == null || act.isFinishing() || act.isDestroyed()) return;
        if (!enabled) return;

        if (accRunning) return;

        if (starting) return;

        Log.e(TAG, "enter start Acc");
        // starting is set before the init branch, so repeated taps during init return early. It is
        // cleared by SDK success or failure, or by a failed init.
        starting = true;

        if (!initialized) {
            Log.e(TAG, "game acc had not been inited, do it first");
            // This path returns here; GameAccInitCallback starts acceleration after init succeeds,
            // and starting stays true until then.
            init((Application) ContextHolder.getApplicationContext(), new GameAccInitCallback(this, act));
            return;
        }

        Log.e(TAG, "enter start Acc-> id:\""+gameId+"\"");
        // The outcome arrives asynchronously through accListener.
        TMGASDKApi.startAcc(act, 0, accListener);

    }

    public void stopAcc() {
        if (!enabled) return;
        if (!initialized) return;
        // running is cleared at once, before the SDK calls, so isAccRunning reads false
        // immediately. starting is not touched.
        accRunning = false;
        TMGASDKApi.stopAcc();
        TMGASDKApi.stopSpeedTest();
        // Listeners hear onAccStopped on the main looper after this method has returned.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (GameAccListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onAccStopped();
                }
            }
        });
        NotificationUtil.cancelNotification(notifyId);
    }

    public void addListener(GameAccListener listener) {
        if (!enabled) return;

        if (listener == null) return;

        // Each listener is kept once; a null listener, or any listener while disabled, is ignored.
        if (listeners.contains(listener)) return;

        listeners.add(listener);
    }

    public boolean isVpnPrepared(Activity activity) {

        // When disabled it reports true, the opposite of checkVpnPermission.
        if (!enabled) return true;

        if (activity == null) return false;

        // The activity is only null-checked; VpnService.prepare uses the app context and returns
        // null when VPN consent is already granted.
        Intent intent = VpnService.prepare(GameTools.getInstance().getContext());
        if (intent != null) {
            return false;
        }

        return true;

    }

    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public void onNetChange(final NetTools.NetworkType type) {
        // Every network change, whatever its type, is passed on as onNetUnavailable; each listener
        // checks connectivity itself.
        for (GameAccListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onNetUnavailable();
        }
    }

    public int getToolIdValue() {
        try {
            // A null or non-numeric tool id yields -1.
            return Integer.valueOf(toolId);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getPingMs() {
        return pingMs;
    }

    public void init(final Application app, InitCallback callback) {

        // With a null app the callback never fires, so a startAcc waiting on init keeps starting
        // set to true.
        if (app == null) {
            return;
        }

        accListener = new AccSpeedListener() {
            @Override
            public void onProgress(final int status) {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        for (GameAccListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onAccProgress(status);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                // The flags change on the SDK callback thread right away; only the listener
                // fan-out is posted.
                accRunning = true;
                starting = false;
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().postEvent(EventId.ON_GAME_ACC_SUCCESS, null);
                        for (GameAccListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onAccSuccess();
                        }
                        showNotification();
                        // The speed test is started only after success, and its delay reports feed
                        // pingMs.
                        TMGASDKApi.startSpeedTest(25 * 1000, speedTestListener);
                    }
                });
            }

            @Override
            public void onFailed(final int code) {
                accRunning = false;
                starting = false;
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().postEvent(EventId.ON_GAME_ACC_FAILED, null);
                        for (GameAccListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onAccFailed(code);
                        }
                        TMGASDKApi.stopSpeedTest();
                    }
                });
            }

            @Override
            public void onVipExpired(String msg) {

            }

            @Override
            public void onRevoke() {

                // A revoke is turned into a failure with code -100 on the main looper, so
                // listeners get onAccFailed(-100) and ON_GAME_ACC_FAILED is posted.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        accRunning = false;
                        starting = false;
                        onFailed(-100);
                    }
                });
            }
        };

        speedTestListener = new SpeedTestListener() {


            @Override
            public void onError(int status, String msg) {
                Log.e(TAG, "speedTest error, errCode->"+status+" msg->"+msg);
            }

            @Override
            public void onGameDelay(final int delay) {

                // pingMs is written on the SDK thread before posting, so getPingMs already sees
                // the new delay.
                pingMs = delay;

                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A delay report while not marked running is taken as acceleration being
                        // up: success is posted and the floating view is shown on the current
                        // activity.
                        if (!accRunning) {
                            accRunning = true;
                            EventCenter.getInstance().postEvent(EventId.ON_GAME_ACC_SUCCESS, null);
                            for (GameAccListener listener : listeners) {
                                if (listener == null) {
                                    continue;
                                }
                                listener.onAccSuccess();
                            }

                            GameAccFloatingView.getInstance().show(ActivityUtil.gCurrentActivity, false);
                        }

                        // Per-delay data updates go out only while GlobalData.catchAccCallback is
                        // false.
                        if (!GlobalData.catchAccCallback) {

                            for (GameAccListener listener : listeners) {
                                if (listener == null) {
                                    continue;
                                }
                                listener.onAccDataUpdate();
                            }

                            // checks for the vpn process; the result is not used
                            TextUtils.equals(ContextHolder.getApplicationContext().getPackageName() + ":vpn", ProcessUtil.currentProcessName(ContextHolder.getApplicationContext()));
                        }

                    }
                });

            }
        };

        // The SDK init runs off the UI thread, and the callback is invoked on that thread, which
        // is why GameAccInitCallback posts its follow-up work to the main looper.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {

                try {
                    initialized = TMGASDKApi.init(app, GlobalData.gDebug);
                    if (!initialized) starting = false;
                    if (callback != null) callback.onInitResult(initialized);
                } catch (Exception e) {
                    com.tencent.tlog.b.d(TAG, "initAccException, error->"+e.toString());
                    Log.e(TAG, "initAccException, error->"+e.toString());
                    initialized = false;
                    starting = false;
                    if (callback != null) callback.onInitResult(initialized);
                } catch (Error e) {
                    com.tencent.tlog.b.d(TAG, "initAccError, error->"+e.toString());
                    Log.e(TAG, "initAccError, error->"+e.toString());
                    initialized = false;
                    starting = false;
                    if (callback != null) callback.onInitResult(initialized);
                }
            }
        });

    }

    public boolean isStarting() {
        return starting;
    }

    public boolean isAccRunning() {
        return accRunning;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isToolId(int id) {
        // A plain string compare: id 12 matches a tool id of "12" but not "012".
        return TextUtils.equals(Integer.toString(id), toolId);
    }

    public void removeListener(GameAccListener listener) {
        // While disabled nothing is removed, so a listener added before loadConfig disabled
        // acceleration stays registered.
        if (!enabled) return;

        if (listener == null) return;

        listeners.remove(listener);
    }

    public boolean checkVpnPermission(Activity activity) {

        // Returns false when disabled, and also when prepare throws.
        if (!enabled) return false;

        if (activity == null) return false;
        boolean result = false;

        try {
            Intent intent = VpnService.prepare(GameTools.getInstance().getContext());
            if (intent == null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Re-reads the same keys with the same rules as the constructor; the initialized, running and
     * starting flags are not touched.
     */
    public void loadConfig() {
        String gameAccEnabled = ConfigManager.getInstance().getStringConfig("GAME_ACC_VALID");
        String gameAccId = ConfigManager.getInstance().getStringConfig("GAME_ACC_GAMEID");

        toolId = ConfigManager.getInstance().getStringConfig("GAME_ACC_TOOL_ID");
        detailUrl = ConfigManager.getInstance().getStringConfig("GAME_ACC_DETAIL_URL");

        if (TextUtils.equals(gameAccEnabled, "0")) {
            enabled = false;
        } else if (TextUtils.equals(gameAccEnabled, "1")) {
            enabled = true;
        } else if (TextUtils.isEmpty(gameAccEnabled)) {
            enabled = false;
        }

        if (!TextUtils.isEmpty(gameAccId)) {
            gameId = gameAccId;
        } else {
            gameId = "YOUR_GAME_ACC_ID";
        }
    }
}
