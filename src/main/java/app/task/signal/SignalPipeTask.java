/*
 * Runs one signal-pipe task after checking the feature switch, the allowed-function list and the
 * OS level. If the signal text equals one of two fixed tokens, it turns SDK file logging on or
 * off. Otherwise it wraps the text as {"signalpipe": signal} and hands it to the listener
 * registered on LocalTaskManager. The constructor seeds reportMap with every report key, and
 * executeTask fills in timing, result and network fields and sets the status and errorCode fields.
 * checkParamValid is meant to run first: it limits the signal length and defaults sensitiveInfo.
 */
package app.task.signal;

import android.content.Context;
import android.util.Log;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

//透传信令任务：SDK日志模式开关，或转交给游戏注册的回调
@SuppressWarnings("all")
public class SignalPipeTask extends BaseTask {

    //关闭SDK日志模式，删除日志文件
    private int closeSdkLogMode() {
        // Deletes the file that openSdkLogMode creates and then resets Logger2; a missing file is
        // not an error. Returns ERROR_DATA_INIT_INVALID without a context and ERROR_SYSTEM_IO on
        // any exception.
        Context context = LocalTaskManager.getInstance().getContext();
        if (context == null) {
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        try {
            String filePath = String.format("%s/ENQSDK/%s", FileUtil2.getRootDir(context), "enq.log");
            File logFile = new File(filePath);
            boolean result = false;
            if (logFile.exists()) {
               result = logFile.delete();
                Logger2.verbose("ENQSDK", String.valueOf(result));
            }
            // Runs whether or not the delete succeeded; the delete result is only logged.
            Logger2.reset();
            Log.i("ENQSDK", "关闭SDK日志模式成功");
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
            return ErrorCode.ERROR_SYSTEM_IO.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }

    //开启SDK日志模式，写入日志文件
    private int openSdkLogMode() {
        Context context = LocalTaskManager.getInstance().getContext();
        if (context == null) {
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        try {
            // The directory is created before the file inside it, and both come before file
            // logging is enabled on that path.
            String quickDir = FileUtil2.getRootDir(context);
            String filePath = String.format("%s/ENQSDK/%s", quickDir, "enq.log");
            //创建日志存放目录
            FileUtil2.createDir(String.format("%s/ENQSDK/", quickDir));
            FileUtil2.createFile(filePath);
            if (Logger2.enableFileLog(filePath)) {
                Logger2.debug("ENQSDK", "found log file. logfile path: " + filePath);
                // Level 2 is set only when enableFileLog returned true, yet SUCCESS is returned in
                // either case.
                Logger2.setLevel(2);
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
            return ErrorCode.ERROR_SYSTEM_IO.getKey();
        }
        Logger2.info("ENQSDK","开启SDK日志模式成功");
        return ErrorCode.SUCCESS.getKey();
    }

    private boolean isOsVersionSupported() {
        // LOLLIPOP is API level 21; older devices fail with ERROR_OSVERSION_UNSUPPORT.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The reportTag argument becomes both type and event_type, cmd becomes the reportTag field
     * that executeTask looks up in the allowed func list, and groupcmd becomes both scene and
     * taskScene.
     */
    public SignalPipeTask(String reportTag, long taskid, String cmd, Map<String, String> param, String groupcmd) {
        type = reportTag;
        scene = groupcmd;
        taskId = taskid;
        this.reportTag = cmd;
        // Every report key exists from the start, so a task that stops early still reports the
        // full set, with empty values where nothing was filled.
        reportMap = new HashMap<>();
        requestParams = new HashMap<>();

        // param must be non-null, because HashMap.putAll throws on null.
        requestParams.putAll(param);

        reportMap.put("taskScene", groupcmd);
        reportMap.put("taskid", String.valueOf(taskid));
        reportMap.put("event_id", EventIdUtil.newEventId());
        reportMap.put("event_type", reportTag);
        reportMap.put("client_addr", "");
        reportMap.put("network_type", "");
        reportMap.put("signal_name", "");
        reportMap.put("signal_time", "");
        reportMap.put("signal_result", "");
        reportMap.put("event_code", "");
        reportMap.put("event_total_time", "");
    }

    @Override
    public boolean checkParamValid() {

        // Checks in order that the map exists, that the type key is present, and that the signal
        // is present and 1 to 2048 characters long; the first failure returns false, e.g. a
        // 2049-character signal is rejected.
        if (requestParams == null) {
            return false;
        }

        if (!requestParams.containsKey("type")) {
            return false;
        }

        if (!requestParams.containsKey("signal") || requestParams.get("signal") == null ||
                requestParams.get("signal").length() < 1 || requestParams.get("signal").length() > 2048) {
            return false;
        }

        // A missing or null sensitiveInfo becomes an empty string, the only change this method
        // makes.
        if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
        }
        return true;
    }

    @Override
    public void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d",
                taskId, requestParams.toString(), startTimeStamp));
        // This return happens before the try, so the finally block does not run and event_code and
        // event_total_time stay empty in the report.
        if (!LocalTaskManager.getInstance().getControlConfig().isSignalpipeEnabled()) {
            Logger2.debug("ENQSDK","[SignalPipeTask.executeTask] failed,callback func is closed");
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
            return;
        }
        try {
            // reportTag here holds the constructor's cmd argument, while the log message prints
            // type.
            if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                Logger2.error("ENQSDK",String.format("forbidden task type %s", type));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }

            //检查版本
            if (!isOsVersionSupported()) {
                Logger2.error("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d Failed: CheckOSVerion fail", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_OSVERSION_UNSUPPORT.getKey();
                return;
            }

            //检查数据
            String signalCtx = requestParams.get("signal");

            // checkParamValid already rejects a null signal, so this branch is reached only when
            // that check was skipped.
            if (signalCtx == null) {
                Logger2.error("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d Failed: CheckContext fail", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_AUTH_DECRYPT.getKey();
                return;
            }

            // The comparison ignores case, so any casing of the token switches file logging on.
            if (signalCtx.compareToIgnoreCase("D00QPGxYAdSXy67zRwv") == 0) {

                Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:sdk openSDKLogMode execute begin ",
                        taskId, signalCtx));
                long beginTime = System.currentTimeMillis();
                int code = openSdkLogMode();
                long endTime = System.currentTimeMillis();
                // signal_time measures only the action itself in milliseconds, while
                // event_total_time covers the whole task.
                reportMap.put("signal_time", String.valueOf(endTime - beginTime));
                Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:sdk openSDKLogMode execute end ",
                        taskId, signalCtx));

                reportMap.put("signal_result", String.valueOf(code));
                // errorCode is SUCCESS whatever openSdkLogMode returned; its own code goes into
                // signal_result.
                errorCode = ErrorCode.SUCCESS.getKey();
            }else if (signalCtx.compareToIgnoreCase("D99QmaNDQhsfTUJMkWj") == 0) {
                Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:sdk closeSDKLogMode execute begin ",
                        taskId, signalCtx));
                long beginTime = System.currentTimeMillis();
                int code = closeSdkLogMode();
                long endTime = System.currentTimeMillis();
                reportMap.put("signal_time", String.valueOf(endTime - beginTime));
                Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:sdk closeSDKLogMode execute end ",
                        taskId, signalCtx));

                reportMap.put("signal_result", String.valueOf(code));
                errorCode = ErrorCode.SUCCESS.getKey();
            }else {
                //透传的消息
                if (LocalTaskManager.getInstance().listener == null) {
                    Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d Fail:game callback unregisted ",
                            taskId));
                    reportMap.put("signal_time", "0");
                    reportMap.put("signal_result", ErrorCode.ERROR_PROCESS_NO_CMD.getKeyStr());
                    errorCode = ErrorCode.ERROR_PROCESS_NO_CMD.getKey();
                }
                else
                {
                    Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:game callback execute begin ",
                            taskId, signalCtx));

                    long beginTime = System.currentTimeMillis();
                    //需要拼接
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("signalpipe", signalCtx);
                    int code = LocalTaskManager.getInstance().listener.onResult(jsonObject.toString());
                    errorCode = ErrorCode.SUCCESS.getKey();
                    long endTime = System.currentTimeMillis();
                    reportMap.put("signal_time", String.valueOf(endTime - beginTime));
                    Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d signalCtx=%s:game callback execute end ",
                            taskId, signalCtx));
                    reportMap.put("signal_result", String.valueOf(code));
                    errorCode = ErrorCode.SUCCESS.getKey();
                }
            }

            // These fields are filled only on paths that get this far, so the early failures
            // inside the try leave them empty.
            reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("signal_name", signalCtx);

            // DONE means the signal was dispatched, not that the action or the callback succeeded.
            status = TaskStatus.DONE.getKey();
        } catch (Exception e) {
            // Any exception, including one thrown by the listener, marks the task FAILED with an
            // unknown-failure code.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d Fail:%s ", taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK",String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // The finally block runs after every return inside the try, so the failure codes set
            // above are still recorded; event_total_time is milliseconds since startTimeStamp.
            reportMap.put("event_code", String.valueOf(errorCode));
            long finishTimeStamp = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(finishTimeStamp - startTimeStamp));
        }

    }
}
