/*
 * Sends analytics events to the Beacon reporting library by looking up its classes and methods
 * through reflection, so this code compiles without that library. The caller's parameter map is
 * first filled with shared device, app and user fields, then passed to a Beacon event builder and
 * reported. In debug mode the final map and Beacon's result fields are also logged. Exceptions
 * thrown while reaching or calling Beacon are caught and logged, so a missing library does not
 * reach the caller.
 */
package com.tencent.mna.tmgasdk.core.report;

import com.tencent.mna.tmgasdk.core.TMGASDK;
import com.tencent.mna.tmgasdk.core.game.PvpDataGameUser;
import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class EventReporter {

    /**
     * The map is changed in place, so callers must pass a mutable, non-null map. A null or
     * unmodifiable map makes addCommonParams throw before the try block in sendToBeacon is
     * entered, and that exception reaches the caller.
     */
    public static void report(String eventCodeMNA, Map<String, String> params) {
        dispatch(eventCodeMNA, params);
    }

    private static void dispatch(String eventCodeMNA, Map<String,String> params) {
        addCommonParams(params);
        sendToBeacon(eventCodeMNA, params);
        // Logging runs after sending, so the printed string also holds the common fields, for
        // example " devid=abc_1" among the entries.
        if (TMGASDK.INSTANCE.isDebug()) {
            String reportStr = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                reportStr += " " + entry.getKey() + "=" + entry.getValue();
            }
            Logger2.debug("TMGAREPORT->"+eventCodeMNA+",reportStr:"+reportStr);

        }
    }

    private static void sendToBeacon(String eventCodeMNA, Map<String, String> params) {

        try {
            Class clazzBeaconReport = Class.forName("com.tencent.beacon.event.open.BeaconReport");

            Method methodGetBeaconReportInstance = clazzBeaconReport.getMethod("getInstance");
            Object iBeaconReport = methodGetBeaconReportInstance.invoke(null);
            Class clazzBeaconEvent = Class.forName("com.tencent.beacon.event.open.BeaconEvent");
            Method beaconEventBuilder = clazzBeaconEvent.getMethod("builder");
            Object beaconEventBuilderInstance = beaconEventBuilder.invoke(null);

            // Builder methods are looked up on the builder's runtime class. withType is resolved
            // with the EventType class object so that it matches that method's parameter type.
            Method mWithCode = beaconEventBuilderInstance.getClass().getMethod("withCode", String.class);
            Method mWithParams = beaconEventBuilderInstance.getClass().getMethod("withParams", Map.class);
            Class clazzEventType = Class.forName("com.tencent.beacon.event.open.EventType");
            Method MWithType = beaconEventBuilderInstance.getClass().getMethod("withType", clazzEventType);

            Method mBuild = beaconEventBuilderInstance.getClass().getMethod("build");


            // Return values of these builder calls are ignored; build is later called on the same
            // builder object.
            mWithCode.invoke(beaconEventBuilderInstance, eventCodeMNA);
            mWithParams.invoke(beaconEventBuilderInstance, params);
            // Event type is selected by its ordinal in EventType
            MWithType.invoke(beaconEventBuilderInstance, clazzEventType.getEnumConstants()[3]);

            Object beaconEventInstance = mBuild.invoke(beaconEventBuilderInstance);

            Method mReport = clazzBeaconReport.getMethod("report", clazzBeaconEvent);

            Object beaconReportResultInstance = mReport.invoke(iBeaconReport, beaconEventInstance);

            // The result's fields are read only in debug mode. A missing or inaccessible field, or
            // a null errorCode or eventID being unboxed, throws and is handled by the catch below.
            if(TMGASDK.INSTANCE.isDebug()){
                Field fieldErrorCode = beaconReportResultInstance.getClass().getDeclaredField("errorCode");
                int errorCode = (Integer) fieldErrorCode.get(beaconReportResultInstance);

                Field fieldEventID = beaconReportResultInstance.getClass().getDeclaredField("eventID");
                long eventID = (Long) fieldEventID.get(beaconReportResultInstance);

                Field fieldErrMsg = beaconReportResultInstance.getClass().getDeclaredField("errMsg");
                String errMsg = (String) fieldErrMsg.get(beaconReportResultInstance);

                Logger2.info("report errorCode:"+errorCode+",eventID:"+eventID+",errMsg:"+errMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("report exception:"+e.getMessage());
        }
    }

    /**
     * Keys already in the map are overwritten. devid gets the suffix "_1", so a device id "abc" is
     * sent as "abc_1".
     */
    private static void addCommonParams(Map<String, String> params) {
        params.put("report_time", String.valueOf(System.currentTimeMillis()));
        params.put("devid", DeviceUtils2.getDeviceId(TMGASDK.INSTANCE.getContext()) + "_" + 1);
        params.put("devkey", TMGASDK.INSTANCE.getDeviceKey());
        params.put("app_version", TMGASDK.INSTANCE.getVersionNameAndCode());
        params.put("userid", TMGASDK.INSTANCE.getOpenId());
        params.put("pvpid", PvpDataGameUser.INSTANCE.getPvpId());
        params.put("openid", PvpDataGameUser.INSTANCE.getOpenId(TMGASDK.INSTANCE.getAppIdByPackageName()));

    }
}
