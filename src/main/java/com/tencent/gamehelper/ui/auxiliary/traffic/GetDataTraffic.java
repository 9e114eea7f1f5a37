/*
 * Measures the bytes this app sent and received over Wi-Fi and mobile data since a given start
 * time, using NetworkStatsManager summary queries. Each public total adds a Wi-Fi figure and a
 * mobile figure, taken either for background use only or for all states. The mobile figure is the
 * sum of both SIM slots when either slot's subscriber id is known, and the default subscriber's
 * usage otherwise. Every figure comes from getUsage, which walks the summary buckets, keeps only
 * the app's own uid and logs query failures.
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
 * NetworkStatsManager and its summary queries exist from API 23 (M), so the class must not be used
 * on older devices.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class GetDataTraffic {

    private static final String TAG = "GetDataTraffic";
    /**
     * Fetched once from the context in the constructor and reused for every query.
     */
    private final NetworkStatsManager networkStatsManager;
    private Context context;

    public GetDataTraffic(Context context) {
        this.context = context;
        networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
    }

    public long getBackgroundUsage(long startTime) {//wifi + 数据流量之和

        // true restricts both parts to background buckets; getTotalusage passes false to count
        // every state.
        long wifi = getWifiUsage(startTime, true);
        long mobile = getMobileUsage(startTime, true);
        return wifi + mobile;
    }

    public long getTotalusage(long startTime) {//总的wifi和数据开销，包括前台和后台
        long mobile = getMobileUsage(startTime, false);
        long wifi = getWifiUsage(startTime, false);
        return mobile + wifi;
    }

    /**
     * 获取wifi的开销
     */
    public long getWifiUsage(long startTime, boolean isBackground) {
        // Wi-Fi is not tied to a SIM, so the subscriber id is left empty.
        return getUsage(ConnectivityManager.TYPE_WIFI, startTime, "", isBackground);
    }

    /**
     * 获取数据流量开销
     */
    public long getMobileUsage(long startTime, boolean isBackground) {
        // Slot indices 0 and 1 select the first and second SIM.
        int subId1 = DualSimUtil.getSubscriptionId(0,context);//卡1的id
        int subId2 = DualSimUtil.getSubscriptionId(1,context);//卡2的id
        String subId1Id = DualSimUtil.getSubscriberId(subId1,context);//卡1的subscriberId
        String subId2Id = DualSimUtil.getSubscriberId(subId2,context);//卡2的subscriberId

        /**
         * 先获取默认卡的流量；
         * 若能取到任一张卡的subscriberId，则改用两张卡的流量之和。
         */
        String subId = getSubscriberId();
        // Always computed and logged, but returned only when neither slot's subscriber id is
        // available.
        long defaultSubUsage = getUsage(ConnectivityManager.TYPE_MOBILE, startTime, subId, isBackground);

        long sub1Usage = 0;
        long sub2Usage = 0;
        long totalUsage = defaultSubUsage;
        // If either id is non-empty, the default figure is discarded: e.g. default 500, sub1 300,
        // sub2 200 returns 300 + 200 = 500 from the per-slot sums.
        if (!TextUtils.isEmpty(subId1Id) || !TextUtils.isEmpty(subId2Id)) {
            sub1Usage = getUsage(ConnectivityManager.TYPE_MOBILE, startTime, subId1Id, isBackground);
            sub2Usage = getUsage(ConnectivityManager.TYPE_MOBILE, startTime, subId2Id, isBackground);
            totalUsage = sub1Usage + sub2Usage;
        }

        TLog.i(TAG, "sub1:" + subId1 + ", subid1:" + subId1Id
                + ", sub2:" + subId2 + ", subid2:" + subId2Id
                + ", sub1Usage:" + sub1Usage + ", sub2Usage:" + sub2Usage + "， subid:" + subId
                + ", defaultUsage:" + defaultSubUsage);
        return totalUsage;
    }


    /**
     * 获取默认网卡的id，用于querySummary方法
     */
    public String getSubscriberId() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the subscriber id can throw SecurityException without phone-state
            // permission; the catch turns any failure into an empty string.
            return tm.getSubscriberId();
        } catch (Throwable e) {
            TLog.i(TAG, "", e);
            return "";
        }
    }

    /**
     * 获取指定网络类型和卡id的流量情况
     */
    private long getUsage(int networkType, long startTime, String subscriberId, boolean isBackground) {
        NetworkStats networkStats = null;
        long usage = 0;
        try {
            // The queried interval always ends now, so it spans startTime to the moment of the
            // call.
            final long endTime = System.currentTimeMillis();
            networkStats = networkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
            // Each pass fills a fresh bucket; continue in a do-while still evaluates
            // hasNextBucket, so skipped buckets do not stall the loop.
            do {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                networkStats.getNextBucket(bucket);

                // The summary covers every app's uid, so buckets for other apps are ignored.
                if (bucket.getUid() != android.os.Process.myUid()) {
                    continue;
                }
                // In background mode only STATE_DEFAULT buckets count, i.e. usage outside the
                // foreground state; otherwise every state of the app's uid is added.
                if (!isBackground //不是获取后台，表示获取全部
                        || bucket.getState() == NetworkStats.Bucket.STATE_DEFAULT) {
                    usage += bucket.getRxBytes() + bucket.getTxBytes();
                    TLog.i(TAG, "networkType:" + networkType
                            + ", state:" + bucket.getState()
                            + ", uid:" + bucket.getUid()
                            + ", usage:" + usage
                            + ", stat interval:" + (endTime - startTime));
                }
            } while (networkStats.hasNextBucket());
        } catch (Exception e) {
            TLog.e(TAG, "", e);
        } finally {
            // Closing releases the stats object even when the loop threw.
            if (networkStats != null)
                networkStats.close();
        }
        return usage;
    }
}
