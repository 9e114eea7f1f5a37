/*
 * Runs the remaining start-up calls in order: it gets the ChatNotifyManager instance, initialises
 * server tasks, refreshes the bag, reports settings, reports the card result, and clears stale
 * compressed videos. It then ends the task. No result from these calls changes whether the task
 * ends.
 */
package com.tencent.gamehelper.appinint.configtask;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.netscene.ReportSettingsScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.servertask.ServerTaskInitializer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.manager.ChatNotifyManager;
import com.tencent.gamehelper.ui.selectimage.util.VideoCompressor;
import com.tencent.tlog.b;

import dualsim.common.OrderCheckResult;

import java.util.Map;

public class OtherTask extends FlowTask {
    private static String TAG = "OtherTask";

    @Override
    protected void doTask() {
        b.a("AppInitManager", "OtherTask doTask");
        ChatNotifyManager.getInstance();
        ServerTaskInitializer.init();

        // 更新一次背包数据
        PGProtocol.getCampBagProtocol().updateBag();
        // 上报设置
        ReportSettingsScene.report();

        reportKingCard();

        //清楚缓存的压缩过的历史视频
        VideoCompressor.cleanStaleVideoCompressFiles();
        onTaskEnd();
    }

    private void reportKingCard() {
        // The shared callback is registered for later changes and then called directly with the
        // current result, so one report is made at start-up even if no change ever comes.
        KingCardCordSdk.getInstance().setKingcardReportCallback(mKingCardReportCallback);
        OrderCheckResult kingcardResult = KingCardCordSdk.getInstance().GetKingcardResult();
        mKingCardReportCallback.onChangeReport(kingcardResult);
    }

    /**
     * Because this callback is static, the same instance is handed to KingCardCordSdk on every run
     * of the task.
     */
    private static final KingCardCordSdk.KingCardReportCallback mKingCardReportCallback = new KingCardCordSdk.KingCardReportCallback() {
        @Override
        public void onChangeReport(OrderCheckResult mKingcardResult) {
            // A null result sends no report. A null phone number is sent as an empty string, while
            // operator, product and kingcard are sent as their String.valueOf text.
            if (mKingcardResult != null) {
                String operator = String.valueOf(mKingcardResult.operator);
                String product  = String.valueOf(mKingcardResult.product);
                String kingcard = String.valueOf(mKingcardResult.kingcard);
                String phoneNum = mKingcardResult.phoneNum;
                if (phoneNum == null)
                    phoneNum = "";

                Map<String, String> extParam = DataReportManager.getExtParam(operator, product, kingcard, phoneNum);
                DataReportManager.reportModuleLogData(105024, 400035, 4, 5, 1, extParam);

                b.j("AppInitManager", TAG + "KingCardReportCallback:" + extParam.toString());
            }
        }
    };
}
