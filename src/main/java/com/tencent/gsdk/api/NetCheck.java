/*
 * Runs the same forward-versus-direct delay comparison against a given ip and port. check samples
 * forward delays on the calling thread while DirectCheckThread samples direct ones. It then takes
 * a copy of the thread's list, reports both lists to CheckReporter and returns choose's verdict as
 * 1 or 0, or -1 for a non-positive window. Direct results live in the thread and come back through
 * stopAndGetResults, which also hands the thread the last forward delay for its final
 * checkAllDelay call.
 */
package com.tencent.gsdk.api;

import com.tencent.gsdk.CheckReporter;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.utils.Logger;

import java.util.Vector;

public class NetCheck {
    private Vector<Integer> mFResults;
    private Vector<Integer> mDResults;
    private DirectCheckThread mDirectThread;

    public int check(String ip, int port, int time, int lossDiff, int avgThreshold) {
        if (time <= 0)
            return -1;
        Logger.w("start check, time: " + time);
        // isDirect true marks this thread's probes as direct; the forward loop below passes false
        // to the same native call.
        mDirectThread = new DirectCheckThread(ip, port, time, true);
        mDirectThread.start();
        // A new list on each call, so forward results never carry over between checks.
        mFResults = new Vector<>();
        int fd = Speed.getSocketFd();
        long startTimestamp = System.currentTimeMillis();
        long curTimestamp = System.currentTimeMillis();
        while (curTimestamp - startTimestamp < time) {
            int delay = Speed.doNetCheckOnce(ip, port, false, fd);
            mFResults.add(delay);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            curTimestamp = System.currentTimeMillis();
        }
        // Stops the thread and hands it the last forward sample. The returned list is a cloned
        // snapshot, so probes the thread finishes afterwards are not in this check's averages.
        mDResults = mDirectThread.stopAndGetResults(mFResults.lastElement());
        Speed.closeSocketFd(fd);

        StringBuilder sb = new StringBuilder();
        for (int data : mFResults) {
            sb.append(String.valueOf(data) + "_");
        }
        CheckReporter.getInstance().reportForwardResults(sb.toString());

        StringBuilder sb1 = new StringBuilder();
        for (int data : mDResults) {
            sb1.append(String.valueOf(data) + "_");
        }
        CheckReporter.getInstance().reportDirectResults(sb1.toString());

        return choose(ip, port, mFResults, mDResults, lossDiff, avgThreshold) ? 1 : 0;
    }

    /**
     * Uses its parameters, which shadow the fields of the same names. The rule and the 500 default
     * for an empty direct list match CdnNetCheck.choose, with ip and port passed to addDetailInfo.
     */
    public boolean choose(String ip, int port, Vector<Integer> mFResults, Vector<Integer> mDResults, int lossDiff, int avgThreshold) {
        int fNum = 0, fSum = 0;
        int dNum = 0, dSum = 0;
        for (int data : mFResults) {
            fSum += data;
            fNum++;
        }
        for (Integer data: mDResults) {
            dSum += data;
            dNum++;
        }
        int result_flag = 0;
        if (fNum == 0) {
            String msg = "转发测速失败\n";
            Speed.addDetailInfo(ip, port, msg, true);
            result_flag = 0;
        } else {
            // Integer division before widening: a sum of 90 over 4 samples gives 22.0.
            double fAvg = fSum / fNum;
            double dAvg = dNum == 0? 500: (dSum / dNum);
            String msg = "转发次数:" + fNum + ",平均值：" + fAvg + ", " + "直连次数:" + dNum + ",平均值：" + dAvg + "\n";
            Logger.d("fsum:" + fSum + ",dsum:" + dSum + ","  + msg);
            Speed.addDetailInfo(ip, port, msg, true);
            result_flag = (dAvg - fAvg > lossDiff && fAvg < avgThreshold) ? 1 : 0;
        }
        return  result_flag == 1;
    }

    class DirectCheckThread extends Thread {
        private String host;
        private int port;
        private long checkTime;
        private volatile boolean stopped = false;
        private Vector<Integer> results = new Vector<>(); // 收包列表
        private boolean isDirect;
        /**
         * Written by stopAndGetResults and read only after the loop ends, for checkAllDelay.
         */
        private int lastDelay;

        public DirectCheckThread(String host, int port, long times, boolean isDirect) {
            this.checkTime = times;
            this.host = host;
            this.port = port;
            this.isDirect = isDirect;
        }

        // 结束线程
        public Vector<Integer> stopAndGetResults(int lastDelay) {
            stopped = true;
            this.lastDelay = lastDelay;
            Vector<Integer> rtLst = null;
            try {
                // Vector's clone copies under its lock, giving the caller a list that the thread's
                // later add calls cannot change.
                rtLst = (Vector<Integer>) results.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rtLst;
        }

        @Override
        public void run() {
            int fd = Speed.getSocketFd();
            long startTimestamp = System.currentTimeMillis();
            long curTimestamp = System.currentTimeMillis();
            while (!stopped && true) {
                int delay = Speed.doNetCheckOnce(host, port, isDirect, fd);
                results.add(delay);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                curTimestamp = System.currentTimeMillis();
                // Self-stop after twice checkTime, e.g. 3000 ms for a 1500 ms window, if
                // stopAndGetResults is never called.
                if (curTimestamp - startTimestamp > checkTime * 2) {
                    stopped = true;
                    break;
                }
            }
            Logger.d("CHECK ALL DELAY, isStopped: " + stopped + ",mCheckTime:" + checkTime);
            // The loop only ends with stopped set, so the last direct and last forward delays
            // always reach checkAllDelay here.
            if (stopped) { //校验延时 需要结束了才调用
                Speed.checkAllDelay(results.lastElement(), lastDelay);
            }
            Speed.closeSocketFd(fd);
        }
    }
}
