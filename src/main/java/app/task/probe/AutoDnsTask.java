/*
 * Looks up the cloud host for this device. When localIp contains "6" and logUrl is set, it first
 * may replace logUrl with the reply of a getip request to the configured v6 host. It then queries
 * probe_redis with the Base64 of deviceId and stores any non-empty reply in
 * LocalTaskManager.cloudHost. ProbeTask.resolveLdns enqueues this task once the random deviceId
 * name has resolved.
 */
package app.task.probe;

import android.util.Base64;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;

import java.util.HashMap;

public class AutoDnsTask extends BaseTask {

    /**
     * 构造函数
     *
     * @param taskType  task类型
     * @param taskId    配置中的taskid
     * @param reportTag 上报标志
     * @param params    参数
     */
    public AutoDnsTask(String taskType, long taskId,
                       String reportTag, HashMap<String, String> params, String scene) {
        type = taskType;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = reportTag;
        // params is copied into a fresh map, so later changes to the caller's map do not reach
        // this task; reportMap starts with only taskScene.
        requestParams = new HashMap<>();
        requestParams.putAll(params);
        reportMap = new HashMap<>();
        reportMap.put("taskScene", scene);
    }

    @Override
    public boolean checkParamValid() {
        // deviceId is the domain that executeTask encodes into the query, so the task is only
        // valid once it is set.
        return LocalTaskManager.getInstance().deviceId != null;
    }

    @Override
    public void executeTask() {
        Logger2.info("ENQSDK", "[AutoDnsTask.executeTask] Begin! ");
        try {
            HttpHelper httpHelper = new HttpHelper();
            httpHelper.setConnectTimeout(3000);
            httpHelper.setReadTimeout(3000);

            //如果是v6，则先去获取v6地址
            if (LocalTaskManager.getInstance().localIp.contains("6")) {
                if (LocalTaskManager.getInstance().logUrl != null && LocalTaskManager.getInstance().logUrl.length() > 3) {
                    Logger2.info("ENQSDK", "begin get v6ip http request:");
                    // Only a reply containing ':' replaces logUrl; a null reply or any other text
                    // leaves the old value in place.
                    String response = httpHelper.httpGet(String.format("https://%s/%s", LocalTaskManager.getInstance().getCloudConfig().getV6Host(), "enq/getip"));
                    Logger2.info("ENQSDK", "getip response:" + response);
                    if (response != null && response.contains(":")) {
                        LocalTaskManager.getInstance().logUrl = response;
                    }
                }
            }
            String domain = LocalTaskManager.getInstance().deviceId;
            String urlString = String.format("https://%s/%s?domain=%s",
                    LocalTaskManager.getInstance().getCloudConfig().getHost(),
                    "enq/probe_redis",
                    Base64.encodeToString(domain.getBytes(), Base64.NO_WRAP));
            Logger2.info("ENQSDK", "autodns url :" + urlString);

            Thread.sleep(2000);

            String ip = httpHelper.httpGet(urlString);
            // A non-empty reply gives DONE; a null or empty one gives REDO with
            // ERROR_HTTP_RESP_NULL, and any exception, including an interrupted sleep, gives
            // FAILED.
            if ((ip != null) && (ip.length() > 0)) {
                Logger2.info("ENQSDK", "dns response:" + ip);
                LocalTaskManager.getInstance().cloudHost = ip;
                this.status = TaskStatus.DONE.getKey();
                this.errorCode = ErrorCode.SUCCESS.getKey();
            } else {
                Logger2.error("ENQSDK", "Fail: autodns result is null");
                this.status = TaskStatus.REDO.getKey();
                this.errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", "Fail:" + e.toString());
            this.status = TaskStatus.FAILED.getKey();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();

        } finally {
            // Runs on every path, so it logs whatever cloudHost holds, even after a failure.
            Logger2.info("ENQSDK", "Success:" + LocalTaskManager.getInstance().cloudHost);
        }
    }
}
