/*
 * Sends a signal command to the cloud host's custom pipe endpoint on a background thread and hands
 * the outcome to a listener. dispatch checks that the manager is initialized and that the command
 * carries a cmdId, then queues a TaskRunnable and returns at once; the HTTP result arrives later
 * through the callback. The runnable builds the request body from the command's parameters and
 * posts it. It wraps the code, message and response under a localTaskApi key, then reports the
 * same outcome with its elapsed time through EnqReporter.
 */
package app.ping;

import app.config.DeviceInfoBuilder;
import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.ThreadPoolUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskDispatcher {

    private static class TaskRunnable implements Runnable{
        String url;
        SignalCommand task;
        String taskUuid;
        ResultListener callback;
        TaskRunnable(String url, SignalCommand task, String taskUuid, ResultListener callback){
            this.url = url;
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        @Override
        public void run() {
            JSONObject root = new JSONObject();
            JSONObject base = new JSONObject();
            JSONObject data = new JSONObject();
            // code starts as success and is replaced by whichever failure occurs, while msg stays
            // empty on success.
            int code = ErrorCode.SUCCESS.getKey();
            String msg = "";

            long startTime = System.currentTimeMillis();
            try {
                LocalTaskManager.getInstance().refreshNetInfo();
                DeviceInfoBuilder infoBuilder = new DeviceInfoBuilder(task.param);
                String requestData = infoBuilder.toJson();
                if (requestData == null) {
                    code = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
                    msg = "generate requestData failed";
                    Logger2.error("ENQSDK", msg);
                } else {
                    String response;
                    HttpHelper httpHelper = new HttpHelper();
                    // Timeouts are 1 second to connect and 3 seconds to read, and a null return
                    // from httpPostJson is treated as no response.
                    httpHelper.setConnectTimeout(1000);
                    httpHelper.setReadTimeout(3000);
                    if ((response = httpHelper.httpPostJson(url, requestData)) == null) {
                        code = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                        msg = "no response from remote svr";
                        Logger2.debug("ENQSDK", "response:" + "null");
                        // result is the empty string when no response came; it is absent from data
                        // when the body could not be built or an exception was thrown.
                        data.put("result", "");
                    } else {
                        data.put("result", response);
                        Logger2.debug("ENQSDK", String.format("response:%s", response));
                    }
                }
            } catch (Exception e) {
                code = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                msg = e.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
            } finally {
                // always deliver the result to the callback and report it, even on failure
                try {
                    base.put("code", code);
                    base.put("msg", msg);
                    base.put("param", SignalCommand.toJson(task));
                    base.put("data", data);
                    base.put("cmd", task.cmd);
                    root.put("localTaskApi", base);
                    // The callback runs on the pool thread; if it throws, the catch below logs the
                    // error and the report is skipped.
                    if (callback != null) {
                        callback.onResult(root.toString());
                    }

                    long endTime = System.currentTimeMillis();

                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("type", task.type);
                    reportData.put("cmd", task.cmd);
                    reportData.put("name", task.name);
                    reportData.put("param", SignalCommand.toJson(task));
                    reportData.put("taskUuid", taskUuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(code));
                    // executeTime is the elapsed milliseconds from before refreshNetInfo until
                    // after the callback returns, so a slow callback adds to it.
                    reportData.put("executeTime", String.valueOf(endTime - startTime));
                    reportData.put("executeResult", data.toString());
                    EnqReporter.getInstance().report("localTaskApi", reportData);
                } catch (Exception e) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the success code only when the manager has a context and cmdId is present with at
     * least two characters; an absent cmdId is caught by the null check before its length is read.
     */
    public int validateParams(HashMap<String, String> params) {
        if(LocalTaskManager.getInstance().getContext() == null){
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }

        if( params.get("cmdId") == null ||
            !params.containsKey("cmdId") ||
            params.get("cmdId").length() < 2) {
            Logger2.error("ENQSDK", "no cmdId");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Returns the validation error without starting any work, or success once the runnable is
     * queued; success here means only that the task was submitted, not that the request worked.
     * The host is read on each call, so a change in the cloud config applies to later dispatches.
     */
    public int dispatch(SignalCommand task, String taskUuid, ResultListener callback) {

        int validCode = validateParams(task.param);
        if (validCode != ErrorCode.SUCCESS.getKey()) {
            return validCode;
        }

        String localDomain = LocalTaskManager.getInstance().getCloudConfig().getHost();
        String url = String.format("https://%s/%s", localDomain, "enq/custompipe");
        ThreadPoolUtil.getInstance().execute(new TaskRunnable(url, task, taskUuid, callback));

        return ErrorCode.SUCCESS.getKey();
    }
}
