/*
 * Runs a traceroute from the device to a requested host and stores the hop list, timings and
 * client details in the inherited report map. checkParamValid has to run before executeTask: it
 * checks the request, replaces bad numeric values with defaults and copies them into fields that
 * executeTask reads. executeTask checks that the task type and host are allowed, resolves the host
 * and picks an IPv4 or IPv6 target by the v4v6 mode. It then calls buildTraceOutput, which either
 * hands the whole trace to native code or probes one TTL at a time through runPingProcess. The
 * ping output from each probe is parsed by extractHopAddress and extractRttTimes.
 */
package app.net.ping;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.InfoCollector;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TraceRouteTask extends BaseTask {

    /**
     * Set after executeTask in "all" mode has queued a separate IPv6 task, so a repeated run of
     * this instance does not queue a second one.
     */
    private boolean autoV6Added = false;
    /**
     * Filled from requestParams by checkParamValid and read by executeTask; until then they hold
     * empty or zero values.
     */
    String host = "";
    String v4v6Mode = "";
    int maxHops = 0;
    int method = 0;
    int count = 0;
    int packetSize = 0;
    String sensitiveInfo = "";

    /**
     * Matched against ping output after it is lowercased, so these markers must stay lowercase.
     */
    static String ttlExceededText = "time to live exceeded";
    static String hopLimitExceededText = "time exceeded: hop limit";
    /**
     * Marks the reply line of the first echo when the probed address itself answers instead of a
     * router in between.
     */
    static String icmpTtlPrefix = "icmp_seq=1 ttl=";

    /**
     * The request map is copied, so the defaults that checkParamValid writes back do not change
     * the caller's map. Every report key is set to "" up front, so a task that stops early still
     * reports the full key set.
     */
    public TraceRouteTask(String taskType, long taskId, String reportTag, HashMap<String, String> requestParams, String scene) {
        this.type = taskType;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = reportTag;
        this.requestParams = new HashMap<String, String>();
        this.requestParams.putAll(requestParams);
        reportMap = new HashMap<>();
        reportMap.put("taskScene", scene);
        reportMap.put("taskid", String.valueOf(taskId));
        reportMap.put("event_id", EventIdUtil.generateEventId());
        reportMap.put("event_type", taskType);
        reportMap.put("client_type", "");
        reportMap.put("client_iptype", "");
        reportMap.put("client_addr", "");
        reportMap.put("server_addr", "");
        reportMap.put("local_dns", "");
        reportMap.put("domain", "");
        reportMap.put("network_type", "");
        reportMap.put("size", "");
        reportMap.put("count", "");
        reportMap.put("maxHops", "");
        reportMap.put("method", "");
        reportMap.put("trace_info", "");
        reportMap.put("dns_resolve_time", "");
        reportMap.put("event_code", "");
        reportMap.put("event_total_time", "");
    }


    private String buildTraceOutput(String dstIp, int count, int size, int method, int ttlMax)
    {
        String traceInfo = "";
        StringBuilder sb = new StringBuilder(traceInfo);
        if(method == 6)
        {
            // Method 6 skips the ping loop and appends whatever text the native trace returns.
            sb.append(NativeManager.getInstance().traceRoute(dstIp,
                    new byte[size], count, 10, 300, ttlMax));
        }
        else
        {
                // TTLs sent run from 1 to ttlMax. With maxHops 30 that is TTL 1 through 30.
                for (int i = 1; i <= ttlMax; i++) {
                    String result = null;
                    String curHop = "***";
                    // The probe sends one packet with TTL i, so the reply comes from the i-th
                    // router or from the target itself.
                    result = runPingProcess(1, 32, i,
                            dstIp);
                    // runPingProcess catches its own errors and can return an empty string, so
                    // output this short means ping could not run. The loop ends, and hops already
                    // collected are kept.
                    if (result.length() < 3)
                    {
                        Logger2.info("ENQSDK", "调用执行ping命令异常");
                        break;
                    }
                    String addr = extractHopAddress(result);
                    if (addr == null || addr.length() == 0) {
                        // method 1 stops at the first hop that gives no answer
                        if ((method == 1))
                        {
                            break;
                        }
                        // For methods other than 1, a silent hop is recorded as "*** *" and
                        // tracing goes on to the next TTL.
                        result = "*";
                    } else {
                        curHop = addr;
                        // TTL 30 lets these packets reach the hop address itself, so the replies
                        // carry its round-trip times.
                        result = runPingProcess(count, size, 30, addr);
                        result = extractRttTimes(result);
                    }
                    sb.append(String.format(Locale.getDefault(), "%d %s %s;", i, curHop, result));
                    // destination reached
                    if(curHop.compareToIgnoreCase(dstIp) == 0 )
                    {
                        break;
                    }
                }
            }
        traceInfo = sb.toString();
        return traceInfo;
    }

    /**
     * Gathers the "time=" value of every echo reply line, separated by spaces. For example, two
     * lines ending "time=1.23 ms" and "time=1.40 ms" give "1.23 1.40". Null or empty input gives
     * "". If an exception occurs, the values collected before it are still returned.
     */
    private String extractRttTimes(String lastRecord) {
        String rtt = "";
        if (lastRecord != null && lastRecord.length() > 0) {
            lastRecord = lastRecord.toLowerCase();
            try {
                for (String line : lastRecord.split("\\n")) {
                    if (line.contains("icmp_seq=") && line.contains("ttl=") && line.contains("time=")) {
                        rtt = String.format("%s %s", rtt, line.split("time=")[1].split(" ")[0]);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Removes the leading space that the first format call adds in front of the first
            // value.
            rtt = rtt.trim();
        }
        return rtt;
    }

    /**
     * Finds the address that answered a single-packet probe. Output that matches none of the three
     * patterns, or fails to parse, returns "", which buildTraceOutput treats as a silent hop. The
     * result is lowercase because the input is lowercased first.
     */
    private String extractHopAddress(String lastRecord) {
        String hopAddr = "";
        if (lastRecord != null && lastRecord.length() > 0) {
            lastRecord = lastRecord.toLowerCase();
            try {
                if (lastRecord.contains(ttlExceededText)) {
                    lastRecord = lastRecord.split(ttlExceededText)[0];
                    String[] lines = lastRecord.split("\n");
                    if (lines.length > 0) {
                        hopAddr = lines[lines.length - 1].split(":")[0].split(" ")[1];
                    }
                } else if (lastRecord.contains(hopLimitExceededText)) {
                    // Unlike the IPv4 branch, this one does not cut at ":", so the colons in an
                    // IPv6 router address are kept. For example, "From 2001:db8::1 icmp_seq=1 Time
                    // exceeded: Hop limit" gives "2001:db8::1".
                    lastRecord = lastRecord.split(hopLimitExceededText)[0];
                    String[] lines = lastRecord.split("\n");
                    if (lines.length > 0) {
                        hopAddr = lines[lines.length - 1].trim().split(" ")[1];
                    }
                } else if (lastRecord.contains("time=")) {
                    if (lastRecord.contains(icmpTtlPrefix)) {
                        lastRecord = lastRecord.split(icmpTtlPrefix)[0];
                        String[] lines = lastRecord.split("\n");
                        if (lines.length > 0) {
                            String[] arr = lines[lines.length - 1].trim().split(" ");
                            hopAddr = arr[arr.length - 1];
                            if (hopAddr.endsWith(":")) {
                                hopAddr = hopAddr.substring(0, hopAddr.length() - 1);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hopAddr;
    }

    /**
     * Runs the system ping, or ping6 when the target contains a colon. Options: -c is the packet
     * count, -s the payload size, -i the interval between packets in seconds, -w the overall
     * deadline in seconds, and -t the TTL. Returns stderr lines followed by stdout lines, each
     * ending in "\n". On failure it returns whatever was read before the exception, which may be
     * "".
     */
    private String runPingProcess(int pingCount, int size, int ttl, String target) {
        Process process;
        InputStreamReader inputReader;
        LineNumberReader lineReader;
        StringBuilder output;
        output = new StringBuilder();
        ArrayList<String> cmd = new ArrayList<>();
        boolean isIpv6 = false;
        if (target.contains(":")) {
            isIpv6 = true;
        }
        String ping_cmd = "ping";
        if (isIpv6) {
            ping_cmd = "ping6";
        }
        cmd.add(ping_cmd);
        cmd.add("-c");
        cmd.add(String.valueOf(pingCount));
        cmd.add("-s");
        cmd.add(String.valueOf(size));
        cmd.add("-i");
        cmd.add("0.2");
        cmd.add("-w");
        cmd.add("1");
        cmd.add("-t");
        cmd.add(String.valueOf(ttl));

        cmd.add(target);
        process = null;
        inputReader = null;
        lineReader = null;

        try {
            // The command is passed as an argument array with no shell, so the target reaches ping
            // as a single argument.
            process = Runtime.getRuntime().exec(cmd.toArray(new String[0]));
            lineReader = new LineNumberReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = lineReader.readLine()) != null) {
                output.append(line);
                output.append("\n");
            }
            inputReader = new InputStreamReader(process.getInputStream());
            lineReader = new LineNumberReader(inputReader);
            while ((line = lineReader.readLine()) != null) {
                output.append(line);
                output.append("\n");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs whether or not reading failed, so the process is destroyed and the readers are
            // closed on every path.
            try {
                if (inputReader != null)
                    inputReader.close();
                if (process != null)
                    process.destroy();
                if (lineReader != null)
                    lineReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output.toString();
    }


    @Override
    public boolean checkParamValid() {
        if (requestParams == null) {
            return false;
        }
        if (!requestParams.containsKey("type")) {
            return false;
        }
        if (!requestParams.containsKey("host") || requestParams.get("host") == null || requestParams.get("host").length() < 1) {
            return false;
        }
        host = requestParams.get("host");
        StringBuilder sb = new StringBuilder();


        try {
            // A missing key gives Integer.parseInt(null), which throws and so also leads to the
            // default. The local variable shadows the field, which is why the assignments use
            // this.
            int maxHops = Integer.parseInt(requestParams.get("maxHops"));
            if (maxHops <= 32 && maxHops >= 1)
                this.maxHops = maxHops;
            else {
                requestParams.put("maxHops", String.valueOf(30));
                sb.append("maxHops:30");
                this.maxHops = 30;
            }
        } catch (Exception e) {
            requestParams.put("maxHops", String.valueOf(30));
            sb.append("maxHops:30");
            this.maxHops = 30;
        }

        try {
            int method = Integer.parseInt(requestParams.get("method"));
            if (method <= 9 && method >= 1)
                this.method = method;
            else {
                requestParams.put("method", String.valueOf(1));
                sb.append("method:1");
                this.method = 1;
            }
        } catch (Exception e) {
            requestParams.put("method", String.valueOf(1));
            sb.append("method:1");
            this.method = 1;
        }


        try {
            int count = Integer.parseInt(requestParams.get("count"));
            if (count <= 10 && count >= 1)
                this.count = count;
            else {
                requestParams.put("count", String.valueOf(3));
                sb.append("count:3");
                this.count = 3;
            }
        } catch (Exception e) {
            requestParams.put("count", String.valueOf(3));
            sb.append("count:3");
            this.count = 3;
        }

        try {
            int size = Integer.parseInt(requestParams.get("size"));
            if (size <= 1500 && size >= 1)
                this.packetSize = size;
            else {
                requestParams.put("size", String.valueOf(16));
                sb.append("size:16");
                this.packetSize = 16;
            }
        } catch (Exception e) {
            requestParams.put("size", String.valueOf(16));
            sb.append("size:16");
            this.packetSize = 16;
        }


        // Only "all", "v6" and "v4" lead to a trace. Any other value ends with status DONE and an
        // empty trace_info.
        if (!requestParams.containsKey("v4v6") || requestParams.get("v4v6") == null) {
            requestParams.put("v4v6", "all");
        }
        v4v6Mode = requestParams.get("v4v6");

        if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
        }
        sensitiveInfo = requestParams.get("sensitiveInfo");
        this.reportMap.put("fixedParam", sb.toString());
        return true;
    }

    /**
     * Order of checks: the task type must be in the enabled function list, then the host must be
     * whitelisted. Only after both does DNS resolution run, followed by the trace.
     */
    @Override
    public void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        long endTimeStamp = 0;
        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, requestParams.toString(), startTimeStamp));
        try {
            reportMap.put("size", requestParams.get("size"));
            reportMap.put("count", requestParams.get("count"));
            reportMap.put("method", requestParams.get("method"));
            reportMap.put("maxHops", requestParams.get("maxHops"));
            reportMap.put("domain", host);
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("client_type", LocalTaskManager.getInstance().localIp);
            reportMap.putAll(InfoCollector.collectInfo(sensitiveInfo.split(",")));
            // A return inside the try still runs the finally block, so rejected tasks also report
            // event_code and event_total_time.
            if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", type));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }
            if (!LocalTaskManager.getInstance().getCloudConfig().isInWhitelist(host)) {
                Logger2.error("ENQSDK", String.format("Taskid=%d Failed: checkDetectValidByWhiteList false", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getKey();
                return;
            }
            long startdns = System.currentTimeMillis();
            ArrayList<String> ips = NetUtil.getHostAddresses(host);
            // Measures only the NetUtil lookup, not the address sorting or the trace that follow.
            reportMap.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - startdns));
            String ipv4 = null;
            String ipv6 = null;
            // Keeps the first address of each family in the order the list returns them.
            for (int i = 0; i < ips.size(); i++) {
                if (InetAddress.getByName(ips.get(i)) instanceof Inet6Address) {
                    if (ipv6 == null)
                        ipv6 = ips.get(i);
                } else if (InetAddress.getByName(ips.get(i)) instanceof Inet4Address) {
                    if (ipv4 == null)
                        ipv4 = ips.get(i);
                }
            }
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Parse host: ipv4=%s,ipv6=%s,v4v6=%s", taskId, ipv4, ipv6, v4v6Mode));
            String traceInfo = "";
            // When the host has both families, this task traces IPv4 and a queued copy traces
            // IPv6. The IPv4 and IPv6 paths report different LocalTaskManager fields as
            // client_addr and local_dns.
            if (v4v6Mode.compareToIgnoreCase("all") == 0) {
                if (ipv4 != null) {
                    reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                    reportMap.put("server_addr", ipv4);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                    reportMap.put("client_iptype", "4");
                    traceInfo = buildTraceOutput(ipv4, this.count, this.packetSize, this.method, this.maxHops);
                }
                if (ipv6 != null && !this.autoV6Added) {
                    if (ipv4 == null) {
                        reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                        reportMap.put("server_addr", ipv6);
                        reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                        reportMap.put("client_iptype", "6");
                        traceInfo = buildTraceOutput(ipv6, this.count, this.packetSize, this.method, this.maxHops);
                    } else {
                        // the v6 address is traced by a separate task
                        HashMap<String, String> hashMap = new HashMap<>(requestParams);
                        hashMap.put("v4v6", "v6");
                        TraceRouteTask task = new TraceRouteTask(type, taskId, "tracert", hashMap, scene);
                        LocalTaskManager.getInstance().addTask(-1, task);
                        autoV6Added = true;
                        Logger2.info("ENQSDK", String.format(Locale.getDefault(), "Taskid=%d Host %s has v6 ip,so auto add a new task:ipv4=%s,ipv6=%s,v4v6=%s", taskId, host, ipv4, ipv6, v4v6Mode));
                    }
                }
            } else if (v4v6Mode.compareToIgnoreCase("v6") == 0) {
                if (ipv6 != null) {
                    reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                    reportMap.put("server_addr", ipv6);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                    reportMap.put("client_iptype", "6");
                    traceInfo = buildTraceOutput(ipv6, this.count, this.packetSize, this.method, this.maxHops);
                }
            } else if (v4v6Mode.compareToIgnoreCase("v4") == 0) {
                if (ipv4 != null) {
                    reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                    reportMap.put("server_addr", ipv4);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                    reportMap.put("client_iptype", "4");
                    traceInfo = buildTraceOutput(ipv4, this.count, this.packetSize, this.method, this.maxHops);
                }
            }
            // Left empty when the chosen family has no resolved address.
            reportMap.put("trace_info", traceInfo);
            status = TaskStatus.DONE.getKey();
        } catch (Exception e) {
            // Any exception from resolution or tracing marks the task FAILED and keeps the report
            // fields written so far.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.error("ENQSDK", String.format(Locale.getDefault(), "Taskid=%d Fail:%s", taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(), "Taskid=%d End! ", taskId));
            reportMap.put("event_code", String.valueOf(errorCode));
            endTimeStamp = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }
}
