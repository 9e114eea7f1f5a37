/*
 * Requests an upload credential for one local file, then sends the file, zipped, to the storage
 * host that the server names. requestToken checks the filename on the caller's thread. If the
 * check passes, it hands a TokenUploadTask to the shared thread pool and returns at once, so the
 * real outcome reaches the caller only through the ResultListener. The task posts device data plus
 * the file size and MD5 to the token endpoint and reads authCodes and cosHost from the reply
 * through ApiResponse. It then zips the file into the app's upload directory, uploads it and
 * deletes the zip. Every exit path of the task passes a JSON result to the listener and then
 * reports the same outcome to EnqReporter under "localTaskApi".
 */
package app.ping;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.DeviceInfoBuilder;
import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;

/**
 * Holds no state of its own; the instance methods only read LocalTaskManager's singleton, so one
 * instance can serve any number of requests.
 */
public class FileTokenRequester {

    /**
     * Envelope for the token server's JSON reply: a numeric code plus a flat map of the non-null
     * values found under "data". code stays -1 until parse manages to read it.
     */
    static class ApiResponse{
        int code = -1;
        HashMap<String, String> data = new HashMap<>();

        /**
         * Returns true only when "code", "errmsg" and a "data" object are all present; any
         * JSONException is logged and becomes false. On failure code may already be set and data
         * may hold some entries, so callers must check the return value before using either.
         */
        boolean parse(JSONObject jsonObject){
            try {
                this.code = jsonObject.getInt("code");
                // The message text is not kept, but reading it makes a reply without "errmsg" fail
                // the whole parse.
                jsonObject.getString("errmsg");
                JSONObject json = jsonObject.getJSONObject("data");
                Iterator<String> it = json.keys();
                while (it.hasNext()) {// 遍历JSONObject
                    String key = it.next();
                    // Keys whose value is JSON null are left out, so a later get on them yields
                    // null just as for a missing key.
                    if (!json.isNull(key)) {
                        this.data.put(key, json.getString(key));
                    }
                }
                return true;
            }catch (JSONException e){
                Logger2.error("ENQSDK", e.toString());
            }
            return false;
        }
    }

    /**
     * Runs on a pool thread and does the whole token-fetch, zip and upload sequence for one
     * command. Its fields carry state from parseResponse into run, so each instance serves a
     * single run.
     */
    private static class TokenUploadTask implements Runnable {
        private String url;
        private SignalCommand task;
        private String taskUuid;
        private ResultListener callback;
        /**
         * Starts as success and is overwritten only on a failure path, so after a successful
         * upload the reported code is still SUCCESS.
         */
        private int resultCode = ErrorCode.SUCCESS.getKey();

        /** 服务器返回的cos信息**/
        private String authCodes;
        /**
         * Both fields are null until parseResponse succeeds; cosHost then holds the host with the
         * https scheme already prepended.
         */
        private String cosHost;

        TokenUploadTask(String url,
                        SignalCommand task,
                        String taskUuid,
                        ResultListener callback) {
            this.url = url;
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        /**
         * 解析服务器响应
         */
        private boolean parseResponse(String response) {
            // run already handles a null reply before calling here, so this branch only matters
            // for other callers.
            if (response == null) {
                return false;
            }

            // Accepts only a reply that parses, has code 0 and carries authCodes and cosHost;
            // every other case returns false, and run turns that into ERROR_HTTP_RESP_INVALID.
            try {
                ApiResponse resp = new ApiResponse();
                JSONObject jsonObject = new JSONObject(response);
                if (!resp.parse(jsonObject)){
                    return false;
                }

                // Any nonzero server code counts as a refusal, even when data carries credentials.
                if (resp.code != 0){
                    return false;
                }

                this.authCodes = resp.data.get("authCodes");
                this.cosHost = resp.data.get("cosHost");

                // A value of length 0 or 1 is treated the same as a missing one; for example
                // cosHost "a" fails while "ab" passes.
                if (this.authCodes == null || this.authCodes.length() < 2 ||
                        this.cosHost == null || this.cosHost.length()< 2){
                    return false;
                }
                // The scheme is added only after validation, so the length check applies to the
                // bare host sent by the server.
                this.cosHost = String.format("https://%s", this.cosHost);
            } catch (JSONException e) {
                // A malformed reply body throws here from the JSONObject constructor, not inside
                // ApiResponse.parse, and still ends as false.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            // These three objects form the listener payload, nested as localTaskApi holding code,
            // msg, param, cmd and data with its result. Each exit path fills them just before
            // returning.
            JSONObject topData = new JSONObject();
            JSONObject localTaskApiInfo = new JSONObject();
            JSONObject executeData = new JSONObject();
            // Start time for executeTime in the report. The elapsed value is taken after the
            // listener returns, so time spent in onResult is counted.
            long startTime = System.currentTimeMillis();
            long executeTime = 0;
            // reason stays empty on success, so a successful result carries an empty msg.
            String reason = "";
            // checkFilename vetted this name before scheduling, but the file can disappear before
            // the pool runs the task, hence the existence check below.
            String filename = this.task.param.get("filename");

            try {
                if (false == FileUtil2.exists(filename)){
                    Logger2.error("ENQSDK", "src file is not existed");
                    // A missing file ends the task with ERROR_SYSTEM_NO_FILE. Like every early
                    // exit below, this path fills the payload, calls the listener if there is one,
                    // reports, and returns without touching the network.
                    this.resultCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "src file is not existed");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        // callback may be null; the report to EnqReporter is sent either way.
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        // invokeCode is empty in every report this class sends, while executeCode
                        // mirrors resultCode.
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }
                // 1. 获取设备信息
                HashMap<String, String> datamap = new HashMap<>(this.task.param);

                datamap.put("filesize", String.valueOf(FileUtil2.getFileSize(filename)));
                // 获取文件md5值
                datamap.put("md5", EventIdUtil.getFileMd5(filename));

                // Network information is refreshed right before the request body is built from
                // datamap.
                LocalTaskManager.getInstance().refreshNetInfo();
                //获取请求数据
                String requestData = new DeviceInfoBuilder(datamap).toJson();
                // A null body from DeviceInfoBuilder ends the task with ERROR_PARAM_REQ_INVALID
                // before any request is sent.
                if (requestData == null){
                    Logger2.error("ENQSDK", "generate requestData failed");
                    this.resultCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "generate requestData failed");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }
                Logger2.info("ENQSDK", String.format("request remote server Data:%s", requestData));

                // 2. 请求
                HttpHelper httpHelper = new HttpHelper();
                // Short limits for the token call: 1000 ms to connect and 3000 ms to read.
                httpHelper.setConnectTimeout(1000);
                httpHelper.setReadTimeout(3000);
                String response = httpHelper.httpPostJson(this.url, requestData);
                // A null reply from httpPostJson ends the task with ERROR_HTTP_RESP_NULL.
                if (response == null) {
                    Logger2.error("ENQSDK", "remote server response:null");
                    this.resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "no response from remote svr");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }
                // 响应中含有上传凭证, 只记录长度
                Logger2.info("ENQSDK",
                        String.format("remote server response length:%d", response.length()));

                // 3. 处理服务器返回结果
                if (!parseResponse(response)) {
                    // A reply that arrived but fails parseResponse ends the task with
                    // ERROR_HTTP_RESP_INVALID, and authCodes and cosHost are not used.
                    Logger2.error("ENQSDK", "remote server invalid response");
                    this.resultCode = ErrorCode.ERROR_HTTP_RESP_INVALID.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "invalid response");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                // 4. 准备上传
                String uploadDirPath = String.format("%s/%s",
                        FileUtil2.getAppDir(
                                LocalTaskManager.getInstance().getContext()),
                        "ENQSDK/upload");
                // The upload directory sits under the app directory of the manager's Context. If
                // it cannot be created, the task ends with ERROR_SYSTEM_NO_FILE.
                if (!FileUtil2.createDir(uploadDirPath)){
                    Logger2.error("ENQSDK", "create dir failed");
                    this.resultCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "create dir failed");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }
                // Naming the zip after taskUuid keeps tasks with different ids from sharing one
                // archive; a repeated id meets the existence check below.
                String zipFilenameFullpath = String.format(
                        "%s/uploadFile_%s.zip", uploadDirPath, this.taskUuid);

                // An archive already present for this taskUuid is not overwritten; the task ends
                // with ERROR_SYSTEM_IO instead.
                if (FileUtil2.exists(zipFilenameFullpath)){
                    Logger2.error("ENQSDK", "zipfile has been existed");
                    this.resultCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "create dir failed");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                // If zipping fails, the task also ends with ERROR_SYSTEM_IO and nothing is
                // uploaded.
                if (false == FileUtil2.zipFile(filename, zipFilenameFullpath)){
                    Logger2.error("ENQSDK", "zipfile has been existed");
                    this.resultCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                    try {
                        executeData.put("result", String.valueOf(this.resultCode));
                        localTaskApiInfo.put("code", this.resultCode);
                        localTaskApiInfo.put("msg", "create dir failed");
                        localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                        localTaskApiInfo.put("data", executeData);
                        localTaskApiInfo.put("cmd", this.task.cmd);
                        topData.put("localTaskApi", localTaskApiInfo);
                        if (this.callback != null){
                            this.callback.onResult(topData.toString());
                        }
                        executeTime = System.currentTimeMillis() - startTime;
                        HashMap<String, String> reportData = new HashMap<>();
                        reportData.put("type", this.task.type);
                        reportData.put("cmd", this.task.cmd);
                        reportData.put("name", this.task.name);
                        reportData.put("param", SignalCommand.toJson(this.task));
                        reportData.put("taskUuid", this.taskUuid);
                        reportData.put("invokeCode", "");
                        reportData.put("executeCode", String.valueOf(this.resultCode));
                        reportData.put("executeTime", String.valueOf(executeTime));
                        reportData.put("executeResult", executeData.toString());
                        EnqReporter.getInstance().report("localTaskApi", reportData);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                // 5. 上传cos
                HttpHelper http = new HttpHelper();
                // The upload allows 3000 ms for both connect and read.
                http.setReadTimeout(3*1000);
                http.setConnectTimeout(3*1000);
                // Sends the zip to the host from the token reply, with authCodes as the
                // credential, and reads the returned int as an HTTP status. The archive is deleted
                // right after, whatever the status, so no leftover file blocks a later task with
                // the same taskUuid.
                int serverResp = http.uploadFile(this.cosHost, this.authCodes, zipFilenameFullpath);

                // 6. 删除压缩文件
                FileUtil2.deleteFile(zipFilenameFullpath);

                // 7. 处理cos服务器返回结果
                if (serverResp == 0) {
                    // A status of 0 is taken as no answer from the storage host and maps to
                    // ERROR_HTTP_RESP_NULL.
                    Logger2.debug("ENQSDK", "cosServer resp is null");
                    this.resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    reason = "cosServer resp is null";
                }else if (serverResp != HttpURLConnection.HTTP_OK){
                    Logger2.error("ENQSDK",
                            "cosServer response: auth fail");
                    this.resultCode = ErrorCode.ERROR_AUTH_COS.getKey();
                    reason = "cosServer response: auth fail";
                }else {
                    Logger2.debug("ENQSDK",
                            "uplod file to cos, ok");
                }

                // Final result for the upload step, with the same payload shape and report as the
                // early exits. Errors inside this inner try are caught here, so a failing listener
                // or reporter does not reach the outer catch and cause a second result.
                try {
                    executeData.put("result", String.valueOf(this.resultCode));
                    localTaskApiInfo.put("code", this.resultCode);
                    localTaskApiInfo.put("msg", reason);
                    localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                    localTaskApiInfo.put("data", executeData);
                    localTaskApiInfo.put("cmd", this.task.cmd);
                    topData.put("localTaskApi", localTaskApiInfo);
                    if (this.callback != null){
                        this.callback.onResult(topData.toString());
                    }
                    executeTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("type", this.task.type);
                    reportData.put("cmd", this.task.cmd);
                    reportData.put("name", this.task.name);
                    reportData.put("param", SignalCommand.toJson(this.task));
                    reportData.put("taskUuid", this.taskUuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(this.resultCode));
                    reportData.put("executeTime", String.valueOf(executeTime));
                    reportData.put("executeResult", executeData.toString());
                    EnqReporter.getInstance().report("localTaskApi", reportData);
                } catch (Exception e) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
                return;
            } catch (Exception e) {
                // Any Exception escaping the steps above, from whichever step threw it, becomes
                // ERROR_TASK_FAIL_UNKNOWN with the exception text as msg. It is reported and not
                // rethrown.
                this.resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                reason = e.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                try {
                    executeData.put("result", String.valueOf(this.resultCode));
                    localTaskApiInfo.put("code", this.resultCode);
                    localTaskApiInfo.put("msg", reason);
                    localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                    localTaskApiInfo.put("data", executeData);
                    localTaskApiInfo.put("cmd", this.task.cmd);
                    topData.put("localTaskApi", localTaskApiInfo);
                    if (this.callback != null){
                        this.callback.onResult(topData.toString());
                    }
                    executeTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("type", this.task.type);
                    reportData.put("cmd", this.task.cmd);
                    reportData.put("name", this.task.name);
                    reportData.put("param", SignalCommand.toJson(this.task));
                    reportData.put("taskUuid", this.taskUuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(this.resultCode));
                    reportData.put("executeTime", String.valueOf(executeTime));
                    reportData.put("executeResult", executeData.toString());
                    EnqReporter.getInstance().report("localTaskApi", reportData);
                } catch (Exception ex) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
                    ex.printStackTrace();
                }
            } catch (Throwable t) {
                // 非Exception的异常: 先上报结果再抛出
                try {
                    // Errors that are not Exceptions are reported with whatever resultCode and
                    // reason held at that moment, then rethrown below.
                    executeData.put("result", String.valueOf(this.resultCode));
                    localTaskApiInfo.put("code", this.resultCode);
                    localTaskApiInfo.put("msg", reason);
                    localTaskApiInfo.put("param", SignalCommand.toJson(this.task));
                    localTaskApiInfo.put("data", executeData);
                    localTaskApiInfo.put("cmd", this.task.cmd);
                    topData.put("localTaskApi", localTaskApiInfo);
                    if (this.callback != null){
                        this.callback.onResult(topData.toString());
                    }
                    executeTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("type", this.task.type);
                    reportData.put("cmd", this.task.cmd);
                    reportData.put("name", this.task.name);
                    reportData.put("param", SignalCommand.toJson(this.task));
                    reportData.put("taskUuid", this.taskUuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(this.resultCode));
                    reportData.put("executeTime", String.valueOf(executeTime));
                    reportData.put("executeResult", executeData.toString());
                    EnqReporter.getInstance().report("localTaskApi", reportData);
                } catch (Exception ex) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
                    ex.printStackTrace();
                }
                // Rethrown only after the listener and reporter have been called, so the caller
                // gets a result before the thread's own error handling takes over.
                throw t;
            }
        }
    }


    public FileTokenRequester() {
    }

    /**
     * Synchronous gate run before scheduling that returns the SUCCESS key or an error code. It
     * checks, in order, that the manager's Context is set, that a filename is present, and that
     * the file lies under a directory named after this app's package.
     */
    public int checkFilename(HashMap<String, String> param){
        if (LocalTaskManager.getInstance().getContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }

        // A null or one-character filename is rejected as ERROR_PARAM_TASK_INVALID.
        if (param.get("filename") == null ||
                param.get("filename").length() < 2){
            Logger2.error("ENQSDK", "no filename");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        // A file with no ancestor directory named like the package gets ERROR_PRIVATE_FILE.
        if (isInPackageDir(param.get("filename"),
                LocalTaskManager.getInstance().getContext().getPackageName())){
            return ErrorCode.SUCCESS.getKey();
        }else {
            Logger2.error("ENQSDK", "can not upload other app data");
            return ErrorCode.ERROR_PRIVATE_FILE.getKey();
        }
    }

    /**
     * Returns true when any ancestor directory of the resolved path has exactly the package name;
     * the file's own name is not compared.
     */
    private static boolean isInPackageDir(String filename, String packageName) {
        try {
            // getCanonicalFile first resolves ".." segments and symbolic links, so a path such as
            // pkg/../other/a.log is judged by where it really points and not by its text.
            File file = new File(filename).getCanonicalFile();
            // Walks upward to the root. For /data/data/pkg/files/a.log with package pkg, the loop
            // sees files, then pkg, and returns true.
            for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
                if (packageName.equals(dir.getName())) {
                    return true;
                }
            }
        } catch (IOException e) {
            Logger2.error("ENQSDK", e.toString());
        }
        // An IOException while resolving the path also yields false, so a path that cannot be
        // resolved is refused.
        return false;
    }

    /**
     * 请求上传token
     */
    public int requestToken(SignalCommand command, String taskUuid, ResultListener callback) {
        String server, urlPath;

        //检查参数是否满足条件
        int err = checkFilename(command.param);
        // A validation failure returns its code at once; no task is scheduled and the listener is
        // never called.
        if (err != ErrorCode.SUCCESS.getKey()){
            return err;
        }

        // The host is read from the manager's cloud config on every call, and the URL joins it
        // with enq/getfiletoken under https.
        server = LocalTaskManager.getInstance().getCloudConfig().getHost();
        urlPath = "enq/getfiletoken";

        String url = String.format("https://%s/%s", server, urlPath);

        // 上传Task
        ThreadPoolManager.getInstance().execute(
                new TokenUploadTask(url, command, taskUuid, callback));

        // SUCCESS here only means the task was queued; the upload result arrives later through
        // callback.
        return ErrorCode.SUCCESS.getKey();
    }
}
