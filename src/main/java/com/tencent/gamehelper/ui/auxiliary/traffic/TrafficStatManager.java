/*
 * Measures the app's background network traffic with GetDataTraffic and sends it as statistics
 * events; outside debug builds it reports at most once a day and once per instance.
 * requestPermissionIfNeeded or handlePermissionRequestResult post a NET_STAT event once usage
 * access is granted. After reg has registered this instance, that event reaches eventProc, which
 * runs report on the ThreadPool. The static helpers handle asking for usage access: a throttled
 * check, a dialog that counts refusals, the usage access settings page and handling its result.
 * Throttle times, the refusal count and the last report time are kept in GlobalConfig.
 */
package com.tencent.gamehelper.ui.auxiliary.traffic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.RequiresApi;

import permissions.check.PermissionUtil;

import com.tencent.common.log.TLog;
import com.tencent.common.util.StatReporter;
import com.tencent.gamehelper.config.DebugFlags;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalConstants;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TrafficStatManager implements EventListener {

    private static final String TAG = "TrafficStatManager";

    private static final boolean ENABLE_DEBUG = DebugFlags.DEBUG;

    private static final long MB = 1024 * 1024L;
    public static final int REQ_NET_STAT = 12345;

    public static final String LAST_REPORT_DATE = "last_report_date";

    public static final String HISTORY_BACKGROUND_TRAFFIC = "history_background_traffic";

    public static final String BACKGROUND_TRAFFIC = "background_traffic";

    public static final String ENABLE_NET_STAT = "enable_net_stat";

    private final Context mContext;

    private static final String LAST_REQUEST_NET_STAT_PERM_TIME = "last_request_net_stat_perm";
    private static final String NET_STAT_PERM_REFUSE_TIME = "net_stat_refuse_time";

    public static final int MAX_ASK_PERM_TIMES = 3;

    /**
     * Both constants hold 86,400,000 ms; the int arithmetic fits because the value is below 2^31.
     */
    public static final long ONE_DAY_IN_MILLS = 24 * 60 * 60 * 1000;

    public static final int DAY_INTERVAL = 3600 * 24 * 1000;

    /**
     * Set on the first report attempt and never cleared, so each instance tries at most once, even
     * if that attempt returns early.
     */
    private volatile boolean mHasReported;

    public TrafficStatManager(Context context) {
        mContext = context;
    }

    public void reg() {
        EventCenter.getInstance().registerListener(EventId.NET_STAT, this);
    }

    public void unreg() {
        EventCenter.getInstance().unregisterListener(EventId.NET_STAT, this);
    }

    @Override
    public void eventProc(EventId id, Object event) {
        switch (id) {
            case NET_STAT: {
                // Above M the usage access check is skipped; on M exactly, report only runs if
                // usage access is granted; below M nothing happens.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                        || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                                && isAppHasTrafficStatPerm(mContext))) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void run() {
                            report();
                        }
                    });
                }
            }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void report() {
        // Read before the once-only guard; it holds the wall-clock time of the previous report.
        long before = GlobalConfig.getInstance().getLong(LAST_REPORT_DATE);

        // The lock makes the test-and-set of mHasReported atomic, so two NET_STAT events on pool
        // threads cannot both get past it.
        synchronized (this) {
            if (mHasReported) {
                TLog.i(TAG, "history traffic stat data has be reported, return");
                return;
            }
            mHasReported = true;
        }

        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
            TLog.i(TAG, "has no permission");
            StatReporter.report("no_phone_permissioin", StatReporter.getProperties());
            return;
        }

        long interval = Calendar.getInstance().getTimeInMillis() - before;
        // Math.abs also blocks a report when the clock went back by less than a day. Example: a
        // last report 5 hours ago gives 18,000,000 ms, which is under 86,400,000, so it returns.
        // Debug builds skip this check.
        if (Math.abs(interval) < DAY_INTERVAL && !ENABLE_DEBUG) {
            TLog.i(TAG, "less than a day return, interval:" + interval + ", dayInterval:"
                    + DAY_INTERVAL);
            return;
        }

        if (ENABLE_DEBUG) {
            TLog.i(TAG, "reset lastReportDate to zero, original:" + before);
            // in debug builds report the whole history
            before = 0;
        }

        // The new report time is stored before the traffic queries, so a query that throws still
        // counts as today's report.
        GlobalConfig.getInstance().putLong(LAST_REPORT_DATE, System.currentTimeMillis());

        long start = System.currentTimeMillis();
        GetDataTraffic getter = new GetDataTraffic(mContext);

        long totalBackgroundMobileUsage =
                getter.getMobileUsage(before, true);
        long backgroundUsage = getter.getBackgroundUsage(before);

        Map extra = new HashMap();

        // Integer division rounds down to whole MB: 25,000,000 bytes gives 23 MB, and anything
        // under 1,048,576 bytes gives 0.
        long totalBackgroundMobileUsageMB = totalBackgroundMobileUsage / MB;
        long backgroundUsageMB =
                backgroundUsage / MB;

        // Appending an empty string turns a null account name into the text "null".
        String uin = GlobalConfig.getInstance().getString("account_name") + "";
        extra.put("bg_mobile", totalBackgroundMobileUsageMB + "");
        extra.put("bg_all", backgroundUsageMB + "");
        extra.put("uin", uin);

        String subId = getter.getSubscriberId();
        extra.put("sub", subId + "");

        Properties p = StatReporter.getProperties();
        p.setProperty("uin", uin);

        p.setProperty("bg_mobile", totalBackgroundMobileUsageMB + "");
        p.setProperty("bg_all", backgroundUsageMB + "");

        p.setProperty("bg_all_range", getRange(backgroundUsageMB));
        p.setProperty("bg_mobile_range", getRange(totalBackgroundMobileUsageMB));

        // A start time of zero means the whole history was measured, and that goes out as its own
        // event whatever its size.
        if (before == 0) {
            StatReporter.report(HISTORY_BACKGROUND_TRAFFIC, p);
            TLog.i(TAG, "history stat");
        }

        // Later daily reports are sent only when total background traffic is above 20 MB; at 20 MB
        // or less nothing is sent.
        if (before != 0 && backgroundUsageMB > 20) {
            StatReporter.report(BACKGROUND_TRAFFIC, p);

        }

        TLog.i(TAG, "report takes " + (System.currentTimeMillis() - start)
                + ", totalBackgroundMobileUsage:" + totalBackgroundMobileUsage
                + ", backgroundUsage:" + backgroundUsage + ", subId:"
                + subId + ", uin:" + uin);
    }

    /**
     * Usage access is only checked on M; later versions are treated as granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isAppHasTrafficStatPerm(Context context) {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            hasPermission = true;
        } else {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            // Any mode other than MODE_ALLOWED, such as ignored or default, counts as not granted.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    public static final void openSettingPage(Activity activity, int reqCode) {
        // The settings screen's result comes back to the activity under reqCode, and
        // handlePermissionRequestResult acts on it only when that code is REQ_NET_STAT.
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), reqCode);
    }

    public static final void showDialog(Activity activity, String content,
            final DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs before the dialog is dismissed, so it must
                        // not be null.
                        confirmListener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each cancel adds one to the stored refusal count, which
                        // requestPermissionIfNeeded compares against MAX_ASK_PERM_TIMES.
                        final int refuseTimes =
                                GlobalConfig.getInstance().getInt(NET_STAT_PERM_REFUSE_TIME);
                        GlobalConfig.getInstance().putInt(NET_STAT_PERM_REFUSE_TIME,
                                refuseTimes + 1);
                    }
                }).show();
    }

    public static void requestPermissionIfNeeded(Context context, int reqCode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            TLog.i(TAG, "only m support");
            return;
        }

        final long lastRequest =
                GlobalConfig.getInstance().getLong(LAST_REQUEST_NET_STAT_PERM_TIME);
        // Outside debug builds this allows at most one pass per day; the timestamp is written only
        // at the end of the not-granted path.
        if (System.currentTimeMillis() - lastRequest < ONE_DAY_IN_MILLS && !ENABLE_DEBUG) {
            TLog.i(TAG, "last report until now less than one day");
            return;
        }

        // Above M the check always reports granted, so this posts NET_STAT for eventProc.
        boolean hasPermission = isAppHasTrafficStatPerm(context);
        if (hasPermission) {
            EventCenter.getInstance().post(EventId.NET_STAT, null);
            return;
        } else {
            final int maxRefuseTimes = MAX_ASK_PERM_TIMES;
            final int refuseTimes =
                    GlobalConfig.getInstance().getInt(NET_STAT_PERM_REFUSE_TIME);
            // Asking stops only when more than three refusals are stored, that is, from the fourth
            // cancel on.
            if (refuseTimes > maxRefuseTimes && !ENABLE_DEBUG) {
                TLog.i(TAG, "refuse net stat perm too many times, total:" + maxRefuseTimes);
                StatReporter.report("refuse_net_stat");
                return;
            }

            // A remote flag read through StatReporter, falling back to ENABLE_NET_STAT_DEFAULT,
            // can turn the request off; debug builds ignore it.
            boolean enable = StatReporter.getBoolean("enable_net_stat",
                    GlobalConstants.ENABLE_NET_STAT_DEFAULT);
            if (!enable && !ENABLE_DEBUG) {
                TLog.i(TAG, "TrafficStatManager disabled by server");
                return;
            }

            GlobalConfig.getInstance().putLong(LAST_REQUEST_NET_STAT_PERM_TIME,
                    System.currentTimeMillis());

            return;
        }
    }

    /**
     * Called with the request code of a returning activity; other codes are ignored, and NET_STAT
     * is posted only if usage access is now granted.
     */
    public static void handlePermissionRequestResult(Activity activity, int reqCode) {
        if (REQ_NET_STAT == reqCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && isAppHasTrafficStatPerm(activity)) {
                EventCenter.getInstance().post(EventId.NET_STAT, null);
            }
        }
    }

    /**
     * Puts a MB value into a labelled bucket: 75 gives "(50, 100]", 10 gives "[0,10]" and 3000
     * gives "(1G, 3G]"; zero and negative values fall in the first bucket.
     */
    private String getRange(long traffic) {
        String value = "[0,10]";

        if (traffic <= 10) {

        } else if (traffic <= 50) {
            value = "(10, 50]";
        } else if (traffic <= 100) {
            value = "(50, 100]";
        } else if (traffic <= 200) {
            value = "(100, 200]";
        } else if (traffic <= 500) {
            value = "(200, 500]";
        } else if (traffic <= 1000) {
            value = "(500, 1000]";
        } else if (traffic <= 3000) {
            value = "(1G, 3G]";
        } else if (traffic <= 5000) {
            value = "(3G, 5G]";
        } else {
            value = "(5G, -]";
        }

        return value;
    }
}
