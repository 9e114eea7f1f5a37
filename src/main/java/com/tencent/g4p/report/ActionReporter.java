/*
 * Reports activity in a module in two ways. startReporting sends a first report at once, and a
 * shared Timer then resends the latest event every 60 seconds; reportOnce sends a single
 * standalone event. Each report is built by EventReportBuilder and queued as an ActionReportScene.
 * startReporting, flush and the timer task lock the same instance, and sendReport relies on its
 * callers holding that lock.
 */
package com.tencent.g4p.report;

import com.tencent.bible.utils.log.Logger2;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.utils.AccountLoginState;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActionReporter {

    private static ActionReporter instance = null;
    private static final String TAG = ActionReporter.class.getSimpleName();
    private EventReportBuilder eventBuilder;
    private Timer timer;
    /**
     * Counts startReporting calls on this instance; periodic reports carry the value current at
     * send time.
     */
    private int seq;

    private long session_id;

    /**
     * The singleton is tied to ServerConfig.appId. When that id differs from the one stored at
     * creation, the old timer is cancelled and a fresh instance with seq 0 and no builder takes
     * its place.
     */
    public static final synchronized ActionReporter getInstance() {
        long appId = ServerConfig.appId;
        if (instance != null && instance.session_id != appId) {
            if (instance.timer != null) {
                instance.timer.cancel();
            }
            instance = null;
        }

        if (instance == null) {
            instance = new ActionReporter();
            instance.session_id = appId;
        }

        return instance;
    }

    public int getReportInterval() {
        return 60;
    }

    /**
     * Skipped when the login state has failed; otherwise sent with action type 3 and seq 0, apart
     * from the running builder and seq.
     */
    public void reportOnce(int moduleId, int subModuleId, int eventId, String extendInfo) {
        if (AccountLoginState.isLoginStateFailed()) {
            TLog.d(TAG, "user need login");
            return;
        }

        Map<String, Object> eventParams = EventReportBuilder.create()
                .withModuleId(moduleId).withSubModuleId(subModuleId)
                .withEventId(eventId).withExtendInfo(extendInfo)
                .withCommonParams().withActionType(3).withSeq(0)
                .getParams();
        Logger2.logFormat(TAG, "reportOnce Data:%s", eventParams.toString());

        ActionReportScene actionReportScene = new ActionReportScene(eventParams);
        NetSceneQueue.getInstance().addScene(actionReportScene);
    }

    /**
     * Each call replaces the builder, so later ticks report only the newest event. The timer is
     * created on the first call only and keeps running, with its first tick 60 seconds after
     * creation.
     */
    public synchronized void startReporting(int moduleId, int subModuleId, int eventId, String extendInfo) {
        seq++;
        eventBuilder = EventReportBuilder.create();
        if (eventBuilder != null) {
            eventBuilder.withModuleId(moduleId).withSubModuleId(subModuleId)
                    .withEventId(eventId).withExtendInfo(extendInfo);
        }

        sendReport(true);
        if (timer == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (ActionReporter.this) {
                        sendReport(false);
                    }
                }
            };

            timer = new Timer();
            if (timer != null) {
                // 每60秒上报一次
                timer.schedule(timerTask, 60000L, 60000L);
            }
        }
    }

    public void start() {
        startReporting(0, 0, 0, null);
    }

    /**
     * Sends the current event now (as a timer tick would), e.g. before the screen leaves the
     * foreground; nothing happens before the first startReporting.
     */
    public synchronized void flush() {
        if (eventBuilder != null) {
            sendReport(false);
        }
    }

    /**
     * first picks action type 2 for the immediate report and 1 for timer and flush reports. While
     * the app is in the background or login has failed, nothing is queued and that report is not
     * retried.
     */
    private void sendReport(boolean first) {
        TLog.d(TAG, "first " + first);

        if (!MainApplication.isForeground) {
            return;
        }

        if (AccountLoginState.isLoginStateFailed()) {
            TLog.d(TAG, "user need login");
            return;
        }

        // The builder's map is reused, so the common params, seq and actionType are overwritten on
        // every send.
        Map<String, Object> params = eventBuilder.withCommonParams()
                .withSeq(seq).withActionType(first ? 2 : 1).getParams();
        if (params != null) {
            TLog.d(TAG, "reporting PutSeq:%d, Data:%s", seq, params.toString());

            ActionReportScene actionReportScene = new ActionReportScene(params);
            NetSceneQueue.getInstance().addScene(actionReportScene);
        }
    }
}
