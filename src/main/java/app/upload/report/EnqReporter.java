/*
 * Sends analytics events and uploads files for the ENQ SDK, choosing a delivery channel found by
 * reflection at run time. init() copies identity and device fields from LocalTaskManager and
 * Build, then looks for a TDM class and resolves its report methods. If TDM is unusable, it probes
 * the beacon UserAction class instead. report() builds one map of common fields plus caller
 * parameters and sends it through TDM, else beacon, else only logs. upload() sends a temp file
 * either as a TDM binary report or over HTTPS to a checked COS host. init() must run first,
 * because until then every field is null and both availability flags are false.
 */
package app.upload.report;

import android.os.Build;

import app.localtask.LocalTaskManager;

import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.util.DeviceUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil2;
import com.belmeno.tgpatask.transceivertool.util.HttpHelper;
import com.belmeno.tgpatask.transceivertool.util.Logger2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * TDM 上报
 */
public class EnqReporter {
    /**
     * Eagerly built singleton; the private constructor makes getInstance() the only way in.
     */
    private static final EnqReporter instance = new EnqReporter();

    /**
     * Filled by init() and copied into every map that report() builds.
     */
    String openId;
    String xid;
    String osType;
    String osVersion;
    String mobileType;
    String model;
    String manufacturer;
    String sdkVersion;
    String appId;
    String executeScene;
    String isRoot;

    /**
     * Reflection handles that stay null until init() resolves them; report() and upload()
     * null-check them before invoking.
     */
    Object tdmInstance;
    Method tdmReportEventMethod;
    Method tdmReportBinaryMethod;

    Method beaconReportMethod;

    /**
     * Set only by init() after a UID check passes; a usable TDM returns before the beacon probe,
     * so one init() call sets at most one flag.
     */
    boolean beaconAvailable = false;
    boolean tdmAvailable = false;

    private EnqReporter() {
    }

    public static EnqReporter getInstance() {
        return instance;
    }

    /**
     * Stays "" unless TDM supplied a model, so beacon reports carry an empty model.
     */
    public String getModel() {
        return model;
    }

    public void init() {
        // Reads LocalTaskManager as it is now, so that manager must be populated before init()
        // runs.
        appId = LocalTaskManager.getInstance().packageName;
        openId = LocalTaskManager.getInstance().openId;
        xid = LocalTaskManager.getInstance().xid;
        executeScene = LocalTaskManager.getInstance().sceneId;
        mobileType = String.valueOf(DeviceUtil.getMobileType());
        osType = "android";
        model = "";
        osVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;
        sdkVersion = "1.1.1.1";
        isRoot = String.valueOf(DeviceUtil.isRooted());
        Logger2.info("ENQSDK", "ENQ code version is 1.1.1.1");
        Logger2.info("ENQSDK", "ENQ build feature is false");
        Logger2.info("ENQSDK", "ENQ build oversea is false");
        Class<?> tdm_class = null;
        try {
            // Any failure here is caught and leaves tdm_class null, which triggers the fixed-name
            // fallback below: no cloud config, a null class name, or a class that is not found.
            String product_cls_str = LocalTaskManager.getInstance().getCloudConfig().getTdmPackage();
            tdm_class = Class.forName(product_cls_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tdm_class == null) {
            try {
                tdm_class = Class.forName("com.tencent.tdm.TDataMaster");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tdm_class != null) {
            try {
                // getInstance is static, hence the null receiver.
                Method getInstanceMethod = tdm_class.getMethod("getInstance");
                tdmInstance = getInstanceMethod.invoke(null);

                // Parameter types must match exactly; a mismatch throws NoSuchMethodException,
                // which the catch below absorbs, and TDM stays unavailable.
                tdmReportEventMethod = tdm_class.getMethod("reportEvent", int.class, String.class, Map.class);
                tdmReportBinaryMethod = tdm_class.getMethod("reportBinary", int.class, String.class, byte[].class, int.class);

                //check tdm is available.
                String tdmUid = (String) tdm_class.getMethod("getTDMUID").invoke(tdmInstance);
                Logger2.debug("ENQSDK", "tdmUid is " + tdmUid);

                // A UID counts as valid only if it is longer than 3 characters, e.g. "abcd" passes
                // and "abc" fails.
                if (tdmUid != null && tdmUid.length() > 3) {
                    Logger2.debug("ENQSDK", "tdm is avaiable.");
                    tdmAvailable = true;
                    // The returned object exposes the model through a public field named "value",
                    // which is read reflectively.
                    Object tdmDeviceInfo = tdm_class.getMethod("getStringDeviceInfo", String.class).invoke(tdmInstance, "Model");
                    model = (String) tdmDeviceInfo.getClass().getField("value").get(tdmDeviceInfo);
                    // Returning here skips the beacon probe, so beaconReportMethod stays null.
                    return;
                }
                // TDM unusable: fall back to beacon below
                Logger2.debug("ENQSDK", "tdm is not available.");
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.error("ENQSDK", "check tdm exception. ");
            }
        }


        //get beacon.
        try {
            // Reached when no TDM class exists, its UID check fails, or its setup threw.
            Class<?> useractionCls = Class.forName("com.tencent.beacon.event.UserAction");
            Method m2 = useractionCls.getMethod("getQIMEI");
            String beaconUid = (String) m2.invoke(null);
            Logger2.debug("ENQSDK", "beaconUid is " + beaconUid);

            // Resolved even when the UID is invalid, but report() uses it only when
            // beaconAvailable is true.
            beaconReportMethod = useractionCls.getMethod("onUserAction", String.class, boolean.class,
                    long.class, long.class, Map.class, boolean.class, boolean.class);

            if (beaconUid != null && beaconUid.length() > 3) {
                Logger2.debug("ENQSDK", "beacon is avaiable.");
                beaconAvailable = true;
            } else {
                Logger2.debug("ENQSDK", "beacon is not available.");
            }

        } catch (Throwable e) {
            Logger2.debug("ENQSDK", "check beacon exception. " + e.toString());
        }

    }


    /**
     * Common fields go in first and params last, so a caller key such as "model" overrides the
     * collected value; params must be non-null or putAll throws.
     */
    public void report(String eventName, HashMap<String, String> params) {

        Map<String, String> customData = new HashMap<>();

        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
        // output is 14 digits running from year to second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        customData.put("report_time", sdf.format(new Date()));
        customData.put("sdk_version", sdkVersion);
        customData.put("appid", appId);
        customData.put("manufacturer", manufacturer);
        customData.put("model", model);
        customData.put("mobile_type", mobileType);
        customData.put("open_id", openId);
        customData.put("xid", xid);
        customData.put("executeScene", executeScene);
        customData.put("os_type", osType);
        customData.put("os_version", osVersion);
        customData.put("is_root", isRoot);
        customData.put("netprottype", LocalTaskManager.getInstance().localIp);
        customData.put("netaccesstype", LocalTaskManager.getInstance().netType);
        customData.putAll(params);

        // TDM takes precedence over beacon; the event name gets an "ENQ_" prefix, e.g. "start"
        // becomes "ENQ_start".
        if (tdmAvailable && tdmInstance != null && tdmReportEventMethod != null) {
            /*
             * 调用TDM函数上报
             * int iEvent,String serviceName, Map<String,String> customData
             */
            try {
                tdmReportEventMethod.invoke(tdmInstance, 20014, "ENQ_" + eventName, customData);
                Logger2.info("ENQSDK", String.format("[tdm][%s]%s", eventName, customData.toString()));
                return;
            } catch (Exception e) {
                Logger2.debug("ENQSDK", "ReportBase:report2Tdm: exception.");
                // A TDM failure ends the call without trying beacon.
                return;
            }
        }


        if (beaconAvailable && beaconReportMethod != null) {
            boolean success = false;
            try {
                // The call is static on UserAction and its result is cast to Boolean; the method
                // returns whether success is true or false.
                success = (Boolean) beaconReportMethod.invoke(null,
                        "ENQ_" + eventName, true, -1, -1, customData, true, true);
                Logger2.info("ENQSDK", String.format("[beacon][%s]%s %s", eventName, success, customData.toString()));
                return;

            } catch (Exception e) {
                Logger2.info("ENQSDK", String.format("[beacon]%s %s", success, e.toString()));
            }
            return;

        }


        // Reached when neither channel is usable, e.g. if init() was never called.
        Logger2.debug("ENQSDK", "tdm reportEvent is not Available");
    }

    //tdm-binary or cos-put
    public int upload(String fileTmpPath, String cosPath, String cosHost, String cosAuth, String reporterUpload) {

        // Matched case-insensitively; the result is an ErrorCode key, and a null reporterUpload
        // throws here.
        if (reporterUpload.compareToIgnoreCase("tdm-binary") == 0) {
            if (tdmAvailable && tdmInstance != null && tdmReportBinaryMethod != null) {
                try {
                    // Reads the whole file into memory; the temp file is deleted only after the
                    // TDM call succeeds and is kept on an exception.
                    byte[] bytes = FileUtil2.readFileBytes(fileTmpPath);
                    tdmReportBinaryMethod.invoke(tdmInstance, 20014,
                            cosPath, bytes, bytes.length);
                    Logger2.debug("ENQSDK", "upload file by tdm, ok ");
                    FileUtil2.deleteFile(fileTmpPath);
                    return ErrorCode.SUCCESS.getKey();
                } catch (Exception ex) {
                    Logger2.error("ENQSDK", String.format("upload file by tdm, exception:%s",
                            ex.toString()));
                    return ErrorCode.ERROR_REPORTER_EXE_FAIL.getKey();
                }
            } else {
                Logger2.debug("ENQSDK", "upload file by tdm, reporter unAvail ");
                return ErrorCode.ERROR_REPORTER_UNAVAIL.getKey();
            }
        } else if (reporterUpload.compareToIgnoreCase("cos-put") == 0) {
            // Rejects a null host or one shorter than 10 characters before any parsing.
            if (cosHost == null || cosHost.length() < 10) {
                Logger2.error("ENQSDK", "uplod file by cos-put, host==null||host.length()<10");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }

            // The host must begin with "transceivertool" and end with the cloud-config default
            // domain.
            if (cosHost.startsWith("transceivertool") && cosHost.endsWith(LocalTaskManager.getInstance().getCloudConfig().getCosDefaultDomain())) {
                // Must split on dots into exactly five labels, where the first ends with the
                // configured qcloud app id and the second equals "cos".
                String[] hostArray = cosHost.split("\\.");
                if (hostArray.length != 5) {
                    Logger2.error("ENQSDK", "uplod file by cos-put, parse hostArray length failed:" + hostArray.length);
                    return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                }

                if (hostArray[0].endsWith(LocalTaskManager.getInstance().getCloudConfig().getQcloudAppid()) && hostArray[1].compareToIgnoreCase("cos") == 0) {
                    // The object key is appended as the URL path after the checked host.
                    String urlStr = String.format("https://%s/%s", cosHost, cosPath);
                    HttpHelper httpHelper = new HttpHelper();
                    // 3 second read and connect timeouts keep a slow server from stalling the
                    // caller.
                    httpHelper.setReadTimeout(3 * 1000);
                    httpHelper.setConnectTimeout(3 * 1000);
                    int code = httpHelper.uploadFile(urlStr, cosAuth, fileTmpPath);
                    // Unlike the TDM branch, the temp file is deleted whatever the HTTP outcome.
                    FileUtil2.deleteFile(fileTmpPath);

                    // 0 is treated as no response and 200 as success; every other status is
                    // reported as a COS auth failure.
                    if (code == 0) {
                        Logger2.debug("ENQSDK", "upload file by cos-put, http resp is null ");
                        return ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    } else if (code == 200) {
                        Logger2.debug("ENQSDK", "upload file by cos-put, ok ");
                        return ErrorCode.SUCCESS.getKey();
                    } else {
                        Logger2.error("ENQSDK", "upload file by cos-put, Remote cosServer response:cos auth fail");
                        return ErrorCode.ERROR_AUTH_COS.getKey();
                    }
                } else {
                    Logger2.error("ENQSDK", "uplod file by cos-put, parse COS_DEFAULT_APPID or cos failed");
                    return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                }
            } else {
                Logger2.error("ENQSDK", "uplod file by cos-put, parse COS_DEFAULT_BUCKET or COS_DEFAULT_DOMAIN failed");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }
        } else {
            // Any value other than the two supported methods ends here.
            Logger2.error("ENQSDK", String.format("unSupport uploadMethod:%s",
                    reporterUpload));
            return ErrorCode.ERROR_REPORTER_METHOD_UNSUPPORT.getKey();
        }


    }

}
