/*
 * Runs one network probe task. checkParamValid validates the request parameters, fills in defaults
 * and stores them in fields. executeTask then resolves the host, picks one IPv4 and one IPv6
 * address, sends TCP or UDP probe packets through NetUtil, and fills reportMap with timing and
 * packet counts. checkParamValid has to run first, because executeTask reads method, host, port,
 * count, content, ipVersion and sensitiveInfo from the fields it sets. In "all" mode, a host with
 * both address families is probed over IPv4 here, and a copy of the task set to "v6" is queued on
 * LocalTaskManager for the IPv6 side.
 */
package app.net.ping;

import app.localtask.LocalTaskManager;
import app.task.BaseTask;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.util.EventIdUtil;
import com.belmeno.tgpatask.transceivertool.util.InfoCollector;
import com.belmeno.tgpatask.transceivertool.util.Logger2;
import com.belmeno.tgpatask.transceivertool.util.NetUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ProbeTask extends BaseTask {
    /**
     * Set once this instance has queued its IPv6 follow-up task, so running executeTask again on
     * the same object queues it at most once.
     */
    private boolean autoV6Added = false;
    //params
    private String method = "";     //TCP/UDP
    private String host = "";       //域名
    private String content = "";    //探测多包包内容
    private String ipVersion = "";   //v4,v6,all
    private String sensitiveInfo="";  //可选
    private int port = 0;           //协议端口
    /**
     * Filled by checkParamValid with a value from 1 to 100, falling back to 3.
     */
    private int count = 0;         //探测包数量


    /**
     * Copies params into a new map so the defaults written later by checkParamValid do not change
     * the caller's map. Every report key is seeded with an empty string, so a report carries the
     * full key set even when the task stops early. Each instance gets its own event_id, so the
     * auto-queued IPv6 copy shares taskId and type but not the event id.
     */
    public ProbeTask(String type, long taskId, String reportTag, HashMap<String, String> params, String scene)
    {
        this.type = type;
        this.scene = scene;
        this.taskId = taskId;
        this.reportTag = reportTag;
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(params);

        reportMap = new HashMap<String, String>();
        reportMap.put("taskScene", scene);
        reportMap.put("taskid", String.valueOf(taskId));
        reportMap.put("event_id", EventIdUtil.generateEventId());
        reportMap.put("event_type", type);
        reportMap.put("client_type", "");
        reportMap.put("client_iptype", "");
        reportMap.put("client_addr", "");
        reportMap.put("server_addr", "");
        reportMap.put("local_dns", "");
        reportMap.put("domain", "");
        reportMap.put("protocol", "");
        reportMap.put("port", "");
        reportMap.put("network_type", "");
        reportMap.put("send_pkg", "");
        reportMap.put("rece_pkg", "");
        reportMap.put("send_pkg_total_time", "");
        reportMap.put("rece_pkg_total_time", "");
        reportMap.put("send_pkg_avg_time", "");
        reportMap.put("rece_pkg_avg_time", "");
        reportMap.put("dns_resolve_time", "");
        reportMap.put("connect_time", "");
        reportMap.put("event_code", "");
        reportMap.put("event_total_time", "");

    }

    /**
     * @description 参数检查
     */
    @Override
    public boolean checkParamValid() {
        // Only a null map, a missing type, or a bad method, host or port rejects the task; count,
        // content, v4v6 and sensitiveInfo are replaced with defaults instead.
        if (requestParams == null) {
            return false;
        }
        if (!requestParams.containsKey("type")) {
            return false;
        }

        //method校验
        if (!requestParams.containsKey("method") || requestParams.get("method") == null
                || requestParams.get("method").length() != 3) {
            return false;
        } else {
            // Only the length is checked, so any three-character value passes. executeTask
            // compares it to UDP and TCP ignoring case and probes nothing for other values, which
            // ends as ERROR_NETSTACK_UNSUPPORT.
            method = requestParams.get("method");
        }

        //host校验
        if (!requestParams.containsKey("host") || requestParams.get("host") == null
                || requestParams.get("host").length() < 1) {
            return false;
        } else {
            host = requestParams.get("host");
        }

        //port校验
        try {
            // A missing port hands null to parseInt, which throws, and the catch below rejects it
            // like a non-numeric value; for example "0" or "70000" is rejected and "443" is kept.
            int port_t = Integer.parseInt(requestParams.get("port"));
            if ((port_t > 65535) || (port_t < 1)) return false;
            else port = port_t;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        //count校验
        int count_t;
        // Collects the names of parameters replaced by defaults, appended without a separator,
        // e.g. "count:3content:boce" when both are fixed, and stored as fixedParam in the report.
        StringBuilder fixedParam=new StringBuilder();

        try {
            count_t = Integer.parseInt(requestParams.get("count"));
            // Out-of-range values such as 0 or 150 become 3, as do unparsable or missing ones in
            // the catch below. The 3 is written both to the field and back into requestParams, so
            // the logged parameters and the IPv6 copy see the same count.
            if (count_t > 100 || count_t < 1) {
                requestParams.put("count", String.valueOf(3));
                fixedParam.append("count:3");
                count = 3;
            } else count = count_t;
        } catch (Exception e) {
            requestParams.put("count", String.valueOf(3));
            fixedParam.append("count:3");
            count = 3;
        }

        //content校验
        content = requestParams.get("content");
        if (!requestParams.containsKey("content") || requestParams.get("content") == null
                || requestParams.get("content").length() > 128 || requestParams.get("content").length() < 1) {
            requestParams.put("content", "boce");
            fixedParam.append("content:boce");
            content = "boce";
        }

        // Any value is accepted here; executeTask matches "all", "v6" and "v4" ignoring case, and
        // any other text runs no probe.
        ipVersion = requestParams.get("v4v6");
        if (!requestParams.containsKey("v4v6") || requestParams.get("v4v6") == null) {
            requestParams.put("v4v6", "all");
            ipVersion = "all";
        }

        // Later split on commas for InfoCollector; a missing value becomes the empty string so
        // that split is never called on null.
        sensitiveInfo = requestParams.get("sensitiveInfo");
        if (!requestParams.containsKey("sensitiveInfo") || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
            sensitiveInfo = "";
        }
        reportMap.put("fixedParam", fixedParam.toString());

        return true;
    }


    /**
     * @description task 主逻辑
     */
    @Override
    public void executeTask() {
        // Taken before any check, so the total time written in the finally block also covers the
        // early returns.
        long startTimeStamp = System.currentTimeMillis();

        Logger2.info("ENQSDK", String.format(Locale.getDefault(),
                "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId,
                requestParams.toString(), startTimeStamp));

        try {
            reportMap.put("domain", requestParams.get("host"));
            reportMap.put("protocol", requestParams.get("method"));
            reportMap.put("port", requestParams.get("port"));
            reportMap.put("network_type", LocalTaskManager.getInstance().netType);
            reportMap.put("client_type", LocalTaskManager.getInstance().localIp);
            // InfoCollector's entries are merged after the seeded keys, so any key it returns with
            // the same name replaces the value set above.
            reportMap.putAll(InfoCollector.collectInfo(sensitiveInfo.split(",")));

            // Both gates return inside the try, so the finally block still records event_code and
            // event_total_time for these failures.
            if (!LocalTaskManager.getInstance().getControlConfig().getTaskFuncs().contains(reportTag)) {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", type));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }
            // 白名单校验
            if (!LocalTaskManager.getInstance().getCloudConfig().isInWhitelist(host)) {
                Logger2.error("ENQSDK", String.format("Taskid=%d Failed: checkDetectValidByWhiteList false", taskId));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getKey();
                return;
            }
            long dnsStartTimeStamp = System.currentTimeMillis();
            ArrayList<String> ipList = NetUtil.resolveIps(host);

            // Measured around the resolution only.
            reportMap.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - dnsStartTimeStamp));

            //--按照版本分别获取IP
            String ipv6_addr = null;
            String ipv4_addr = null;
            // Keeps only the first address of each family in resolver order. A string that
            // getByName cannot handle throws, and the outer catch ends the task as FAILED with
            // ERROR_TASK_FAIL_UNKNOWN.
            for (int i = 0; i < ipList.size(); i++) {
                InetAddress addr = InetAddress.getByName(ipList.get(i));
                if (addr instanceof Inet6Address) {
                    if (ipv6_addr == null) {
                        ipv6_addr = ipList.get(i);
                    }
                } else if (addr instanceof Inet4Address) {
                    if (ipv4_addr == null) {
                        ipv4_addr = ipList.get(i);
                    }
                }
            }

            // Starts empty, so any path that sends nothing reaches the ERROR_NETSTACK_UNSUPPORT
            // branch below, for example no address of the requested family or a method other than
            // UDP or TCP.
            ArrayList<String> timeList = new ArrayList<String>();
            if (ipVersion.compareToIgnoreCase("all") == 0) { //先判断ipv4再判断ipv6
                if (ipv4_addr != null) {          //ipv4_addr不为null 表示支持v4
                    reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                    reportMap.put("server_addr", ipv4_addr);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                    reportMap.put("client_iptype", "4");

                    if (method.compareToIgnoreCase("UDP") == 0) {
                        timeList = NetUtil.udpProbe(ipv4_addr, port, count, content);
                    } else if (method.compareToIgnoreCase("TCP") == 0) {
                        timeList = NetUtil.tcpProbe(ipv4_addr, port, count, content);
                    }
                }

                //该主机有ipv6,创建一个V6的任务
                if (ipv6_addr != null && !autoV6Added) {
                    //只支持V6,覆盖timeList且执行任务
                    if (ipv4_addr == null) {
                        reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                        reportMap.put("server_addr", ipv6_addr);
                        reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                        reportMap.put("client_iptype", "6");

                        // The IPv6 probe runs only when localIp contains the character "6";
                        // otherwise the report still names the IPv6 server but timeList stays
                        // empty.
                        if (LocalTaskManager.getInstance().localIp.contains("6")) {
                            if (method.compareToIgnoreCase("UDP") == 0) {
                                timeList = NetUtil.udpProbe(ipv6_addr, port, count, content);
                            } else if (method.compareToIgnoreCase("TCP") == 0) {
                                timeList = NetUtil.tcpProbe(ipv6_addr, port, count, content);
                            }
                        }
                    }
                    //一个域名返回V4，V6的情况，v6要在v4之后进行测试
                    else {
                        // The copy reuses the already normalized requestParams with v4v6 forced to
                        // "v6", so once its parameters are checked it probes only the IPv6 address
                        // and never queues again, while this task keeps the IPv4 results. The copy
                        // gets the report tag "boce" instead of this task's reportTag, and that
                        // tag must be in getTaskFuncs for the copy to pass the first gate.
                        HashMap<String, String> param_t = new HashMap<>(requestParams);
                        param_t.put("v4v6", "v6");
                        LocalTaskManager.getInstance().addTask(-1, new ProbeTask(type, taskId, "boce", param_t,scene));
                        Logger2.info("ENQSDK", String.format(Locale.getDefault(),
                                "TaskId=%d Host %s has v6 ip,so auto add a new task ipv4=%s,ipv6=%s,v4v6=%s",
                                taskId, host, ipv4_addr, ipv6_addr, ipVersion));
                        autoV6Added = true;
                    }
                }
            } else if (ipVersion.compareToIgnoreCase("v6") == 0) {
                // Same IPv6 path as the IPv6-only case above, reached by an explicit "v6" request
                // or by the task queued from the "all" branch.
                if (ipv6_addr != null) {
                    reportMap.put("client_addr", LocalTaskManager.getInstance().logUrl);
                    reportMap.put("server_addr", ipv6_addr);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().reportHost);
                    reportMap.put("client_iptype", "6");

                    if (LocalTaskManager.getInstance().localIp.contains("6")) {
                        if (method.compareToIgnoreCase("UDP") == 0) {
                            timeList = NetUtil.udpProbe(ipv6_addr, port, count, content);
                        } else if (method.compareToIgnoreCase("TCP") == 0) {
                            timeList = NetUtil.tcpProbe(ipv6_addr, port, count, content);
                        }
                    }
                }
            } else if (ipVersion.compareToIgnoreCase("v4") == 0) {
                if (ipv4_addr != null) {
                    reportMap.put("client_addr", LocalTaskManager.getInstance().cloudUrl);
                    reportMap.put("server_addr", ipv4_addr);
                    reportMap.put("local_dns", LocalTaskManager.getInstance().cloudHost);
                    reportMap.put("client_iptype", "4");

                    if (method.compareToIgnoreCase("UDP") == 0) {
                        timeList = NetUtil.udpProbe(ipv4_addr, port, count, content);
                    } else if (method.compareToIgnoreCase("TCP") == 0) {
                        timeList = NetUtil.tcpProbe(ipv4_addr, port, count, content);
                    }
                }
            }

            //以下包可能不准，找不到对应的返回包
            if (timeList.size() >= 1) {
                // Entry 0 is taken as the connect time, and each later entry is a "send;receive"
                // pair. An entry whose receive part is "-1" is left out of the sums. With a single
                // entry only connect_time is filled, and the packet fields keep their empty seed
                // values.
                reportMap.put("connect_time", String.valueOf(timeList.get(0)));
                if (timeList.size() > 1) {
                    float sendCostTime = (float) 0.0;
                    float receCostTime = (float) 0.0;
                    int iSendTimes = 0;
                    int iReceTimes = 0;
                    for (int i = 1; i < timeList.size(); i++) {
                        // An entry without a ";" makes the [1] index throw, and an unparsable
                        // number in a replied entry also throws; either ends the task as FAILED
                        // through the outer catch.
                        String sendTimes = timeList.get(i).split(";")[0];
                        String receTimes = timeList.get(i).split(";")[1];
                        ++iSendTimes;
                        // Send and receive times are summed only for packets that got a reply, but
                        // every packet counts in iSendTimes. Both averages divide by the replied
                        // count. For entries "2;5" and "3;-1":
                        // send_pkg=2, rece_pkg=1, totals 2.0 and 5.0, averages 2.0 and 5.0.
                        if (receTimes.compareToIgnoreCase("-1") != 0) {
                            sendCostTime += Float.parseFloat(sendTimes);
                            receCostTime += Float.parseFloat(receTimes);
                            ++iReceTimes;
                        }
                    }
                    reportMap.put("send_pkg", String.valueOf(iSendTimes));
                    reportMap.put("rece_pkg", String.valueOf(iReceTimes));
                    reportMap.put("send_pkg_total_time", String.valueOf(sendCostTime));
                    reportMap.put("rece_pkg_total_time", String.valueOf(receCostTime));
                    // With no replied packets both averages are written as "0" instead of dividing
                    // 0.0 by zero, which would give NaN.
                    if (iReceTimes > 0)
                        reportMap.put("send_pkg_avg_time", String.valueOf(sendCostTime / iReceTimes));
                    else reportMap.put("send_pkg_avg_time", "0");
                    if (iReceTimes > 0)
                        reportMap.put("rece_pkg_avg_time", String.valueOf(receCostTime / iReceTimes));
                    else reportMap.put("rece_pkg_avg_time", "0");
                }

                // An empty probe result is not a task failure: status is DONE in both branches and
                // only errorCode tells them apart.
                errorCode = ErrorCode.SUCCESS.getKey();

                status = TaskStatus.DONE.getKey();
            } else {
                errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getKey();
                status = TaskStatus.DONE.getKey();
            }
        }
        catch (Exception e) {
            // Any exception from resolution, getByName, the probes or parsing the timing entries
            // lands here and marks the task FAILED.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            Logger2.error("ENQSDK", String.format(Locale.getDefault(),
                    "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            Logger2.info("ENQSDK", String.format(Locale.getDefault(),
                    "TaskId=%d End!", taskId));
            // Written in finally so every exit path, including the early returns, reports the last
            // errorCode set and the time elapsed since startTimeStamp.
            reportMap.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportMap.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }


}
