/*
 * Runs a one-shot remote probe task on a background executor. start checks that LocalTaskManager
 * has a context, then queues a ProbeRunner on TaskExecutor. The runner refreshes network info and
 * resolves a hostname built from the task UUID. It then waits two seconds and sends an HTTPS GET
 * to the cloud-config host, passing that name in Base64. Whatever the outcome, its finally block
 * builds a JSON envelope under "localTaskApi" and gives it to the callback. It also reports the
 * same outcome, with elapsed time, through EnqReporter.
 */
package app.ping;

import android.util.Base64;

import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.TaskExecutor;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

//预解析任务域名后向远端服务器查询探测结果
public class ProbeLauncher {

    private static class ProbeRunner implements Runnable {
        private SignalCommand request;
        private String taskUuid;
        private ResultListener callback;
        /**
         * Stays at success unless the response is null or an exception is caught.
         */
        private int resultCode = ErrorCode.SUCCESS.getKey();

        ProbeRunner(SignalCommand input, String uuid, ResultListener cb) {
            request = input;
            taskUuid = uuid;
            callback = cb;
        }

        @Override
        public void run() {
            JSONObject protocol = new JSONObject();
            JSONObject body = new JSONObject();
            long startTime = System.currentTimeMillis();
            JSONObject result = new JSONObject();
            String msg="";
            try {
                //更新网络信息
                LocalTaskManager.getInstance().refreshNetInfo();
                //先预热域名
                String probeHost = String.format("%s.probe.example", taskUuid);
                // The returned address is discarded; an unresolvable name throws, skipping the
                // HTTP request and ending with the unknown-failure code.
                InetAddress.getByName(probeHost);
                Thread.sleep(2000);
                //向服务器发出请求
                HttpHelper httpHelper = new HttpHelper();
                httpHelper.setConnectTimeout(3000);
                httpHelper.setReadTimeout(3000);
                // The query value is the Base64 of the probe hostname's bytes without line breaks,
                // built on the cloud-config host and the enq/probe_redis path.
                String resp = httpHelper.httpGet(String.format(Locale.getDefault(), "https://%s/%s?domain=%s", LocalTaskManager.getInstance().getCloudConfig().getHost(), "enq/probe_redis", Base64.encodeToString(probeHost.getBytes(), Base64.NO_WRAP)));
                // A null response gives ERROR_HTTP_RESP_NULL and an empty string as data.result,
                // while the envelope is still sent.
                if (null == resp) {
                    Logger2.error("ENQSDK", "remote server response:null");
                    resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    msg="no response from remote svr";
                    result.put("result", "");
                } else {
                    result.put("result", resp);
                    Logger2.info("ENQSDK", String.format("remote server response:%s", resp));
                }
            } catch (Exception ex) {
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                msg=ex.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
               }  finally {
                try {
                    protocol.put("code", resultCode);
                    protocol.put("msg", msg);
                    protocol.put("param", SignalCommand.toJson(request));
                    protocol.put("data", result);
                    protocol.put("cmd", request.cmd);
                    body.put("localTaskApi", protocol);
                    //输出结果

                    if (null!=callback) {
                        callback.onResult(body.toString());
                    }

                    // The elapsed time includes the name lookup, the 2000 ms wait and the HTTP
                    // request.
                    long executeTime = System.currentTimeMillis() - startTime;


                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", request.type);
                    params.put("cmd", request.cmd);
                    params.put("name", request.name);
                    params.put("param", SignalCommand.toJson(request));
                    params.put("taskUuid", taskUuid);
                    params.put("invokeCode", "");
                    params.put("executeCode", String.valueOf(resultCode));
                    params.put("executeTime", String.valueOf(executeTime));
                    params.put("executeResult", result.toString());
                    EnqReporter.getInstance().report("localTaskApi", params);

                } catch (Exception ex) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns ERROR_DATA_INIT_INVALID until LocalTaskManager has a context, otherwise SUCCESS.
     */
    public int checkInit(HashMap<String, String> param) {

        if (null == LocalTaskManager.getInstance().getContext()) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * The return code reflects only the init check; the probe result arrives later through cb on
     * an executor thread.
     */
    public int start(SignalCommand input, String taskUuid, ResultListener cb) {

        int errCode = checkInit(input.param);
        if (errCode != ErrorCode.SUCCESS.getKey()) {
            return errCode;
        }

        ProbeRunner runner = new ProbeRunner(input, taskUuid, cb);
        TaskExecutor.getInstance().execute(runner);
        return ErrorCode.SUCCESS.getKey();
    }
}
