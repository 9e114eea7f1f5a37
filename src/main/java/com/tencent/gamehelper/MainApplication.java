/*
 * Application entry point that configures each process of the app differently. onCreate first
 * returns early in the LeakCanary analyzer process, then sets up crash reporting and shared config
 * in every remaining process, stops after the camera SDK in the ":xg_vip_service" process, and
 * runs a short logging and connection setup in the ":QALSERVICE" process. Only the remaining
 * process registers activity callbacks, loads React Native, starts the managers, the long
 * connection, global request parameters and QAPM monitoring. Static fields publish the context,
 * the resumed activity and the foreground flag to the rest of the app. Other SDKs such as TBS,
 * King Card, the TGA player and Beacon start only when callers invoke the static init methods.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tencent.rn.network.RNNetworkEngine;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.bible.utils.log.Logger2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.camerasdk.CameraSdk;
import com.tencent.common.log.TLog;
import com.tencent.common.util.PathUtils;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.AppStateLifecycleCallbacks;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.InviteMsgNotifier;
import com.tencent.g4p.chat.floatingbar.FloatingBarLifecycleCallbacks;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.game.pluginmanager.accessibility.v2.AccessibilityStateChecker;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.LoginScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ReportAppStatusScene;
import com.tencent.gamehelper.performance.leakreport.LeakReportManager;
import com.tencent.gamehelper.pg.kingcard.KingCardSdk;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.tencent.gamehelper.provider.NetSceneSetup;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.AccountLoginState;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.ForegroundUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.monitor.MonitorManager;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.log.LogCallback;
import com.tencent.pgconnect.log.PGLog;
import com.tencent.qapmsdk.QAPM;
import com.tencent.qapmsdk.base.listener.IDropFrameListener;
import com.tencent.qapmsdk.base.listener.ILooperListener;
import com.tencent.qapmsdk.base.meta.DropFrameResultMeta;
import com.tencent.qapmsdk.base.meta.LooperMeta;
import com.tencent.rn.base.BaseBundleLoader;
import com.tencent.rn.base.HostConfigurationManager;
import com.tencent.rn.base.IBundleLoader;
import com.tencent.rn.base.ReactApplicationHolder;
import com.tencent.rn.mischneider.MSREventBridgePackage;
import com.tencent.rn.network.DefaultRNNetProxy;
import com.tencent.rn.packages.PlatformPackage;
import com.tencent.rn.packages.StatisticsPackage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tga.livesdk.TGAPlayerManager;
import com.tencent.wegame.common.config.AppCommonConfig;
import com.tencent.wegame.common.context.AppContextHolder;
import com.tencent.wegame.common.param.GlobalParamManager;
import com.tencent.wegame.flags.WeGameRuntimeFlags;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;
import master.flame.danmaku.danmaku.util.AndroidUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the React Native application and bundle loader by delegating both roles to
 * ReactApplicationHolder.
 */
public class MainApplication extends Application implements ReactApplication, IBundleLoader {

    /**
     * debug模式开关
     */
    public static final boolean DEBUG = AppConfig.debugMode;
    /**
     * Never assigned in this class; any change must come from other code.
     */
    public static boolean initialized = false;

    /**
     * Set in onCreate after the LeakCanary check, so it stays null in the analyzer process and
     * before onCreate runs.
     */
    private static Context appContext;
    /**
     * Backs getInstance, getMainApplication, getApplication and getApplicationInstance, which all
     * return this same object or null.
     */
    private static MainApplication instance;

    /**
     * Stays RefWatcher.DISABLED unless the leak-report branch at the end of onCreate replaces it.
     */
    private static RefWatcher refWatcher = RefWatcher.DISABLED;

    public static String processTag = "";
    /**
     * Wall-clock milliseconds at the start of onCreate, used to log how long onCreate took.
     */
    public static long startTime;
    //应用处于前台还是后台
    public static boolean isForeground = false;
    //当前正在使用的activity
    public static Activity currentActivity;
    /**
     * Class name of the resumed activity; cleared when the activity that last paused stops without
     * another activity resuming.
     */
    public static String currentActivityName = "";

    /**
     * Hash of the activity that last paused, or -1 once any activity resumes; onActivityStopped
     * compares against it to detect that the app went to the background.
     */
    private int pausedActivityHash = -1;

    /**
     * Static so initKingCardSdk can add it and onTerminate can remove the same instance.
     */
    private static final NetTools.NetChangeListener networkChangeListener = new NetTools.NetChangeListener() {
        @Override
        public void onNetChange(NetTools.NetworkType type) {
            logBugly("onNetChange " + type);
            // Passes the enum ordinal, so reordering NetTools.NetworkType changes the values
            // KingCardSdk receives.
            KingCardSdk.getInstance().onNetStatusChanged(type.ordinal());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Returns before any static field is set, so every getter of this class returns null
        // inside the heap-analysis process.
        if (AppConfig.analyticsEnabled && LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        startTime = System.currentTimeMillis();
        appContext = this;
        instance = this;

        // Runs before the other steps so that the logBugly breadcrumbs written by the later steps
        // go to an initialized crash reporter.
        initBugly();
        logBugly("buglyInit finish");

        logBugly("initGlobalConfig");
        // Runs before the process checks, so every process, including the push and IM ones, sees
        // the copied configuration.
        initCommonConfig();
        logBugly("ContextHolder.init");
        AppContextHolder.init(this);
        CameraSdk.init(this);
        // The ":xg_vip_service" process stops here, with crash reporting, shared config, the
        // context holder and the camera SDK set up, and nothing else.
        if (isXgProcess()) {
            Log.i("MainApplication", "xg process onCreate finish");
            logBugly("xg process onCreate finish");
            return;
        }

        // The ":QALSERVICE" process sets up only directories, file logging, device info and the
        // long-connection logger and server, then returns without React Native or the managers.
        if (isImProcess()) {
            PathUtils.init(MainApplication.this);
            initSaveDirs();
            PathUtils.initLogger();
            logBugly("DirManager initLoger");
            initTLog(this);
            logBugly("TGTServer init");
            DeviceInfo.getInstance().init(this);
            Log.i("MainApplication", "IM process onCreate finish");
            logBugly("IM process onCreate finish");
            // Routes the connection library's info, warn and error output into TLog, which
            // initTLog has just pointed at the log directory.
            PGLog.setLogger(new LogCallback() {

                @Override
                public void info(String tag, String message) {
                    TLog.i(tag, message);
                }

                @Override
                public void warn(String tag, String message) {
                    TLog.w(tag, message);
                }

                @Override
                public void error(String tag, String message) {
                    TLog.e(tag, message);
                }
            });

            // Uses setServer here, while the main process later calls init and then
            // setServerAddress with the same host and port.
            PGAccessInstance.getInstance().setServer(ServerConfig.getServerTcpHost(), ServerConfig.getServerPort());
            return;
        }

        Log.i("MainApplication", "oncreate， debug:" + AppConfig.debugMode);

        logBugly("registerActivityLifecycleCallbacks");
        // Tracks which activity is resumed and whether the app is in the foreground, and ends or
        // starts the login session when that state changes.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                logBugly("onActivityStopped " + activity);
                ActivityUtil.onActivityStoppedOrDestroyed(activity);
                // Worked case: activity A pauses (hash = A), then B resumes and resets the hash to
                // -1, so A's later stop changes nothing; pressing Home instead pauses and stops A
                // with no resume in between, so the hashes match and the app is marked as
                // background.
                if (pausedActivityHash > 0 && activity.hashCode() == pausedActivityHash) {
                    currentActivityName = "";
                    // The isForeground check makes endLoginSession run once per background
                    // transition, even if several activities stop.
                    if (isForeground) {
                        isForeground = false;
                        ActivityUtil.isForeground = false;
                        AccountLoginState.endLoginSession("onActivityStopped " + activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                logBugly("onActivityStarted " + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                logBugly("onActivitySaveInstanceState " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                logBugly("onActivityResumed " + activity);
                // Both static fields hold the same activity; onActivityPaused clears both, so
                // between a pause and the next resume they are null.
                currentActivity = activity;
                gCurrentActivity = activity;
                ActivityUtil.onActivityResumed(activity);
                TGTUtils.showPendingKickout();
                // Called on every resume, not only on the first one after returning from the
                // background.
                AccountLoginState.startLoginSession(AccountMgr.getInstance().getPlatformAccountInfo());

                currentActivityName = (currentActivity != null) ? currentActivity.getComponentName().getClassName() : "";
                // Cancels the pending pause, so the activity that paused before this one cannot
                // mark the app as background when it stops.
                pausedActivityHash = -1;
                // The status report and relogin below run only on a background-to-foreground
                // transition, not on each switch between activities.
                if (!isForeground) {
                    logBugly("isForeground = true ");
                    isForeground = true;
                    ActivityUtil.isForeground = true;

                    // Skips the report when no account is loaded, its userId is empty, or the
                    // login state has already failed.
                    if (AccountMgr.getInstance().getPlatformAccountInfo() != null
                            && !AccountLoginState.isLoginStateFailed() && !TextUtils.isEmpty(AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                        // Queues the network work on ThreadPool so the resume callback returns
                        // without waiting for it.
                        ThreadPool.a(new Runnable() {
                            @Override
                            public void run() {
                                logBugly("ReportAppStatusScene");
                                NetSceneQueue.getInstance().addScene(new ReportAppStatusScene(AccountMgr.getInstance().getPlatformAccountInfo().userId, 1, "onActivityResumed " + activity));

                                // Welcome and login screens handle login themselves, so relogin
                                // with the saved account runs only when the app returns to any
                                // other screen.
                                if (activity instanceof WelcomeActivity || activity instanceof LoginActivity) {
                                } else {
                                    logBugly("UserLoginScene.Relogi");
                                    LoginScene.reLoginWithSavedAccount();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logBugly("onActivityPaused " + activity);
                currentActivity = null;
                gCurrentActivity = null;
                pausedActivityHash = activity.hashCode();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                logBugly("onActivityDestroyed " + activity);
                ActivityUtil.onActivityStoppedOrDestroyed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                logBugly("onActivityCreated " + activity);
            }
        });
        logBugly("registerComponentCallbacks");
        // Each of the three callbacks only writes a breadcrumb; no memory is freed here when the
        // system asks.
        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                logBugly("onTrimMemory " + level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                logBugly("onConfigurationChanged " + newConfig);
            }

            @Override
            public void onLowMemory() {
                logBugly("onLowMemory");
            }
        });
        logBugly("initLogUtil");
        // Every callback body is empty, so Logger2 verbose, debug, info and warn messages are not
        // forwarded anywhere.
        initBibleLogger();
        logBugly("initPushServiceInApp");
        PGOpenClientPushMessage.getInstance().register(getApplicationContext());

        logBugly("DirManager init mkAllDirs");
        // Repeats the directory and logger setup of the IM branch, because that branch returns
        // before reaching this point.
        PathUtils.init(MainApplication.this);
        initSaveDirs();
        PathUtils.initLogger();
        logBugly("DirManager initLoger");
        initTLog(this);

        logBugly("GameTools init");
        GameTools.getInstance().init(this);
        TGTToast.initCommonToast(R.layout.common_toast, R.layout.common_toast_white, R.id.toast_text);
        PushRegistrar.getInstance().init(this);
        logBugly("TGTServer init");
        DeviceInfo.getInstance().init(this);
        logBugly("NetTools init");
        NetTools.getInstance().init(this);
        logBugly("initImageLoader");
        // Must follow PathUtils.init, since the disk cache is built from
        // PathUtils.getImageCacheDir().
        initImageLoader(this);

        long time = System.currentTimeMillis();
        logBugly("SoLoader.init");
        // Loads React Native's native libraries; it has to run before ReactApplicationHolder
        // creates any React instance below.
        SoLoader.init(this, /* native exopackage */ false);
        Log.i("MainApplication", "so loader takes: " + (System.currentTimeMillis() - time));

        logBugly("setNetworkEngineProxy");
        RNNetworkEngine.setNetworkEngineProxy(new DefaultRNNetProxy());

        //RN需要用到的Package
        List<ReactPackage> packages = Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new MSREventBridgePackage(),
                new PlatformPackage(),
                new StatisticsPackage(),
                new SvgPackage(),
                new RNViewShotPackage()
        );
        // Game id chosen from PushRegistrar at startup and passed to ReactApplicationHolder.init
        // as its initial value.
        String gameId = ServerConfig.selectServer(PushRegistrar.getInstance().getGameId());
        logBugly("setHostConfiguration");
        HostConfigurationManager.getInstance().setHostConfiguration(new HostConfigurationManager.IHostConfiguration() {
            @Override
            public String getCurrentGameId() {
                // Reads AccountMgr at call time, so React Native sees game switches made after
                // startup, unlike the gameId captured above.
                return ServerConfig.selectServer(AccountMgr.getInstance().getCurrentGameId());
            }

            @Override
            public String getInternalAssetsPath(String inputPath) {
                // An empty or null path falls back to the current game id, so assets resolve per
                // game.
                if (TextUtils.isEmpty(inputPath)) return getCurrentGameId();
                else return inputPath;
            }
        });
        logBugly("ReactApplicationHolder init");
        // Creates React Native with the packages above; getReactNativeHost and getBundleLoader
        // depend on this call, which only the main process makes.
        ReactApplicationHolder.getInstance().init(this, DEBUG, false, packages, "ModuleRankList", gameId);
        //release版本下依然预加载RN bundle文件
        if (!DEBUG) {
            logBugly("preInitRNManager");
            ReactApplicationHolder.getInstance().preInitRNManager();
        }

        logBugly("initTGAPlayer");
        Log.i("MainApplication", PushRegistrar.getInstance().getGameId() + ", key:" + AppConfig.rsaPublicKey);
         logBugly("init");
        // Registers net-scene providers and module hooks first, then touches each manager
        // singleton so that each one is constructed during startup.
        initManagers();
        logBugly("PGAccessInstance initialize");
        // The common-parameter and logout callbacks are set only after the connection instance has
        // been initialized here.
        PGAccessInstance.getInstance().init(this, true);
        // The long connection's login carries the device info, as AppStateLifecycleCallbacks sends it.
        PGLongConnectionHelper.getInstance().setCommonParamCallback(params -> {
            try {
                JSONObject extras = (JSONObject) params[0];
                JSONObject device = new JSONObject(ChatUtils.buildDeviceInfoJson());
                for (Iterator<String> keys = device.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extras.put(key, device.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // A logout pushed over the long connection shows its message and then runs the same
        // failure handling as a failed login.
        PGLongConnectionHelper.getInstance().setLogoutListener(new PGLongConnectionHelper.LongConnectionLogoutListener() {
            @Override
            public void logout(String msg) {
                logBugly("logout msg = " + msg);
                TGTToast.showToast(msg, Toast.LENGTH_SHORT);

                TGTUtils.handleLoginFailure(PushRegistrar.getInstance().getContext(), false);
            }
        });

        logBugly("registerFloatingBarLifecycleCallbaks");
        FloatingBarLifecycleCallbacks.register(this);

        logBugly("registerInviteMsgNotifyLifecycle");
        InviteMsgNotifier.register(this);

        logBugly("resetHostAndPort");
        // Sets the same TCP host and port that the IM process passes to setServer.
        PGAccessInstance.getInstance().setServerAddress(ServerConfig.getServerTcpHost(), ServerConfig.getServerPort());

        GangUpManager.getInstance().isModeCfgReady();

        logBugly("registerFloatingBarLifecycleCallbaks");
        AppStateLifecycleCallbacks.register(this);

        logBugly("setGlobalParamHandler");
        //  全局参数拼接方式
        GlobalParamManager.setTestServer(ServerConfig.isTestServer);
        // Fills the common request parameters; a JSONException on any put skips all keys after it,
        // because one try block wraps them all.
        GlobalParamManager.setCallback(new GlobalParamManager.GlobalParamCallback() {
            @Override
            public void fillParams(JSONObject json) {
                try {
                    json.put("cDeviceId", ActivityUtils.getDeviceId());
                    json.put("cDeviceImei", DeviceInfo.getInstance().getImei());
                    json.put("cDeviceMac", DeviceInfo.getInstance().getMac());
                    json.put("cDevicePPI", DeviceInfo.getInstance().getPpi());
                    json.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
                    json.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
                    json.put("cDeviceModel", DeviceInfo.getInstance().getModel());
                    json.put("cDeviceMem", DeviceInfo.getInstance().getMemory());
                    json.put("cDeviceCPU", DeviceInfo.getInstance().getCpu());
                    json.put("cClientVersionName", DeviceInfo.getInstance().getClientVersionName());
                    json.put("cClientVersionCode", DeviceInfo.getInstance().getClientVersionCode());
                    // Codes 1 and 2 both report "2G", 3 gives "3G", 4 gives "4G" and 10 gives
                    // "WIFI" with an empty operator; any other code adds neither cDeviceNet nor
                    // cDeviceSP.
                    switch (NetTools.getInstance().getNetworkType()) {
                        case 2:
                        case 1: {
                            json.put("cDeviceNet", "2G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                        }
                        break;
                        case 3: {
                            json.put("cDeviceNet", "3G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                        }
                        break;
                        case 4: {
                            json.put("cDeviceNet", "4G");
                            json.put("cDeviceSP", NetTools.getInstance().getOperatorName());
                        }
                        break;
                        case 10: {
                            json.put("cDeviceNet", "WIFI");
                            json.put("cDeviceSP", "");
                        }
                        break;
                    }
                    json.put("cChannelId", PushRegistrar.getInstance().getOriginalChannel());
                    json.put("cGameId", PushRegistrar.getInstance().getGameId());
                    json.put("userId", AppPrefsCache.getInstance().getString2("user_id"));
                    json.put("token", AppPrefsCache.getInstance().getString2("token"));
                    json.put("cSystem", DeviceInfo.getInstance().getSystem());
                    json.put("cSystemVersionCode", DeviceInfo.getInstance().getSystemVersionCode());
                    json.put("cSystemVersionName", DeviceInfo.getInstance().getSystemVersionName());
                    // Current time in milliseconds, so each filled parameter set carries a
                    // different value.
                    json.put("cRand", System.currentTimeMillis());
                    GameItem curGame = AccountMgr.getInstance().getCurrentGameInfo();
                    // Sends 0 when no current game is selected.
                    json.put("cCurrentGameId", curGame != null ? curGame.f_gameId : 0);

                    // openId and pf are added only when stored and non-empty, so requests without
                    // them simply lack the keys.
                    String openId = AppPrefsCache.getInstance().getString2("openid");
                    if (!TextUtils.isEmpty(openId)) {
                        json.put("openId", openId);
                    }

                    String pf = AppPrefsCache.getInstance().getString2("pf");
                    if (!TextUtils.isEmpty(pf)) {
                        json.put("pf", pf);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        logBugly("initQAPM YOUR_QAPM_APP_KEY");
        // QAPM starts after the managers and runs only if the USE_SNGAPM preference allows it.
        initQapm(this);
        //初始化内存监控
        if (AppConfig.autoLoginEnabled && AppConfig.analyticsEnabled && AppPrefsCache.getInstance().getBooleanOrDefault("KEY_LEAKINIT_OPEN", true)) {
            refWatcher = LeakReportManager.getInstance().install(this);
        }
        if (AppConfig.autoLoginEnabled) {
        }
        logBugly("onCreate end:" + (System.currentTimeMillis() - startTime));
        Log.i("MainApplication", "onCreate end:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Moves the save, camera and honor directories under the app's external files dir by setting
     * PathUtils fields through reflection.
     */
    private void initSaveDirs() {
        try {
            File externalDir = getApplicationInstance().getExternalFilesDir(null);
            // With no external storage mounted, the method returns and the PathUtils defaults stay
            // in place.
            if (externalDir == null) {
                return;
            }
            PathUtils dir = PathUtils.class.newInstance();
            Field defaultDir = dir.getClass().getDeclaredField("SAVE_DIR");
            defaultDir.setAccessible(true);
            // Gives for example ".../files/save/"; each path ends with a slash, so callers can
            // append file names directly.
            defaultDir.set(dir, externalDir.getAbsolutePath() + "/save/");
            Field captureField = dir.getClass().getDeclaredField("TAKE_PICTURE_DIR");
            captureField.setAccessible(true);
            captureField.set(dir, externalDir.getAbsolutePath() + "/camera/");
            Field recordField = dir.getClass().getDeclaredField("HONOR_SDCARD_DIR");
            recordField.setAccessible(true);
            recordField.set(dir, externalDir.getAbsolutePath() + "/honor/");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void initBibleLogger() {
        Logger2.setListener(new Logger2.LogListener() {
            @Override
            public void verbose(String s, String s1) {
            }

            @Override
            public void debug(String s, String s1) {
            }

            @Override
            public void info(String s, String s1) {
            }

            @Override
            public void warn(String s, String s1) {
            }
        });
    }

    /**
     * Copies build-time values from AppConfig into the shared AppCommonConfig and
     * WeGameRuntimeFlags statics read by common modules; only the scheme comes from string
     * resources.
     */
    private void initCommonConfig() {

        AppCommonConfig.pendingUrl = AppConfig.pendingUrl;
        AppCommonConfig.scheme = getResources().getString(AppResources.StringIds.scheme);

        AppCommonConfig.gameVersionCode = AppConfig.gameVersionCode;
        AppCommonConfig.configVersion = AppConfig.configVersion;

        AppCommonConfig.wechatAppId = AppConfig.wechatAppId;
        AppCommonConfig.qqAppId = AppConfig.qqAppId;
        AppCommonConfig.emptyValue = AppConfig.emptyValue;

        AppCommonConfig.protocolVersion = AppConfig.protocolVersion;
        AppCommonConfig.appVersionCode = AppConfig.appVersionCode;

        WeGameRuntimeFlags.serverOverride = AppConfig.serverOverride;
        WeGameRuntimeFlags.firstRunFlag = AppConfig.firstRunFlag;
        WeGameRuntimeFlags.networkAvailable = AppConfig.networkAvailable;
    }

    /**
     * True only when this process is the package's ":xg_vip_service" process, despite the
     * variable's name.
     */
    private boolean isXgProcess() {
        String mainProcessName = getPackageName() + ":" + "xg_vip_service";
        String currentProcessName = ForegroundUtil.getCurrentProcessName(this);
        return mainProcessName.equals(currentProcessName);
    }

    /**
     * True only in the package's ":QALSERVICE" process.
     */
    private boolean isImProcess() {
        String mainProcessName = getPackageName() + ":" + "QALSERVICE";
        String currentProcessName = ForegroundUtil.getCurrentProcessName(this);
        return mainProcessName.equals(currentProcessName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        logBugly("attachBaseContext MultiDex.install");
        // Runs before onCreate, so classes from secondary dex files can load once onCreate starts.
        MultiDex.install(base);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication getMainApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public Application getApplication() {
        return instance;
    }

    public static void log(String msg) {
        logBugly(msg);
    }

    /**
     * Thin alias for initTbs with the same once-only guard.
     */
    public static void initTBS(Context base) {
        initTbs(base);
    }

    /** The resumed activity, as currentActivity. */
    public static Activity gCurrentActivity;
    /** The video definition last chosen ("" until one is). */
    public static String memoryQuality = "";
    /** The video definition kept for the next play ("" for none). */
    public static String cachedName = "";

    public Application getApplicationInstance() {
        return instance;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * Writes TLog to the PathUtils log directory, so PathUtils.init must run first; the debug flag
     * is passed through as well.
     */
    private void initTLog(Context context) {
        TLog.enableFileAppender(this, AppConfig.debugMode,
                PathUtils.getLogDir(), ForegroundUtil.getLogFileName(context));
    }

    /**
     * Configures Universal Image Loader with a memory cache sized from the device memory class, a
     * 50 MB disk cache and its own thread pool.
     */
    private void initImageLoader(Context context) {
        int memoryClass = AndroidUtils.getMemoryClass(context);
        long maxMemory = Runtime.getRuntime().maxMemory();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.denyCacheImageMultipleSizesInMemory();
        // One tenth of the memory class in bytes; a class of 256 gives 26,843,545 bytes, logged as
        // 25 MB after integer division. The product is int, so it stays exact for classes below
        // 2048 MB.
        int maxImgLoaderMemory = memoryClass * 1024 * 1024 / 10;
        builder.memoryCache(new LargestLimitedMemoryCache(maxImgLoaderMemory));
        builder.discCache(new TotalSizeLimitedDiscCache(new File(PathUtils.getImageCacheDir()), 50 * 1024 * 1024));
        // LIFO means the most recently requested image loads first, which favors images the user
        // is currently looking at.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // With an unbounded queue, ThreadPoolExecutor never grows past its three core threads, so
        // extra tasks wait in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 2000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets idle core threads end after two seconds, so the pool holds no threads while images
        // are not loading.
        executor.allowCoreThreadTimeOut(true);
        builder.taskExecutor(executor);
        logBugly(String.format("memory:%d,max:%d,img_load_max:%d", memoryClass, maxMemory, maxImgLoaderMemory / 1024 / 1024));
        Log.i("MainApplication", String.format("memory:%d,max:%d,img_load_max:%d", memoryClass, maxMemory, maxImgLoaderMemory / 1024 / 1024));

        DisplayImageOptions.Builder imgBuilder = new DisplayImageOptions.Builder();
        imgBuilder.cacheInMemory(true);
        imgBuilder.cacheOnDisc(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, which halves decoded bitmap
        // memory but drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        imgBuilder.decodingOptions(options);
        imgBuilder.imageScaleType(ImageScaleType.EXACTLY);
        builder.defaultDisplayImageOptions(imgBuilder.build());
        if (AppConfig.debugMode) {
            builder.writeDebugLogs();
        }
        ImageLoader.getInstance().init(builder.build());
        MonitorManager.getInstance().addListener(new MonitorManager.MonitorListener(){
        });
    }

    /**
     * Builds the Bugly strategy, extra crash data and user data, then initializes Bugly with the
     * build hash.
     */
    private void initBugly() {
        Log.i("MainApplication", "buglyInit " + ForegroundUtil.getCurrentProcessName(this));
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Only the process whose name equals the package name uploads reports.
        strategy.setUploadProcess(TextUtils.equals(TGTUtils.getProcessName(this), getPackageName()));
        strategy.setAppChannel(PushRegistrar.getInstance().getChannelId());//自定义渠道标识
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // The "" + prefix turns a null value into the text "null" instead of storing null.
                map.put("crashType", "" + crashType);
                map.put("errorType", "" + errorType);
                map.put("errorMessage", "" + errorMessage);
                map.put("errorStack", "" + errorStack);
                try {
                    map.put("TbsCrashExtraMessage", "" + WebView.getCrashExtraMessage(appContext));
                } catch (Throwable e) {
                }
                map.put("memoryInfo", DeviceInfo.getMemoryInfo());
                try {
                    map.put("processName", TGTUtils.getProcessName(appContext));
                } catch (Throwable e) {
                }
                try {
                    map.put("threadName", Thread.currentThread().getName());
                } catch (Throwable e) {
                }

                // Saves the same map locally before returning it to CrashReport as extra data for
                // the report.
                CrashLogUtils.saveCrashLog(map.toString());
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return null;
            }
        });
        CrashReport.putUserData(this, "versionCode", "" + DeviceInfo.getInstance().getClientVersionCode());
        // The SUPPORTED_ABIS fields exist from Lollipop on, so older devices skip these entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CrashReport.putUserData(this, "ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
                CrashReport.putUserData(this, "32ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
                CrashReport.putUserData(this, "64ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
            } catch (Exception e) {
            }
        }

        logBugly("Bugly.init");
        Bugly.init(this, AppConfig.buildHash, false, strategy);
    }

    private void initManagers() {
        NetSceneSetup.registerProviders(getApplicationContext());
        ModuleImpl.onInit(getApplicationContext());

        StorageManager.getInstance();
        AccountMgr.getInstance();
        RoleManager.getInstance();
        UserConfigManager.getInstance();
        SessionMgr.getInstance();
        MessageTipManager.getInstance();
    }

    /**
     * Only the main process initializes ReactApplicationHolder in onCreate, so this host depends
     * on that setup.
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        logBugly("getReactNativeHost");
        return ReactApplicationHolder.getInstance().getReactNativeHost();
    }

    @Override
    public BaseBundleLoader getBundleLoader() {
        logBugly("getBundleLoader");
        return ReactApplicationHolder.getInstance().getBundleLoader();
    }

    @Override
    public void onTerminate() {
        logBugly("onTerminate");
        // Unregisters the listener that initKingCardSdk added.
        NetTools.getInstance().removeListener(networkChangeListener);
        super.onTerminate();
    }

    /**
     * Starts both King Card SDKs with the same kingCardSwitch preference, true by default, then
     * subscribes them to network changes.
     */
    public static void initKingCardSdk(){
        logBugly("initKingCardSdk");
        KingCardSdk.getInstance().init(AppContextHolder.getContext(), AppPrefsCache.getInstance().getBooleanOrDefault("kingCardSwitch", true));
        KingCardCordSdk.getInstance().initKingCardSdk(AppContextHolder.getContext(), AppPrefsCache.getInstance().getBooleanOrDefault("kingCardSwitch", true));
        logBugly("registerNetworkChangeListener");
        NetTools.getInstance().addListener(networkChangeListener);
        Log.d("MainApplication", "initKingCardSdk success");
    }

    public static void logBugly(String msg) {
        // Writes an info breadcrumb with an empty tag to Bugly's log.
        BuglyLog.i("", msg);
    }

    /**
     * Set before the background work starts, so later calls return even if initialization has not
     * finished or failed.
     */
    private static boolean tbsInitStarted = false;
    public static void initTbs(final Context base) {
        if (!tbsInitStarted) {
            tbsInitStarted = true;
            logBugly("initTBS " + base);
            Log.i("MainApplication", "initTBS");
            // X5 environment setup runs on ThreadPool, off the calling thread.
            ThreadPool.a(new Runnable() {
                @Override
                public void run() {
                    QbSdk.initX5Environment(base, new QbSdk.PreInitCallback() {
                        @Override
                        public void onViewInitFinished(boolean isX5Core) {
                            Log.i("MainApplication", "onViewInitFinished" + " isX5Core:" + isX5Core);
                            logBugly("onViewInitFinished" + " isX5Core:" + isX5Core);
                        }

                        @Override
                        public void onCoreInitFinished() {
                            Log.i("MainApplication", "onCoreInitFinished");
                            logBugly("onCoreInitFinished");
                            try {
                                // Records the TBS core and SDK versions in crash data once the
                                // core is ready; any failure is only logged.
                                CrashReport.putUserData(PushRegistrar.getInstance().getContext(), "TbsCoreVersion", "" + WebView.getTbsCoreVersion(PushRegistrar.getInstance().getContext()));
                                CrashReport.putUserData(PushRegistrar.getInstance().getContext(), "TbsSDKVersion", "" + WebView.getTbsSDKVersion(PushRegistrar.getInstance().getContext()));
                            } catch (Throwable e) {
                                TLog.e("MainApplication", "", e);
                            }
                        }
                    });
                }
            });
        }
    }

    private static void initQapm(Application context) {
        // A stored value other than 1 skips QAPM; a missing value counts as 1, so monitoring is on
        // by default.
        int useSNGAPM = AppPrefsCache.getInstance().getIntOrDefault("USE_SNGAPM", 1);
        Log.i("useSNGAPM", "useSNGAPM = " + useSNGAPM);
        if (useSNGAPM != 1) {
            logBugly("useSNGAPM = " + useSNGAPM);
            return;
        }

        QAPM.setProperty(109, context);
        QAPM.setProperty(101, "YOUR_QAPM_APP_ID");
        QAPM.setProperty(103, DeviceInfo.getInstance().getClientVersionName());
        QAPM.setProperty(104, "YOUR_QAPM_APP_KEY");
        String userId = AppPrefsCache.getInstance().getString2("user_id");
        Log.i("initQAPM", "userId = " + userId);
        QAPM.setProperty(102, userId);
        QAPM.setProperty(105, QAPM.LevelDebug);

        int dropFrameMonitor = QAPM.ModeDropFrame;
        int looperMonitor = QAPM.ModeLooper;
        // 开始looper监控
        QAPM.beginScene("SCENE_ALL", looperMonitor | dropFrameMonitor);


        QAPM.setProperty(113, new IDropFrameListener() {

            @Override
            public void onRecordData(final DropFrameResultMeta meta) {
                String scene = meta.scene;
                // Weighted sum of the four drop-interval counts; for counts [100, 10, 2, 0] it is
                // 1670 + 250.5 + 100.2 + 0 = 2020.7.
                double sum = (16.7 * meta.dropIntervals[0])
                        + (25.049999999999997 * meta.dropIntervals[1])
                        + (50.099999999999994 * meta.dropIntervals[2])
                        + (100.19999999999999 * meta.dropIntervals[3]);
                // Divides the duration by 1e6 and truncates to long; 2,000,000,000 gives 2000, so
                // the example above logs 2020.7 / 2000 ≈ 1.01.
                long timeCost = (long) (meta.duration / 1e6f);
                double fps = sum / timeCost;
                Log.i("MainApplication", scene + " DropFrameQAPM " + fps + " 时间 " + timeCost + " 分布 " + Arrays.toString(meta.dropIntervals));
            }
        });

        QAPM.setProperty(116, new ILooperListener() {
            @Override
            public void onBeforeReport(@Nullable LooperMeta meta) {
                // The meta and its params can be null, and only non-null params get logged.
                if (meta != null) {
                    JSONObject looperParams = meta.getLooperParams();
                    if (looperParams != null) {
                        Log.i("QAPM_Looper", "" + looperParams);
                    }
                }
            }
        });
    }

    /**
     * Returns after logging when application is null; otherwise starts the player with
     * AppCommonConfig's key and AppConfig's public key.
     */
    public static void initTgaPlayer(Application application){
        logBugly("initTGAPlayer");
        if (application == null){
            Log.e("MainApplication", "initTGAPlayer application == null ");
            return;
        }
        TGAPlayerManager.initPlayer(application, 4230303, "v5226", AppCommonConfig.tgaAppKey, AppConfig.rsaPublicKey);
        Log.d("MainApplication", "initTGAPlayer success");
    }

    /**
     * Starts Beacon reporting with default config, logging enabled only in debug mode.
     */
    public static void initBeacon(Context context){
        if (context == null){
            Log.e("MainApplication", "initBeacon context == null");
            return;
        }
        BeaconConfig beaconConfig = BeaconConfig.builder().build();
        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setLogAble(AppConfig.debugMode);
        // The app version is the version name and version code joined by a dot, so name "X" with
        // code "N" becomes "X.N".
        String appversion = AccessibilityStateChecker.getVersionName(context, context.getPackageName()) + "." + AccessibilityStateChecker.getVersionCode(context, context.getPackageName());
        Log.d("MainApplication", "appversion = " + appversion);
        beaconReport.setAppVersion(appversion);
        beaconReport.start(context, "YOUR_BEACON_APP_KEY", beaconConfig);
        Log.d("MainApplication", "initBeacon success");
    }
}
