/*
 * Exposes an IGameStateService binder through which a client process reports game state, game
 * start, in-game events, heartbeats, SDK initialisation and permission requests. Calls that carry
 * a game id normalise it with BaseEventHandler.toValidGameId and log it. Each call then posts the
 * matching method of the GameEventDispatcher chosen in onCreate to the main looper, so dispatcher
 * work requested from binder threads runs on the main thread. A call that finds no dispatcher is
 * logged and dropped, and a Throwable inside a call is reported through PluginReporter instead of
 * being rethrown. The open id from notifyGameState is kept in a field and broadcast inside this
 * app when a later notifyGameStart runs, so a state call must come first for that broadcast to
 * carry an id.
 */
package com.tencent.game.pluginmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.PluginPreferences;
import com.tencent.game.pluginmanager.PluginReporter;
import com.tencent.game.pluginmanager.event.BaseEventHandler;
import com.tencent.game.pluginmanager.event.GameEventDispatcher;
import com.tencent.game.pluginmanager.event.GameEventHandler;
import com.tencent.game.pluginmanager.event.GameEventHandlerV18;
import com.tencent.game.pluginmanager.event.GameEventHandlerV21;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.service.GameAssistantService;
import com.tencent.gamehelper.utils.NetworkUtil;
import com.tencent.helper.plugin.aidl.IGameStateService;

public class AIDLRemoteService extends Service {

    /**
     * Last open id given to notifyGameState, and null until the first such call; it is written on
     * a binder thread and read later by the notifyGameStart runnable on the main thread.
     */
    private String openId;
    /**
     * Created in onCreate with that thread's looper; service lifecycle callbacks run on the main
     * thread, so debug toasts are shown there.
     */
    private Handler toastHandler;
    /**
     * Bound explicitly to the main looper because binder methods execute on binder pool threads
     * and each forwards its dispatcher call through this handler.
     */
    private Handler mainHandler;
    private MainApplication mainApplication;

    /**
     * Chosen by SDK level in onCreate and released in onDestroy; every binder method returns early
     * while it is null.
     */
    private GameEventDispatcher eventHandler;

    /**
     * Returned from every onBind; its methods wrap their work in a catch of Throwable and report
     * the error rather than letting it reach the remote caller.
     */
    private IGameStateService.Stub binder = new IGameStateService.Stub() {

        @Override
        public void notifyGameState(String gameId, String userOpenId, boolean bMatching) {
            try {
                // Stored before the null-dispatcher check, so the open id is kept even when the
                // rest of the call is dropped.
                openId = userOpenId;
                final String publishGameId = BaseEventHandler.toValidGameId(gameId);

                TLog.i("AidlRemoteService", "notifyGameState , gameid:" + gameId + ", validGameId:"
                        + publishGameId + "\n\t, openId:" + userOpenId
                        + ", inGame:" + bMatching
                        + ", " + NetworkUtil.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:true"
                            + ", eventhandler:" + eventHandler);
                    return;
                }

                // Final copy so the anonymous Runnable can capture the flag.
                final boolean inGame = bMatching;

                // Only the normalised id and the flag reach the dispatcher; the open id is used
                // later, when notifyGameStart broadcasts it.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        eventHandler.notifyGameState(publishGameId, inGame);
                    }
                });


                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "inGame:" + inGame, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameState call end");
        }

        @Override
        public void notifyGameStart(String gameId, String playersInfo) {
            try {
                final String publicGameId = BaseEventHandler.toValidGameId(gameId);
                TLog.i("AidlRemoteService", "notifyGameStart, gameid:" + gameId +
                        ", validGameId:" + publicGameId + "\n\t" +
                        ", playersInfo:" + playersInfo + ", " +
                        NetworkUtil.getProcessInfo());
                if(eventHandler == null) {
                    TLog.w("AidlRemoteService", "eventhandler:" + eventHandler);
                    return;
                }

                // The runnable reads openId when it runs on the main thread, not when it is
                // posted, so a notifyGameState arriving in between changes the id that is
                // broadcast.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        notifyGameOpenId(openId);
                        // The raw gameId is saved here, not the normalised publicGameId that the
                        // dispatcher receives.
                        PluginPreferences.putString("cur_game_id", gameId);
                        eventHandler.notifyGameStart(publicGameId, playersInfo);
                    }
                });

                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "playersInfo:" + playersInfo,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameStart call end");
        }

        @Override
        public void notifyGameEvent(String gameId, String openId, String eventName) {
            try {
                final String publicGameId = BaseEventHandler.toValidGameId(gameId);

                TLog.i("AidlRemoteService", "notifyGameEvent:" + eventName +
                        " , gameid:" + gameId +
                        ", validGameId:" + publicGameId + "\n\t" +
                        ", openId:" + openId + ", " +
                        NetworkUtil.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "eventhandler:" + eventHandler);
                    return;
                }

                // The raw id is compared; an id of exactly 0_0_0, which the log treats as a match
                // against the machine, is dropped before any dispatch or toast.
                if ("0_0_0".equals(gameId)) {
                    TLog.i("AidlRemoteService", "play with machine, ignore capture request");
                    return;
                }

                final String eventNameTmp = eventName;
                final String userOpenId = openId;

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        eventHandler.notifyGameEvent(publicGameId, userOpenId, eventNameTmp);
                    }
                });

                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "gameEvent:" + eventNameTmp + "_" +
                                            System.currentTimeMillis(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "notifyGameEvent call end");
        }

        @Override
        public void broadcastHeartBeat(String gameId, String openId, boolean bMatching) {
            try {
                final String publicGameId = BaseEventHandler.toValidGameId(gameId);

                TLog.i("AidlRemoteService", "broadcastHeartBeat, gameid:" + gameId +
                        ", validGameId:" + publicGameId + "\n\t" +
                        ", openId:" + openId
                        + ", inGame:" + bMatching
                        + ", " + NetworkUtil.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:true" +
                            ", eventhandler:" + eventHandler);
                    return;
                }

                // Unlike notifyGameState, the open id of a heartbeat is only logged and never
                // stored.
                final boolean inGame = bMatching;

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        eventHandler.broadcastHeartBeat(publicGameId, inGame);
                    }
                });


                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "broadcastHeartbeat", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "broadcastHeartbeat call end");
        }

        @Override
        public void sdkInited() {
            try {
                TLog.i("AidlRemoteService", "sdkInited , calling app:" +
                        NetworkUtil.getCallingApp() + ", " + NetworkUtil.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:true" +
                            ", eventhandler:" + eventHandler);
                    return;
                }

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        eventHandler.sdkInited();
                    }
                });


                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "sdkInited",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
            TLog.i("AidlRemoteService", "sdkInited call end");
        }

        @Override
        public void reqPermission() {
            try {
                TLog.i("AidlRemoteService", "reqPermission , calling app:" +
                        NetworkUtil.getCallingApp() + ", " + NetworkUtil.getProcessInfo());
                if (eventHandler == null) {
                    TLog.w("AidlRemoteService", "enablePlugin:true" +
                            ", eventhandler:" + eventHandler);
                    return;
                }
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        eventHandler.reqPermission();
                    }
                });

                if (GlobalConstants.isDebug) {
                    toastHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "reqPermission",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                PluginReporter.reportError("AidlRemoteService", e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mainApplication = MainApplication.getInstance();
        toastHandler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());

        TLog.i("AidlRemoteService", "onCreate, calling app:" + NetworkUtil.getCallingApp()
                + ", " + NetworkUtil.getProcessInfo() + ", enablePlugin:true, "
                + Build.MANUFACTURER + ", model:" + Build.MODEL + ", " + Build.VERSION.SDK_INT);

        // The elapsed time logged below covers dispatcher selection plus PluginManager.init.
        long beginTime = System.currentTimeMillis();

        // Picks the newest dispatcher the device supports: SDK 21 and above get
        // GameEventHandlerV21, 18 to 20 get GameEventHandlerV18, and older levels get
        // GameEventHandler; for example SDK 19 fails the first test and passes the second.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            eventHandler = GameEventHandlerV21.instance();
        } else if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            eventHandler = GameEventHandlerV18.getInstance();
        } else {
            eventHandler = GameEventHandler.getInstance();
        }

        // Runs after the dispatcher is set, and onBind, the only source of the binder, is called
        // after onCreate.
        PluginManager.init();

        TLog.i("AidlRemoteService", "oncreate takes:" + (System.currentTimeMillis() - beginTime) +
                ", gEventHandler:" + eventHandler + ", init times:");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request also asks PluginManager to start GameAssistantService if needed, then
        // returns the default value from Service.onStartCommand.
        PluginManager.startServiceIfNeeded(1949, this, GameAssistantService.class);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 在本应用内广播当前的 open id
     */
    private void notifyGameOpenId(String openId) {
        Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.setAction("com.tencent.gamehelper.notify");
        intent.putExtra("open_id", openId);

        TLog.i("AidlRemoteService", "notifyGameOpenId openid:" + openId);
        // openId is sent as is, so it is null when no notifyGameState came first.
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        TLog.i("AidlRemoteService", "onBind, calling app:" + NetworkUtil.getCallingApp()
                + ", " + NetworkUtil.getProcessInfo());
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventHandler != null) {
            // Releases the dispatcher chosen in onCreate.
            eventHandler.release();
        }
        TLog.i("AidlRemoteService", "AidlRemoteService onDestroy");
    }
}
