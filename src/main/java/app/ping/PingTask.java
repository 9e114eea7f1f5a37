/*
 * Checks ping parameters taken from a string map, stores them in fields of the task object, and
 * then runs a background job. The job resolves the host with a fixed two-second wait, calls a
 * native ping routine, and parses its semicolon-separated reply times into minimum, maximum and
 * average round-trip values plus a loss percentage. The outcome is wrapped in JSON, passed to the
 * caller's listener and sent to the reporter. submit calls applyParams before it schedules the
 * job, and the job reads the outer fields only when it runs.
 */
package app.ping;

import app.config.SignalCommand;
import app.localtask.LocalTaskManager;
import app.localtask.ResultListener;
import app.upload.report.EnqReporter;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.TaskExecutor;

import java.net.InetAddress;
import java.util.HashMap;

import org.json.JSONObject;

public class PingTask {

    /**
     * Stays empty until applyParams accepts a host.
     */
    String host = "";
    /**
     * These defaults stay in place whenever applyParams does not override them; timeout and
     * interval keep theirs when they are missing or out of range.
     */
    int count = 3;
    int size = 32;
    int timeout = 1000;
    int interval = 10;


    /**
     * Returns an ErrorCode key and stops at the first failed check. It also writes default count
     * and size entries into the caller's map.
     */
    public int applyParams(HashMap<String, String> extraData) {
        if (LocalTaskManager.getInstance().getContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (extraData == null) {
            Logger2.error("ENQSDK", "extraData is null");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }

        // Hosts shorter than four characters are rejected, so "a.b" (three characters) fails here.
        if (extraData.get("host") == null || extraData.get("host").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        } else {
            this.host = extraData.get("host");
        }
        try {
            if (!extraData.containsKey("count")) {
                // A missing count is filled in as "1", so the field becomes 1 rather than keeping
                // its initial 3.
                extraData.put("count", "1");
            }
            int tmpCount = Integer.parseInt(extraData.get("count"));

            // Only counts from 1 to 200 inclusive are accepted.
            if (tmpCount > 200 || tmpCount < 1) {
                Logger2.error("ENQSDK", "invalid count");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            } else {
                this.count = tmpCount;
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", "invalid count");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        try {
            if (!extraData.containsKey("size")) {
                // A missing size is filled in as 16, the smallest size the next check allows.
                extraData.put("size", String.valueOf(16));
            }
            int tmpSize = Integer.parseInt(extraData.get("size"));
            // Sizes from 16 to 1472 inclusive are accepted.
            if (tmpSize > 1472 || tmpSize < 16) {
                Logger2.error("ENQSDK", "invalid size");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            } else {
                this.size = tmpSize;
            }

        } catch (Exception e) {
            Logger2.error("ENQSDK", "invalid size");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        try {
            // A missing key makes parseInt throw. The exception is caught and the default is kept,
            // and only values from 2 to 999 replace it.
            int tmpTimeout = Integer.parseInt(extraData.get("timeout"));
            if (tmpTimeout < 1000 && tmpTimeout > 1) {
                this.timeout = tmpTimeout;
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try {
            // Interval follows the same rule as timeout: only values from 2 to 1499 replace the
            // default, and any parse failure is ignored.
            int tmpInterval = Integer.parseInt(extraData.get("interval"));
            if (tmpInterval < 1500 && tmpInterval > 1) {
                this.interval = tmpInterval;
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * A success return only means the job was scheduled. The ping outcome arrives later through
     * the callback and the reporter.
     */
    public int submit(SignalCommand task, String taskUuid, ResultListener callback) {
        int errorCode = applyParams(task.param);
        if (errorCode != ErrorCode.SUCCESS.getKey()) {
            return errorCode;
        }

        PingRunnable runnable = new PingRunnable(task, taskUuid, callback);
        TaskExecutor.getInstance().execute(runnable);
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * As an inner class it reads host, count, size, interval and timeout from the enclosing object
     * at run time, not at construction.
     */
    private class PingRunnable implements Runnable {


        SignalCommand task;
        String taskUuid;
        ResultListener callback;

        PingRunnable(final SignalCommand task, final String taskUuid, ResultListener callback) {
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        /**
         * The resolver thread writes address, and run reads it after the wait. executeCode starts
         * as success and is changed on each failure path.
         */
        InetAddress address;
        int executeCode = ErrorCode.SUCCESS.getKey();

        @Override
        public void run() {

            JSONObject resultJson = new JSONObject();
            JSONObject localTaskApiJson = new JSONObject();
            JSONObject execRetJson = new JSONObject();
            long startTime = System.currentTimeMillis();
            String msg = "";
            try {
                LocalTaskManager.getInstance().refreshNetInfo();
                // resolve the host on a separate thread and give it two seconds
                Thread requestThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            address = InetAddress.getByName(host);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                requestThread.start();
                // The wait is always two seconds, even when resolution finishes sooner.
                Thread.sleep(2000);
                // A still-running or failed lookup ends as a DNS error. The return still passes
                // through finally, so the callback and report happen anyway.
                if (requestThread.isAlive() || address == null) {
                    Logger2.error("ENQSDK", "parse host timeout or failed");
                    executeCode = ErrorCode.ERROR_DATA_DNS_PARSE.getKey();
                    msg = "detect failed response:null";
                    return;
                }
                // The payload is a zero-filled array of the configured size.
                byte dataTest[] = new byte[size];

                // The reply is parsed below as semicolon-separated per-reply times.
                String response = NativeManager.getInstance().ping(address.getHostAddress(), dataTest, count,
                        interval, timeout);
                if (response == null) {
                    Logger2.error("ENQSDK", "detect failed response:null");
                    executeCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    msg = "detect failed response:null";
                    return;
                }

                String[] pings = response.split(";");
                int rece = 0;
                float avg_ps = 0;
                float max_ps = 0;
                float min_ps = 0;
                for (int i = 0, length = pings.length; i < length; i++) {
                    String ti = pings[i];
                    // empty entries and "-1.000" are not counted as received
                    if (ti.length() >= 1 && ti.compareToIgnoreCase("-1.000") != 0) {
                        float t_f = Float.parseFloat(ti);
                        rece++;
                        // The first reply always replaces the initial min.
                        if (min_ps > t_f || rece == 1) {
                            min_ps = t_f;
                        }
                        if (max_ps < t_f) {
                            max_ps = t_f;
                        }
                        avg_ps += t_f;
                    }
                }

                // With no replies, avg, min and max all stay 0.
                if (rece != 0) {
                    avg_ps = avg_ps / rece;
                }
                int lossRage = 0;

                if (count != 0) {
                    // Integer division truncates: with count 3 and two replies, (3 - 2) * 100 / 3
                    // = 33, reported as "33.0".
                    lossRage = (count - rece) * 100 / count;
                }

                execRetJson.put("ip", address.getHostAddress());
                // The raw reply is kept with its separators turned into spaces.
                execRetJson.put("raw_info", response.replaceAll(";", " ").trim());
                execRetJson.put("min_rtt", String.valueOf(min_ps));
                execRetJson.put("max_rtt", String.valueOf(max_ps));
                execRetJson.put("avg_rtt", String.valueOf(avg_ps));
                execRetJson.put("pkg_loss_rate", String.valueOf((float) lossRage));
                execRetJson.put("send_pkg", String.valueOf(count));
                execRetJson.put("rece_pkg", String.valueOf(rece));

                Logger2.info("ENQSDK", String.format("remote server response:%s", response));
            } catch (Exception e) {
                executeCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                msg = e.toString();
                Logger2.error("ENQSDK", String.format("Exceptin:%s\n", e.toString()));
            } finally {
                // Runs on every path, so a failed run still reports with an empty data object.
                try {
                    localTaskApiJson.put("code", executeCode);
                    localTaskApiJson.put("msg", msg);
                    localTaskApiJson.put("param", SignalCommand.toJson(task));
                    localTaskApiJson.put("data", execRetJson);
                    localTaskApiJson.put("cmd", task.cmd);

                    resultJson.put("localTaskApi", localTaskApiJson);
                    // A null callback skips delivery but still leaves the report to be sent.
                    if (callback != null)
                        callback.onResult(resultJson.toString());
                    // The elapsed time includes the fixed two-second resolution wait.
                    long executeTime = System.currentTimeMillis() - startTime;

                    HashMap<String, String> reportData = new HashMap<String, String>();
                    // The report repeats the command fields and the task JSON beside the execution
                    // code, the timing and the result object.
                    reportData.put("type", task.type);
                    reportData.put("cmd", task.cmd);
                    reportData.put("name", task.name);
                    reportData.put("param", SignalCommand.toJson(task));
                    reportData.put("taskUuid", taskUuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(executeCode));
                    reportData.put("executeTime", String.valueOf(executeTime));
                    reportData.put("executeResult", execRetJson.toString());
                    EnqReporter.getInstance().report("localTaskApi", reportData);
                } catch (Exception e) {
                    Logger2.error("ENQSDK", String.format("Exceptin:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }
}
