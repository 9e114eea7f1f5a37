/*
 * Validates a string parameter map into the host, port, probe count, timeout and payload used by a
 * UDP probe run, then queues a worker on the shared thread pool. The worker resolves the host on a
 * helper thread, sends the probes through NetUtil.sendProbes, turns the returned per-probe strings
 * into min, max and average RTT and a loss rate, and hands one JSON result to the callback and to
 * EnqReporter. parseParams must succeed before the worker is queued. The worker reads the outer
 * instance's fields when it runs, so a later parseParams on the same instance changes what a
 * queued worker sends.
 */
package app.ping;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.ThreadPoolUtil;

import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UdpPingTask {

    /**
     * Probe settings shared with PingWorker; port, count and content are always overwritten by a
     * successful parseParams, while timeout keeps its prior value unless a valid one is given.
     */
    String host;
    int port = 80;
    int count = 3;
    int timeout = 200;
    String content = "123";

    /**
     * Returns the ErrorCode key of the first failed check, or SUCCESS; fields assigned before a
     * failing check stay assigned.
     */
    public int parseParams(HashMap<String, String> params) {
        if (LocalTaskManager.getInstance().getContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }

        // A host must be at least four characters, so "a.co" passes and "a.b" fails.
        if (params.get("host") == null || params.get("host").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        this.host = params.get("host");

        try {
            // A missing port makes parseInt throw on null, which the catch reports as an invalid
            // port, so port is effectively mandatory.
            int port = Integer.parseInt(params.get("port"));
            if (port > 65535 || port < 1) {
                Logger2.error("ENQSDK", "invalid port");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }
            this.port = port;
        } catch (Exception ex) {
            Logger2.error("ENQSDK", "invalid port");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        try {
            // A missing count defaults to one probe, and the default is written back into the
            // caller's map.
            if (!params.containsKey("count")) {
                params.put("count", "1");
            }
            int n = Integer.parseInt(params.get("count"));
            if (n > 200 || n < 1) {
                Logger2.error("ENQSDK", "invalid count");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }
            this.count = n;
        } catch (Exception ex) {
            Logger2.error("ENQSDK", "invalid count");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        try {
            int timeout = Integer.parseInt(params.get("timeout"));
            // Only 2 to 1499 is accepted; any other number, or a missing or non-numeric value, is
            // ignored and the current timeout is kept.
            if (timeout < 1500 && timeout > 1) {
                this.timeout = timeout;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The payload must be 2 to 60000 characters long.
        if (params.get("content") == null || params.get("content").length() < 2 || params.get("content").length() > 60000) {
            Logger2.error("ENQSDK", "invalid content");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        this.content = params.get("content");

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * A SUCCESS return only means the probe was queued; its outcome arrives later through the
     * callback.
     */
    public int execute(SignalCommand task, String taskUuid, ResultListener callback) {
        int res = parseParams(task.param);
        if (res != ErrorCode.SUCCESS.getKey()) {
            return res;
        }

        PingWorker pingWorker = new PingWorker(task, taskUuid, callback);
        ThreadPoolUtil.getInstance().execute(pingWorker);
        return ErrorCode.SUCCESS.getKey();
    }

    private class PingWorker implements Runnable {

        private SignalCommand task;
        private String taskUuid;
        private ResultListener callback;

        /**
         * Written by the resolver thread and stays null if the lookup throws.
         */
        private InetAddress address;

        /**
         * Stays SUCCESS unless the DNS check fails or the probe block throws.
         */
        private int resultCode = ErrorCode.SUCCESS.getKey();

        PingWorker(SignalCommand task, String taskUuid, ResultListener resultCallback) {
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = resultCallback;
        }

        @Override
        public void run() {

            JSONObject jsonResDetail = new JSONObject();
            JSONObject jsonLocalTaskApi = new JSONObject();

            String msg = "";

            // The measured execute time includes the fixed two-second DNS wait.
            long startTime = System.currentTimeMillis();
            try {
                LocalTaskManager.getInstance().refreshNetInfo();

                // parse dns here, giving the lookup two seconds to finish
                Thread parseThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            address = InetAddress.getByName(host);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                parseThread.start();
                // The worker always waits the full two seconds even when the lookup ends sooner; a
                // lookup still running then counts as failed and its thread is left running.
                Thread.sleep(2000);
                if (parseThread.isAlive() || address == null) {
                    Logger2.error("ENQSDK", "parse host timeout or failed");
                    resultCode = ErrorCode.ERROR_DATA_DNS_PARSE.getKey();
                    msg = "detect failed response:null";
                    // Returning here still runs the finally block, so the callback and report
                    // receive the DNS error with an empty data object.
                    return;
                }
                String ip = address.getHostAddress();
                int port = UdpPingTask.this.port;
                int count = UdpPingTask.this.count;
                ArrayList<String> result = NetUtil.sendProbes(ip, port, count, content, UdpPingTask.this.timeout);

                // With no replies, min, max and avg all stay 0.
                float min = 0, max = 0, sum = 0, avg = 0;
                int rece = 0, pkg_loss_rate = 0;
                String raw_info = "";
                for (Iterator<String> it = result.iterator(); it.hasNext(); ) {
                    String tmpStr = it.next();
                    // An empty entry or "-1" marks a lost probe; any other entry is parsed as an
                    // RTT.
                    if (tmpStr.length() >= 1 && tmpStr.compareToIgnoreCase("-1") != 0) {
                        float tmp = Float.parseFloat(tmpStr);
                        raw_info = String.format("%s%.3f ", raw_info, tmp);
                        rece++;
                        // The first reply always replaces the initial min.
                        if (min > tmp || rece == 1) {
                            min = tmp;
                        }
                        if (max < tmp) {
                            max = tmp;
                        }
                        sum += tmp;
                    } else {
                        // Lost entries are kept as-is so raw_info still lists one value per probe.
                        raw_info = String.format("%s%s ", raw_info, tmpStr);
                    }
                }
                if (rece != 0) {
                    avg = sum / rece;
                }
                // The loss rate is an integer percentage that truncates: 5 sent and 3 received
                // gives 200 / 5 = 40, and 3 sent and 2 received gives 33.
                if (count != 0) {
                    pkg_loss_rate = (count - rece) * 100 / count;
                }
                // Lost-probe markers are padded to three decimals to match the formatted RTTs.
                raw_info = raw_info.trim().replaceAll("-1", "-1.000");
                jsonResDetail.put("ip", this.address.getHostAddress());
                jsonResDetail.put("raw_info", raw_info);
                jsonResDetail.put("min_rtt", String.valueOf(min));
                jsonResDetail.put("max_rtt", String.valueOf(max));
                jsonResDetail.put("avg_rtt", String.valueOf(avg));
                jsonResDetail.put("pkg_loss_rate", String.valueOf(pkg_loss_rate));
                jsonResDetail.put("send_pkg", String.valueOf(count));
                jsonResDetail.put("rece_pkg", String.valueOf(rece));
                Logger2.info("ENQSDK", String.format("remote server response:%s", result));

            } catch (Exception ex) {
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                msg = ex.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
            } finally {
                try {
                    // The finally block always sends the same envelope, {"localTaskApi": {code,
                    // msg, param, data, cmd}}, whether the probe succeeded, failed DNS or threw.
                    jsonLocalTaskApi.put("code", resultCode);
                    jsonLocalTaskApi.put("msg", msg);
                    jsonLocalTaskApi.put("param", SignalCommand.toJson(this.task));
                    jsonLocalTaskApi.put("data", jsonResDetail);
                    jsonLocalTaskApi.put("cmd", this.task.cmd);

                    JSONObject jsonResult = new JSONObject();
                    jsonResult.put("localTaskApi", jsonLocalTaskApi);

                    // The callback is optional; the report below is sent either way.
                    if (this.callback != null) {
                        this.callback.onResult(jsonResult.toString());
                    }

                    long executeTime = System.currentTimeMillis() - startTime;

                    HashMap<String, String> attrs = new HashMap<>();
                    attrs.put("type", this.task.type);
                    attrs.put("cmd", this.task.cmd);
                    attrs.put("name", this.task.name);
                    attrs.put("param", SignalCommand.toJson(this.task));
                    attrs.put("taskUuid", this.taskUuid);
                    // invokeCode is always empty; executeCode carries the worker's resultCode.
                    attrs.put("invokeCode", "");
                    attrs.put("executeCode", String.valueOf(this.resultCode));
                    attrs.put("executeTime", String.valueOf(executeTime));
                    attrs.put("executeResult", jsonResDetail.toString());
                    EnqReporter.getInstance().report("localTaskApi", attrs);
                } catch (Exception ex) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", ex.toString()));
                    ex.printStackTrace();
                }
            }
        }
    }
}
