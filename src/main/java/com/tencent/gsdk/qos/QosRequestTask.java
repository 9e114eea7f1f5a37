/*
 * Runs one QoS request pass, guarded by the static QosHelper.isDoingReqQos flag so a run that
 * starts while another is active returns at once. Every return after the flag is set clears it
 * again, as does a caught Exception.
 */
package com.tencent.gsdk.qos;

import java.util.List;

final class QosRequestTask implements Runnable {

    final int curDelay;
    final int sampleCount;
    final List targets;

    QosRequestTask(int curDelay, int sampleCount, List targets) {
        this.curDelay = curDelay;
        this.sampleCount = sampleCount;
        this.targets = targets;
    }

    @Override
    public void run() {
        if (QosHelper.isDoingReqQos) return;
        try {
            QosHelper.isDoingReqQos = true;

            // Reuses the cached first response; req1 runs only when none is cached, and its
            // failure ends the pass.
            if (QosHelper.sQosRsp1 == null && !QosHelper.req1()) {
                QosHelper.isDoingReqQos = false;
                return;
            }

            if (QosHelper.sQosRsp1.ensureFlag == 1) {
                QosHelper.QosAdj = QosHelper.sQosRsp1.ensureAdj;
            } else {
                QosHelper.QosAdj = 0;
            }

            // Skips the request when ensureAdj exceeds the current delay with at least 4 samples,
            // e.g. ensureAdj 80, curDelay 60, sampleCount 5, and records QosWorked -2.
            if (QosHelper.sQosRsp1.ensureFlag == 1 && QosHelper.sQosRsp1.ensureAdj > curDelay && sampleCount >= 4) {
                QosHelper.sendMsg(0, "不满足保障条件 curDelay:" + curDelay + "<=ensureAdj:" + QosHelper.sQosRsp1.ensureAdj);
                QosHelper.QosFlag = 0;
                QosHelper.QosWorked = -2;
                QosHelper.isDoingReqQos = false;
                return;
            }
            if (QosHelper.sQosRsp1.secondReqData.length() > 0) {
                QosHelper.req2();
            }
            QosHelper.reqQos(targets);
            QosHelper.isDoingReqQos = false;
        } catch (Exception e) {
            e.printStackTrace();
            QosHelper.isDoingReqQos = false;
        }
    }
}
