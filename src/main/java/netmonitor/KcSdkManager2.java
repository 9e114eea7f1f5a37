/*
 * Drives one-time SDK start-up and exposes the SDK's service singletons. init2 stores the
 * application context and checks the JNI environment, the licence provider and its fields, and
 * that the class names from ProguardConfigTask load. It then sets up ConfigManager and calls
 * doInit. doInit takes one of two paths on ConfigManager.isDebug: false queues CallbackNotifyTask,
 * and true sends InitFinishListener through SharkClient, which later sets the static initDone flag
 * that waitInitDone blocks on. Lazy solution fetching starts from triggerLazyWork, which both
 * listeners call; on the isDebug path whichever of them finishes last starts it.
 */
package netmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.licence.info.LicenceInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pelmelix.common.JniLicenceHelper;

public final class KcSdkManager2 {

    /**
     * Set to true by InitFinishListener once init completes; triggerLazyWork needs it only on the
     * isDebug path.
     */
    boolean initedFlag;
    /**
     * Set to true by LoadCompleteListener when AdapterBridge reports the load complete;
     * triggerLazyWork needs it on both paths.
     */
    boolean loadDoneFlag;
    /**
     * volatile, so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile KcSdkManager2 instance;

    private dualsim.common.InitCallback initCallback;
    /**
     * Serves both as the init-finished flag and as the monitor that InitFinishListener notifies
     * and waitInitDone waits on. It is static, so it covers the whole process rather than one
     * manager.
     */
    public static final AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * These three are filled by checkLicenceInfo, each only when the licence supplies a non-empty
     * value, and later passed to ConfigManager.init.
     */
    public static String licenceKey = "";
    public static String licenceCode = "";
    public static String licenceUrl = "";

    /**
     * Licence channel; it is set to the literal string "null" when the licence has none.
     */
    public static String channel = "";
    /**
     * Application context captured by init2 before the licence checks, all of which read it.
     */
    private static Context appContext;
    
    /**
     * Becomes true only after every init2 check passes. From then on init2 returns true without
     * repeating work, while a failed attempt leaves it false so a later call tries again.
     */
    private volatile boolean initSuccess = false;

    private Object initLock = new Object();

    private static Tagged configHolder = null;

    private dualsim.common.DualSimManager fetchCallback;


    private dualsim.common.GuidListener guidListener;

    /**
     * The unlocked check skips synchronisation once the instance exists; the locked check stops
     * two threads from both constructing one.
     */
    public static KcSdkManager2 getInstance()
    {
        if (instance == null) {
            synchronized (KcSdkManager2.class) {
                if (instance == null) {
                    instance = new KcSdkManager2();
                }
            }
        }
        return instance;
    }


    /**
     * Returns at once when initDone is already set. Otherwise it waits on the flag's monitor,
     * looping through spurious wake-ups and swallowed interrupts, until InitFinishListener sets
     * the flag and calls notifyAll.
     */
    public static void waitInitDone() {
        if (!initDone.get()) {
            synchronized (initDone) {
                while (!initDone.get()) {
                    try {
                        initDone.wait();
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
    }

    /**
     * Returns true when every step ran without throwing; init2 ignores the value.
     */
    private boolean doInit(dualsim.common.InitCallback cb) {
        boolean result = false;

        try {
            boolean isDebug = ConfigManager.isDebug();

            // When isDebug is false, a background task reports success to the callback and
            // initDone is not touched here; a null callback skips the task.
            if (!isDebug) {
                if (cb != null) {
                    TaskExecutor.getInstance().execute(new CallbackNotifyTask(this, cb), "onInitFinished");
                }
            } else {
                // InitFinishListener runs once SharkClient reports back. runOnMainThread then runs
                // the cloud report or posts it for later.
                SharkClient.sendSync(new InitFinishListener(this, cb));
                runOnMainThread();
            }

            GourdManager.initEnv();
            Logger2.info("KcSdk","doInit ... rEnv init done ");
            Logger2.info("KcSdk","startAsyn ... patchManager init done ");
            // The roach check runs on TaskExecutor under the task name "gourd_env".
            TaskExecutor.getInstance().execute(new RoachCheckTask(this), "gourd_env");
            // The listener removes itself after its first load-complete call.
            AdapterBridge.getInstance().addListener(new LoadCompleteListener(this, cb));
            Logger2.info("KcSdk", " initInner done");
            result = true;
        } catch (Throwable e) {
            Logger2.error("KcSdk", "initInner UKNOWN Error!!");
        }
        return result;
    }

    /**
     * Class.forName loads and initialises each named class in order. A null or empty list passes.
     * The first failure is logged and ends the scan with false, so later names are not tried.
     */
    private boolean loadClasses(List<String> classes) {
        if (classes == null || classes.size() == 0)
        {
            return true;
        }

        for (String s : classes) {
            try {
                Class.forName(s);
            } catch (Throwable e) {
                Logger2.printThrowable(e);
                return false;
            }
        }
        return true;
    }

    final void triggerLazyWork(dualsim.common.InitCallback cb) {
        // With isDebug false only the load flag counts; with it true both flags must be set.
        // Example: if the load completes first with isDebug true, no task starts;
        // InitFinishListener later sets initedFlag and its own call queues SolutionFetchTask.
        if (loadDoneFlag && (!ConfigManager.isDebug() || initedFlag)) {
            TaskExecutor.getInstance().execute(new SolutionFetchTask(this), "lazyWork");
        }
    }

    /**
     * The warning text is the event name, then "-1;" or "-2;" by ConfigManager.isDebug, then ext
     * or nothing. Example: reportEvent("0", null) with isDebug false sends "0-2;". Exceptions are
     * printed and never reach the caller.
     */
    static void reportEvent(String eventName, String ext) {
        try {
            if (ConfigManager.isDebug()) {
                StatsReporter.getInstance().onWarning(399342, eventName + "-1;" + (ext == null ? "" : ext));
            } else {
                StatsReporter.getInstance().onWarning(399342, eventName + "-2;" + (ext == null ? "" : ext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnvReady() {
        return true;
    }

    public static boolean isNetworkReady() {
        return true;
    }



    /**
     * Passes ProguardConfigTask to loadClasses as the list of class names to check.
     */
    private boolean checkProguardConfig(){
        return loadClasses(new ProguardConfigTask(this));
    }


    /**
     * Reads key, code and URL from the licence. Each non-empty value is copied into its static
     * field even when another one is missing. Each missing value is added to a comma-separated
     * list for the error log: a missing key and kcurl give "key,kcurl".
     */
    private static boolean checkLicenceInfo() {
        boolean ok = true;
        // 检测获取licence
        String erroragge = null;
        String key = LicenceInfo.from(appContext).getKey();
        String code = LicenceInfo.from(appContext).getCode();
        String kcurl = LicenceInfo.from(appContext).getKcUrl();
        if (TextUtils.isEmpty(key)) {
            ok = false;
            erroragge = "key";
        } else {
            licenceKey = key;
        }

        if (TextUtils.isEmpty(code)) {
            ok = false;
            if (erroragge != null) {
                erroragge += ",code";
            } else {
                erroragge = "code";
            }
        } else {
            licenceCode = code;
        }

        if (TextUtils.isEmpty(kcurl)) {
            ok = false;
            if (erroragge != null) {
                erroragge += ",kcurl";
            } else {
                erroragge = "kcurl";
            }
        } else {
            licenceUrl = kcurl;
        }

        if (!ok) {
            Logger2.error("KcSdk",
                    "Licence is invalid(missing " + erroragge
                            + "), Please contact ACS(Acme Cloud Security) group.");
        }

        return ok;
    }

    /**
     * && short-circuits, so the licence fields are read only after the provider reports the
     * licence valid.
     */
    private static boolean checkLicenceAll() {
        return checkLicenceEnv() && checkLicenceInfo();
    }

    /**
     * isEnvReady and isNetworkReady both return true, so this result depends only on
     * checkLicenceProvider.
     */
    private static boolean checkLicenceEnv() {
        return isEnvReady() && checkLicenceProvider() && isNetworkReady();
    }

    private static boolean checkLicenceProvider() {
        return LicenceInfo.from(appContext).isValid();
    }


    /**
     * Both tasks run on the MainLooperProvider looper: the cloud pull 2000 ms after this call, and
     * DelayedWorkTask 4000 ms after it.
     */
    final void scheduleDelayedWork() {
        Handler handler = new Handler(MainLooperProvider.getLooper());
        handler.postDelayed(new CloudPullTask(this), 2000);
        handler.postDelayed(new DelayedWorkTask(this), 4000);
    }

    /**
     * On the main thread, doCloudPull is deferred by posting MainThreadTask to the
     * MainLooperProvider looper. On any other thread it runs at once on that thread. Any throwable
     * is swallowed.
     */
    private void runOnMainThread() {
        try {
            final long mainThreadId = Looper.getMainLooper().getThread().getId();
            final long currThreadId = Thread.currentThread().getId();
            if (currThreadId == mainThreadId) {
                new Handler(MainLooperProvider.getLooper()).post(new MainThreadTask(this));
            } else {
                doCloudPull();
            }
        } catch (Throwable ignore) {
        }

    }

    /**
     * Requests a report, then stops ReportScheduler with false. Failures are swallowed, so callers
     * such as MainThreadTask never see them.
     */
    final void doCloudPull() {
        try {
            ReportScheduler.getInstance().requestReport();
            ReportScheduler.getInstance().stop(false);
        } catch (Throwable ignore) {
        }
    }


    public void setEnvCallback(dualsim.common.EnvListener envCallback) {
        ConfigManager.setEnvListener(envCallback);
    }

    public void setGuidListener(dualsim.common.GuidListener guidListener) {
        this.guidListener = guidListener;
    }

    /**
     * A null config changes nothing, and for each numeric field -1 means keep the current setting.
     */
    public void applyConfig(dualsim.common.SdkConfig config) {
        if (config == null) {
            return;
        }
        try {
            if (config.cacheTime != -1) {
                CloudConfig.getInstance().setCacheTime(config.cacheTime);
            }
            if (config.syncTime != -1) {
                CloudConfig.getInstance().setSyncTime(config.syncTime);
            }
            if (config.pollTime != -1) {
                CloudConfig.getInstance().setPollTime(config.pollTime);
            }
            if (config.maxRetry != -1) {
                CloudConfig.getInstance().setMaxRetry(config.maxRetry);
            }
            if (config.batchSize != -1) {
                CloudConfig.getInstance().setBatchSize(config.batchSize);
            }
            if (config.timeoutMs != -1) {
                CloudConfig.getInstance().setTimeoutMs(config.timeoutMs);
            }
            if (config.level != -1) {
                ConfigStore.getInstance().setLevel(config.level);
            }

            if (config.enableFlags) {
                ConfigStore.getInstance().applyFlags(false, true);
            }
            if (config.intervalSeconds != -1) {
                // Multiplying by the long 1000L keeps large values from overflowing int: 3,000,000
                // seconds becomes 3,000,000,000 ms, which is above Integer.MAX_VALUE.
                CloudConfig.getInstance().setIntervalMs(config.intervalSeconds * 1000L);
            }

            // extra is applied every time, null included. An exception skips the remaining
            // setters, but settings already applied stay.
            CloudConfig.getInstance().setExtra(config.extra);

        } catch (Exception e) {
            Logger2.info("KcSdk", "setConfig() Error :" + e.getMessage());
        }
    }


    public void setDebugMode(boolean debug) {
        Logger2.setEnabled(debug);
    }



    /**
     * synchronized, so concurrent callers run one at a time and a later caller sees the
     * initSuccess set by an earlier one. A null context throws RuntimeException. The callback is
     * told false only from the outer catch, not when the JNI, licence or class check fails.
     */
    public synchronized boolean init2(Context contxt, boolean debug, dualsim.common.InitCallback initCallback) {
        boolean res = initSuccess;
        if (!initSuccess) {
            Logger2.info("KcSdk", "init() START");
            this.initCallback = initCallback;
            if (contxt != null) {
                try {
                    // Stored as the application context because it is kept in a static field.
                    appContext = contxt.getApplicationContext();
                    synchronized (initLock) {
                        boolean result = false;
                        try {
                            Logger2.info("KcSdk", "startAsyn ... ");
                            if (JniLicenceHelper.initJniEnv(appContext)) {

                                if (!checkLicenceAll()) {
                                    Logger2.error("KcSdk", ConfigManager.getSignatureError());
                                    Logger2.error("KcSdk", "3 checkLisence failed");
                                } else {
                                    // The code and key are masked in the log; only the URL is
                                    // printed.
                                    Logger2.error("KcSdk", "code: ***" + "\n" +" key: ***" + "\n" +" url：" + licenceUrl);
                                    if (!checkProguardConfig()) {
                                        Logger2.error("KcSdk", "4 proguard config error");
                                    } else {
                                        Logger2.info("KcSdk", "doInit ...licence check done. ");
                                        String tmp = LicenceInfo.from(appContext).getChannel();
                                        // A missing channel is recorded as the four-character
                                        // string "null".
                                        channel = tmp == null ? "null" : tmp;
                                        Logger2.error("KcSdk", "channel " + channel);
                                        ConfigManager.init(appContext, debug, channel, licenceKey, licenceCode, licenceUrl);
                                        Logger2.info("KcSdk", "doInit ... Env init done ");
                                        PlayerReceiver.getInstance().register();

                                        // Event "0" marks the start of doInit; "1" follows when
                                        // init finishes and "2" when lazy fetching starts.
                                        reportEvent("0", null);

                                        try {
                                            doInit(initCallback);
                                            Logger2.info("KcSdk", "loadInitContextClass done");
                                        } catch (Throwable tt) {
                                            reportEvent("-3", tt.getMessage());

                                        }

                                        // Reached only when every check passed, whatever doInit
                                        // returned.
                                        result = true;
                                        initSuccess = result;
                                        res = result;
                                    }
                                }
                            } else {
                                Logger2.error("KcSdk", "init JniEnv failed");

                            }
                        } catch (Throwable tt) {
                            result = true;
                            res = result;
                        }
                    }
                } catch (Throwable t) {
                    Logger2.error("KcSdk", "init UKNOWN Error!!:" + t);
                    if (initCallback != null) {
                        try {
                            Logger2.error("KcSdk", Logger2.formatStack(t));
                            initCallback.onInitFinished(false);
                        } catch (Throwable tt) {
                            tt.printStackTrace();
                        }
                    }
                }
            } else {
                throw new RuntimeException("contxt is null when PELMELIX init!");
            }
        }
        return res;
    }

    /**
     * Each call builds a new reader over ConfigManager's application context.
     */
    public ConfigReader getConfigManager() {
        return new ConfigReaderImpl(ConfigManager.getAppContext());
    }
    
    public StateListener getDataCenter() {
        return UploadScheduler.getInstance();
    }
    
    public MonitorCallback getReporter() {
        return StatsReporter.getInstance();
    }

    public dualsim.common.DualSimManager getFetchCallback() {
        return fetchCallback;
    }


    /**
     * The first call creates TetheringMonitor, whose constructor may register receivers and a JS
     * callback on the isDebug path.
     */
    public dualsim.common.JsWrapper getTrafficRecorder() {
        return TetheringMonitor.getInstance();
    }

    public dualsim.common.OrderChecker getOrderChecker() {
        return NetMonitor.getInstance();
    }

    public dualsim.common.DualSimManager getSolutionManager() {
        return DualSimManagerImpl.getInstance();
    }
    
    public dualsim.common.GuidListener getGuidListener() {
        return guidListener;
    }
}
