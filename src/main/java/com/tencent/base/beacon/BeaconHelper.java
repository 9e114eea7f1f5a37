/*
 * Sends analytics events through BeaconReport. Failure reports pass through
 * reportFailureWithParams, which adds the fail code to a map and hands it to reportUserAction.
 * That method adds elapse and size to the same map, builds a BeaconEvent with the event code and
 * success flag, and reports it. Any exception there is logged, not thrown. reportUserInfo works on
 * its own: on a ThreadPool thread it gathers time, channel, version, device, account and role
 * fields into a new map and reports them under the app-start event code.
 */
package com.tencent.base.beacon;

import android.util.Log;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.device.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BeaconHelper {
    private static final String tag = "BeaconHelper";

    /**
     * 用户信息上报的事件码
     */
    private static final String CODE_REPORT_APP_START = "11001004";


    /**
     * 失败码的参数名
     */
    private static final String PARAM_FAIL_CODE = "param_FailCode";


    /**
     * Shorthand for a failure with no extra params; reportFailureWithParams creates the map.
     */
    public static void reportFailure(String eventName, String failCode) {
        reportFailureWithParams(eventName, failCode, null);
    }

    /**
     * A caller's map is changed in place: it gets the fail code here, then elapse and size in
     * reportUserAction. A null failCode adds no fail code key. Failures always pass -1 for elapsed
     * and size, so both keys read "-1".
     */
    public static void reportFailureWithParams(String eventName, String failCode, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (failCode != null) {
            params.put(PARAM_FAIL_CODE, failCode);
        }
        reportUserAction(eventName, false, -1, -1, params);
    }

    /**
     * params must not be null. Otherwise the put calls below throw, the catch only logs, and no
     * event is sent. elapsed and size are stored as decimal strings, so 250 and 1024 become "250"
     * and "1024". They replace any elapse or size keys the map already holds.
     */
    public static void reportUserAction(String eventName, boolean isSucceed, long elapsed, long size,
                                        Map<String, String> params) {
        // Building and reporting both sit inside the try, so a failure leaves only an error log
        // line and never reaches the caller.
        try {
            Log.d(tag, String.format("onUserAction name:%s success:%b elapse:%d size:%d params:" + params,
                    eventName, isSucceed, elapsed, size));
            params.put("elapse", "" + elapsed);
            params.put("size", "" + size);

            BeaconEvent event = BeaconEvent.builder()
                    .withCode(eventName)
                    .withParams(params)
                    .withIsSucceed(isSucceed)
                    .build();
            BeaconReport.getInstance().report(event);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * Returns at once. The work runs later on ThreadPool, so the values reported are the ones
     * current when the task runs, not when this is called.
     */
    public static void reportUserInfo() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                // A new formatter is built on each run; it writes local time in 24-hour form down
                // to seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String dtTime = formatter.format(curDate);
                params.put("dtEventTime", dtTime);
                params.put("cChannelId", PushRegistrar.getInstance().getChannelId());
                params.put("appVersion", DeviceInfo.getInstance().getAppVersion());
                params.put("cSystemVersionName", DeviceInfo.getInstance().getSystemVersionName());

                //平台
                params.put("platId", "1");

                //设备id
                params.put("imei", DeviceInfo.getInstance().getImei());
                Log.d(tag, "qimei = " + ActivityUtils.getQimei());
                params.put("Qimei", ActivityUtils.getQimei());

                // The event code is sent a second time as a param value, besides being the event's
                // own code.
                params.put("eventid", CODE_REPORT_APP_START);
                //事件类型
                params.put("event_type", "3");
                //页面
                params.put("page", "110001");

                AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                // With no platform account, the userid and areaId keys are left out. areaId is "1"
                // when loginType is 2 and "2" for every other login type.
                if(accountInfo != null) {
                    params.put("userid", accountInfo.userId);
                    params.put("areaId", accountInfo.loginType == 2 ? "1" : "2");
                }

                Role mainRole = AccountMgr.getInstance().getMainRole();
                // gameOpenId is sent only when a main role exists.
                if(mainRole != null) {
                    params.put("gameOpenId", mainRole.f_openId);
                }

                //用户是否为新用户
                params.put("new", AccountMgr.getInstance().isNewUser() ? "1" : "0");

                BeaconEvent event = BeaconEvent.builder()
                        .withCode(CODE_REPORT_APP_START)
                        .withParams(params)
                        .withIsSucceed(true)
                        .build();
                BeaconReport.getInstance().report(event);
            }
        });


    }
}
