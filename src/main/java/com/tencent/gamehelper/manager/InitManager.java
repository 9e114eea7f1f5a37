/*
 * Runs one-time startup work: a broadcast, push registration, an alarm-clock fetch on first login,
 * calls on several managers, KingCardCordSdk report setup and TBS initialisation. launchInit sets
 * isFinishInit before doing any work, so later calls return at once, even if an earlier call
 * stopped partway. Alarm data goes from GetAlarmClockScene into the callback and on to
 * DateUtil.setAlarmClock, with times converted from seconds to milliseconds. The card report
 * callback is a single static object; it is registered with the SDK and also called once straight
 * away with the current result.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAlarmClockScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import dualsim.common.OrderCheckResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitManager {
    private static final InitManager mInstance = new InitManager();
    private static final String TAG = "InitManager";

    /**
     * Delay handed to ThreadPool.runOnNonUIThread before the first-login alarm check runs.
     */
    public static final long SCENE_DELAY = 1000;
    /**
     * Plain field with no locking; it is read and set only in launchInit.
     */
    private boolean isFinishInit = false;
    private InitManager() {
    }
    public static InitManager getInstance(){
        return mInstance;
    }

    /**
     * Turns an OrderCheckResult into an extra-parameter map and reports it; null results are
     * ignored.
     */
    private static final KingCardCordSdk.KingCardReportCallback mKingCardReportCallback = new KingCardCordSdk.KingCardReportCallback() {
        @Override
        public void onChangeReport(OrderCheckResult orderCheckResult) {
            if (orderCheckResult != null) {
                // String.valueOf converts the operator, product and kingcard fields whatever their
                // type, while a null phone number becomes "" so the map gets no null value.
                String operator = String.valueOf(orderCheckResult.operator);
                String product = String.valueOf(orderCheckResult.product);
                String kingcard = String.valueOf(orderCheckResult.kingcard);
                String phoneNum = orderCheckResult.phoneNum == null ? "" : orderCheckResult.phoneNum;
                Map<String, String> reportMap = DataReportManager.getExtParam(operator, product, kingcard, phoneNum);
                DataReportManager.reportModuleLogData(
                        105024,
                        400035, 4, 5, 1, reportMap);
                a.i(TAG, "KingCardReportCallback:" + reportMap.toString());
            }
        }
    };

    /**
     * 初始化王卡
     */
    private void initKingCard() {
        KingCardCordSdk.getInstance().setKingcardReportCallback(mKingCardReportCallback);
        // Reports the current card state at startup instead of waiting for the first change; a
        // null result is handled by the callback's null check.
        mKingCardReportCallback.onChangeReport(KingCardCordSdk.getInstance().GetKingcardResult());
    }

    /**
     * 从服务端拿闹钟数据
     */
    private void setAlarmClock(final Context context, final long userId) {
        BaseNetScene scene = new GetAlarmClockScene(userId);
        scene.setCallback(new INetSceneCallback(){

            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonData, Object response) {
                // Only a response with both codes zero is used; any other response is dropped
                // without retry.
                if (errCode == 0 && errSubCode == 0) {
                    JSONArray resArray = jsonData.optJSONArray("data");
                    if (resArray != null) {
                        for (int i = 0; i < resArray.length(); i++) {
                            JSONObject obj = resArray.optJSONObject(i);
                            // Null or non-object entries in the "data" array are skipped.
                            if (obj != null) {
                                long clockId = DataUtil.accurateOptLong(obj, "clockId");
                                long time = DataUtil.accurateOptLong(obj, "time");
                                long endTime = DataUtil.accurateOptLong(obj, "deadline");
                                int rule = obj.optInt("type");
                                String alarmText = obj.optString("title");
                                String content = obj.optString("content");
                                String url = obj.optString("url");
                                // The server sends times in seconds and DateUtil expects
                                // milliseconds, so a time of 90 becomes 90000.
                                DateUtil.setAlarmClock(context, clockId, time * 1000, endTime * 1000, rule, alarmText, content, url, false);
                            }
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void launchInit(final Context context) {
        if (isFinishInit) {
            return;
        }
        // Set before any work, so a second call, even during this one, does nothing.
        isFinishInit = true;
        context.sendBroadcast(new Intent("ACTION_UNREGISTER_NOTIFY"));
        GameTools.getInstance().initXGPush(MainApplication.getMainApplication(),
                AccountMgr.getInstance().getPlatformAccountInfo().userId);

        //新增闹钟任务
        final AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        // With no self contact the alarm step is skipped and firstLogin is not touched, so a later
        // process run can still fetch alarms.
        if (mySelf != null) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    // firstLogin defaults to true and is cleared before the request is sent, so a
                    // failed request is not repeated on later launches.
                    if (ConfigManager.getInstance().getBooleanConfig("firstLogin", true)) {
                        ConfigManager.getInstance().putBooleanConfig("firstLogin", false);
                        setAlarmClock(context, mySelf.f_userId);
                    }
                }
            }, SCENE_DELAY);
        }

        // 忽略结果
        ChatNotifyManager.getInstance();

        LevelAuthorityManager.getInstance().GetAllLevelAuthorityInfo();

        AppConfigManager.getInstance().getGetAppConfig();

        // Registers the card report callback and reports the current state.
        initKingCard();

        MainApplication.initTBS(MainApplication.getMainApplication());
    }
}
