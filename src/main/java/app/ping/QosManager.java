/*
 * Manages carrier QoS acceleration sessions for target IPs through a cloud service, keeping a
 * per-IP record of each session and optional local ping monitoring. startQos checks configuration
 * synchronously, then a worker thread checks the network type, gets a token for some QoS types,
 * tears down any earlier session for the same IP, posts the start request, stores the returned
 * instance IDs through addQosIps and may launch a PingMonitor. cancelAllQos, reached from
 * stopQosInBackground, stops every recorded session over HTTP, stops all monitors and clears
 * state. ipRecords and pingMonitors are shared between these threads and guarded by this object's
 * monitor, and every change to ipRecords is written to a JSON file by saveRecords. Results reach
 * the caller through the LocalTaskManager listener and EnqReporter events, not through return
 * values.
 */
package app.ping;

import app.config.QosRequest;
import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.upload.report.EnqReporter;
import com.belmeno.tgpatask.transceivertool.constant.Constant;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.DateUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;
import com.belmeno.tgpatask.transceivertool.util.SignalInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosManager {

    /**
     * Token result from the last successful fetchToken; stays empty until then.
     */
    private String result = "";
    /**
     * Set together with timestamp by fetchToken; null before the first successful token fetch.
     */
    private String requestId;
    private String timestamp;
    /**
     * qosUuid and tag hold the values from the latest startQos response and are reset to empty by
     * cancelAllQos.
     */
    private String qosUuid = "";
    private String tag = "";

    /**
     * Maps each IP to a JSON record with correlationId, qosType and endTimeStamp in epoch seconds;
     * read and written only under this object's monitor, and mirrored to disk by saveRecords.
     */
    private HashMap<String, JSONObject> ipRecords = new HashMap<>();

    /**
     * Local ping monitors keyed by IP; an entry is replaced when a new session for the same IP
     * starts with monitoring enabled.
     */
    private HashMap<String, PingMonitor> pingMonitors = new HashMap<>();

    /**
     * Raised by each cancelAllQos; a pending ping-monitor thread compares it with the value
     * captured when it was scheduled and does nothing if a cancel happened in between. Example:
     * captured 3, a cancel raises it to 4, and the thread skips starting its monitor.
     */
    private int cancelGeneration = 0;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final QosManager instance = new QosManager();
    }

    /**
     * 获取单例
     */
    public static QosManager getInstance() {
        return QosManager.SingletonHolder.instance;
    }

    /**
     * 拆除QOS
     *
     * @param correlationId
     */
    private String stopQos(String correlationId, String qosType) {
        // Wraps the single ID in a list so the batch stop endpoint can be reused; returns the same
        // code string as requestStopQos.
        ArrayList<String> correlationIds = new ArrayList<>();
        correlationIds.add(correlationId);
        return requestStopQos(correlationIds, qosType);
    }

    /**
     * Posts the ID to the queryQos endpoint and returns true only when the response code is 0 and
     * data maps this correlationId to the string "success"; a null response, any other code or
     * value, or any network or parse exception yields false.
     */
    private boolean queryQos(String correlationId, String qosType) {
        ArrayList<String> correlationIds = new ArrayList<>();
        correlationIds.add(correlationId);
        String testCloudUrl =
                String.format(
                        "https://%s/%s",
                        LocalTaskManager.getInstance().getCloudConfig().getHost(),
                        "enq/queryQos");
        HttpHelper helper = new HttpHelper();
        // Both timeouts are 10 seconds; startQos calls this while holding the monitor, so other
        // synchronized methods wait for it to finish.
        int timeoutMs = 10000;
        helper.setConnectTimeout(timeoutMs);
        helper.setReadTimeout(timeoutMs);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray instanceId = new JSONArray();
            for (String i : correlationIds) instanceId.put(i);
            jsonObject.put("instanceId", instanceId);
            jsonObject.put("qosType", qosType);
            String response = helper.httpPostJson(testCloudUrl, jsonObject.toString());
            if (response == null) {
                return false;
            } else {
                JSONObject respJson = new JSONObject(response);
                // A nonzero code falls out of this branch to the final return false; a data object
                // without this correlationId throws and is caught, also giving false.
                if (respJson.getInt("code") == 0) {
                    JSONObject data = respJson.getJSONObject("data");
                    if (data.getString(correlationId).equals("success")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            Logger2.error(
                    "ENQSDK",
                    String.format(
                            "correlationId=[%s]拆除异常, message=[%s]", correlationIds.toString(), e.toString()));
        }
        return false;
    }

    /**
     * 请求拆除QoS
     *
     * @param correlationIds
     */
    private String requestStopQos(ArrayList<String> correlationIds, String qosType) {
        String testCloudUrl =
                String.format(
                        "https://%s/%s",
                        LocalTaskManager.getInstance().getCloudConfig().getHost(),
                        "enq/stopQos");
        HttpHelper helper = new HttpHelper();
        int timeoutMs = 10000;
        helper.setConnectTimeout(timeoutMs);
        helper.setReadTimeout(timeoutMs);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray instanceId = new JSONArray();
            // Request body is {"instanceId":[...],"qosType":...}, the same shape queryQos sends.
            for (String i : correlationIds) instanceId.put(i);
            jsonObject.put("instanceId", instanceId);
            jsonObject.put("qosType", qosType);
            String response = helper.httpPostJson(testCloudUrl, jsonObject.toString());
            if (response == null) {
                return "-2";
            } else {
                JSONObject respJson = new JSONObject(response);
                // Only the numeric code is kept; getInt throws on a missing or non-numeric code,
                // which the catch turns into "-2".
                return String.valueOf(respJson.getInt("code"));
            }

        } catch (Exception e) {
            Logger2.error(
                    "ENQSDK",
                    String.format(
                            "correlationId=[%s]拆除异常, message=[%s]", correlationIds.toString(), e.toString()));
            return "-2";
        }
    }

    /**
     * 保存记录文件
     */
    private synchronized void saveRecords() {

        // The file lives in the app's files directory under Constant.QOS_SAVE_FILE_NAME.
        String path = String.format("%s/%s", FileUtil2.getFilesDir(LocalTaskManager.getInstance().getContext()), Constant.QOS_SAVE_FILE_NAME);
        FileUtil2.createFile(path);
        if (!FileUtil2.exists(path)) {
            FileUtil2.createFile(path);
        }
        try {
            Logger2.info("ENQSDK", "try to init qos record by file");
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            JSONObject qosJson = new JSONObject();
            JSONArray records = new JSONArray();
            // Each record's fields are those addQosIps stores, read back here as strings.
            for (String ip : ipRecords.keySet()) {
                JSONObject item = new JSONObject();
                item.put("ip", ip);
                item.put("correlationId", ipRecords.get(ip).getString("correlationId"));
                item.put("qosType", ipRecords.get(ip).getString("qosType"));
                item.put("endTimeStamp", ipRecords.get(ip).getString("endTimeStamp"));
                records.put(item);
            }
            qosJson.put("record", records);
            jsonObject.put("qos", qosJson);
            String content = jsonObject.toString();
            FileUtil2.writeFile(path, content);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("ENQSDK", e.toString());
        }
    }

    /**
     * 添加QoS IP记录
     *
     * @param ipInstanceMap
     * @param qosDuration
     * @return 成功开启QoS的IP
     */
    public synchronized ArrayList<String> addQosIps(HashMap<String, String> ipInstanceMap, int qosDuration) {
        if (ipInstanceMap == null
                || ipInstanceMap.size() < 1
                || (qosDuration < 1 || qosDuration > 3600)) {
            Logger2.error("ENQSDK", "check param failed");
            return null;
        }
        ArrayList<String> resultIps = new ArrayList<>();
        for (String ip : ipInstanceMap.keySet()) {
            // 减去一定偏移量
            long endTimeStamp = System.currentTimeMillis() / 1000 + qosDuration - 30L;
            JSONObject object = new JSONObject();
            try {
                object.put("correlationId", ipInstanceMap.get(ip));
                // The type comes from the current configuration and is what cancelAllQos and a
                // later startQos send when stopping this session.
                object.put("qosType", LocalTaskManager.getInstance().getControlConfig().getQosConfig().getQosType());
                object.put("endTimeStamp", endTimeStamp);
                ipRecords.put(ip, object);
                resultIps.add(ip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveRecords();
        return resultIps;
    }

    /**
     * 取消所有QoS
     */
    public synchronized void cancelAllQos() {
        // Incremented first so any ping-monitor thread scheduled before this cancel sees a
        // mismatch and skips.
        cancelGeneration++;
        tag = "";
        qosUuid = "";
        // With nothing recorded the file is still rewritten, leaving it with an empty record list.
        if (ipRecords.size() <= 0 && pingMonitors.size() <= 0) {
            saveRecords();
            return;
        }
        JSONObject retResult = new JSONObject();
        for (Map.Entry<String, JSONObject> record : ipRecords.entrySet()) {
            JSONObject object = record.getValue();
            try {
                String res =
                        stopQos(
                                object.getString("correlationId"), object.getString("qosType")
                        );
                // Result per IP is the code string from requestStopQos, and "-3" marks a record
                // whose fields could not be read; the map is used only for the log line below.
                retResult.put(record.getKey(), res);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    retResult.put(record.getKey(), "-3");
                } catch (JSONException ee) {
                    ee.printStackTrace();
                    Logger2.error("ENQSDK", e.toString());
                }
            }
        }
        // 停止ping监测
        for (String ip : pingMonitors.keySet()) {
            // Monitors are stopped without checking the outcome, and both maps are cleared
            // afterwards however the HTTP stops went, so a session the server failed to stop is
            // still dropped locally.
            if (pingMonitors.get(ip) != null) {
                pingMonitors.get(ip).stopPing();
            }
        }
        Logger2.info("ENQSDK", "cancelQoSResult:" + retResult.toString());
        ipRecords.clear();
        pingMonitors.clear();
        saveRecords();
    }

    /**
     * 获取时间戳
     */
    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * 获取requestId
     */
    public String getRequestId() {
        return this.requestId;
    }

    /**
     * 获取qos UUID
     */
    public String getQosUuid() {
        return this.qosUuid;
    }

    /**
     * 获取tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * 获取result
     */
    public String getResult() {
        return this.result;
    }

    /**
     * 是否有启动中的Qos
     */
    public synchronized boolean hasActiveQos() {
        for (String ip : ipRecords.keySet()) {
            try {
                JSONObject object = ipRecords.get(ip);
                long endTime = object.getLong("endTimeStamp") * 1000L;
                if (System.currentTimeMillis() < endTime) {
                    return true;
                }
            } catch (Exception e) {
                Logger2.error("ENQSDK", e.toString());
                break;
            }
        }
        return false;
    }

    /**
     * ip的Qos是否启动
     */
    public synchronized boolean isQosActive(String ip) {
        if (ipRecords.containsKey((ip)) == false) {
            return false;
        } else {
            try {
                JSONObject object = ipRecords.get(ip);
                long endTime = object.getLong("endTimeStamp") * 1000L;
                return (System.currentTimeMillis() < endTime) ? true : false;
            } catch (Exception e) {
                Logger2.error("ENQSDK", e.toString());
                return false;
            }
        }
    }

    /**
     * 获取电信Qos 4G token
     */
    public boolean fetchToken() {
        HashMap<String, String> log = new HashMap<String, String>();
        log.put("function", "qos189gettoken");
        log.put("method", "GET");
        long startTimestamp = System.currentTimeMillis();
        String getTokenUrl = LocalTaskManager.getInstance().getControlConfig().getQosConfig().getSecurityTokenUrl();
        HttpHelper helper = new HttpHelper();
        int timeoutMs = 3000;
        helper.setConnectTimeout(timeoutMs);
        helper.setReadTimeout(timeoutMs);

        String response = helper.httpGet(getTokenUrl);
        log.put("costTime", String.valueOf((System.currentTimeMillis() - startTimestamp)));
        if (response == null) {
            Logger2.error("ENQSDK", "response is null");
            log.put("respMsg", "");
            log.put("respCode", "");
            EnqReporter.getInstance().report("qosApiMonitor", log);
            return false;
        } else {
            Logger2.info("ENQSDK", "response is " + response);
            // respCode is recorded as "200" for any non-null body rather than taken from the
            // response.
            log.put("respCode", "200");
            log.put("respMsg", response);
            EnqReporter.getInstance().report("qosApiMonitor", log);
        }
        try {
            JSONObject respJson = new JSONObject(response);
            if (respJson.has("result")) {
                this.result = respJson.getString("result");
                // A random UUID with dashes removed and upper-cased, giving 32 hexadecimal
                // characters.
                this.requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                this.timestamp = DateUtil.getCurrentTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
                return true;
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return false;
    }

    /**
     * 设置QoS uuid
     *
     * @param detectResponse
     */
    public void setQosUuid(String detectResponse) {
        this.qosUuid = detectResponse;
    }

    /**
     * 设置tag
     *
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 开启QoS
     *
     * @param cmd
     */
    public int startQos(SignalCommand cmd) {
        // IP strings shorter than 4 characters are rejected; no other format check happens here.
        if (cmd.param.get("ip") == null
                || cmd.param.get("ip").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        final String ip = cmd.param.get("ip");
        // 判断控制参数的qos能力开关
        if (LocalTaskManager.getInstance().getControlConfig().isQosEnabled() ==
                false) {
            Logger2.info("ENQSDK", "qosService功能无法开启，qos云控未开启");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
        } else {
            if (LocalTaskManager.getInstance().getControlConfig().getQosConfig() ==
                    null) {
                Logger2.info("ENQSDK", "qosService功能无法开启，qos配置获取失败");
                return ErrorCode.ERROR_CONFIG_PARAM_INVALID.getKey();
            } else {
                if (LocalTaskManager.getInstance().getControlConfig().getQosConfig().getQosType().equals(
                        "")) {
                    Logger2.info("ENQSDK", "qosService功能无法开启，qosType为空");
                    return ErrorCode.ERROR_CONFIG_PARAM_INVALID.getKey();
                }
            }
        }
        // 启用异步线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network info is refreshed first so netType reflects the current connection;
                // anything other than "4G" or "5G" ends the worker with no listener call or
                // report.
                LocalTaskManager.getInstance().refreshNetInfo();
                if (!(LocalTaskManager.getInstance().netType.equals("4G") || LocalTaskManager.getInstance().netType.equals("5G"))) {
                    Logger2.info("ENQSDK", "qosService功能无法开启，当前没有使用4G或者5G网络");
                    return;
                }
                String qosType = LocalTaskManager.getInstance().getControlConfig().getQosConfig().getQosType();
                // ctcc4G requires a token and aborts if fetchToken fails; qCloud fetches one but
                // continues whatever the outcome; cmcc4G needs none; any other type aborts.
                switch (qosType) {
                    case "ctcc4G":
                        if (QosManager.getInstance().fetchToken() == false) {
                            Logger2.info("ENQSDK", "qosService功能无法开启，当前没有使用电信4G网络");
                            return;
                        } else {
                            Logger2.info("ENQSDK", "qosService功能开启，qosType:[" + qosType + "], 当前正在使用电信4G网络");
                        }
                        break;
                    case "qCloud":
                        QosManager.getInstance().fetchToken();
                        break;
                    case "cmcc4G":
                        Logger2.info("ENQSDK", "qosService功能开启，qosType:[" + qosType + "]");
                        break;
                    default:
                        Logger2.info("ENQSDK", "qosService功能无法开启，qosType:[" + qosType + "] is incorrect");
                        return;
                }

                //根据ip查询原qos是否存在
                synchronized (QosManager.this) {
                    if (QosManager.this.ipRecords.containsKey(ip)) {
                        try {
                            //判断是否已经拆除
                            if (QosManager.this.queryQos(QosManager.this.ipRecords.get(ip).getString("correlationId"), QosManager.this.ipRecords.get(ip).getString("qosType"))) {
                                QosManager.this.stopQos(QosManager.this.ipRecords.get(ip).getString("correlationId"), QosManager.this.ipRecords.get(ip).getString("qosType"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.error("ENQSDK", String.format("clear ip history error:%s", e.toString()));
                        }
                        QosManager.this.ipRecords.remove(ip);
                        QosManager.this.saveRecords();
                    }
                }
                // 构造netData,配置开启才上报
                ArrayList<String> netData = new ArrayList<String>();
                HashMap<String, String> log = new HashMap<>();
                // Pre-ping data is collected only when detection is enabled and both frequency and
                // duration are positive, which also keeps the division below from dividing by
                // zero.
                if (LocalTaskManager.getInstance().getControlConfig().getQosConfig().isDetect() == true &&
                        LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectFreq() > 0 &&
                        LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectDuration() > 0) {
                    try {
                        // Packet count is duration divided by frequency with integer division.
                        // Example: duration 5000 and freq 1000 give 5 packets; duration 500 with
                        // freq 1000 gives 0, so no ping runs and netData stays empty.
                        int pingPktCount = LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectDuration() /
                                LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                        if (pingPktCount > 0) {
                            // The returned string is added to netData as is and sent to the server
                            // with the start request.
                            String pingRet = NativeManager.getInstance().ping(ip,
                                    "123456789012345678".getBytes(),
                                    pingPktCount, LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectFreq(),
                                    LocalTaskManager.getInstance().getControlConfig().getQosConfig().getDetectTimeout());
                            netData.add(pingRet);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error("ENQSDK", String.format("prepare netData error:%s", e.toString()));
                    }
                }
                ArrayList<String> hostList = new ArrayList<String>();
                hostList.add(ip);
                // Empty-string defaults keep every key present in the report when netType or
                // signal values are missing.
                log.put("netaccesstype", "");
                if (LocalTaskManager.getInstance().netType != null) {
                    log.put("netaccesstype", LocalTaskManager.getInstance().netType);
                }
                log.put("ip", hostList.toString());
                log.put("netData", netData.toString());
                log.put("dbm", ""); // dbm
                log.put("cid", ""); // cid
                String dbm = SignalInfoUtil.getInstance().getSignalInfo().get("dbm");
                if (dbm != null) {
                    log.put("dbm", SignalInfoUtil.getInstance().getSignalInfo().get("dbm"));
                }
                String cid = SignalInfoUtil.getInstance().getSignalInfo().get("cid");
                if (cid != null) {
                    log.put("cid", SignalInfoUtil.getInstance().getSignalInfo().get("cid"));
                }

                QosRequest qosRequest = new QosRequest(hostList, netData, null);
                HttpHelper helper = new HttpHelper();
                int timeoutMs = 10 * 1000;
                helper.setConnectTimeout(timeoutMs);
                helper.setReadTimeout(timeoutMs);
                String response = helper.httpPostJson(
                        String.format(
                                "https://%s/%s",
                                LocalTaskManager.getInstance().getCloudConfig().getHost(),
                                "enq/startQos"),
                        qosRequest.toJson()
                );
                // A null response is reported with ERROR_HTTP_RESP_NULL and ends the worker
                // without notifying the listener.
                if (response == null) {
                    log.put("eventcode", ErrorCode.ERROR_HTTP_RESP_NULL.getKeyStr());
                    EnqReporter.getInstance().report("qosInfo", log);
                    Logger2.error("ENQSDK", "enq qos server response is null");
                    return;
                } else {
                    Logger2.info("ENQSDK", "enq qos server response is " + response);
                }
                ArrayList<String> resultIps = new ArrayList<String>();
                HashMap<String, String> ipInstanceMap = new HashMap<String, String>();
                String uuid = "";
                String tag = "";
                // These defaults survive when the response code is nonzero or data is missing: the
                // worker then continues with an empty uuid, no instance IDs and qosDuration 0, and
                // still reports success.
                int qosDuration = 0;
                int monitorDuration = 0;
                int monitorFreq = 0;
                boolean isOpenLocalMon = false;

                try {
                    JSONObject respJson = new JSONObject(response);
                    // Only a code of 0 with a data object fills the values; a missing field inside
                    // data throws JSONException, which is reported as ERROR_HTTP_RESP_INVALID and
                    // ends the worker.
                    if (respJson.has("code") && respJson.getInt("code") == 0 &&
                            respJson.has("data")) {
                        uuid = respJson.getJSONObject("data").getString("uuid");
                        tag = respJson.getJSONObject("data").getString("tag");
                        monitorDuration = respJson.getJSONObject("data").getInt("monitorDuration");
                        qosDuration = respJson.getJSONObject("data").getInt("qosDuration");
                        monitorFreq = respJson.getJSONObject("data").getInt("monitorFreq");
                        isOpenLocalMon = respJson.getJSONObject("data").getBoolean("isOpenPingMonitor");
                        // 判断qosDuration参数
                        if (qosDuration > 3600 || qosDuration < 1) {
                            qosDuration = 3600;
                        }
                        // 判断monitorDuration参数
                        if (monitorDuration > 3600 || monitorDuration < 1) {
                            monitorDuration = 3600;
                        }
                        // monitorFreq must lie in 5..2000; anything else, such as 3 or 5000,
                        // becomes 1000.
                        if (monitorFreq > 2000 || monitorFreq < 5) {
                            monitorFreq = 1000;
                        }
                        // 解析ip
                        JSONArray referArray = respJson.getJSONObject("data").getJSONArray("referIp");
                        for (int j = 0; j < referArray.length(); j++) {
                            String eachRefer = referArray.getString(j);
                            // Refer IPs failing NetUtil.isValidIp are dropped; the list is only
                            // used in the report.
                            if (NetUtil.isValidIp(eachRefer)) {
                                resultIps.add(eachRefer);
                            }
                        }
                        // 解析qosIpInstanceIdMap
                        JSONObject ipInstanceJson =
                                respJson.getJSONObject("data").getJSONObject("qosIpInstanceIdMap");
                        Iterator iterator = ipInstanceJson.keys();
                        // An unreadable entry is logged and skipped so the remaining
                        // IP-to-instance pairs are still kept.
                        while (iterator.hasNext()) {
                            String eachIp = (String) iterator.next();
                            try {
                                ipInstanceMap.put(eachIp, ipInstanceJson.getString(eachIp));
                            } catch (JSONException e) {
                                Logger2.error("ENQSDK",
                                        String.format("parse qosIpInstanceMap failed:%s", e.toString()));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.info("ENQSDK", String.format("parse qos server response failed:%s", e.toString()));
                    log.put("eventcode", ErrorCode.ERROR_HTTP_RESP_INVALID.getKeyStr());
                    EnqReporter.getInstance().report("qosInfo", log);
                    return;
                }
                log.put("qosUuid", uuid);
                // uuid and tag are stored even when empty, overwriting the values from an earlier
                // session.
                QosManager.getInstance().setQosUuid(uuid);
                QosManager.getInstance().setTag(tag);
                log.put("qosIp", ipInstanceMap.keySet().toString());
                log.put("qosDuration", String.valueOf(qosDuration));
                log.put("qosReferIp", resultIps.toString());
                log.put("qosTag", tag);
                final int pingDuration = monitorDuration;
                final int pingFreq = monitorFreq;
                JSONObject resultJson = new JSONObject();
                try {
                    JSONObject qosInfo = new JSONObject();
                    // Defaults used when no IP is opened: start timestamp 0 and an empty duration
                    // string; qosState reflects any still-active earlier records.
                    qosInfo.put("qosState", QosManager.getInstance().hasActiveQos());
                    qosInfo.put("qosStartUnixTimestamp", 0);
                    qosInfo.put("qosDuration", "");
                    qosInfo.put("qosTag", tag);
                    qosInfo.put("qosUuid", uuid);
                    resultJson.put("qosInfo", qosInfo);
                    // qosDuration is 0 only when parsing filled nothing, so this skips addQosIps
                    // in that case; otherwise addQosIps stamps each IP with its expiry and saves
                    // it.
                    if (ipInstanceMap.size() > 0 && qosDuration > 0) {
                        ArrayList<String> openedList = QosManager.getInstance().addQosIps(ipInstanceMap, qosDuration);
                        if (openedList != null) {
                            log.put("qosRes", openedList.toString());
                        }
                        if (openedList == null || openedList.size() < 1) {
                            Logger2.info("ENQSDK", "none ip has been qos");
                        } else {
                            qosInfo.put("qosState", QosManager.getInstance().hasActiveQos());
                            qosInfo.put("qosStartUnixTimestamp", System.currentTimeMillis() / 1000);
                            qosInfo.put("qosDuration", qosDuration);
                            resultJson.put("qosInfo", qosInfo);
                            // Only logs; the listener payload is the same whether or not the
                            // opened IP matches the requested one.
                            if (openedList.size() == 1 && openedList.get(0).compareToIgnoreCase(ip) == 0) {
                                Logger2.info("ENQSDK", "qosed ip has been monitored");
                            }
                        }
                    }

                    // 支持本地ping监测
                    if (isOpenLocalMon) {
                        // The generation is read before the monitor thread is queued, so a
                        // cancelAllQos that runs before that thread takes the lock makes it skip.
                        final int generation;
                        synchronized (QosManager.this) {
                            generation = QosManager.this.cancelGeneration;
                        }
                        // 如果原来有monitor，先停止
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    synchronized (QosManager.this) {
                                        if (generation != QosManager.this.cancelGeneration) {
                                            Logger2.info("ENQSDK", "ip:" + ip + ",qos cancelled, skip pingMonitor");
                                            return;
                                        }
                                        // An existing monitor for the IP is stopped before the new
                                        // one replaces it in the map, leaving one registered
                                        // monitor per IP.
                                        if (QosManager.this.pingMonitors.containsKey(ip) &&
                                                QosManager.this.pingMonitors.get(ip) != null) {
                                            QosManager.this.pingMonitors.get(ip).stopPing();
                                            Logger2.info("ENQSDK", "ip:" + ip + ",stop old pingMonitor");
                                        }
                                        PingMonitor pingMonitor = new PingMonitor();
                                        // Uses the duration and frequency clamped from the
                                        // response; startPing is called while holding the
                                        // manager's monitor.
                                        pingMonitor.startPing(ip, "", null,
                                                pingDuration, pingFreq);
                                        QosManager.this.pingMonitors.put(ip, pingMonitor);
                                    }
                                    Logger2.info("ENQSDK", "ip:" + ip + ",create new pingMonitor");
                                } catch (Exception e) {
                                    Logger2.error("ENQSDK", "ip:" + ip + ",start local pingMonitor error: " + e.toString());
                                }
                            }
                        }).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.info("ENQSDK", e.toString());
                }
                // The listener receives only the qosInfo object, and is called even when no IP was
                // opened.
                if (LocalTaskManager.getInstance().listener != null) {
                    LocalTaskManager.getInstance().listener.onResult(resultJson.
                            toString());
                }
                // Reached on every path that got a parsable response, including ones where nothing
                // was opened.
                log.put("eventcode", ErrorCode.SUCCESS.getKeyStr());
                EnqReporter.getInstance().report("qosInfo", log);
            }
        }).start();
        return ErrorCode.SUCCESS.getKey();
    }


    /**
     * 结束QoS
     *
     * @param cmd
     */
    public int stopQosInBackground(SignalCommand cmd) {
        if (cmd.param.get("ip") == null
                || cmd.param.get("ip").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // 判断控制参数的qos能力开关
        if (LocalTaskManager.getInstance().getControlConfig().isQosEnabled() ==
                false) {
            Logger2.info("ENQSDK", "qosService功能无法开启，qos云控未开启");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
        }
        // 启用异步线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 和startQos不同的是，这里不判断网络类型
                QosManager.getInstance().cancelAllQos();
                if (LocalTaskManager.getInstance().listener != null) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        JSONObject qosInfo = new JSONObject();
                        // After cancelAllQos has cleared ipRecords this is false unless another
                        // startQos added records in the meantime; the other fields carry the reset
                        // values.
                        qosInfo.put("qosState", QosManager.getInstance().hasActiveQos());
                        qosInfo.put("qosStartUnixTimestamp", 0);
                        qosInfo.put("qosDuration", 0);
                        qosInfo.put("qosTag", "");
                        qosInfo.put("qosUuid", "");
                        resultJson.put("qosInfo", qosInfo);
                        LocalTaskManager.getInstance().listener.onResult(resultJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger2.info("ENQSDK", e.toString());
                    }
                }
            }
        }).start();
        return ErrorCode.SUCCESS.getKey();
    }
}
