/*
 * Buffers user-action reports in memory and sends them to the server in batches through
 * UGCBatchReportScene. batchReport stamps each map with shared account, device and time fields,
 * then hands it to the sub-thread handler. That handler appends the map to a static list and
 * flushes the list once five entries are queued. reportCustomData builds such a map for any event.
 * startReportStayLength and stopReportStayLength drive a self-reposting timer, guarded by sLock,
 * that queues a stay-length entry every reportInterval seconds.
 */
package com.tencent.gamehelper.ugc;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户行为上报的聚合工具类：通过batchReport方法把单条上报数据加入列表，
 * 攒够一批后通过batchReportExecute统一上报。
 */
public class UGCBatchReport {

    private static final String TAG = "UGCBatchReport";
    /*
    上报列表
    */
    private static final List<JSONObject> sBatchReportParams = new ArrayList<>();
    /*
    队列允许的最大的大小
     */
    private final static int mBatchMaxSize = 5;
    /**
     * sReporting gates the timer: a run that starts after stop has set it false returns without
     * queuing or reposting. sIsFirst marks the first tick of a session.
     */
    private static boolean sReporting = false;
    private static boolean sIsFirst = true;
    /**
     * Seconds between stay-length ticks; it is multiplied by 1000 for postDelayed, so 5 gives 5000
     * ms.
     */
    public static int reportInterval = 5;
    private static final Object sLock = new Object();

    private static Runnable sReportRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (sLock) {
                if (!sReporting) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("page", 115001);
                params.put("eventId", 200370);
                // The first tick after start sends actionType 6 and every later tick sends 1. Stop
                // resets sIsFirst, so the next session begins with 6 again.
                if (sIsFirst) {
                    params.put("actionType", 6);
                    sIsFirst = false;
                } else {
                    params.put("actionType", 1);
                }
                b.b(TAG, "report stay length, actionType =  %s", params.get("actionType").toString());
                params.put("source", 2);
                batchReport(params);
                // Reposts itself on the sub-thread handler, so the timer keeps running until stop
                // removes it or sReporting turns false.
                ThreadPool.getSubThreadHandler().postDelayed(sReportRunnable,reportInterval * 1000);
            }
        }
    };


    /**
     * 添加要上报的数据 每次添加都会传入一个map 列表中是原子得map
     */
    public static void batchReport(Map<String, Object> singleParams) {
        if (singleParams == null) {
            return;
        }
        // Common fields are added after the caller's fields, so a caller key with the same name,
        // such as dtEventTime, is overwritten.
        singleParams.putAll(getModuleCommonParam());
        Date date = new Date();
        singleParams.put("actionTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        // The map is turned into JSON only when this task runs, so changes a caller makes to the
        // map after the call still reach the report.
        ThreadPool.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject(singleParams);
                sBatchReportParams.add(obj);
                // With a limit of 5, the fifth queued entry triggers the send of all five.
                if (sBatchReportParams.size() >= mBatchMaxSize) {
                    batchReportExecute();
                }
            }
        });
    }


    public static void batchReportExecute() {

        // An empty buffer means no request is made.
        if (sBatchReportParams.size() <= 0) {
            return;
        }

        JSONArray jsonArray = new JSONArray(sBatchReportParams);
        Map<String, Object> params = new HashMap<>();
        params.put("reports", jsonArray);

        b.b(TAG, "execute batch report: %s" , jsonArray.toString());

        UGCBatchReportScene scene = new UGCBatchReportScene(params);
        SceneCenter.getInstance().doScene(scene);
        // The JSONArray was filled from the list's elements before this line, so clearing only
        // makes the next batch start empty.
        sBatchReportParams.clear();
    }


    /*
    获取公共的参数
     */
    private static Map<String, Object> getModuleCommonParam() {
        Map<String, Object> params = new HashMap<>();
        //模块上报间隔
        params.put("reportInterval", 5);
        //当前应用版本
        params.put("appVersion", TGTServer.getInstance().getVersion());
        //操作系统版本Code
        params.put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode());
        //操作系统版本Name
        params.put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName());
        //客户端版本名称
        params.put("cClientVersionName", TGTServer.getInstance().getVersion());
        //客户端版本号
        params.put("cClientVersionCode", TGTServer.getInstance().getVersionCode());

        AccountMgr.PlatformAccountInfo selectedAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        if (selectedAccount != null) {
            params.put("userId", selectedAccount.userId);
            // A loginType of 1 maps to areaId "2"; any other value maps to "1".
            params.put("areaId", selectedAccount.loginType == 1? "2":"1");
        }

        //平台信息
        params.put("platId", "1");
        //游戏角色openId
        Role selectRole = AccountMgr.getInstance().getCurrentRole();
        if (selectRole != null) {
            params.put("gameOpenId", selectRole.f_openId + "");
        }

        Date date = new Date();
        params.put("dtEventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));

        return params;
    }

    public static void reportCustomData(int eventId, int actionType, Map<String, String> extraParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 115001);
        params.put("eventId", eventId);
        params.put("actionType", actionType);
        params.put("source", 2);
        if (extraParams != null && extraParams.size() != 0) {
            params.putAll(extraParams);
        }
        batchReport(params);
    }

    public static void startReportStayLength() {
        synchronized (sLock) {
            sReporting = true;
            // The first run is posted on the UI handler; later runs are posted by the runnable
            // itself on the sub-thread handler.
            ThreadPool.getUiHandler().post(sReportRunnable);
        }
    }

    public static void stopReportStayLength() {
        synchronized (sLock) {
            sReporting = false;
            sIsFirst = true;
            ThreadPool.getSubThreadHandler().removeCallbacks(sReportRunnable);
        }
    }
}
