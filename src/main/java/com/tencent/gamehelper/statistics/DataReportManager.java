/*
 * Collects analytics events and sends them to the server in batches, alongside a page-stay
 * heartbeat. Callers build parameter maps with getExtParam, getCommonParam or getParamMap and pass
 * them to reportModuleLogData or reportData. These stamp time and sequence fields and post the map
 * to the sub-thread handler, which appends it to one of two lists and flushes that list as one
 * network scene at 30 entries, when batchExcute is called, or at once for the immediate variants.
 * startReportModuleLogData keeps the entered page in a shared buffer and starts a repeating timer
 * whose ticks resend that page as a stay event while the app is marked on; every event is
 * registered with the report monitor when queued and marked when its batch is flushed.
 */
package com.tencent.gamehelper.statistics;

import android.text.TextUtils;

import com.tencent.b.a.a;
import com.tencent.gamehelper.utils2.ReportMonitor;
import com.tencent.gamehelper.utils2.ReportMonitorView;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BatchDataReportScene;
import com.tencent.gamehelper.netscene.BatchModuleLogReportScene;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataReportManager {
    private static final String TAG = "DataReportManager";
    /**
     * Interval in seconds between stay reports; it fills the reportInterval field of events by
     * default, sets the timer period when the timer is scheduled, and throttles the app-on report
     * to one per reportInterval * 1000 ms.
     */
    public static int reportInterval = 5;
    public static final int PAGE_ID_UNDEFINED = 0;
    /**
     * Sentinel page meaning no page is current; tickReport sends no stay reports while the buffer
     * holds it, and both resetReport methods store it.
     */
    public static final int PAGE_ID_FINISH = -100000;//销毁页面
    //资讯
    public static final int PAGE_ID_INFO_FOLLOW = 101001;
    public static final int PAGE_ID_INFO_OFFICIAL = 101002;
    public static final int PAGE_ID_VIDEO_LIST = 101005;
    public static final int PAGE_ID_SPECIAL_TOPIC = 101009;
    public static final int PAGE_ID_INFO_VIDEO_FULL_SCREEN = 101010;
    public static final int PAGE_ID_INFO_SHARE_FROM_OUTSIDE = 101011;
    public static final int PAGE_ID_COLUMN = 103015;//攻略专栏列表
    public static final int PAGE_ID_COLUMN_DETAIL = 101008;//专栏详情页
    public static final int PAGE_ID_COLUMN_LIST = 101022;//专栏列表页
    public static final int PAGE_ID_INFO_MATCH = 102001; // 资讯tab比赛分区
    public static final int PAGE_ID_MATCH_MSG_IN_SESSION = 106051;
    public static final int PAGE_ID_INFO_MATCH_CIRCLE = 102010; // 资讯tab比赛二级页
    public static final int PAGE_ID_MATH_ALL = 102009; // 全部这个 tab 的页面
    public static final int PAGE_ID_INFO_RECOMEND = 110002;
    public static final int PAGE_ID_INFO_OFFICIAL_LIST = 101014;
    public static final int PAGE_ID_INFO_LIVE = 109001;
    public static final int PAGE_ID_LIVE_ROOM = 109002;
    public static final int PAGE_ID_TAG_INFO = 101013;
    public static final int PAGE_ID_INFO_DETAIL = 101004;//资讯详情页
    public static final int PAGE_ID_INFO_MIDDLE_PAGE = 101025;//资讯详情页面为中间页时的mid页
    public static final int PAGE_ID_COMMENT_DETAIL = 101024;//资讯评论详情
    public static final int PAGE_ID_SCREEN_CENTER = 101044;//投屏赚盒币落地页
    public static final int PAGE_ID_INFO_BUNDLE_CREATE = 101038;
    public static final int PAGE_ID_INFO_BUNDLE_DETAIL = 101039;

    // 引导弹窗页面id
    public static final int PAGE_ID_RECHARGE_RANK = 101023;// 充值排行
    /**
     * Same value as PAGE_ID_RECHARGE_RANK, so events reported with either constant carry an
     * identical page field.
     */
    public static final int PAGE_ID_RECHARGING_LIST = 101023;// 充值列表

    //社区
    public static final int PAGE_ID_COMMUNITY_SQUARE = 103001;
    public static final int PAGE_ID_COMMUNITY_FOLLOW = 103002;

    // 搜索
    public static final int PAGE_ID_SEARCH = 113001;
    public static final int PAGE_ID_SEARCH_RESULT_INFO = 113004;
    public static final int PAGE_ID_SEARCH_RESULT_INFO_OASIS = 113008;
    public static final int PAGE_ID_SEARCH_INPUT = 113002; //简单输入页
    public static final int PAGE_ID_SEARCH_COMPLEX = 113003; //综合搜索页
    public static final int PAGE_ID_SEARCH_RESULT_COMMUNITY = 113006; //搜索结果社区
    public static final int PAGE_ID_SEARCH_RESULT_GROUP_CHAT = 113007; //搜索结果群聊
    public static final int PAGE_ID_SEARCH_RESULT_USER = 113005; // 搜索结果用户

    //消息
    public static final int PAGE_ID_FRIEND_MESSAGE = 106001;
    public static final int PAGE_ID_MESSAGE_AT = 106002;
    public static final int PAGE_ID_MESSAGE_COMMENT = 106003;
    public static final int PAGE_ID_MESSAGE_LIKE = 106004;
    public static final int PAGE_ID_MESSAGE_MOMENT_RECHARGE = 106032;// 动态充值功能
    public static final int PAGE_ID_SPARK_DETAIL = 106064;// 动态详情页

    //主页面
    public static final int PAGE_ID_MINE = 105001;
    public static final int PAGE_ID_COLLECT = 105003;
    public static final int PAGE_ID_PICWALL = 105006;
    public static final int PAGE_ID_BATTLE_RECORD_MAIN = 104001;
    public static final int PAGE_ID_EDIT = 105009;
    public static final int PAGE_ID_VISIT = 105027;
    public static final int PAGE_ID_FOLLOW = 105028;
    public static final int PAGE_ID_FANS = 105029;
    public static final int PAGE_ID_BAG = 105033;
    public static final int PAGE_ID_ASSET = 104002;
    public static final int PAGE_ID_ACHIEVEMENT_LOADING = 114046; // 成就加载页
    public static final int PAGE_ID_ACHIEVEMENT_CLASSIFICATION = 114047; // 成就页 
    public static final int PAGE_ID_ACHIEVEMENT_LIST = 114048;

    //游戏自选分区
    public static final int PAGE_ID_CONTEST_MATCH = 102008; // 日历比赛全部tab
    public static final int PAGE_ID_CONTEST_TEAM_HOME = 102003; // 战队大厅
    public static final int PAGE_ID_CONTEST_TOPIC = 102007; // 日历比赛专题
    public static final int PAGE_ID_CONTEST_TEAM_CHOOSE = 102002; // 战队选人 tab 上的报名流程
    public static final int PAGE_ID_RECOMMEND_FRIEND = 106065; // 我的好友页

    //发言广场
    public static final int PAGE_UGC_LIST = 115001;
    public static final int PAGE_ID_DISCUSSION_OASIS = 115009; //发言广场中的oasis
    public static final int PAGE_ID_OASIS_HOME = 115004; //Oasis首页
    public static final int PAGE_ID_OASIS_DETAIL = 115006; //OASIS落地页
    public static final int PAGE_ID_OASIS_WORK_DETAIL = 115012; //OASIS谱面详情页
    public static final int PAGE_ID_OASIS_PLAY_LAW = 115005; //OASIS玩法说明页

    //战绩报告
    public static final int PAGE_ID_BATTLELIST_WHOLEARENA = 104032; //全场竞技对局列表
    public static final int PAGE_ID_BATTLELIST_ALL = 104058;//综合竞技对局列表
    public static final int PAGE_ID_BATTLELIST_UNCAL = 104031; //烽火战域对局列表
    public static final int PAGE_ID_BATTLELIST_PEAK = 104059; //巅峰对决对局列表
    public static final int PAGE_ID_BATTLELIST_OASIS = 104056; //Oasis对局列表
    public static final int PAGE_ID_BATTLELIST_SUBWAY = 104035; //组合模式对局列表
    public static final int PAGE_ID_BATTLELIST_DAD = 104063; //爸爸模式对局列表

    public static final int PAGE_ID_BATTLE_RECORD_LIST = 104003;
    public static final int PAGE_ID_BATTLE_REPLAY = 104019;
    public static final int PAGE_ID_SINGLE_GUN = 104016;
    public static final int PAGE_ID_BATTLE_RECORD_GUNS_LIST = 104015;
    public static final int PAGE_ID_GAME_DEPOT = 104022;
    //综合战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_WHOLEARENA = 104034;
    //烽火战域战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_UNSCORING = 104033;
    //综合竞技战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_CLASSIC = 104017;
    //巅峰对决战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_PEAK = 104060;
    //灵息场战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_OASIS = 104057;
    //Vs模式战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_VSTEAM = 104018;
    //地铁模式战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_SUBWAY = 104036;
    //鼹鼠大战战报页
    public static final int PAGE_ID_SINGLE_GAME_RECORD_MOLE = 104023;
    public static final int PAGE_ID_SINGLE_GAME_RECORD_HIDEANDSEEK = 104026;
    public static final int PAGE_ID_SINGLE_GAME_RECORD_BIGWAR = 104037;
    //Vs个人 Pro 模式下 观战页
    public static final int PAGE_ID_WATCH_BATTLE = 106036;
    public static final int PAGE_ID_WATCH_BATTLE_FULL = 106037;
    //设置页
    public static final int PAGE_ID_ACCOUNT_SETTING = 105013;
    public static final int PAGE_ID_SENSITIVITY = 104008;
    public static final int PAGE_ID_OVERLAY_PLAY_SETTING = 105060;
    public static final int PAGE_ID_PARTNER_SET_MSG = 105073;// 语音设置
    public static final int PAGE_ID_RECORD_SETTING = 105072;// 召回系统的战绩设置

    //首页
    public static final int PAGE_ID_WHOLE = 110001;

    public static final int PAGE_ID_IMMERSION_VIDEO = 103007;//社区沉浸视频列表页
    public static final int PAGE_ID_IMMERSION_VIDEO_FULL_SCREEN = 103023;//社区沉浸视频页

    //聊天群聊
    public static final int PAGE_ID_CHAT_GROUP = 106013;

    public static final int PAGE_ID_SENSITIVITY_SQUARE = 104025;//炫迈广场落地页
    public static final int PAGE_ID_SENSITIVITY_SUBSCRIBE = 104038;//炫迈广场订阅页

    public static final int PAGE_ID_TOPIC = 103008;//话题详情页

    public static final int PAGE_ID_MOMENT_MIDDLE_PAGE = 103021;//攻略列表页指向的中间页

    //好友
    public static final int PAGE_ID_MOMENT_DETAIL = 103004;//攻略详情页
    public static final int PAGE_ID_FRIEND_CONTACT = 106009;
    public static final int PAGE_ID_BAIKE_SUPERBODY = 114011;//机娘落地页
    public static final int PAGE_PARTNER_GREETING = 106060;//机娘欢迎语界面
    public static final int PAGE_ID_FRIEND_OPENBLACK = 106011;//开黑页
    public static final int PAGE_ID_FRIEND_INTER = 106025;//聊天界面

    public static final int PAGE_ID_TOOL = 114001;

    public static final int PAGE_ID_BINDING_PHONE = 105067;

    //方舟功能
    public static final int PAGE_ID_CHAT_HISTORY = 105048; // 聊天记录
    public static final int PAGE_ID_CHAT_HISTORY_BACKUP_LIST = 105049; // 聊天记录备份列表
    public static final int PAGE_ID_CHAT_HISTORY_BACKUP_WORK = 105050; // 聊天记录备份工作时
    public static final int PAGE_ID_CHAT_HISTORY_RESTORE_LIST = 105051; // 聊天记录恢复列表
    public static final int PAGE_ID_CHAT_HISTORY_RESTORE_WORK = 105052; // 聊天记录恢复工作时
    public static final int PAGE_ID_CHAT_HISTORY_MANAGE = 105053; // 聊天记录管理页
    public static final int PAGE_ID_CHAT_HISTORY_SEARCH = 106050; // 聊天记录搜索页
    public static final int PAGE_ID_CHAT_MEDIA_BROWSER = 106068; // 图片、视频文件浏览页

    public static final int PAGE_ID_FRIEND_CHAT_HISTORY_SEARCH = 106040;// 联系人历史聊天记录搜索页
    public static final int PAGE_ID_LOCAL_CONTACT_SEARCH = 106041;// 联系人搜索页
    public static final int PAGE_ID_LOCAL_GROUP_SEARCH = 106049;// 群聊搜索页
    public static final int PAGE_ID_LOCAL_OFFICIAL_ACCOUNT_SEARCH = 106052;// 订阅号联系人
    public static final int PAGE_ID_PARTNER_MSG = 106048;// 语音聊天页
    public static final int PAGE_ID_PARTNER_PREFERENCE = 106047;
    public static final int PAGE_ID_CREATE_PARTNER = 106043;// 创建战友页
    public static final int PAGE_ID_EDIT_PARTNER = 106044;// 编辑战友页
    public static final int PAGE_ID_MAIN_PARTNER = 106042;// 我的战友页
    public static final int PAGE_ID_MYSELF_PARTNER_DETAIL = 106045;// 用户本人从入口进入的战友详情页
    public static final int PAGE_ID_PARTNER_DECLARATION_GENERATE = 106066;// 宣言生成页

    public static final int PAGE_ID_CHAT_PRIVATE = 106012;
    public static final int PAGE_ID_CHAT_TEAM_CREATE = 106053;
    public static final int PAGE_ID_CHAT_TEAM_ROOM = 106054;// 房间
    public static final int PAGE_ID_CHAT_TEAM_INVITE = 106055;// 游戏邀请

    /**
     * When false, batchModuleLogExcute still drains and marks the module batch but sends no scene,
     * so those events are dropped rather than held; the table batch is not affected.
     */
    private static boolean needReport = true;

    /**
     * Queue length at which a posted runnable flushes its list; the 30th entry triggers the send.
     */
    private static final int batchMaxSize = 30;

    // 类加载时先把当前页面置为结束状态
    static {
        resetReport();
    }

    /**
     * Pending table events from reportData and batchLogReportData; read and changed only inside
     * runnables posted to ThreadPool.getSubThreadHandler().
     */
    private static final List<JSONObject> batchLogReportParams = new ArrayList<>();
    /**
     * Pending module events from reportModuleLogData and its variants; like the list above,
     * touched only from runnables posted to the sub-thread handler.
     */
    private static final List<JSONObject> batchModuleLogParams = new ArrayList<>();

    /**
     * Flushes both pending lists on the sub-thread handler, table events first, so whatever the
     * lists hold when the runnable runs goes out even with fewer than 30 entries.
     */
    public static void batchExcute() {
        ThreadPool.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                batchLogReportExcute();
                batchModuleLogExcute();
            }
        });
    }

    /**
     * 批量上报日志数据
     */
    public static void batchLogReportData(final Map<String, Object> params) {
        // A null map is ignored; otherwise the JSON conversion, monitoring and queueing happen
        // later on the sub-thread handler, so changes the caller makes to params before that
        // runnable runs end up in the event.
        if (params == null) {
            return;
        }
        ThreadPool.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject(params);
                monitorAddData(jsonObject);
                batchLogReportParams.add(jsonObject);
                // Example: with 29 entries waiting, the 30th add reaches batchMaxSize, and the
                // whole list is sent as one scene and cleared.
                if (batchLogReportParams.size() >= batchMaxSize) {
                    batchLogReportExcute();
                }
            }
        });
    }

    /**
     * Set when startReportModuleLogData schedules the stay timer; while it is true, later page
     * starts do not schedule the timer again.
     */
    private static volatile boolean isStart = false;
    /**
     * Reset on each page enter and read on the first timer tick after it to size that tick's
     * interval.
     */
    private static long stayFirstReport = 0; //记录上次进入页面的时间用来计算页面滞留时间
    /**
     * False after each page enter; the first timer tick sets it and sends the real elapsed seconds
     * instead of reportInterval.
     */
    private static boolean stayFirstReported = false; //记录是否固定时间滞留时间上报过
    /**
     * Every stay event of one page visit carries this value as its seq field.
     */
    private static int staySeq; //停留dtype用这个，每次进页面加1；
    /**
     * Read into each event before any increment, so a click carries the current value and the
     * event after it the next: with sq_id at 4, a click is sent with 4 and leaves 5.
     */
    private static int sq_id = 0; //事件序号，点击上报后加1
    /**
     * Gates every stay report and the periodic app-on report in tickReport; false until
     * setAppOn(true) is called.
     */
    private static boolean sAppOn;
    /**
     * Time in milliseconds of the last app-on report; starting at 0, the first check with the app
     * on passes the interval test.
     */
    private static long lastAppOnReportTime = 0;

    /**
     * Only changes the flag; nothing is sent until the next page start or timer tick reads it.
     */
    public static void setAppOn(boolean _appOn) {
        sAppOn = _appOn;
    }

    /**
     * Sends all pending table events as one BatchDataReportScene: the common device and account
     * map gets the list as a JSON array under extData. The list is cleared right after doScene
     * returns, so nothing is kept here for a retry. It touches the shared list, so it is called
     * only from sub-thread handler runnables.
     */
    private static void batchLogReportExcute() {
        int size = batchLogReportParams.size();
        if (size > 0) {
            Map<String, Object> map = getModuleCommonParam();
            monitorMarkData(batchLogReportParams);
            JSONArray params = new JSONArray(batchLogReportParams);
            map.put("extData", params);
            BatchDataReportScene scene = new BatchDataReportScene(map);
            SceneCenter.getInstance().doScene(scene);
            batchLogReportParams.clear();
        }
    }

    /**
     * Same flow as the table flush but with BatchModuleLogReportScene; when needReport is false
     * the entries are still marked in the monitor and cleared without being sent.
     */
    private static void batchModuleLogExcute() {
        int size = batchModuleLogParams.size();
        if (size > 0) {
            Map<String, Object> map = getModuleCommonParam();
            monitorMarkData(batchModuleLogParams);
            JSONArray params = new JSONArray(batchModuleLogParams);
            map.put("extData", params);
            if (needReport) {
                BatchModuleLogReportScene scene = new BatchModuleLogReportScene(map);
                SceneCenter.getInstance().doScene(scene);
            }
            batchModuleLogParams.clear();
        }
    }

    /**
     * Queues one module event on the sub-thread handler; a null map is ignored.
     */
    public static void batchReportModuleLogData(final Map<String, Object> params) {
        if (params == null) {
            return;
        }
        ThreadPool.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject(params);
                monitorAddData(jsonObject);
                batchModuleLogParams.add(jsonObject);
                //攒满一批或遇到特定页面时立即上报
                if (batchModuleLogParams.size() >= batchMaxSize || isCeibaReport(params)) {
                    batchModuleLogExcute();
                }
            }
        });
    }

    /**
     * Builds a map holding only the non-empty arguments, so a null or empty string leaves its key
     * out instead of sending an empty value; all five null gives an empty map.
     */
    public static Map<String, String> getCommonParam(String location,
                                                     String type,
                                                     String staytime,
                                                     String source,
                                                     String source_id) {
        Map<String, String> ret = new HashMap<>();
        if (!TextUtils.isEmpty(location)) {
            ret.put("location", location);
        }
        if (!TextUtils.isEmpty(type)) {
            ret.put("type", type);
        }
        if (!TextUtils.isEmpty(staytime)) {
            ret.put("staytime", staytime);
        }
        if (!TextUtils.isEmpty(source)) {
            ret.put("source", source);
        }
        if (!TextUtils.isEmpty(source_id)) {
            ret.put("source_id", source_id);
        }
        return ret;
    }

    /**
     * Registers an event with both the monitor view and ReportMonitor when it is queued;
     * monitorMarkData later marks the same objects when their batch is flushed.
     */
    private static void monitorAddData(JSONObject jsonObject) {
        ReportMonitorView.getInstance().addEvent(jsonObject);
        ReportMonitor.reportData(jsonObject);
    }

    /**
     * Called with the whole list just before it is sent, so each object passed to monitorAddData
     * is marked when its batch goes out.
     */
    private static void monitorMarkData(List<JSONObject> jsonObjects) {
        ReportMonitorView.getInstance().markReceived(jsonObjects);
        ReportMonitor.markDataList(jsonObjects);
    }

    /**
     * Sends one table event at once on the calling thread, bypassing the pending table list, so
     * events queued earlier may go out after it. Keys in params are added after table_name and
     * actionTime and replace them when they repeat. params must not be null, since HashMap.putAll
     * throws a NullPointerException on null.
     */
    public static void reportDataImmidiately(String tableName, Map<String, String> params) {
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("table_name", tableName);
        pageParams.put("actionTime", TimeUtils.getDefaultTimeString());
        pageParams.putAll(params);
        JSONObject jsonObject = new JSONObject(pageParams);
        monitorAddData(jsonObject);
        List<JSONObject> jsonObjects = new ArrayList<>();
        jsonObjects.add(jsonObject);
        monitorMarkData(jsonObjects);
        Map<String, Object> map = getModuleCommonParam();
        JSONArray jsonArray = new JSONArray(jsonObjects);
        map.put("extData", jsonArray);
        BatchDataReportScene scene = new BatchDataReportScene(map);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Queued counterpart of reportDataImmidiately: same field layout and override order, but the
     * map goes through batchLogReportData and waits for a full batch or batchExcute.
     */
    public static void reportData(String tableName, Map<String, String> params) {
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("table_name", tableName);
        pageParams.put("actionTime", TimeUtils.getDefaultTimeString());
        pageParams.putAll(params);
        batchLogReportData(pageParams);
    }

    /**
     * Matches only when the page value equals the Integer 112998; reportModuleLogData stores page
     * as an Integer, but a caller map that replaces page with the String "112998" would not match
     * and the event would wait for a full batch.
     */
    private static boolean isCeibaReport(Map<String, Object> params) {
        return params.containsKey("page") && params.get("page").equals(112998);
    }

    /**
     * @param page         页面ID
     * @param eventId      事件ID
     * @param actionType   行为类型（2:点击,6:滞留）
     * @param moduleId     模块ID
     * @param subModuleId  子模块ID
     * @param seq          滞留序号
     * @param map          事件相关的其他参数
     * @param commonMap    通用参数
     * @param reportTime   本次上报间隔秒数
     */
    public static void reportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, int seq, Map<String, String> map, Map<String, String> commonMap, int reportTime) {
        // Logging happens only when GlobalData.gDebug is set; the event is built the same way
        // either way.
        if (GlobalData.gDebug) {
            b.a(TAG, "page = " + page +
                    " eventId = " + eventId +
                    " actionType = " + actionType +
                    " moduleId = " + moduleId +
                    " subModuleId = " + subModuleId + "interval = " + reportTime);
            if (map != null || commonMap != null) {
                b.a(TAG, "map = " + (map == null ? "" : map.toString()) + " commonMap = " + (commonMap == null ? "" : commonMap.toString()));
            }
        }
        // Fixed keys go in first, then map, then commonMap, so a caller key with the same name
        // replaces a fixed field and commonMap wins over map: a map holding seq replaces the stay
        // sequence.
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("sq_id", sq_id);
        pageParams.put("reportInterval", reportTime);//上报间隔
        pageParams.put("seq", seq); //停留序号
        pageParams.put("page", page);
        pageParams.put("eventId", eventId);
        pageParams.put("actionType", actionType);
        pageParams.put("moduleId", moduleId);
        pageParams.put("subModuleId", subModuleId);
        pageParams.put("actionTime", TimeUtils.getDefaultTimeString());
        if (actionType == 2) {
            sq_id++;
        }
        if (map != null) {
            pageParams.putAll(map);
        }
        if (commonMap != null) {
            pageParams.putAll(commonMap);
        }

        // The map is built on the calling thread; JSON conversion and queueing happen later on the
        // sub-thread handler.
        batchReportModuleLogData(pageParams);
    }

    /**
     * Uses the current value of reportInterval as the event's interval field.
     */
    public static void reportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, int seq, Map<String, String> map,
                                           Map<String, String> commonMap) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, seq, map, commonMap, reportInterval);
    }

    /**
     * Sends seq 0, so the event is not tied to a page visit's stay sequence.
     */
    public static void reportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map,
                                           Map<String, String> commonMap) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, 0, map, commonMap, reportInterval);
    }

    /**
     * Same as the variant above without common parameters.
     */
    public static void reportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, 0, map, null, reportInterval);
    }

    /**
     * Builds the event like reportModuleLogData with seq 0 and no common map, then on the
     * sub-thread handler queues it and flushes the whole module list, so events already waiting go
     * out in the same batch; with needReport false the flush drops them all.
     */
    public static void reportModuleLogDataImmidiately(int page, int eventId, int actionType, int moduleId, int subModuleId,
                                                      Map<String, String> map) {
        if (GlobalData.gDebug) {
            b.a(TAG, "page = " + page + " eventId = " + eventId + (map == null ? "" : map.toString()));
        }
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("sq_id", sq_id);
        pageParams.put("reportInterval", reportInterval);//上报间隔
        pageParams.put("seq", 0); //停留序号
        pageParams.put("page", page);
        pageParams.put("eventId", eventId);
        pageParams.put("actionType", actionType);
        pageParams.put("moduleId", moduleId);
        pageParams.put("subModuleId", subModuleId);
        pageParams.put("actionTime", TimeUtils.getDefaultTimeString());
        if (actionType == 2) {
            sq_id++;
        }
        if (map != null) {
            pageParams.putAll(map);
        }
        ThreadPool.getSubThreadHandler().post(()->{
            JSONObject jsonObject = new JSONObject(pageParams);
            monitorAddData(jsonObject);
            batchModuleLogParams.add(jsonObject);
            batchModuleLogExcute();
        });
    }

    /**
     * Ends the current page unconditionally by starting the PAGE_ID_FINISH sentinel, which stops
     * stay reports until another page starts; it also increments staySeq.
     */
    public static void resetReport() {
        startReportModuleLogData(PAGE_ID_FINISH, 0, 0, 0, 0, null);
    }

    /**
     * Stays off until setDebugEnabled(true) sets the flag again; only module batches are affected.
     */
    public static void setReportDisable() {
        DataReportManager.needReport = false;
    }

    /**
     * Starts a page with no common parameters.
     */
    public static synchronized void startReportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map) {
        startReportModuleLogData(page, eventId, actionType, moduleId, subModuleId, map, null);
    }

    /**
     * Holds the arguments of the latest page start so timer ticks can resend them; one instance is
     * reused and overwritten by every start.
     */
    private static class ReportBuffer {
        public int page;
        public int eventId;
        public int actionType;
        public int moduleId;
        public int subModuleId;
        public Map<String, String> map;
        public Map<String, String> commonMap;
        public int sumInterval = 0;

        public void setData(int page, int eventId, int actionType, int moduleId, int subModuleId,
                            Map<String, String> map, Map<String, String> commonMap) {
            this.page = page;
            this.eventId = eventId;
            this.actionType = actionType;
            this.moduleId = moduleId;
            this.subModuleId = subModuleId;
            // Stores the caller's map references, so changes the caller later makes to these maps
            // appear in subsequent stay events.
            this.map = map;
            this.commonMap = commonMap;
            this.sumInterval = 0;
        }
    }

    /**
     * Created by the first start, which the static block performs, and never set back to null
     * here.
     */
    private static ReportBuffer buffer;

    /**
     * @param page        页面ID
     * @param eventId     事件ID
     * @param actionType  行为类型（2:点击,6:滞留）
     * @param moduleId    模块ID
     * @param subModuleId 子模块ID
     * @param map         事件相关的其他参数
     * @param commonMap   通用参数
     */
    public static synchronized void startReportModuleLogData(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map,
                                                             Map<String, String> commonMap) {
        if (buffer == null) {
            buffer = new ReportBuffer();
        }
        // Replacing the data before tickReport makes the enter report below describe the new page.
        buffer.setData(page, eventId, actionType, moduleId, subModuleId, map, commonMap);
        staySeq++; //每次进页面，滞留序号加1
        // Sends the enter report right away instead of waiting for the next tick.
        tickReport(true);
        if (!isStart) {
            isStart = true;
            // First delay and period are both reportInterval * 1000 ms, read once here; with the
            // default 5 the timer first fires after 5000 ms and then every 5000 ms.
            PGTimer.getInstance().schedule("ReportModuleLogData", new Runnable() {
                @Override
                public void run() {
                    tickReport(false);
                }
            }, reportInterval * 1000, reportInterval * 1000);
        }
    }

    /**
     * Ends the current page only if it is still dtpage, so a page that closes after a newer page
     * has started leaves the newer page's stay reports running.
     */
    public static synchronized void resetReport(int dtpage) {
        if (buffer.page == dtpage) {
            startReportModuleLogData(DataReportManager.PAGE_ID_FINISH, 0, 0, 0, 0, null);
        }
    }


    /**
     * Called with enter true from each page start and with false from every timer tick; it holds
     * the class lock, so a tick cannot interleave with a start that is changing the buffer.
     */
    private static synchronized void tickReport(boolean enter) {
        if (buffer == null) {
            return;
        }
        //进页面时先补报一条
        if (enter) {
            // The enter report always uses action type 6, whatever actionType the page start
            // passed, and carries the default reportInterval.
            if (buffer.page != PAGE_ID_FINISH && sAppOn) {
                stayFirstReport = System.currentTimeMillis();
                stayFirstReported = false;
                //第一次上报补发一次
                DataReportManager.reportModuleLogData(buffer.page, buffer.eventId, 6, buffer.moduleId, buffer.subModuleId, staySeq, buffer.map, buffer.commonMap);
            }
        } else {
            // Timer ticks use the actionType given at page start, unlike the enter report.
            if (buffer.page != PAGE_ID_FINISH && sAppOn) {
                //上报真的滞留时间
                if (!stayFirstReported) {
                    stayFirstReported = true;
                    long curTime = System.currentTimeMillis();
                    //首次上报的间隔取实际经过的秒数，限制在1到5之间
                    int firstReportTime = (int) ((curTime - stayFirstReport) / 1000);
                    firstReportTime = Math.min(firstReportTime, 5);
                    if (firstReportTime <= 0)
                        firstReportTime = 1;
                    //第一次上报变长为firstReportTime
                    DataReportManager.reportModuleLogData(buffer.page, buffer.eventId, buffer.actionType, buffer.moduleId, buffer.subModuleId, staySeq, buffer.map, buffer.commonMap, firstReportTime);
                } else {
                    // Later ticks report the configured reportInterval as the interval.
                    DataReportManager.reportModuleLogData(buffer.page, buffer.eventId, buffer.actionType, buffer.moduleId, buffer.subModuleId, staySeq, buffer.map, buffer.commonMap);
                }
            }
        }
        // Runs on both enter and tick calls, even while the page is PAGE_ID_FINISH, and the time
        // check keeps it to one report per interval: with a 5 s interval, a report at 10000 ms
        // blocks a page start at 13000 ms and the tick at 15000 ms sends the next.
        if (sAppOn) {
            long curr = System.currentTimeMillis();
            if (curr - lastAppOnReportTime >= reportInterval * 1000) {
                lastAppOnReportTime = curr;
                //应用在前台时按间隔上报一次
                reportModuleLogData(
                        PAGE_ID_WHOLE,
                        100018,
                        1,
                        10,
                        21,
                        null
                );
            }
        }
    }

    /**
     * Returns the map of the current page start; it is null after resetReport, which passes no
     * map.
     */
    public static Map<String, String> getReportBufferMap() {
        return buffer.map;
    }

    /**
     * Plain decimal text of the id, so 101004 gives "101004".
     */
    public static String getPageIdText(long pageId) {
        return Long.toString(pageId);
    }

    /**
     * Builds a fresh map for each batch, so account changes apply from the next flush. Account
     * fields are added only when platform account info exists, with areaId "2" for loginType 1 and
     * "1" otherwise; openid is added only when a current role exists.
     */
    private static Map<String, Object> getModuleCommonParam() {
        Map<String, Object> ret = new HashMap<>();
        ret.put("Qimei", a.a());
        ret.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
        ret.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());
        ret.put("cClientVersionName", TGTServer.getInstance().getVersion());
        ret.put("cClientVersionCode", TGTServer.getInstance().getVersionCode());
        ret.put("cchannelId", GameTools.getInstance().getOriginalChannel());
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            ret.put("userId", platformAccountInfo.userId);
            ret.put("token", platformAccountInfo.token);
            ret.put("areaId", platformAccountInfo.loginType == 1 ? "2" : "1");
        }
        ret.put("platId", "1");
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            ret.put("openid", role.f_openId + "");
        }
        return ret;
    }

    /**
     * The shorter overloads fill the remaining slots with null, which the full form skips, so
     * getExtParam("a") gives only ext1 = a.
     */
    public static Map<String, String> getExtParam(String param1) {
        return getExtParam(param1,null,null,null,null,null,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2) {
        return getExtParam(param1,param2,null,null,null,null,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3) {
        return getExtParam(param1,param2,param3,null,null,null,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4) {
        return getExtParam(param1,param2,param3,param4,null,null,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5) {
        return getExtParam(param1,param2,param3,param4,param5,null,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6) {
        return getExtParam(param1,param2,param3,param4,param5,param6,null,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        return getExtParam(param1,param2,param3,param4,param5,param6,param7,null,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8) {
        return getExtParam(param1,param2,param3,param4,param5,param6,param7,param8,null,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9) {
        return getExtParam(param1,param2,param3,param4,param5,param6,param7,param8,param9,null,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8,
                                                  String param9, String param10) {
        return getExtParam(param1,param2,param3,param4,param5,param6,param7,param8,param9,param10,null,null);
    }

    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8,
                                                  String param9, String param10, String param11) {
        return getExtParam(param1,param2,param3,param4,param5,param6,param7,param8,param9,param10,param11,null);
    }

    // 只取前10个参数，分别放入 ext1 到 ext10，其余参数不使用
    public static Map<String, String> getExtParam(String param1, String param2, String param3, String param4, String param5,
                                                  String param6, String param7, String param8,
                                                  String param9, String param10, String param11, String param12) {
        // Null or empty arguments leave their key out while positions stay fixed:
        // getExtParam(null, "b") yields only ext2 = b.
        Map<String, String> ret = new HashMap<>();
        if (!TextUtils.isEmpty(param1)) {
            ret.put("ext1", param1);
        }
        if (!TextUtils.isEmpty(param2)) {
            ret.put("ext2", param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            ret.put("ext3", param3);
        }
        if (!TextUtils.isEmpty(param4)) {
            ret.put("ext4", param4);
        }
        if (!TextUtils.isEmpty(param5)) {
            ret.put("ext5", param5);
        }
        if (!TextUtils.isEmpty(param6)) {
            ret.put("ext6", param6);
        }
        if (!TextUtils.isEmpty(param7)) {
            ret.put("ext7", param7);
        }
        if (!TextUtils.isEmpty(param8)) {
            ret.put("ext8", param8);
        }
        if (!TextUtils.isEmpty(param9)) {
            ret.put("ext9", param9);
        }
        if (!TextUtils.isEmpty(param10)) {
            ret.put("ext10", param10);
        }
        return ret;
    }

    /**
     * Empty map unless both key and value are non-empty.
     */
    public static Map<String, String> getParamMap(String key, String value) {
        Map<String, String> ret = new HashMap<>();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ret.put(key, value);
        }
        return ret;
    }

    /**
     * Alias of the six-argument reportModuleLogData: seq 0, no common map, default interval,
     * queued rather than sent at once.
     */
    public static void reportEvent(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, map);
    }

    /**
     * Alias that also passes common parameters, which override same-named keys in map.
     */
    public static void reportEventWithExtras(int page, int eventId, int actionType, int moduleId, int subModuleId,
                                             Map<String, String> map, Map<String, String> commonMap) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, map, commonMap);
    }

    /**
     * Same call as reportEvent; the event joins the module batch.
     */
    public static void addBatchedEvent(int page, int eventId, int actionType, int moduleId, int subModuleId, Map<String, String> map) {
        reportModuleLogData(page, eventId, actionType, moduleId, subModuleId, map);
    }

    /**
     * Alias of reportData; the event joins the table batch.
     */
    public static void reportTable(String tableName, Map<String, String> params) {
        reportData(tableName, params);
    }

    /**
     * Ten-slot form of getExtParam; p1 to p10 become ext1 to ext10.
     */
    public static Map<String, String> buildExtMap10(String p1, String p2, String p3, String p4, String p5,
                                                    String p6, String p7, String p8, String p9, String p10) {
        return getExtParam(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, null, null);
    }

    /**
     * Alias of getCommonParam; sourceId is stored under the key source_id.
     */
    public static Map<String, String> buildLocationMap(String location, String type, String staytime, String source, String sourceId) {
        return getCommonParam(location, type, staytime, source, sourceId);
    }

    /** Module-log batches are sent only while enabled (a login session is open). */
    public static void setDebugEnabled(boolean enabled) {
        // Sets needReport directly, so passing true also undoes setReportDisable; the table batch
        // ignores this flag.
        needReport = enabled;
    }
}
