/*
 * Runs a ping measurement against one host and stores the results as string fields in the
 * inherited report map. checkParamValid must run first: it checks the request parameters, clamps
 * count, duration and size into range, and copies them into the fields that executeTask reads.
 * executeTask checks that the task is enabled and the host whitelisted, resolves the host, picks
 * IPv4, IPv6 or both, and calls runPing. runPing either calls the native pinger or runs the system
 * ping command and parses its text through parseSummary and parseRtts. In "all" mode, when a host
 * has both address families, the IPv6 half goes to a new PingTask queued on the LocalTaskManager.
 */
package app.net.ping;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.InfoCollector;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;
import app.localtask.LocalTaskManager;
import app.task.BaseTask;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PingTask extends BaseTask {
    /**
     * Set once this task has queued its IPv6 companion task, so a later executeTask on the same
     * instance does not queue a second one.
     */
    private boolean hasV6Task = false;

    /**
     * These fields are filled by checkParamValid after defaults and clamping, and stay empty or
     * zero until it runs.
     */
    private String host = "";
    private String ipMode = "";
    private String sensitiveInfo = "";
    private String method = "";
    private int count = 0;
    private int duration = 0;
    private int size = 0;

    /**
     * Copies the caller's map into a new HashMap, so the defaults written by checkParamValid do
     * not change the caller's map. Every report key starts as an empty string, so the report
     * carries the full key set even when a step never runs or fails.
     */
    public PingTask(String type, long taskId, String tag, HashMap<String, String> t, String scene) {
        this.type = type;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = tag;
        requestParams = new HashMap<String, String>();
        requestParams.putAll(t);
        reportMap = new HashMap<String, String>();
        reportMap.put("taskScene", scene);
        reportMap.put("taskid", String.valueOf(taskId));
        // Each instance gets a fresh event id, including the IPv6 companion created in
        // executeTask, which shares this taskId.
        reportMap.put("event_id", EventIdUtil.generateEventId());
        reportMap.put("event_type", type);
        reportMap.put("client_type", "");
        reportMap.put("client_iptype", "");
        reportMap.put("client_addr", "");
        reportMap.put("server_addr", "");
        reportMap.put("local_dns", "");
        reportMap.put("domain", "");
        reportMap.put("network_type", "");
        reportMap.put("ttl", "");
        reportMap.put("send_pkg", "");
        reportMap.put("rece_pkg", "");
        reportMap.put("min_rtt", "");
        reportMap.put("max_rtt", "");
        reportMap.put("avg_rtt", "");
        reportMap.put("pkg_loss_rate", "");
        reportMap.put("dns_resolve_time", "");
        reportMap.put("event_code", "");
        reportMap.put("event_total_time", "");
    }

    /**
     * Pings host and writes ttl, packet counts, RTTs, loss rate and raw_info into reportMap,
     * returning SUCCESS or ERROR_PROCESS_EXECUTE_READ. The local errorCode shadows the task field,
     * so the caller decides where the result goes. A method of "native", in any case, uses
     * NativeManager; any other value runs the system binary, and only that path uses duration.
     */
    private int runPing(String host, int duration, int count, int pingSize, String method) {
        int errorCode = ErrorCode.SUCCESS.getKey();
        if (method.compareToIgnoreCase("native") == 0) {
            try {
                NativeManager nativeManager = NativeManager.getInstance();
                // Result is a ';'-separated list of round-trip times, "-1.000" for a lost packet
                String resultString = nativeManager.ping(host, new byte[pingSize], count,
                        10, 200);

                float sumRrt = 0;
                float maxRrt = 0;
                float minRrt = 0;
                int recvPkg = 0;
                int sendPkg = 0;

                // Example: "1.234;-1.000;2.000" gives sendPkg 3, recvPkg 2, min 1.234, max 2.0,
                // avg 1.617 and loss (3-2)/3*100 ≈ 33.33, with raw_info "[1.234,-1.000,2.000]".
                // Every element counts as sent, but only non-empty ones other than "-1.000" count
                // as received.
                String[] tmpRespList = resultString.split(";");
                for (String rept : tmpRespList) {
                    sendPkg += 1;
                    if (null != rept && rept.length() >= 1 && rept.compareToIgnoreCase("-1.000") != 0) {
                        float tmpRrt = Float.parseFloat(rept);
                        if (tmpRrt > maxRrt) {
                            maxRrt = tmpRrt;
                        }
                        // A minRrt of 0 stands for "unset", so the first received time always
                        // becomes the minimum.
                        if (minRrt == 0 || tmpRrt < minRrt) {
                            minRrt = tmpRrt;
                        }
                        sumRrt += tmpRrt;
                        recvPkg += 1;
                    }
                }
                reportMap.put("raw_info", String.format("[%s]", resultString.replaceAll(";", ",")));
                reportMap.put("ttl", "na");
                reportMap.put("send_pkg", String.valueOf(sendPkg));
                reportMap.put("rece_pkg", String.valueOf(recvPkg));
                reportMap.put("min_rtt", String.valueOf(minRrt));
                reportMap.put("max_rtt", String.valueOf(maxRrt));
                // These guards skip the division when nothing was received or sent, so the avg_rtt
                // or pkg_loss_rate value already in the map is kept.
                if (recvPkg != 0) {
                    reportMap.put("avg_rtt", String.valueOf(sumRrt / recvPkg));
                }
                if (sendPkg != 0) {
                    reportMap.put("pkg_loss_rate", String.valueOf((float) (sendPkg - recvPkg) / sendPkg * 100));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_READ.getKey();
            }
        } else {
            InputStreamReader errorStream = null;
            Process process = null;
            LineNumberReader errorReader = null;
            StringBuilder resultString = new StringBuilder();
            java.util.List<String> cmdList = new ArrayList<>();
            // A host containing ':' is treated as an IPv6 literal and pinged with ping6.
            if (host.contains(":")) {
                cmdList.add("ping6");
            } else {
                cmdList.add("ping");
            }
            // The flags are -c packet count, -s payload bytes, -i 0.2 seconds between packets and
            // -w overall deadline in seconds. The run ends after count replies or after duration
            // seconds, whichever comes first.
            cmdList.add("-c");
            cmdList.add(String.valueOf(count));
            cmdList.add("-s");
            cmdList.add(String.valueOf(pingSize));
            cmdList.add("-i");
            cmdList.add("0.2");
            cmdList.add("-w");
            cmdList.add(String.valueOf(duration));
            cmdList.add(host);
            try {
                process = Runtime.getRuntime().exec(cmdList.toArray(new String[]{}));
                // Error output is read to its end first, then standard output; both go into one
                // buffer, so the parsers see any error text ahead of the normal ping report.
                errorStream = new InputStreamReader(process.getErrorStream());
                errorReader = new LineNumberReader(errorStream);
                String line = "";
                while ((line = errorReader.readLine()) != null) {
                    resultString.append(line);
                    resultString.append("\n");
                }
                errorStream = new InputStreamReader(process.getInputStream());
                errorReader = new LineNumberReader(errorStream);
                line = "";
                while ((line = errorReader.readLine()) != null) {
                    resultString.append(line);
                    resultString.append("\n");
                }
                // SUCCESS here only means the command ran and its output was read. A run with 100%
                // loss still returns SUCCESS, and the loss shows only in the parsed fields.
                errorCode = ErrorCode.SUCCESS.getKey();
            } catch (Exception e) {
                errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_READ.getKey();

                e.printStackTrace();
                Logger2.error("ENQSDK", e.toString());
            } finally {
                try {
                    if (errorStream != null) {
                        errorStream.close();
                    }
                    if (process != null) {
                        process.destroy();
                    }
                    if (errorReader != null) {
                        errorReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger2.verbose("ENQSDK", String.format("ping result:%s ", resultString.toString()));
            // The parsed summary replaces the report values, and fields missing from the output
            // come back as empty strings. raw_info holds the per-packet list from parseRtts,
            // printed as for example "[0.045, -1, 0.051]".
            HashMap<String, String> summary = parseSummary(resultString.toString());
            ArrayList<String> rept_list = this.parseRtts(resultString.toString());
            reportMap.put("raw_info", rept_list.toString());
            reportMap.put("ttl", summary.get("ttl"));
            reportMap.put("send_pkg", summary.get("send_pkg"));
            reportMap.put("rece_pkg", summary.get("rece_pkg"));
            reportMap.put("min_rtt", summary.get("min_rtt"));
            reportMap.put("max_rtt", summary.get("max_rtt"));
            reportMap.put("avg_rtt", summary.get("avg_rtt"));
            reportMap.put("pkg_loss_rate", summary.get("pkg_loss_rate"));
        }
        return errorCode;
    }

    /**
     * Pulls ttl, min/avg/max RTT, sent and received counts and loss rate out of the lowercased
     * ping text. Every key starts as an empty string. A parse exception is logged and returns the
     * map with whatever keys were filled before it.
     */
    private HashMap<String, String> parseSummary(String msg) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("pkg_loss_rate", "");
        result.put("min_rtt", "");
        result.put("avg_rtt", "");
        result.put("max_rtt", "");
        result.put("send_pkg", "");
        result.put("rece_pkg", "");
        result.put("ttl", "");
        if (msg == null || msg.length() <= 0) {
            return result;
        }
        String log = msg.toLowerCase();
        try {
            // Uses the first "ttl" in the text: "icmp_seq=1 ttl=64 time=0.04 ms" takes the text
            // after the next '=' up to a space, giving "64".
            if (log.contains("ttl")) {
                String left = log.substring(log.indexOf("ttl"));
                String ttl = left.substring(left.indexOf("=") + 1).split(" ")[0];
                result.put("ttl", String.valueOf(Integer.parseInt(ttl)));
            }
            if (log.contains("rtt")) {
                String left = log.substring(log.indexOf("rtt"));
                // The '=' is followed by a space, hence +2. "rtt min/avg/max/mdev =
                // 1.2/3.4/5.6/0.7 ms" then splits into items "1.2", "3.4" and "5.6", and mdev is
                // ignored.
                left = left.substring(left.indexOf("=") + 2);
                String[] items = left.split("/");
                result.put("min_rtt", String.valueOf(Float.parseFloat(items[0])));
                result.put("avg_rtt", String.valueOf(Float.parseFloat(items[1])));
                result.put("max_rtt", String.valueOf(Float.parseFloat(items[2])));
            }
            float sendPkg = 0f;
            float recvPkg = 0f;
            float errorPkg = 0f;
            float lossRate = 0f;
            // The counts come from the line after the one containing "statistics". For "3 packets
            // transmitted, 2 received, 33% packet loss, time 2003ms", each comma-separated item is
            // matched by its label and the number before the label is parsed, giving sendPkg 3,
            // recvPkg 2 and lossRate 33. Float.parseFloat ignores the surrounding spaces, and
            // items with no known label, such as time, are skipped.
            if (log.contains("statistics")) {
                String left = log.substring(log.indexOf("\n", log.indexOf("statistics")) + 1);
                left = left.substring(0, left.indexOf("\n"));
                String[] items = left.split(",");
                for (String item : items) {
                    if (item.contains("packets transmitted")) {
                        sendPkg = Float.parseFloat(item.substring(0, item.indexOf("packets transmitted")));
                    } else if (item.contains("received")) {
                        recvPkg = Float.parseFloat(item.substring(0, item.indexOf("received")));
                    } else if (item.contains("errors")) {
                        errorPkg = Float.parseFloat(item.substring(0, item.indexOf("errors")));
                    } else if (item.contains("packet loss")) {
                        lossRate = Float.parseFloat(item.substring(0, item.indexOf("%")));
                    }
                }
            }
            // Branch order matters: a "100%" line without "exceed" reports the parsed figures as
            // they stand; otherwise a nonzero sent count reports the parsed sent, received and
            // loss figures.
            if (log.contains("100%") && !log.contains("exceed")) {
                // Counts pass through String.valueOf(float), so the report holds "3.0" rather than
                // "3".
                result.put("pkg_loss_rate", String.valueOf(lossRate));
                result.put("send_pkg", String.valueOf(sendPkg));
                result.put("rece_pkg", String.valueOf(recvPkg));
            } else if (sendPkg != 0) {
                result.put("pkg_loss_rate", String.valueOf(lossRate));
                result.put("send_pkg", String.valueOf(sendPkg));
                result.put("rece_pkg", String.valueOf(recvPkg));
            } else if (lossRate != 0 || (errorPkg + recvPkg == 0)) {
                result.put("pkg_loss_rate", String.valueOf(lossRate));
            } else {
                // Sent is rebuilt as errors plus received: 1 error and 3 received give send_pkg
                // "4.0", rece_pkg "3.0" and loss 1*100/4 = "25.0".
                result.put("pkg_loss_rate", String.valueOf((errorPkg * 100 / (errorPkg + recvPkg))));
                result.put("send_pkg", String.valueOf((errorPkg + recvPkg)));
                result.put("rece_pkg", String.valueOf(recvPkg));
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return result;
    }

    /**
     * Yields one entry per matching icmp_seq line, in output order: a reply gives its time= value
     * as text, a time-exceeded line gives "-1" and a timeout line gives "-2". For example, "64
     * bytes from host: icmp_seq=1 ttl=64 time=0.045 ms" gives "0.045".
     */
    private ArrayList<String> parseRtts(String msg) {
        ArrayList<String> result = new ArrayList<>();
        if (msg == null || msg.length() <= 0) {
            return result;
        }
        String log = msg.toLowerCase();
        String tmp = "";
        try {
            for (String line : log.split("\n")) {
                // The reply test comes first, so a line that has ttl, icmp_seq and time= is taken
                // as a reply even if it also says exceed.
                if (line.contains("ttl") && line.contains("icmp_seq") && line.contains("time=") && line.contains(" ")) {
                    tmp = line.split("time=")[1].split(" ")[0];
                    result.add(tmp);
                } else if (line.contains("icmp_seq") && line.contains("exceed")) {
                    result.add("-1");
                } else if (line.contains("icmp_seq") && line.contains("timeout")) {
                    result.add("-2");
                }
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return result;
    }

    /**
     * Returns false only when the map is null, lacks "type", or lacks a non-empty "host". Numbers
     * that are out of range or can't be parsed get defaults instead of failing; each default is
     * written back into requestParams and noted in fixedParam.
     */
    @Override
    public boolean checkParamValid() {
        boolean result = true;
        // The do/while(false) lets each failed check break out to the single return.
        do {
            if (requestParams == null) {
                result = false;
                break;
            }

            if (!requestParams.containsKey("type")) {
                result = false;
                break;
            }

            if (!requestParams.containsKey("host") || requestParams.get("host") == null || requestParams.get("host").length() < 1) {
                result = false;
                break;
            }
            this.host = requestParams.get("host");

            StringBuilder fixedParam = new StringBuilder();

            try {
                // Integer.parseInt throws on a null or non-numeric value, and the catch applies
                // the same default as an out-of-range value, so "500" and "abc" both become 3.
                int count = Integer.parseInt(requestParams.get("count"));
                if (count > 200 || count < 1) {
                    requestParams.put("count", String.valueOf(3));
                    fixedParam.append("count:3");
                    count = 3;
                }
                this.count = count;
            } catch (Exception ex) {
                requestParams.put("count", String.valueOf(3));
                fixedParam.append("count:3");
                this.count = 3;
            }

            try {
                int duration = Integer.parseInt(requestParams.get("duration"));
                // duration is accepted in 1..40 seconds, and anything else becomes 20.
                if (duration > 40 || duration < 1) {
                    requestParams.put("duration", String.valueOf(20));
                    fixedParam.append("duration:20");
                    duration = 20;
                }
                this.duration = duration;
            } catch (Exception ex) {
                requestParams.put("duration", String.valueOf(20));
                fixedParam.append("duration:20");
                this.duration = 20;
            }

            try {
                int size = Integer.parseInt(requestParams.get("size"));
                // size is accepted in 16..1500 bytes; anything else becomes 16, so "8" and "2000"
                // both end at 16.
                if (size > 1500 || size < 16) {
                    requestParams.put("size", String.valueOf(16));
                    fixedParam.append("size:16");
                    size = 16;
                }
                this.size = size;
            } catch (Exception ex) {
                requestParams.put("size", String.valueOf(16));
                fixedParam.append("size:16");
                this.size = 16;
            }

            // A missing or null v4v6 means "all". A value that is present is kept as given, even
            // when empty, and then matches none of the modes in executeTask.
            if (!requestParams.containsKey("v4v6") || requestParams.get("v4v6") == null) {
                requestParams.put("v4v6", "all");
            }

            this.ipMode = requestParams.get("v4v6");
            if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
                requestParams.put("sensitiveInfo", "");
            }

            this.sensitiveInfo = requestParams.get("sensitiveInfo");
            // Any method other than "native" runs the system ping in runPing, including this
            // "system" default.
            if (!requestParams.containsKey("method") || requestParams.get("method") == null) {
                requestParams.put("method", "system");
            }

            this.method = requestParams.get("method");
            // Entries are joined with no separator, e.g. "count:3duration:20", and the string is
            // empty when nothing was replaced.
            reportMap.put("fixedParam", fixedParam.toString());
        } while (false);
        return result;
    }

    /**
     * Fills the common report fields, then stops early with status FAILED if this task's report
     * tag is not an enabled task function or the host is not whitelisted. Otherwise it resolves
     * the host, records the lookup time as dns_resolve_time, and pings according to ipMode. The
     * finally block records event_code and the total elapsed milliseconds on every path, including
     * the early breaks and exceptions.
     */
    @Override
    public void executeTask() {
        long startTime = System.currentTimeMillis();
        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, this.requestParams.toString(), startTime));
        try {
            do {
                reportMap.put("domain", host);
                reportMap.put("send_size", String.valueOf(size));
                reportMap.put("network_type", LocalTaskManager.getInstance().netType);
                reportMap.put("client_type", LocalTaskManager.getInstance().localIp);
                // Any key that InfoCollector returns overwrites the same key set above.
                reportMap.putAll(InfoCollector.collectInfo(sensitiveInfo.split(",")));
                if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                    this.status = TaskStatus.FAILED.getKey();
                    this.errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                    Logger2.error("ENQSDK", String.format("forbidden task type %s", this.type));
                    break;
                }
                if (!LocalTaskManager.getInstance().getCloudConfig().isInWhitelist(host)) {
                    this.status = TaskStatus.FAILED.getKey();
                    this.errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getKey();
                    Logger2.error("ENQSDK", String.format("Taskid=%d Failed: checkDetectValidByWhiteList false", taskId));
                    break;
                }
                long dnsStart = System.currentTimeMillis();
                // This time covers only resolveHost; the InetAddress parsing below is not
                // included.
                ArrayList<String> addrList = NetUtil.resolveHost(host);
                reportMap.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - dnsStart));
                String v4host = null;
                String v6host = null;
                // Only the first IPv4 and the first IPv6 address, in resolver order, are kept.
                for (int i = 0; i < addrList.size(); ++i) {
                    if (InetAddress.getByName(addrList.get(i)) instanceof Inet6Address) {
                        if (v6host == null) {
                            v6host = addrList.get(i);
                        }
                    } else if (InetAddress.getByName(addrList.get(i)) instanceof Inet4Address) {
                        if (v4host == null) {
                            v4host = addrList.get(i);
                        }
                    }
                }
                Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Parse host: ipv4=%s,ipv6=%s,v4v6=%s", taskId, v4host, v6host, ipMode));
                // In "all" mode the IPv4 address, if there is one, is always pinged by this task.
                if (ipMode.compareToIgnoreCase("all") == 0) {
                    if (v4host != null) {
                        reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                        reportMap.put("server_addr", v4host);
                        reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                        reportMap.put("client_iptype", "4");
                        errorCode = runPing(v4host, duration, count, size, method);
                    }
                    if (v6host != null && !hasV6Task) {
                        // With no IPv4 address, this task pings IPv6 itself, but only when the
                        // local address string contains "6"; otherwise it reports
                        // ERROR_NETSTACK_UNSUPPORT without pinging.
                        if (v4host == null) {
                            reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                            reportMap.put("server_addr", v6host);
                            reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                            reportMap.put("client_iptype", "6");
                            if (LocalTaskManager.getInstance().localIp.contains("6")) {
                                errorCode = runPing(v6host, duration, count, size, method);
                            } else {
                                errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getKey();
                            }
                        } else {
                            // The IPv6 address is pinged by a separate task
                            HashMap<String, String> tmp = new HashMap<>(requestParams);
                            // The copy keeps the clamped parameters and only forces v4v6 to "v6",
                            // so the queued task pings just the IPv6 address. It reuses this
                            // taskId and scene but takes the report tag "ping".
                            tmp.put("v4v6", "v6");
                            LocalTaskManager.getInstance().addTask(-1, new PingTask(type, taskId, "ping", tmp, scene));
                            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Host %s has v6 ip,so auto add a new task:ipv4=%s,ipv6=%s,v4v6=%s", taskId, host, v4host, v6host, this.requestParams.get("v4v6")));
                            this.hasV6Task = true;
                        }
                    }
                } else if (ipMode.compareToIgnoreCase("v6") == 0) {
                    // With no IPv6 address the task pings nothing, yet still finishes as DONE
                    // below.
                    if (v6host != null) {
                        reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                        reportMap.put("server_addr", v6host);
                        reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                        reportMap.put("client_iptype", "6");
                        // The same local-address check as in "all" mode decides whether IPv6 can
                        // be pinged.
                        if (LocalTaskManager.getInstance().localIp.contains("6")) {
                            errorCode = runPing(v6host, duration, count, size, method);
                        } else {
                            errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getKey();
                        }
                    }
                } else if (ipMode.compareToIgnoreCase("v4") == 0) {
                    // IPv6 addresses are ignored in this mode even if they are the only ones
                    // resolved.
                    if (v4host != null) {
                        reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                        reportMap.put("server_addr", v4host);
                        reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                        reportMap.put("client_iptype", "4");
                        errorCode = runPing(v4host, duration, count, size, method);
                    }
                }
                // DONE marks that the flow completed, not that the ping succeeded; ping errors
                // show only through errorCode in event_code. A mode other than all, v6 or v4 also
                // lands here without any ping.
                status = TaskStatus.DONE.getKey();
            } while (false);
        } catch (Exception e) {
            // Any exception in the flow, such as a failed address parse, marks the task FAILED
            // with ERROR_TASK_FAIL_UNKNOWN.
            this.status = TaskStatus.FAILED.getKey();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End! ", taskId));
            // This is the task's errorCode field, set by runPing, by an early exit or by the catch
            // above.
            reportMap.put("event_code", String.valueOf(errorCode));
            final long endTimeStamp = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(endTimeStamp - startTime));
        }
    }
}
