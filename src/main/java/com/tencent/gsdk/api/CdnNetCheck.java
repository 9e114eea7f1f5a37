/*
 * Compares forward and direct CDN delays to pick a path. check samples forward delays through
 * Speed while the inner thread samples direct ones. It then reports both lists to CheckReporter as
 * underscore-joined strings and calls choose on the same fields. It returns -1 for a non-positive
 * window, otherwise 1 when choose favours forward and 0 if not. The lists are Vectors because the
 * inner thread appends to mDResults while check reads it.
 */
package com.tencent.gsdk.api;

import com.tencent.gsdk.CheckReporter;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.utils.Logger;

import java.util.Vector;

/**
 * Measures forward and direct delays over the same window: forward samples on the calling thread,
 * direct samples on a CdnDirectThread. Both result lists are fields and are cleared at the start
 * of each check call.
 */
public class CdnNetCheck {
    private Vector<Integer> mFResults = new Vector<>();
    private Vector<Integer> mDResults = new Vector<>();
    private CdnDirectThread mDirectThread;

    public int check(int time, int lossDiff, int avgThreshold) {
        if (time <= 0)
            return -1;
        Logger.w("start check, time: " + time);
        mFResults.clear();
        mDResults.clear();
        // Started before the forward loop so both sample the same window; each call makes a new
        // thread.
        mDirectThread = new CdnDirectThread(time);
        mDirectThread.start();
        int fd = Speed.getSocketFd();
        long startTimestamp = System.currentTimeMillis();
        long curTimestamp = System.currentTimeMillis();
        int idx = 0;
        // Probes with a 2 ms pause, so the sample count depends on how long each native probe
        // takes.
        while (curTimestamp - startTimestamp < time) {
            int delay = Speed.cdnDoNetCheckOnce(false, fd, idx++);
            mFResults.add(delay);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            curTimestamp = System.currentTimeMillis();
        }
        // Only sets the flag and does not join the thread; a probe still in flight is dropped by
        // the thread's own stopped check.
        mDirectThread.stopCheck();
        Speed.closeSocketFd(fd);

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = mFResults.size(); i < size; i++)
            sb.append(String.valueOf(mFResults.get(i)) + "_");
        CheckReporter.getInstance().reportForwardResults(sb.toString());

        StringBuilder sb1 = new StringBuilder();
        for (int i = 0, size = mDResults.size(); i < size; i++)
            sb1.append(String.valueOf(mDResults.get(i)) + "_");
        CheckReporter.getInstance().reportDirectResults(sb1.toString());

        return choose(lossDiff, avgThreshold) ? 1 : 0;
    }

    /**
     * True only when direct averages more than lossDiff above forward and forward stays below
     * avgThreshold. No direct samples count as an average of 500, and no forward samples give
     * false.
     */
    public boolean choose(int lossDiff, int avgThreshold) {
        int fNum = 0, fSum = 0;
        int dNum = 0, dSum = 0;
        for (int i = 0, size = mFResults.size(); i < size; i++) {
            fSum += mFResults.get(i);
            fNum++;
        }
        for (int i = 0, size = mDResults.size(); i < size; i++) {
            dSum += mDResults.get(i);
            dNum++;
        }
        int result_flag = 0;
        if (fNum == 0) {
            String msg = "转发测速失败\n";
            Speed.addDetailInfo("", 0, msg, true);
            result_flag = 0;
        } else {
            // Division is integer before widening, so a sum of 25 over 2 samples gives 12.0.
            double fAvg = fSum / fNum;
            double dAvg = dNum == 0? 500: (dSum / dNum);
            String msg = "转发次数:" + fNum + ",平均值：" + fAvg + ", " + "直连次数:" + dNum + ",平均值：" + dAvg + "\n";
            Logger.d("fsum:" + fSum + ",dsum:" + dSum + ","  + msg);
            Speed.addDetailInfo("", 0, msg, true);
            // E.g. fAvg 40, dAvg 120, lossDiff 50, avgThreshold 80: 80 > 50 and 40 < 80, so the
            // flag is 1.
            result_flag = (dAvg - fAvg > lossDiff && fAvg < avgThreshold) ? 1 : 0;
        }
        return  result_flag == 1;
    }

    class CdnDirectThread extends Thread {
        int checkTime;
        volatile boolean stopped = false;

        public CdnDirectThread(int time) {
            this.checkTime = time;
        }

        @Override
        public void run() {
            int defaultDelay = 3000, DefaultForwardDelay = 3000;
            int fd = Speed.getSocketFd();
            long startTimestamp = System.currentTimeMillis();
            long curTimestamp = System.currentTimeMillis();
            int idx = 0;
            while (!stopped && true) {
                int delay = Speed.cdnDoNetCheckOnce(true, fd, idx++);
                if (!stopped) {
                    mDResults.add(delay);
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                curTimestamp = System.currentTimeMillis();
                // Fallback end after twice checkTime, e.g. 2000 ms for a 1000 ms window, if
                // stopCheck never comes.
                if (curTimestamp - startTimestamp > checkTime * 2) {
                    stopped = true;
                    break;
                }
            }
            Logger.d("CDN CHECK ALL DELAY, isStopped: " + stopped);
            // Both exits set stopped, so this always runs, passing the last direct and forward
            // samples, or 3000 for an empty list.
            if (stopped) { //校验延时 需要结束了才调用
                Speed.cdnCheckAllDelay(
                        mDResults.size() > 0 ? mDResults.lastElement() : defaultDelay,
                        mFResults.size() > 0 ? mFResults.lastElement() : DefaultForwardDelay);
            }
            Speed.closeSocketFd(fd);
        }

        public void stopCheck() {
            stopped = true;
        }
    }
}
