/*
 * Measures how many bytes this app's own UID has sent and received over Wi-Fi and mobile networks,
 * from a given start time until now, using the platform's NetworkStatsManager summary query. Every
 * public getter ends in querySummaryUsage, which walks the returned buckets and adds receive and
 * transmit bytes for buckets owned by the calling process's UID, optionally only those in the
 * default state. Mobile usage comes from the subscriber IDs of SIM slots 0 and 1 when either is
 * known, and otherwise from the device-wide subscriber ID. The stored context serves both the
 * system-service lookups and the SIM helper calls.
 */
package com.tencent.gamehelper.ui.auxiliary.traffic;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DualSimUtil;

/**
 * 流量查询类
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class DataTrafficQuery {

    /**
     * Obtained once in the constructor; every query goes through this one manager.
     */
    private final NetworkStatsManager statsManager;

    private Context context;

    public DataTrafficQuery(Context context) {
        this.context = context;
        this.statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
    }

    /**
     * 获取wifi和移动流量总和
     * @param startTime {@link java.util.Calendar#getTimeInMillis()}
     */
    public long getTotalUsage(long startTime) {
        // Both parts count default-state buckets only, so for example 200 Wi-Fi bytes plus 500
        // mobile bytes give 700.
        return getWifiUsage(startTime, true) + getMobileUsage(startTime, true);
    }

    /**
     * 获取Wifi流量
     * @param startTime {@link java.util.Calendar#getTimeInMillis()}
     * @param getDefaultState true代表只获取默认类型的流量，false代表获取所有类型
     */
    public long getWifiUsage(long startTime, boolean getDefaultState) {
        // Wi-Fi is queried with an empty subscriber ID rather than a SIM identity.
        long usage = querySummaryUsage(ConnectivityManager.TYPE_WIFI, startTime, "", getDefaultState);
        return usage;
    }

    /**
     * 获取移动流量，同时打印双卡的信息
     * @param startTime {@link java.util.Calendar#getTimeInMillis()}
     * @param getDefaultState true代表只获取默认类型的流量，false代表获取所有类型
     */
    public long getMobileUsage(long startTime, boolean getDefaultState) {

        // Slots 0 and 1 are looked up, and the resulting subscription IDs feed the subscriber ID
        // lookups below.
        int sub1 = DualSimUtil.getSubscriptionId(0, context);
        int sub2 = DualSimUtil.getSubscriptionId(1, context);
        String subscriberId1 = DualSimUtil.getSubscriberId(sub1, context);
        String subscriberId2 = DualSimUtil.getSubscriberId(sub2, context);
        String subscriberId = getSubscriberId2();

        //默认流量
        long defaultMobileUsage = querySummaryUsage(ConnectivityManager.TYPE_MOBILE, startTime, subscriberId, getDefaultState);

        //双卡中每个sim卡的流量
        long sub1Usage = 0;
        long sub2Usage = 0;
        long totalMobileUsage;
        // The default figure becomes the result only when neither SIM subscriber ID is available;
        // if just one is available, both are still queried and summed, for example 300 + 0 = 300.
        if (TextUtils.isEmpty(subscriberId1) && TextUtils.isEmpty(subscriberId2)) {
            totalMobileUsage = defaultMobileUsage;
        }else {
            sub1Usage = querySummaryUsage(ConnectivityManager.TYPE_MOBILE, startTime, subscriberId1, getDefaultState);
            sub2Usage = querySummaryUsage(ConnectivityManager.TYPE_MOBILE, startTime, subscriberId2, getDefaultState);
            totalMobileUsage = sub1Usage + sub2Usage;
        }

        TLog.i("GetDataTraffic" ,
                "sub1:" + sub1 + ", subid1:" + subscriberId1 + ", sub2:" + sub2 + ", subid2:" + subscriberId2 + ", sub1Usage:" + sub1Usage + ", sub2Usage:" + sub2Usage
                        + "， subid:"+subscriberId+", defaultUsage:"+defaultMobileUsage );

        return totalMobileUsage;
    }

    /**
     * 获取统计类型的流量，累加本应用所有符合条件的bucket
     * @param networkType {@link ConnectivityManager#TYPE_MOBILE} or {@link ConnectivityManager#TYPE_WIFI}
     * @param startTime {@link java.util.Calendar#getTimeInMillis()}
     * @param subscriberId sim卡的subscriberId
     * @param getDefaultState true代表只获取默认类型的流量，false代表获取所有类型
     */
    private long querySummaryUsage(int networkType, long startTime, String subscriberId, boolean getDefaultState) {
        NetworkStats networkStats = null;
        long summaryBytes = 0L;
        try {
            // The window ends at the moment of the call, so repeated calls with the same start
            // time return larger totals as usage grows.
            long endTime = System.currentTimeMillis();
            networkStats = statsManager.querySummary(networkType, subscriberId, startTime, endTime);
            // The summary covers every app on the device, so buckets are filtered to this
            // process's UID.
            long currUid = android.os.Process.myUid();
            do {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                networkStats.getNextBucket(bucket);

                // With getDefaultState false, buckets of every state pass; with true, only
                // STATE_DEFAULT buckets do.
                if (bucket.getUid() == currUid &&
                        (!getDefaultState || bucket.getState() == NetworkStats.Bucket.STATE_DEFAULT)) {
                    long bucketBytes =  bucket.getRxBytes() + bucket.getTxBytes();
                    // This adds every matching bucket, so the result is their total.
                    // For example, matching buckets of 100 and 300 bytes give 400.
                    summaryBytes += bucketBytes;

                    TLog.i("GetDataTraffic", "networkType:" + networkType + ", state:" + bucket.getState() + ", uid:" + bucket.getUid() + ", usage:" + summaryBytes + ", stat interval:" + (endTime - startTime));
                }
            } while (networkStats.hasNextBucket());
        } catch (Exception e) {
            // Any exception returns what was summed before it, or 0 if no bucket had matched
            // yet.
            TLog.e("GetDataTraffic", "", e);
        } finally {
            // Closing in finally releases the stats object whether the loop ends normally or by an
            // exception.
            if (networkStats != null) {
                networkStats.close();
            }
        }
        return summaryBytes;
    }

    /**
     * 获取sim卡的subscriberId
     */
    public String getSubscriberId2() {
        // Stays empty if the telephony lookup throws, such as a SecurityException, while a null
        // returned by the service is passed back unchanged.
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        } catch (Throwable e) {
            TLog.i("GetDataTraffic", "", e);
        }
        return subscriberId;
    }
}
