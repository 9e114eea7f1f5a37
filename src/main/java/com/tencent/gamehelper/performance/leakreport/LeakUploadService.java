/*
 * Reports each confirmed leak that LeakCanary has not excluded to a remote endpoint. It gathers
 * the app label, version and manifest uuid from PackageManager, device and OS details from Build,
 * and ROM details from RomInfoUtil. It also takes the leaking class and reference name and the
 * first leak trace element. All of these are sent, together with the formatted leak text, as named
 * fields through a single LeakReportRequest.
 */
package com.tencent.gamehelper.performance.leakreport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeakUploadService extends DisplayLeakService {

    /**
     * LeakCanary calls this after its own handling of an analysis result; leakInfo is the
     * formatted leak text, sent as gcShortestPath.
     */
    @Override protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        // 仅上报确认且未被排除的泄漏
        if (!result.leakFound || result.excludedLeak) {
            return;
        }

        //泄露时间
        String leakTime = formatLeakTime();

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        // A failed package lookup is rethrown unchecked, which ends this report before anything is
        // sent.
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        //应用uuid
        String uuid = "";
        // uuid stays empty when the manifest has no meta-data; Bundle.getString returns null for
        // an absent key, so uuid can also become null.
        if (applicationInfo !=null && applicationInfo.metaData != null){
            try {
                uuid = applicationInfo.metaData.getString("com.tencent.rdm.uuid");
            }catch (NullPointerException e){

            }
        }

        //应用名称
        String appName = getApplicationInfo().loadLabel(packageManager).toString();
        //版本名称 如1.0
        String versionName = packageInfo.versionName;
        //版本编号 如100
        int versionCode = packageInfo.versionCode;
        //手机型号
        String deviceInfo = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT;
        //安卓版本
        String androidVersion =
            "Android " + Build.VERSION.RELEASE + "," + "level " + Build.VERSION.SDK_INT;
        //系统定制信息
        String romInfo = RomInfoUtil.getRomInfo(getApplicationContext());
        //泄漏实例
        String className = result.className;
        String leakInstance = className;
        // The instance is the leaking class name, followed by the heap dump's reference name in
        // parentheses when one is set; for example, class Foo with reference name r gives Foo(r).
        if (!heapDump.referenceName.equals("")) {
            leakInstance += "(" + heapDump.referenceName + ")";
        }

        //GC ROOT
        String gcRoot = result.leakTrace.elements.get(0).toString();

        // Each collected value is added as a named field, then the request is sent once.
        LeakReportRequest request = new LeakReportRequest("http://leakreport.example/lr/cakephp/Leak/leakReport");
        request.add("uuid", uuid);
        request.add("appName", appName);
        request.add("packageName", "com.tencent.gamehelper");
        request.add("versionName", versionName);
        request.add("versionCode", String.valueOf(versionCode));
        request.add("leakTime", leakTime);
        request.add("deviceInfo", deviceInfo);
        request.add("androidVersion", androidVersion);
        request.add("romInfo", romInfo);
        request.add("leakInstance", leakInstance);
        request.add("gcRoot", gcRoot);
        request.add("gcShortestPath", leakInfo);
        request.send();
    }

    /**
     * Formats the current time as year-month-day with a 24-hour clock, in the default locale and
     * time zone.
     */
    private String formatLeakTime() {
        Date date = null;
        date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
