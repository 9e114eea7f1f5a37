/*
 * Reads the game id and install channel from the APK once at init, configures the XG push SDK with
 * them, then registers the device for push and binds it to a user id, retrying failed
 * registrations through a main-thread Handler. init must run first: it stores the Context that
 * getContext, the retry path and the channel tag use. loadGameInfo must read the game id before
 * the channel, because the channel id embeds it. The results live in the singleton's fields and
 * are read through the getters.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.common.log.TLog;
import com.tencent.common.util.FileUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;

import java.io.File;
import java.io.IOException;

public class PushRegistrar {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PushRegistrar instance = null;
    private Context context;
    private Handler handler;
    private int gameId;             //游戏id
    private String channelId;       //渠道id
    private final String gameIdKey = "cGameId";

    /**
     * Raw channel string as read, before the "0" default and the game id suffix; stays "" when
     * none was found.
     */
    private String originalChannel = "";       //原始渠道id

    public static PushRegistrar getInstance() {
        if (instance == null) {
            synchronized (PushRegistrar.class) {
                if (instance == null) {
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }

    private PushRegistrar() {
        // Bound to the main looper, so delayed retries run on the main thread; message what 1
        // carries the uid in obj and the remaining retry count in arg1, and re-registers with the
        // Context stored by init, not the one first passed to initXGPush.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        registerXGPush(context, (String)msg.obj, msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * init channel id
     * @param ctx context
     */
    public void init(Context ctx) {
        this.context = ctx;
        // Must run before the push config below, since setInstallChannel and the tag use the
        // channelId it builds.
        loadGameInfo();// 读取渠道信息
        // 信鸽
        XGPushConfig.enableDebug(context.getApplicationContext(), AppConfig.debugMode);
        XGPushConfig.setMiPushAppId(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(context.getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.setOppoPushAppId(context.getApplicationContext(), "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(context.getApplicationContext(), "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.setMzPushAppId(context.getApplicationContext(), "YOUR_MEIZU_PUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(context.getApplicationContext(), "YOUR_MEIZU_PUSH_APP_KEY");
        XGPushConfig.enableOtherPush(context.getApplicationContext(), true);
        // Pulling up other apps is on only when the stored XG_PULLUPOTHERAPP int is non-zero;
        // absent gives 0, off.
        XGPushConfig.enablePullUpOtherApp(context.getApplicationContext(), AppPrefsCache.getInstance().getIntOrDefault("XG_PULLUPOTHERAPP", 0) != 0);
        XGPushConfig.setInstallChannel(context, channelId);

        // The channel tag is set on the thread pool, off the calling thread, and reads the stored
        // context through getContext.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                XGPushManager.setTag(getContext(), "channelId_" + channelId);
            }
        });
    }

    private void loadGameInfo() {
        loadGameId();
        loadChannel();
        TLog.i("GameTools", "game id " + gameId + "  channel " + channelId +", mOriginalChannel:" + originalChannel);
    }

    private void loadChannel() {
        try {
            String s = null;
            // Walle channel info wins; only when it is null is the cChannelId value read from the
            // APK at the package code path.
            com.meituan.android.walle.ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
            if (channelInfo != null) {
                s = channelInfo.getChannel();
            } else {
                String codePath = context.getPackageCodePath();
                s = FileUtil.readApkValue(new File(codePath), "cChannelId");
            }

            if (s != null) {
                originalChannel = s;
            }

            // Null or empty s becomes "0", and a non-zero game id is appended after an underscore,
            // e.g. s "store" with gameId 1234 gives "store_1234", while s null with gameId 0 gives
            // "0".
            channelId = new StringBuilder().append(TextUtils.isEmpty(s) ? "0" : s).append(gameId == 0 ? "" : "_" + gameId).toString();
        } catch (Exception e) {
            // Any failure here leaves the channel id "0", with no game id suffix.
            channelId = "0";
            e.printStackTrace();
        }
    }

    private void loadGameId() {
        try {
            String codePath = context.getPackageCodePath();
            // Integer.valueOf throws NumberFormatException when the APK value is null or not a
            // number, which lands in the fallback below.
            gameId = Integer.valueOf(FileUtil.readApkValue(new File(codePath), gameIdKey));
            SharedPreferences sp = context.getSharedPreferences("gametools", Context.MODE_PRIVATE);
            // A zero id from the APK falls back to the last positive id saved in "gametools"; a
            // non-zero one is saved there for later launches.
            if (gameId == 0) {
                if (sp.getInt("GAMEID", 0) > 0) {
                    gameId = sp.getInt("GAMEID", 0);
                }
            } else {
                sp.edit().putInt("GAMEID", gameId).commit();
            }
        } catch (NumberFormatException|IOException e) {
            // This fallback id is not written to prefs.
            gameId = AppConfig.appId;
            e.printStackTrace();
        }
    }

    public Context getContext() {
        // Only logs when init has not run; the null is still returned.
        if (context == null) {
            new Throwable("please call init first").printStackTrace();
        }
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    
    /**
     * 注册信鸽推送并绑定账号
     */
    public void initXGPush(final Context context, String uid) {
        LogUtil2.d("test", "initXGPush uid = " + uid);
        // Three retries after the first attempt, so at most four registrations, each retry ten
        // seconds after a failure.
        final int retryCount = 3;
        registerXGPush(context, uid, retryCount);
    }

    private void registerXGPush(final Context context, final String uid, final int retryCount) {
        Log.d("registerXGPush", "begin  uid = " + uid);
        MainApplication.logBugly("registerXGPush begin  uid = " + uid);
        XGPushManager.registerPush(context, new XGIOperateCallback() {

            @Override
            public void onFail(Object arg0, int arg1, String arg2) {
                MainApplication.logBugly("registerXGPush onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2);
                Log.d("registerXGPush", "registerXGPush onFail  arg0 = " + arg0 + "  arg1 = " + arg1 + "  arg2 = " + arg2);
                // Trace: the first failure posts arg1 2, then 1, then 0; a failure with 0 left
                // posts nothing, ending the retries.
                if (retryCount > 0 && handler != null) {
                    android.os.Message m = handler.obtainMessage(1, uid);
                    m.arg1 = retryCount - 1;
                    handler.sendMessageDelayed(m, 10 * 1000);
                }
            }

            @Override
            public void onSuccess(Object arg0, int arg1) {
                Log.d("registerXGPush", "registerXGPush onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1);
                Log.d("registerXGPush", "XGPushConfig.getToken = " + XGPushConfig.getToken(com.tencent.wegame.common.context.AppContextHolder.getAppContext()));
                MainApplication.logBugly("registerXGPush onSuccess  arg0 = " + arg0 + "  arg1 = " + arg1);
                MainApplication.logBugly("XGPushConfig.getToken = " + XGPushConfig.getToken(com.tencent.wegame.common.context.AppContextHolder.getAppContext()));
                // Account binding is tried only after a successful registration, with the uid
                // captured at the first call.
                bindAccount(context, uid);
            }

        });
    }

    
    /**
     * Bind results are only logged; a failed bind is not retried.
     */
    private void bindAccount(final Context context, String uid) {
        Log.d("bindAccount", "begin  uid = " + uid);
        MainApplication.logBugly("bindAccount begin  uid = " + uid);
        XGPushManager.bindAccount(context.getApplicationContext(), uid , new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.d("bindAccount", "onSuccess o = " + o + " i = " + i);
                MainApplication.logBugly("bindAccount onSuccess o = " + o + " i = " + i);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.d("bindAccount", "onFail o = " + o + " i = " + i + " s = " + s);
                MainApplication.logBugly("bindAccount onFail o = " + o + " i = " + i + " s = " + s);
            }
        });
    }


    public String getChannelId() {
        // Concatenating "" turns a channel id that init never set into the string "null".
        return channelId + "";
    }

    //原始渠道id
    public String getOriginalChannel() { return originalChannel; }

    public int getGameId() {
        return gameId;
    }

    /** This device's push token, "" before push registration. */
    public String getPushToken() {
        String token = XGPushConfig.getToken(getContext());
        // Maps a null SDK token to "", as before registration has produced one.
        return token == null ? "" : token;
    }

    /** The push platform the device registered with (see PushPlatformConfig). */
    public int getPushChannel() {
        return com.tencent.gamehelper.router.PushPlatformConfig.platformType;
    }
}
