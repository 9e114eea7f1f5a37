/*
 * Fetches the probe task list from the cloud and hands each entry to LocalTaskManager as its own
 * task. executeTask first calls resolveLdns to time a lookup of a random deviceId name. It then
 * either replays cached records from TaskCache while lastQueryTime is still 0, or posts a scene
 * request through postProbe, which parses the reply, updates cloudUrl, calls dispatchTasks and
 * caches every returned task. httpCode and taskList are per-run fields reset at the start of
 * executeTask and filled by postProbe and dispatchTasks before being copied into reportMap.
 */
package app.task.probe;

import com.belmeno.tgpatask.transceivertool.command.syslog.SysLogTask;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.TaskCache;

import app.localtask.LocalTaskManager;
import app.config.QosResponse;
import app.config.QosSceneRequest;
import app.config.QosTask;
import app.task.BaseTask;
import upload.task.LogUploadTask;
import app.net.ping.PingTask;
import app.net.ping.RangeDownloadTask;
import app.net.ping.TraceRouteTask;
import app.task.signal.SignalPipeTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProbeTask extends BaseTask {
    /**
     * httpCode keeps "-1" when no HTTP reply was read; taskList gathers the ids of handled entries
     * for the report.
     */
    private String httpCode = "-1";
    private String taskList = "";

    /**
     * 构造函数
     *
     * @param taskType  task类型
     * @param taskId    配置中的taskid
     * @param reportTag 上报标志
     * @param params    参数
     */
    public ProbeTask(String taskType, long taskId,
                     String reportTag, HashMap<String, String> params, String scene) {
        type = taskType;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = reportTag;
        requestParams = new HashMap<>();
        requestParams.putAll(params);
        reportMap = new HashMap<>();
        // response_code is pre-set to an empty string so the key is present even when no reply is
        // parsed.
        reportMap.put("response_code", "");
        reportMap.put("taskScene", scene);
    }

    @Override
    public boolean checkParamValid() {
        // No parameters are required; the request body is built from scene in executeTask.
        return true;
    }

    /**
     * @param qosTasks 实际派发任务接口，最多派发前10个
     */
    private void dispatchTasks(List<QosTask> qosTasks) {
        // Only the first ten entries are handled, e.g. a 14-entry list starts at most ten tasks;
        // names are matched ignoring case, and each id is appended after a comma, so taskList
        // reads like ",5,7", including ids of unsupported names.
        List<QosTask> cutList = qosTasks.subList(0, Math.min(qosTasks.size(), 10));
        for (QosTask task : cutList) {
            taskList = String.format(Locale.getDefault(), "%s,%d", taskList, task.taskId);
            if (task.name.compareToIgnoreCase("ping") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new PingTask(task.name, task.taskId,
                        "ping", task.params, scene));
            } else if (task.name.compareToIgnoreCase("boce") == 0) {
                // This is the same-named class in app.net.ping, not this ProbeTask, so it must
                // stay fully qualified.
                LocalTaskManager.getInstance().addTask(-1, new app.net.ping.ProbeTask(task.name, task.taskId,
                        "boce", task.params, scene));
            } else if (task.name.compareToIgnoreCase("httpboce") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new RangeDownloadTask(task.name, task.taskId,
                        "httpboce", task.params, scene));
            } else if (task.name.compareToIgnoreCase("tracert") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new TraceRouteTask(task.name, task.taskId,
                        "tracert", task.params, scene));
            } else if (task.name.compareToIgnoreCase("syslog") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new SysLogTask(task.name, task.taskId,
                        "syslog", task.params, scene));
            } else if (task.name.compareToIgnoreCase("log") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new LogUploadTask(task.name, task.taskId,
                        "log", task.params, scene));
            } else if (task.name.compareToIgnoreCase("signal") == 0) {
                LocalTaskManager.getInstance().addTask(-1, new SignalPipeTask(task.name, task.taskId,
                        "signal", task.params, scene));
            } else {
                Logger2.info("ENQSDK", String.format("unsupport task type %s", task.name));
            }
        }
    }

    /**
     * LDNS探测，返回解析耗时
     */
    private long resolveLdns() {
        long getByNameTime = 0;
        // Returns 0 without timing anything when LDNS is off in the cloud config, when deviceId is
        // already set, or when cloudHost already holds more than one character.
        if (!LocalTaskManager.getInstance().getCloudConfig().isLdns()) {
            Logger2.info("ENQSDK", "ldns has been close by baseConfig");
            return getByNameTime;
        }
        //LDNS
        if (LocalTaskManager.getInstance().deviceId == null) {
            // deviceId is set once to a random label under the LDNS domain and then kept, so later
            // runs skip the lookup and return 0; it is assigned even when cloudHost is already
            // known.
            LocalTaskManager.getInstance().deviceId = String.format("%s.%s",
                    EventIdUtil.randomString(), LocalTaskManager.getInstance().getCloudConfig().getLdnsDomain());
            if (LocalTaskManager.getInstance().cloudHost == null ||
                    LocalTaskManager.getInstance().cloudHost.length() <= 1) {
                String randomUrl = LocalTaskManager.getInstance().deviceId;
                Logger2.info("ENQSDK", String.format("randomUrl = %s", randomUrl));
                long getByNameLocalTime = System.currentTimeMillis();
                InetAddress addr;
                try {
                    // AutoDnsTask is queued only when this lookup succeeds; a failed lookup is
                    // logged and the time spent is still measured and returned, e.g. 120 for a
                    // lookup that gives up after 120 ms.
                    addr = InetAddress.getByName(randomUrl);
                    Logger2.info("ENQSDK", addr.toString());
                    //启动异步执行dns探测任务
                    LocalTaskManager.getInstance().addTask(-1, new AutoDnsTask("dns",
                            1L, "dns", new HashMap<String, String>(), scene));
                } catch (Exception e) {
                    Logger2.info("ENQSDK", "InetAddress.getByName timeout");
                }

                long newTime = System.currentTimeMillis();
                getByNameTime = newTime - getByNameLocalTime;
                Logger2.info("ENQSDK", String.format(Locale.getDefault(), "getByName cost time is %d", getByNameTime));
            }
        }
        return getByNameTime;
    }

    private int postProbe(String url, String requestInfo) {
        QosResponse response = new QosResponse();
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.setConnectTimeout(3000);
        httpHelper.setReadTimeout(3000);
        try {
            // The response map supplies respData and httpCode; httpCode is stored before the null
            // check so the report carries it even when the body is missing.
            HashMap<String, String> mResponse = httpHelper.httpPostWithCode(url, requestInfo);
            String responseInfo = mResponse.get("respData");
            httpCode = mResponse.get("httpCode");
            Logger2.info("ENQSDK", String.format("cloudconfig response:%s", responseInfo));
            // A null body sets ERROR_HTTP_RESP_NULL, which executeTask turns into REDO; JSON and
            // other exceptions below set ERROR_DATA_INIT_PARSE and lead to FAILED.
            if (responseInfo == null) {
                errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                return -1;
            }
            JSONObject jsonObject = new JSONObject(responseInfo);
            response.parse(jsonObject);

            reportMap.put("response_code", String.valueOf(response.code));
            //替换cloudUrl
            LocalTaskManager.getInstance().cloudUrl = response.ip;
            // Tasks are dispatched before caching, and each is saved under its taskId as a string
            // so that TaskCache.loadRecords can return them in executeTask.
            dispatchTasks(response.tasks);

            for (QosTask task : response.tasks) {
                TaskCache.getInstance().saveRecord(String.valueOf(task.taskId), task);
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", "Parse Remote response Fail!");
            e.printStackTrace();
            errorCode = ErrorCode.ERROR_DATA_INIT_PARSE.getKey();
            return -1;
        }
        // The count is the full reply size, which can exceed the ten tasks dispatched.
        return response.tasks.size();
    }


    @Override
    public void executeTask() {
        httpCode = "-1";
        taskList = "";
        long beginTime = System.currentTimeMillis();
        Logger2.info("ENQSDK",
                String.format(Locale.getDefault(), "TaskId=%d Begin: " +
                "msg=%s,startTimeStamp=%d", taskId, requestParams.toString(), beginTime));
        int count = 0;
        //1.LDNS 探测
        long getByNameTime = resolveLdns();
        Logger2.verbose("ENQSDK", String.valueOf(getByNameTime));

        //2.分发上一次云端返回的任务
        ArrayList<QosTask> recordTasks = TaskCache.getInstance().loadRecords();
        // Cached records are replayed only while lastQueryTime is 0; since this method sets it at
        // the end of each run, any later run here finds it non-zero and posts to the server
        // instead.
        if (recordTasks != null && recordTasks.size() > 0 && LocalTaskManager.getInstance().lastQueryTime == 0) {
            //上次任务执行还在，就只执行旧的，不执行新的
            count = recordTasks.size();
            dispatchTasks(recordTasks);
            status = TaskStatus.DONE.getKey();
            errorCode = ErrorCode.SUCCESS.getKey();
        } else {//旧的任务不存在，尝试执行新的逻辑。
            String urlString = String.format("https://%s/%s",
                    LocalTaskManager.getInstance().getCloudConfig().getHost(),
                    "enq/probe_server");
            QosSceneRequest request = new QosSceneRequest(scene);
            String requestInfo = request.toJson();
            // If the request body cannot be built, no call is made and count stays 0.
            if (requestInfo == null) {
                Logger2.error("ENQSDK",
                        String.format(Locale.getDefault(),
                                "Taskid=%d Failed,generate request info failed ", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
            } else {
                Logger2.info("ENQSDK",
                        String.format(Locale.getDefault(),
                                "Taskid=%d  request_info:%s ", taskId, requestInfo));
                count = postProbe(urlString, requestInfo);
                // A reply with zero tasks still counts as DONE; only -1 marks failure, split by
                // the error code postProbe left.
                if (count != -1) {
                    status = TaskStatus.DONE.getKey();
                    errorCode = ErrorCode.SUCCESS.getKey();
                } else if (errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getKey()) {
                    status = TaskStatus.REDO.getKey();
                    Logger2.error("ENQSDK",
                            String.format(Locale.getDefault(),
                                    "Taskid=%d Failed,response info is null ", taskId));
                } else {
                    status = TaskStatus.FAILED.getKey();
                    Logger2.error("ENQSDK",
                            String.format(Locale.getDefault(),
                                    "Taskid=%d Failed,parse response info failed ", taskId));
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // seconds holds elapsed milliseconds for the whole run, LDNS lookup included.
        long seconds = endTime - beginTime;
        Logger2.info("ENQSDK",
                String.format(Locale.getDefault(),
                        "process done,cost %dms,errorCode=%d", seconds, errorCode));
        reportMap.put("task_num", String.valueOf(count));
        reportMap.put("ldns_time", String.valueOf(getByNameTime));
        // http_time is the rest after the lookup, e.g. a 900 ms run with a 120 ms lookup reports
        // 780.
        reportMap.put("http_time", String.valueOf(seconds - getByNameTime));
        reportMap.put("event_code", String.valueOf(errorCode));
        reportMap.put("event_total_time", String.valueOf(seconds));
        reportMap.put("http_code", httpCode);
        reportMap.put("task_list", taskList);
        // Set after every run whatever the outcome, which closes the cached-record path above for
        // later runs.
        LocalTaskManager.getInstance().lastQueryTime = System.currentTimeMillis();
    }
}
