/*
 * Singleton that coordinates on-device network tasks. init stores the caller's open id and
 * application context, loads the base host config through restart, starts the reporter, cache and
 * report scheduler, seeds a ProbeTask and fetches the cloud-control FeatureConfig on a background
 * thread. runLocalTaskWithListener parses a JSON SignalCommand, checks that FeatureConfig allows
 * its type and cmd, and dispatches to a ping, QoS, DNS, log, pipe, UDP or latency-monitor handler.
 * It then reports each dispatched call and sends error results to a ResultListener.
 * startTaskThread needs init and an enabled task switch; it runs a worker that executes unfinished
 * tasks in taskList one at a time.
 */
package app.localtask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.SceneID;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.LocationHelper2;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetChangeMonitor;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;
import com.belmeno.tgpatask.transceivertool.util.ReportScheduler;
import com.belmeno.tgpatask.transceivertool.util.SdkMonitor;
import com.belmeno.tgpatask.transceivertool.util.TaskCache;

import app.config.BaseConfig;
import app.config.FeatureConfig;
import app.config.SignalCommand;
import app.ping.FileTokenRequester;
import app.ping.LatencyMonitor;
import app.ping.PingTask;
import app.ping.UdpPingTask;
import app.ping.ProbeLauncher;
import app.ping.QosManager;
import app.ping.TaskDispatcher;
import app.task.BaseTask;
import app.task.probe.ProbeTask;
import app.upload.report.EnqReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地任务总管
 */
public class LocalTaskManager
{
    /**
     * Empty until init stores the caller's id; init treats a length above 1 as already initialised
     * and returns early.
     */
    public String openId = "";
    /**
     * getVersion returns its own literal and does not read this field.
     */
    public String version = "1.1.1.1";
    public String packageName = "";
    /**
     * init checks its length: below 3 reports initMethod as the main-UI scene id alone, otherwise
     * uses the other format.
     */
    public String xid = "";
    /**
     * Refreshed together with netType by refreshNetInfo after every task the worker handles.
     */
    public String localIp = "";
    public String netType = "";
    public String cloudHost = null;
    public String reportHost = null;
    public String cloudUrl = null;
    public String logUrl = null;
    public String deviceId = null;
    private Context context = null;
    private ArrayList<BaseTask> taskList = new ArrayList<>();
    /**
     * addInitTask refuses to rebuild the list until 10000 ms after this timestamp; at 0 the check
     * passes for any real clock value.
     */
    public long lastQueryTime = 0;
    /**
     * Used by runLocalTask when the caller supplies no listener of its own.
     */
    public ResultListener listener = null;

    private Thread taskThread = null;
    /**
     * Loop flag of the worker; restart sets it false so the worker exits at its next loop check,
     * after the task in hand completes.
     */
    private boolean running = false;
    /**
     * Starts as the START scene and init switches it to MAIN_UI; every ProbeTask created here is
     * tagged with the current value.
     */
    public String sceneId = SceneID.START.getSceneID();
    private BaseConfig cloudConfig = new BaseConfig(); // 本地基础配置（host等）
    /**
     * isEnabled gates fetchCloudControl; its task, local-task and local-monitor switches gate
     * startTaskThread and runLocalTaskWithListener.
     */
    private FeatureConfig controlConfig = new FeatureConfig(); // 云控下发的配置

    /**
     * Holder idiom: the instance is built lazily and thread-safely when getInstance first loads
     * this nested class.
     */
    private static class SingletonHolder
    {
        private static final LocalTaskManager instance = new LocalTaskManager();
    }

    public static LocalTaskManager getInstance()
    {
        return LocalTaskManager.SingletonHolder.instance;
    }

    public Context getContext()
    {
        return context;
    }

    public BaseConfig getCloudConfig()
    {
        return cloudConfig;
    }

    public FeatureConfig getControlConfig()
    {
        return controlConfig;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private LocalTaskManager()
    {
    }

    public String getVersion()
    {
        return "1.1.1.1";
    }

    /**
     * Runs only after init has set context and while controlConfig is not yet enabled. On a
     * background thread it reads a local file if present, otherwise POSTs a form of device and
     * package fields to the cloud-control endpoint with 3000 ms connect and read timeouts. Either
     * way the text goes to applyControlResponse. Any exception, such as a missing package info or
     * network failure, is printed and leaves controlConfig unchanged.
     */
    private void fetchCloudControl()
    {
        if((context != null) && (!controlConfig.isEnabled()))
        {
            final String filePath = String.format("", FileUtil2.getStorageDir(context), "TGPA/.tgpacloud");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String controlRes = "";
                        // A local file takes precedence over the HTTP request, so its contents
                        // override whatever the server would send.
                        if (FileUtil2.fileExists(filePath))
                        {
                            Logger2.info("", "get gtpacloud by file");
                            controlRes = FileUtil2.readFileText(filePath);
                            applyControlResponse(controlRes);
                        }
                        else
                        {
                            Logger2.info("", "get tgpacloud by http");
                            HttpHelper httpHelper = new HttpHelper();
                            httpHelper.setConnectTimeout(3000);
                            httpHelper.setReadTimeout(3000);
                            String pkname = context.getPackageName();
                            String manuf = Build.MANUFACTURER;
                            String busname = EnqReporter.getInstance().getModel();
                            String osver = Build.VERSION.RELEASE;
                            int sdk = Build.VERSION.SDK_INT;
                            String br = Build.BRAND;
                            // getPackageInfo throws NameNotFoundException if the package is
                            // unknown; the outer catch absorbs it and no request is sent.
                            String pkver = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
                            String dev = Build.DEVICE;
                            String openId = LocalTaskManager.this.openId;
                            // The host comes from cloudConfig, which init filled through restart
                            // with the url passed by the caller.
                            String url = String.format("https://%s/%s", LocalTaskManager.this.getCloudConfig().getHost(), "cloudctrl/cloud_ctrl");
                            // Plain form body of key=value pairs joined by '&'; values are
                            // appended as read from Build and the package manager.
                            String params = "sdk_type=task" +
                                    "&plat_type=Android"+
                                    "&pkg_name="+pkname+
                                    "&manufacturer="+manuf+
                                    "&model="+busname+
                                    "&os_version="+osver+
                                    "&os_sdk="+sdk+
                                    "&brand="+br+
                                    "&pkg_version="+pkver+
                                    "&device="+dev+
                                    "&open_id="+openId;
                            // A null response is logged and ignored by applyControlResponse.
                            controlRes = httpHelper.httpPostForm(url, params);
                            applyControlResponse(controlRes);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, "tranceiverControl").start();
        }
    }

    private int countUnfinishedTasks()
    {
        int result = 0;
        for(BaseTask task : taskList)
        {
            if((task.status == TaskStatus.TODO.getKey())
                || (task.status == TaskStatus.DOING.getKey())
                || (task.status == TaskStatus.REDO.getKey()))
            {
                result ++;
            }
        }
        return result;
    }

    /**
     * Needs init first for its context; otherwise it logs and returns. On a background thread it
     * stores the getVersion string in the private BuglySdkInfos SharedPreferences file, and apply
     * writes to disk asynchronously. Failures are logged, not thrown.
     */
    private void writeBuglyInfo()
    {
        if (getContext() == null)
        {
            Logger2.info("", "please init first");
            return;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String opid = "";
                    String strVer = LocalTaskManager.this.getVersion();
                    String strName = String.format("BuglySdkInfos");
                    SharedPreferences sp = getContext().getSharedPreferences(strName, Context.MODE_PRIVATE);
                    sp.edit().putString(opid, strVer).apply();
                    Logger2.info("", "write bugly shared info ok");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger2.error("", "write bugly shared info err");
                }
            }
        }, "transceiverBuglyShared").start();
    }

    /**
     * Parses the control text into controlConfig. Null input is logged and returns. A malformed
     * string throws in the JSONObject constructor before parseJson runs, so controlConfig is left
     * untouched. A parseJson false result is only logged.
     */
    private void applyControlResponse(String controlRes)
    {
        JSONObject ctlObj;
        if(controlRes != null)
        {
            Logger2.info("", String.format("controlRes=%s", controlRes));
            try
            {
                ctlObj = new JSONObject(controlRes);
                if(controlConfig.parseJson(ctlObj))
                {
                    Logger2.info("", "parse control config ok");
                }
                else
                {
                    Logger2.info("", "parse control config fail");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Only logs; starting the worker remains the job of startTaskThread.
            if(controlConfig.isTaskEnabled())
            {
                Logger2.info("", "start enq task");
            }
        }
        else
        {
            Logger2.info("", "controlRes is null");
            return;
        }
    }

    /**
     * Called at the start of every worker thread. It rebuilds taskList as a single fresh ProbeTask
     * only if no task is unfinished, the list holds at most 100 entries, and at least 10000 ms
     * have passed since lastQueryTime. Example: with lastQueryTime 1000 and current time 9000,
     * 11000 > 9000, so it refuses.
     */
    private void addInitTask()
    {
        int unexecuteTaskNum = countUnfinishedTasks();
        if (unexecuteTaskNum > 0)
        {
            Logger2.debug("", String.format(Locale.getDefault(), "failed, unexecuteTaskNum(%d) is not 0", unexecuteTaskNum));
            return;
        }
        if (taskList.size() > 100)
        {
            Logger2.debug("", String.format(Locale.getDefault(), "failed, tasklist size(%d) is too long", taskList.size()));
            return;
        }

        long currentTime = System.currentTimeMillis();
        int MIN_QUERY_INTERVAL = 10000;
        if (lastQueryTime + MIN_QUERY_INTERVAL > currentTime)
        {
            Logger2.debug("", String.format(Locale.getDefault(), "failed, query too frequently; last is %d, current is %d, min is %d", lastQueryTime, currentTime, MIN_QUERY_INTERVAL));
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        // Clearing drops every finished task before seeding the new probe.
        taskList.clear();
        taskList.add(new ProbeTask("", 0L, "", param, sceneId));
        Logger2.info("", "success");
    }

    /**
     * An index of -1 appends and a positive index inserts, shifting later tasks right. Index 0 and
     * other negatives are ignored. ArrayList throws IndexOutOfBoundsException when the index
     * exceeds the list size.
     */
    public synchronized void addTask(int index, BaseTask task)
    {
        if(index == -1)
        {
            taskList.add(task);
        }
        else if(index > 0)
        {
            taskList.add(index, task);
        }
    }

    /**
     *
     * @param openId
     * @param url
     * @param context
     * @Description: 初始化
     */
    public synchronized void init(String openId, final String url, Context context)
    {
        // 检查参数
        if ((this.openId.length() > 1))
        {
            // A second call after a successful init returns without touching any state.
            Log.i("", "repeat init,so quit");
            return;
        }

        // Any null or empty argument aborts before state changes, so a later valid call can still
        // initialise.
        if ((context == null) || (openId == null) ||(url == null) || (openId.length() == 0) || (url.length() == 0) )
        {
            Log.e("", " invalid params");
            return;
        }

        // The singleton keeps the application context so it does not hold on to the component that
        // was passed in.
        this.context = context.getApplicationContext();
        this.openId = openId;
        this.packageName = this.context.getPackageName();
        this.sceneId = SceneID.MAIN_UI.getSceneID();

        try
        {
            // Wraps url as {"host": url}; restart resets taskList to one ProbeTask and parses this
            // into cloudConfig, which fetchCloudControl later reads.
            JSONObject baseObj = new JSONObject();
            baseObj.put("host",url);
            restart(baseObj.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // 读取日志配置，有的话启用文件记录方式
        String fileName = "";
        String filePath = String.format("", FileUtil2.getStorageDir(this.context), fileName);
        // File logging and level 2 apply only when Logger2 accepts the path.
        if (Logger2.enableFileLog(filePath))
        {
            Logger2.debug("", "found log file. logfile path: " + filePath);
            Logger2.setLevel(2);
        }

        // Reporter, cache and scheduler are started before the init event is reported at the end
        // of this method.
        EnqReporter.getInstance().init();

        TaskCache.getInstance().init();

        ReportScheduler.getInstance().start();

        writeBuglyInfo();

        // 预添加任务
        if (taskList.size() == 0)
        {
            HashMap<String, String> param = new HashMap<String, String>();
            addTask(-1, new ProbeTask("", 0L, "", param, sceneId));
        }

        Logger2.info("", String.format("init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s", getVersion(), getCloudConfig().getHost(), this.xid, openId, packageName, sceneId));

        // Must follow the context assignment, since fetchCloudControl does nothing without a
        // context.
        fetchCloudControl();

        HashMap<String, String> evtArgs = new HashMap<>();
        if(this.xid.length() < 3)
        {
            evtArgs.put("initMethod", SceneID.MAIN_UI.getSceneID());
        }
        else
        {
            evtArgs.put("initMethod", String.format("", SceneID.START.getSceneID(), SceneID.MAIN_UI.getSceneID()));
        }
        EnqReporter.getInstance().report("init", evtArgs);
    }

    /**
     * Uses the listener stored in the listener field, which may be null, in which case no error
     * callback is made.
     */
    public void runLocalTask(String strParam)
    {
        runLocalTaskWithListener(strParam, this.listener);
    }

    /**
     * errCode is what the finally block reports to listener; errcode is the handler's return
     * value, copied into errCode only when nonzero. The listener is called only when errCode is
     * nonzero. A JSONException from malformed strParam lands in the catch with errCode still at
     * its initial value, so it is reported only if that value is nonzero.
     */
    public void runLocalTaskWithListener(String strParam, ResultListener listener)
    {
        String msg = "parse params failed or has not init";
        int errCode = ErrorCode.SUCCESS.getKey();
        SignalCommand param = new SignalCommand();
        try
        {
            Logger2.info("", "src param is \n" + strParam);
            // A false parseJson or a missing init sets the invalid-param code; the return still
            // runs the finally block, which notifies the listener.
            if(!param.parseJson(new JSONObject(strParam)) || (context == null))
            {
                errCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                Logger2.info("", msg);
                return;
            }
            else
            {
                String taskId = EventIdUtil.generateTaskUuid();
                int errcode = 0;
                // type is matched ignoring case, while the cmd switch below is case-sensitive.
                if(param.type.compareToIgnoreCase("localTask") == 0)
                {
                    // Two gates: the whole local-task feature must be enabled, then the specific
                    // cmd must appear in the configured function list.
                    if(!controlConfig.isLocalTaskEnabled())
                    {
                        Logger2.info("", "");
                        errCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                        msg = "config func is closed";
                        return;
                    }

                    if(!controlConfig.getLocalTaskFuncs().contains(param.cmd))
                    {
                        Logger2.info("", String.format("", param.cmd));
                        errCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                        msg = "config is ok, but this func is closed";
                        return;
                    }

                    // Each handler returns an int code, with 0 meaning accepted; unknown cmds map
                    // to the invalid-param code.
                    switch (param.cmd)
                    {
                        case "ping":
                            errcode = new PingTask().submit(param, taskId, listener);
                            break;
                        case "qos":
                            // qos needs action start or stop, matched ignoring case; any other
                            // action is rejected.
                            if (param.action.compareToIgnoreCase("start") == 0)
                            {
                                errcode = QosManager.getInstance().startQos(param);
                            }
                            else if (param.action.compareToIgnoreCase("stop") == 0)
                            {
                                errcode = QosManager.getInstance().stopQosInBackground(param);
                            }
                            else
                            {
                                errcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                            }
                            break;
                        case "dns":
                            errcode = new ProbeLauncher().start(param, taskId, listener);
                            break;
                        case "log":
                            errcode = new FileTokenRequester().requestToken(param, taskId, listener);
                            break;
                        case "customepipe":
                            errcode = new TaskDispatcher().dispatch(param, taskId, listener);
                            break;
                        case "udp":
                            errcode = new UdpPingTask().execute(param, taskId, listener);
                            break;
                        default:
                            errcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                            break;
                    }
                }
                else if(param.type.compareToIgnoreCase("localMonitor") == 0)
                {
                    // Same two-level gate as localTask, using the monitor switch and monitor
                    // function list.
                    if(!controlConfig.isLocalMonitorEnabled())
                    {
                        Logger2.info("", "");
                        errCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                        msg = "config func is closed";
                        return;
                    }

                    if(!controlConfig.getLocalMonitorFuncs().contains(param.cmd))
                    {
                        Logger2.info("", String.format("", param.cmd));
                        errCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                        msg = "config is ok, but this func is closed";
                        return;
                    }

                    switch (param.cmd)
                    {
                        // icmp and ping share one handler; stop always yields 0.
                        case "icmp":
                        case "ping":
                            if (param.action.compareToIgnoreCase("start") == 0)
                            {
                                errcode = LatencyMonitor.getInstance().start4(param, listener);
                            }
                            else if (param.action.compareToIgnoreCase("stop") == 0)
                            {
                                LatencyMonitor.getInstance().stop();
                                errcode = 0;
                            }
                            else
                            {
                                errcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                            }
                            break;
                        default:
                            errcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                            break;
                    }
                }
                else
                {
                    errcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                }

                Logger2.info("", String.format(Locale.getDefault(), "call localTask done:errorCode=%d", errcode));
                // Example: a handler returning 5 sets errCode to 5 and msg to "invokeCode is 5",
                // so the listener receives the error. A 0 return clears msg and skips the
                // callback.
                if(errcode != 0)
                {
                    errCode = errcode;
                    msg = String.format(Locale.getDefault(), "invokeCode is %d", errCode);
                }
                else
                {
                    msg = "";
                }

                // 本地任务调用上报-localTaskApi
                HashMap<String, String> evtArgs = new HashMap<>();
                evtArgs.put("type", param.type);
                evtArgs.put("cmd", param.cmd);
                evtArgs.put("name", param.name);
                evtArgs.put("action", param.action);
                evtArgs.put("param", strParam);
                evtArgs.put("taskUuid", taskId);
                evtArgs.put("invokeCode", String.valueOf(errcode));
                evtArgs.put("executeCode", "");
                evtArgs.put("executeTime", "");
                evtArgs.put("executeResult", "");
                EnqReporter.getInstance().report("localTaskApi", evtArgs);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The result object is serialised to a string and nested under the localTaskApi key,
            // so the listener gets JSON containing escaped JSON.
            if((listener != null) && (errCode != 0))
            {
                try
                {
                    JSONObject res = new JSONObject();
                    res.put("code", errCode);
                    res.put("msg", msg);
                    res.put("param", strParam);
                    // param is never null here, but cmd may be unset if parsing failed;
                    // JSONObject.put with a null value removes the key instead of storing it.
                    res.put("cmd", param.cmd);
                    res.put("data", "");
                    JSONObject res2 = new JSONObject();
                    res2.put("localTaskApi", res.toString());
                    listener.onResult(res2.toString());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs context from init for the network type.
     */
    public void refreshNetInfo()
    {
        this.netType = NetUtil.getNetType(context);
        this.localIp = NetUtil.getLocalIp();
    }

    /**
     *
     * @param configStr
     * @Description: 重启任务处理流程
     */
    public synchronized void restart(String configStr)
    {
        // 1、停止任务工作子线程；2、清空任务列表；3、添加sdk预置任务；4、重新加载sdk配置
        running = false;
        taskList.clear();
        HashMap<String, String> param = new HashMap<String, String>();
        addTask(-1, new ProbeTask("", 0L, "", param, sceneId));
        this.cloudConfig.parseJson(configStr);
    }

    /**
     * Returns -1 when the task switch is off or init has not run. Otherwise it starts the location
     * check and monitors on every call and returns 0, whether it creates a worker or one is
     * already alive.
     */
    public synchronized int startTaskThread()
    {
        if(!controlConfig.isTaskEnabled())
        {
            Logger2.error("", "releaseTask关闭");
            return -1;
        }

        if (taskThread != null )
        {
            Logger2.error("", "mThread is not null; mThread.isAlive:"+ taskThread.isAlive());
        }
        else
        {
            Logger2.error("", "mThread is null");
        }

        if (taskList.size() == 0 || context == null || openId == null || packageName == null)
        {
            Logger2.error("", "please init first!");
            return  -1;
        }

        LocationHelper2.checkLocationSwitch(context);

        SdkMonitor.getInstance().start();

        NetChangeMonitor.getInstance().startMonitor();

        // 开启一个任务工作线程
        try
        {
            // A new worker is created only when none exists or the previous one has ended; a live
            // worker is left running.
            if (taskThread == null || !taskThread.isAlive())
            {
                running = true;
                taskThread = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the worker thread, so the list may be rebuilt just before the
                        // loop starts.
                        addInitTask();
                        while (running)
                        {
                            int unexecuteTaskNum = countUnfinishedTasks();
                            // The thread ends once nothing is unfinished; a later startTaskThread
                            // call creates a fresh worker.
                            if (unexecuteTaskNum == 0)
                            {
                                break;
                            }

                            for(BaseTask task : taskList)
                            {
                                if((task.status == TaskStatus.TODO.getKey())
                                        || (task.status == TaskStatus.DOING.getKey())
                                        || (task.status == TaskStatus.REDO.getKey()))
                                {
                                    // Short-circuit order matters: canRun and checkParams are
                                    // consulted only after markExecuting succeeds. report and
                                    // cache removal still run when any check fails.
                                    if (task.markExecuting() && task.canRun() && task.checkParams())
                                    {
                                        task.executeTask();
                                    }
                                    task.report();
                                    // The cache is keyed by the task id as a string.
                                    TaskCache.getInstance().removeRecord(String.valueOf(task.taskId));
                                    refreshNetInfo();
                                    break;
                                }
                            }
                        }
                    }
                }, "tranceiverTask");

                // 添加全局任务线程未知异常捕获
                taskThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
                {
                    @Override
                    public void uncaughtException(Thread t, Throwable e)
                    {
                        Logger2.error("", String.format("任务线程运行出现异常:%s", e.toString()));
                    }
                });
                taskThread.start();
                Logger2.error("", "任务线程已经被开启"+taskThread.getState().toString());
            }
            return 0;
        }
        catch (Exception e)
        {
            // Clears the flag so no loop is left marked as running after a failed start.
            running = false;
            Logger2.error("", String.format("任务线程开启出现异常%s", e.toString()));
            return -1;
        }
    }

}
