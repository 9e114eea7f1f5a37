/*
 * Runs one shared game-acceleration session on top of TMGASDKApi. Remote config decides whether
 * the feature is allowed and which tool ID, game ID and detail URL apply. init loads the SDK on a
 * background thread, and startAcc hands the SDK the callback object built in init, which then
 * drives all later state: it flips the on and in-progress flags at once, then switches to the main
 * looper to post events, notify registered GameAccListener objects, show a notification and start
 * speed tests whose delay results feed getNowPing. stopAcc clears the state again, and the
 * listener, VPN and start/stop methods return early when config marks the feature invalid.
 */
package com.tencent.gamehelper.gameacc;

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
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.push.CommonMsgReceiver;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.mna.tmgasdk.api.TMGASDKApi;
import com.tencent.mna.tmgasdk.core.AccSpeedListener;
import com.tencent.mna.tmgasdk.core.SpeedTestListener;
import com.tencent.tlog.a;

import com.tencent.notification.NotificationUtil;

import java.util.ArrayList;

/**
 * Registered as a network-change listener so that network switches can be forwarded to the
 * acceleration listeners through onNetChange.
 */
public class GameAccHelper implements NetTools.OnNetworkChangedListener {

    private static final String TAG = GameAccHelper.class.getSimpleName();

    private static final String DEFAULT_ACCGAMEID = "609b119bb2407e3a";

    private  static GameAccHelper sInstance;

    public final static int VPN_REQUEST_CODE = 100;

    /**
     * Last delay reported by the speed test; until the first result arrives, getNowPing returns
     * this initial value.
     */
    private int nowPing = 36;

    public interface GameAccInitListener {
        void onGameAccInited(boolean isSucc);
    }

    private AccSpeedListener mAccCallback;
    private SpeedTestListener mAccSpeedTestListener;
    private int mNotificationId;

    public interface GameAccListener {
        void onGameAccSuccess();
        void onGameAccFailed(int errorCode);

        void onGameAccFinish();
        void onGameAccPingUpdate();
        void onGameAccProc(int progress);
        void onGameAccNetworkChange();
    }

    /**
     * Listeners are added and removed from callers' threads but iterated inside main-looper
     * runnables and in onNetChange; nothing here synchronizes that access.
     */
    private ArrayList<GameAccListener> mAcceleratingCallbackList;

    /**
     * Set by startAcc's SDK callbacks, by stopAcc and by setGameAccOn, and read to stop a second
     * startAcc while a session is running.
     */
    private boolean isGameAccOn;
    private boolean isGameAccValid;
    /**
     * Only becomes true when TMGASDKApi.init reports success; stopAcc does nothing while it is
     * false.
     */
    private boolean isGameAccInit;
    private String mAccToolId;
    private String mAccGameId;
    private String mGameAccDetailUrl;
    private boolean isAccProgressing;//防止多次启动游戏加速
    /**
     * Whole hours since the epoch, computed once when the class loads. It is the ID passed to
     * buildNotification, while the posted notification itself uses mNotificationId.
     */
    private static final int NOTIFICATION_ID = (int) (System.currentTimeMillis()/1000/3600);//按小时变化的通知id

    /**
     * Fields get defaults first and resetConfig then overrides them. Because isGameAccValid starts
     * as true, a config value other than "0", "1" or empty leaves the feature enabled.
     */
    public GameAccHelper() {
        mAccCallback = null;
        mAccSpeedTestListener = null;
        mNotificationId = 0;
        mAcceleratingCallbackList = new ArrayList<>();
        isGameAccOn = false;
        isGameAccValid = true;
        isGameAccInit = false;
        mAccToolId = "";
        mAccGameId = DEFAULT_ACCGAMEID;
        mGameAccDetailUrl = "";
        resetConfig();
    }

    /**
     * Lazy singleton; the synchronized method keeps two threads from each building an instance.
     */
    public static synchronized GameAccHelper getInstance() {
        if(sInstance == null) {
            sInstance = new GameAccHelper();
        }
        return sInstance;
    }

    /**
     * Rereads all four config keys and can be called again later to pick up new values without
     * rebuilding the instance.
     */
    public void resetConfig() {
        String configValid = ConfigManager.getInstance().getStringConfig("GAME_ACC_VALID");
        String configId = ConfigManager.getInstance().getStringConfig("GAME_ACC_GAMEID");
        mAccToolId = ConfigManager.getInstance().getStringConfig("GAME_ACC_TOOL_ID");
        mGameAccDetailUrl = ConfigManager.getInstance().getStringConfig("GAME_ACC_DETAIL_URL");

        // "0" or an empty value disables the feature and "1" enables it. Any other value, for
        // example "2", leaves isGameAccValid as it was before the call.
        if (TextUtils.equals(configValid, "0")) {
            isGameAccValid = false;
        } else if (TextUtils.equals(configValid, "1")) {
            isGameAccValid = true;
        } else if (TextUtils.isEmpty(configValid)) {
            isGameAccValid = false;
        }

        // An empty game ID falls back to the built-in default, so mAccGameId is never left empty.
        if (!TextUtils.isEmpty(configId)) {
            mAccGameId = configId;
        } else {
            mAccGameId = DEFAULT_ACCGAMEID;
        }
    }

    public String getGameAccDetailUrl() {
        return mGameAccDetailUrl;
    }

    /**
     * Parses the configured tool ID, for example "42" gives 42. An empty or non-numeric value
     * throws inside valueOf and the method returns -1.
     */
    public int getGameToolId() {
        int tool_id = -1;
        try {
            tool_id = Integer.valueOf(mAccToolId);
        } catch (Exception e) {
            // 配置不是数字时返回-1
        }
        return tool_id;
    }

    /**
     * Compares as text, so id 42 matches "42" but not "042", while getGameToolId would parse "042"
     * as 42.
     */
    public boolean isGameToolId(int id) {
        return TextUtils.equals(Integer.toString(id), mAccToolId);
    }

    /**
     * Builds the SDK acceleration and speed-test callbacks, then loads the SDK off the UI thread.
     * The listener is called on that pool thread and not on the main looper. If init throws, the
     * listener is never called.
     */
    public void init(Application app, final GameAccInitListener listener) {
        if (app == null) {
            return;
        }

        mAccCallback = new AccSpeedListener() {
            @Override
            public void onVipExpired(String alert) {

            }

            @Override
            public void onFailed(final int errCode) {
                // Flags are cleared on the SDK's calling thread before the main-looper hop, so a
                // startAcc issued right after a failure is not blocked by isAccProgressing.
                isGameAccOn = false;
                isAccProgressing = false;

                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().postEvent(EventId.ON_GAME_ACC_FAILED, null);

                        for (GameAccListener accListener : mAcceleratingCallbackList) {
                            if (accListener == null) {
                                continue;
                            }
                            accListener.onGameAccFailed(errCode);
                        }

                        // Stops any speed test left from an earlier session so that no ping
                        // updates follow a failure.
                        TMGASDKApi.stopSpeedTest();
                    }
                });
            }

            @Override
            public void onSuccess() {
                // Marks the session as running and frees the start guard before listeners hear
                // about it.
                isGameAccOn = true;
                isAccProgressing = false;

                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().postEvent(EventId.ON_GAME_ACC_SUCCESS, null);

                        for (GameAccListener accListener : mAcceleratingCallbackList) {
                            if (accListener == null) {
                                continue;
                            }
                            accListener.onGameAccSuccess();
                        }

                        showAccNotificationInfo();

                        // The speed test reports back through mAccSpeedTestListener, which stores
                        // each delay in nowPing.
                        TMGASDKApi.startSpeedTest(25000, mAccSpeedTestListener);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        for (GameAccListener accListener : mAcceleratingCallbackList) {
                            if (accListener == null) {
                                continue;
                            }
                            accListener.onGameAccProc(progress);
                        }
                    }
                });
            }

            @Override
            public void onRevoke() {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only acts if the session is not already marked on: it marks it on, shows
                        // the floating view without the extra flag and restarts the speed test.
                        if (!isGameAccOn) {
                            isGameAccOn = true;
                            GameAccFloatingView.getInstance().show(MainApplication.gCurrentActivity,
                                    false);

                            TMGASDKApi.startSpeedTest(25000, mAccSpeedTestListener);
                        }
                    }
                });
            }
        };

        mAccSpeedTestListener = new SpeedTestListener() {
            @Override
            public void onGameDelay(int delay) {
                // Stored right away on the SDK thread, so getNowPing can return the new delay
                // before listeners are told on the main looper.
                nowPing = delay;

                MainLooper.getInstance().post(new Runnable() {
                            public void run() {
                                // A delay report also counts as proof that acceleration is
                                // running, so the flag and floating view are restored if they were
                                // off.
                                if(!isGameAccOn) {
                                    isGameAccOn = true;
                                    GameAccFloatingView.getInstance().show(MainApplication.gCurrentActivity,
                                            false);
                                }
                                // When GlobalData.catchAccCallback is true, listeners get no ping
                                // updates, though nowPing is still updated.
                                if(!GlobalData.catchAccCallback){

                                    for(GameAccListener accListener : mAcceleratingCallbackList){
                                        if(accListener == null) {
                                            continue;
                                        }
                                        accListener.onGameAccPingUpdate();
                                    }

                                    String accVpnProcessName = MainApplication.getMainApplication().getPackageName() + ":vpn";
                                    String currProcessName = ProcessUtil.currentProcessName(MainApplication.getMainApplication().getApplicationContext());
                                    TextUtils.equals(accVpnProcessName,currProcessName);
                                }
                            }
                });
            }
            @Override
            public void onError(int errCode, String errMessage) {
                Log.e(TAG, "speedTest error, errCode->" + errCode + " msg->" + errMessage);
            }
        };

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK call is the slow part that is kept off the UI thread. On failure the
                    // in-progress flag is cleared so that startAcc can be tried again.
                    isGameAccInit = TMGASDKApi.init(app, false);
                    if (!isGameAccInit) {
                        isAccProgressing = false;
                    }
                    if (listener != null) {
                        listener.onGameAccInited(isGameAccInit);
                    }
                } catch (Exception e) {
                    a.d(TAG, "initAccException, error->" + e.toString());
                    Log.e(TAG, "initAccException, error->" + e.toString());
                    isGameAccInit = false;
                    isAccProgressing = false;
                } catch (Error e) {
                    a.d(TAG, "initAccError, error->" + e.toString());
                    Log.e(TAG, "initAccError, error->" + e.toString());
                    isGameAccInit = false;
                    isAccProgressing = false;
                }
            }
        });
    }

    /**
     * Ignored when the feature is invalid, for null, and for a listener that is already
     * registered, so each listener is called at most once per event.
     */
    public void addAcceleratingCallback(GameAccListener listener) {
        if(!isGameAccValid) {
            return;
        }

        if(listener == null) {
            return;
        }

        if(mAcceleratingCallbackList.contains(listener)) {
            return;
        }
        mAcceleratingCallbackList.add(listener);
    }

    /**
     * Also ignored while the feature is invalid, so a listener added while it was valid stays
     * registered if a config reset later disables it.
     */
    public void removeAcceleratingCallback(GameAccListener listener) {
        if(!isGameAccValid) {
            return;
        }

        if(listener == null) {
            return;
        }
        mAcceleratingCallbackList.remove(listener);
    }

    /**
     * Returns true when the feature is disabled. Otherwise it returns false for a null activity,
     * and true only when VpnService.prepare returns null, meaning VPN consent was already given.
     * The consent dialog is never launched here.
     */
    public boolean checkVPNPermission(Activity activity) {
        if(!isGameAccValid) {
            return true;
        }

        if (activity == null) {
            return false;
        }

        // Uses the app context from GameTools and not the activity, which is only checked for
        // null.
        Intent intent = VpnService.prepare(GameTools.getInstance().getContext());
        if (intent != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Performs the same prepare check as checkVPNPermission but returns false when the feature is
     * disabled, and it also turns any exception from prepare into false.
     */
    public boolean requestVPN(Activity activity) {
        if(!isGameAccValid) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        try {
            Intent intent = null;
            intent = VpnService.prepare(GameTools.getInstance().getContext());

            if (null != intent) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Entry point for a session. It refuses dead activities, a disabled feature, or a session that
     * is running or starting, then either starts the SDK at once or initialises it first. The
     * result arrives later through mAccCallback.
     */
    public void startAcc(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (!isGameAccValid) {
            return;
        }

        if(isGameAccOn || isAccProgressing) {
            return;
        }

        Log.e(TAG, "enter start Acc");

        // Set before any asynchronous work, so repeated taps while init is still running are
        // rejected by the check above.
        isAccProgressing = true;
        if(!isGameAccInit) {
            Log.e(TAG, "game acc had not been inited, do it first");
            // Lazy init path. On success the start is posted to the main looper with a 100 ms
            // delay, because the listener runs on a pool thread. If init fails, isAccProgressing
            // is cleared inside init and no start happens.
            init(MainApplication.getMainApplication(), new GameAccHelper.GameAccInitListener() {
                @Override
                public void onGameAccInited(boolean isSucc) {
                    if (isSucc) {
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "enter start Acc-> id:\"" + mAccGameId + "\"");
                                TMGASDKApi.startAcc(activity, 0, mAccCallback);
                            }
                        }, 100);
                    } else {
                        Log.e(TAG, "game acc init failed, please check params");
                    }
                }
            });
        } else {
            Log.e(TAG, "enter start Acc-> id:\"" + mAccGameId + "\"");
            TMGASDKApi.startAcc(activity, 0, mAccCallback);
        }
    }

    /**
     * Does nothing before a successful init, so it cannot call into an SDK that is not loaded.
     */
    public void stopAcc() {
        if(!isGameAccValid) {
            return;
        }

        if (!isGameAccInit) {
            return;
        }

        // The flag is cleared first, so isGameAccOn already reads false while the SDK shutdown and
        // the listener notifications are still in progress.
        isGameAccOn = false;
        TMGASDKApi.stopAcc();
        TMGASDKApi.stopSpeedTest();

        // Listeners hear about the end on the main looper, matching where the SDK callbacks notify
        // them.
        MainLooper.getInstance().post(new Runnable() {
                                          public void run() {
                                              for (GameAccListener accListener : mAcceleratingCallbackList) {
                                                  if (accListener == null) {
                                                      continue;
                                                  }
                                                  accListener.onGameAccFinish();
                                              }
                                          }
                                      }
        );

        // Cancels the notification last posted by showAccNotificationInfo, using the ID saved when
        // it was shown.
        NotificationUtil.cancelNotification(mNotificationId);
    }

    private void showAccNotificationInfo() {
        if(!isGameAccValid) {
            return;
        }

        try {
            // Milliseconds truncated to int give a fresh ID for each session, used both as the
            // PendingIntent request code and as the notification ID, so stopAcc can cancel exactly
            // this notification.
            mNotificationId = (int)System.currentTimeMillis();

            Intent intent = new Intent(GameTools.getInstance().getContext(), GameToolActivity.class);

            Intent sourceIntent = new Intent(GameTools.getInstance().getContext(), CommonMsgReceiver.class);
            // The click goes to CommonMsgReceiver as a broadcast, with the GameToolActivity intent
            // carried as a URI string extra instead of being launched directly.
            sourceIntent.putExtra("VALUE_KEY",intent.toUri(Intent.URI_INTENT_SCHEME));//实际的跳转意图
            PendingIntent pendingIntent = PendingIntent.getBroadcast(GameTools.getInstance().getContext(),mNotificationId,sourceIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationUtil.buildNotification(GameTools.getInstance().getContext(),NOTIFICATION_ID, "正在加速：和平精英", "和平营地已为你进行游戏加速", "", "", pendingIntent);

            NotificationManager notificationManager = (NotificationManager) MainApplication.getMainApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(mNotificationId, notification);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the SDK callbacks, this notifies listeners on whatever thread NetTools uses and does
     * not switch to the main looper.
     */
    @Override
    public void onNetChange(NetTools.NetworkType type) {
        for(GameAccListener accListener : mAcceleratingCallbackList){
            if(accListener == null) {
                continue;
            }
            accListener.onGameAccNetworkChange();
        }
    }

    public boolean isGameAccOn() {
        return isGameAccOn;
    }

    /**
     * Lets outside code overwrite the running flag, which changes whether startAcc accepts a new
     * start.
     */
    public void setGameAccOn(boolean isOn) {
        this.isGameAccOn = isOn;
    }

    public boolean isGameAccValid() {
        return isGameAccValid;
    }

    public int getNowPing() {
        return nowPing;
    }
}
