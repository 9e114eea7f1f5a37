/*
 * Holds the feature switches and per-feature settings sent by the cloud, with every feature off by
 * default. parseJson accepts either a response wrapper with ret and data or a bare object with
 * switch and config, and reads each known switch. For QoS, ICMP and the task cache, the matching
 * config block sets the flag. It also fills the func lists for batch, local and local-monitor
 * tasks. Each isXxx getter and the QoS and ICMP config getters give a positive result only when
 * the master transceiver switch is also on, while the func-list and cache-time getters return
 * their values ungated.
 */
package app.config;

import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//这里面我们放的就是功能配置
public class FeatureConfig {
    /**
     * Parsed in place by parseJson; getQosConfig hands it out only while both the master and QoS
     * flags are on.
     */
    private QosConfig qosConfig;
    private IcmpConfig icmpConfig;

    private boolean enabled;
    //任务模块 是否开启任务上报 与开始批量任务
    private boolean taskEnabled;

    //无包可回的回调事件通知 开关
    private boolean signalpipeEnabled;

    //localTask开关
    private boolean localTaskEnabled;

    //监控本地流量开关
    private boolean localMonitorEnabled;

    //监听网络变化开关
    private boolean netChangeEnabled;

    //接受定位事件开关
    private boolean locationEnabled;

    //接受基站定位事件开关
    private boolean stationEnabled;

    //接受WiFi事件开关
    private boolean wifiEnabled;

    //任务缓存事件开关
    private boolean taskCacheEnabled;

    //Qos探测开关
    private boolean qosEnabled;

    //icmp探测开关
    private boolean icmpEnabled;

    //本地task任务功能列表
    private ArrayList<String> localTaskFuncs;
    //监控本地流量功能列表
    private ArrayList<String> localMonitorFuncs;
    //批量任务功能列表
    private ArrayList<String> taskFuncs;

    //缓存任务过期时间
    private long taskCacheTime;

    //从json对象里解析配置
    public boolean parseJson(JSONObject config) {
        // Returns false when ret is non-zero, when neither layout matches, or on any
        // JSONException, in which case switches set before the failing key stay changed. Only keys
        // present change state, so a second call layers over the results of the first.
        try {
            JSONObject switchConfig;
            JSONObject controlConfig;

            if (config.has("ret")) {
                // A non-zero ret is treated as an error response and returns before any field
                // changes.
                if (config.getInt("ret") != 0) {
                    return false;
                }

                JSONObject data = config.getJSONObject("data");
                switchConfig = data.getJSONObject("switch");
                controlConfig = data.getJSONObject("config");
            } else if (config.has("switch") && config.has("config")) {
                switchConfig = config.getJSONObject("switch");
                controlConfig = config.getJSONObject("config");
            } else {

                Logger2.error("ENQSDK","tgpacloud has no ret or switch,parse error");
                return false;
            }

            //transceiver 表示 enq是否开启
            if (switchConfig.has("transceiver")) {
                enabled = switchConfig.getBoolean("transceiver");
            }
            //transceiverTask 表示 收发包任务是否开启
            if (switchConfig.has("transceiverTask")) {
                taskEnabled = switchConfig.getBoolean("transceiverTask");
            }
            //transceiverSignalpipe 表示  透传的消息 是否开启
            if (switchConfig.has("transceiverSignalpipe")) {
                signalpipeEnabled = switchConfig.getBoolean("transceiverSignalpipe");
            }
            //transceiverLocalTask 表示  本地收发包任务是否开启
            if (switchConfig.has("transceiverLocalTask")) {
                localTaskEnabled = switchConfig.getBoolean("transceiverLocalTask");
            }
            //transceiverLocalMonitor 表示  本地检测任务是否开启
            if (switchConfig.has("transceiverLocalMonitor")) {
                localMonitorEnabled = switchConfig.getBoolean("transceiverLocalMonitor");
            }
            //transceiverNetChange 表示  网络状态变化事件,是否开启
            if (switchConfig.has("transceiverNetChange")) {
                netChangeEnabled = switchConfig.getBoolean("transceiverNetChange");
            }
            //transceiverLocation 表示  GPS定位上报消息,是否开启
            if (switchConfig.has("transceiverLocation")) {
                locationEnabled = switchConfig.getBoolean("transceiverLocation");
            }
            //transceiverStation 表示  基站定位上报消息,是否开启
            if (switchConfig.has("transceiverStation")) {
                stationEnabled = switchConfig.getBoolean("transceiverStation");
            }
            if (switchConfig.has("transceiverDbm")) {
                switchConfig.getBoolean("transceiverDbm");
            }
            //transceiverWifi 表示wifi 扫描上报,是否开启
            if (switchConfig.has("transceiverWifi")) {
                wifiEnabled = switchConfig.getBoolean("transceiverWifi");
            }
            //transceiverQos 表示Qos探测,由qos配置解析结果决定是否开启
            if (switchConfig.has("transceiverQos") && controlConfig.has("qos")) {
                JSONObject obj = controlConfig.getJSONObject("qos");
                qosEnabled = qosConfig.parseConfig(obj);
            }

            //transceiverTaskCache 表示任务缓存 是否开启
            if (switchConfig.has("transceiverTaskCache") && controlConfig.has("taskCache")) {
                JSONObject obj = controlConfig.getJSONObject("taskCache");
                // taskStorageTime is read before the switch value, so if it is missing the
                // exception leaves taskCacheEnabled unchanged; the time is stored as a raw long.
                taskCacheTime = obj.getLong("taskStorageTime");
                taskCacheEnabled = switchConfig.getBoolean("transceiverTaskCache");
            }

            //存在transceiverTask开关时解析taskTaskConfig
            if (switchConfig.has("transceiverTask") && controlConfig.has("taskTaskConfig")) {
                JSONObject taskConfig = controlConfig.getJSONObject("taskTaskConfig");
                JSONArray funcs = taskConfig.getJSONArray("func");
                for (int i = 0; i < funcs.length(); i++) {
                    taskFuncs.add(funcs.getString(i));
                }
            }

            //存在transceiverLocalTask开关时解析taskLocalTaskConfig
            if (switchConfig.has("transceiverLocalTask") && controlConfig.has("taskLocalTaskConfig")) {
                JSONObject localTaskConfig = controlConfig.getJSONObject("taskLocalTaskConfig");
                JSONArray funcs = localTaskConfig.getJSONArray("func");
                for (int i = 0; i < funcs.length(); i++) {
                    localTaskFuncs.add(funcs.getString(i));
                }
            }

            //存在transceiverLocalMonitor开关时解析taskLocalMonitorConfig
            if (switchConfig.has("transceiverLocalMonitor") && controlConfig.has("taskLocalMonitorConfig")) {
                JSONObject localTaskConfig = controlConfig.getJSONObject("taskLocalMonitorConfig");
                JSONArray funcs = localTaskConfig.getJSONArray("func");
                for (int i = 0; i < funcs.length(); i++) {
                    localMonitorFuncs.add(funcs.getString(i));
                }
            }

            //transceiverIcmpParams 表示icmp探测,由icmp配置解析结果决定是否开启
            if (switchConfig.has("transceiverIcmpParams") && controlConfig.has("icmpConfig")) {
                JSONObject obj = controlConfig.getJSONObject("icmpConfig");
                icmpEnabled = icmpConfig.parseJson(obj);
            }

        } catch (JSONException e) {
            Logger2.error("ENQSDK",e.toString());
            return false;
        }
        return true;
    }

    /**
     * An unparsed instance reports every feature disabled, empty func lists and zero cache time.
     */
    public FeatureConfig() {
        qosConfig = new QosConfig();

        icmpConfig = new IcmpConfig();

        enabled = false;

        taskEnabled = false;

        localTaskEnabled = false;

        localMonitorEnabled = false;

        netChangeEnabled = false;

        locationEnabled = false;

        stationEnabled = false;

        wifiEnabled = false;

        taskCacheEnabled = false;

        qosEnabled = false;

        icmpEnabled = false;

        localTaskFuncs = new ArrayList<>();

        localMonitorFuncs = new ArrayList<>();

        taskFuncs = new ArrayList<>();

        taskCacheTime = 0;

        signalpipeEnabled = false;

    }

    /**
     * Null unless both the master and ICMP flags are on, so callers must check for null.
     */
    public IcmpConfig getIcmpConfig() {
        return enabled && icmpEnabled ? icmpConfig : null;
    }

    public boolean isLocalMonitorEnabled() {
        return enabled && localMonitorEnabled;
    }

    /**
     * Returned even when the feature is disabled; the gate lives in isLocalMonitorEnabled.
     */
    public ArrayList<String> getLocalMonitorFuncs() {
        return localMonitorFuncs;
    }

    public boolean isLocalTaskEnabled() {
        return enabled && localTaskEnabled;
    }

    public ArrayList<String> getLocalTaskFuncs() {
        return localTaskFuncs;
    }

    public boolean isLocationEnabled() {
        return enabled && locationEnabled;
    }

    public boolean isNetChangeEnabled() {
        return enabled && netChangeEnabled;
    }

    //判断qos开关是否打开
    public boolean isQosEnabled() {
        return enabled && qosEnabled;
    }

    public QosConfig getQosConfig() {
        return enabled && qosEnabled ? qosConfig : null;
    }

    //返回批量任务列表
    public ArrayList<String> getTaskFuncs() {
        // Not gated by the master switch; SignalPipeTask checks isSignalpipeEnabled before looking
        // up its cmd in this list.
        return taskFuncs;
    }

    /**
     * Master switch from the transceiver key; every other gated getter combines it with its own
     * flag.
     */
    public boolean isEnabled() {
        return enabled;
    }

    //返回透传消息是否开启
    public boolean isSignalpipeEnabled() {
        return enabled && signalpipeEnabled;
    }

    public boolean isStationEnabled() {
        return enabled && stationEnabled;
    }

    public boolean isTaskEnabled() {
        return enabled && taskEnabled;
    }

    public boolean isTaskCacheEnabled() {
        return enabled && taskCacheEnabled;
    }

    /**
     * The raw taskStorageTime value, returned whether or not the cache is enabled, and 0 when
     * never parsed.
     */
    public long getTaskCacheTime() {
        return taskCacheTime;
    }

    public boolean isWifiEnabled() {
        return enabled && wifiEnabled;
    }
}
