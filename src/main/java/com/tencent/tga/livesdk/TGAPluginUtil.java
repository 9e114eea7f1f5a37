/*
 * Gathers the static helpers that launch and keep up the live plugin. initSwitch reads debug
 * switches and an environment id from shared preferences, and configEnvironment turns that id into
 * the socket, HTTP and report domains held in Configs. initArgs and initFireArgs copy the host's
 * parameters into the TGAPluginManager and into the static request fields of
 * HttpBaseUrlWithParameterProxy, which later requests read. doUpdateProxy, downloadApk and
 * reportInitStatus then use those same values to ask for an update, fetch and verify the plugin
 * APK, and report each failed step by a numeric type code.
 */
package com.tencent.tga.livesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.tgahttp.AsyncHttpClient;
import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.FileAsyncHttpResponseHandler;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.LivePlayerActivity;
import com.tencent.tga.liveplugin.networkutil.SPUtils;
import com.tencent.tga.livesdk.uitl.DomainUitl;
import com.tencent.tga.livesdk.uitl.FileUtils;
import com.tencent.tga.livesdk.uitl.MD5;
import com.tencent.tga.livesdk.update.proxy.ReportFailHttpProxy;
import com.tencent.tga.livesdk.update.proxy.UpdateProxy;
import com.tencent.tlog.TLogWriter;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Has no instance state: every method is static and works through the TGAPluginManager passed in,
 * or through the static fields of Configs, HttpBaseUrlWithParameterProxy and DeviceUtils.
 */
public class TGAPluginUtil {
    private static final String TAG = "TGAPluginManagerUtls";

    /**
     * Object转int，失败返回0
     */
    public static int Object2Int(Object i) {
        // Only a boxed Integer unboxes here; a Long, a String or any other type throws
        // ClassCastException, which is caught, so for example "3" gives 0 and not 3.
        try {
            if (i == null) return 0;
            return (int) i;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps the stored id to an environment: 1 TEST, 2 ADAPT, 3 EXP, 4 PRE_RELEASE, 5 RELEASE; 0, 6
     * or any other value falls to DEV.
     */
    private static void configEnvironment(int ENVIRONMENT) {
        SgameConfig.Environment env;
        switch (ENVIRONMENT) {
            case 1:
                env = SgameConfig.Environment.TEST;
                break;
            case 2:
                env = SgameConfig.Environment.ADAPT;
                break;
            case 3:
                env = SgameConfig.Environment.EXP;
                break;
            case 4:
                env = SgameConfig.Environment.PRE_RELEASE;
                break;
            case 5:
                env = SgameConfig.Environment.RELEASE;
                break;
            default:
                env = SgameConfig.Environment.DEV;
                break;
        }
        // These three static domains are global, so every later socket or HTTP call uses the
        // environment picked by the last call here.
        Configs.domain_socket = env.getSocketIP();
        Configs.domain_http = env.getHttpIP();
        Configs.domain_report_http = env.getReportIP();
        TLogWriter.write("devuser","ConfigEnvironment" + Configs.domain_http);
    }

    /**
     * Copies the verified download into download.apk in the plugin folder, then deletes the source
     * file whether or not copyStream reported success.
     */
    private static void copyDownloadApk(File downloadApk, String version, String md5, TGAPluginManager tgaPluginManager) {
        File tempApk = new File(tgaPluginManager.pluginFolder + "/download.apk");
        File updateApk = new File(tgaPluginManager.pluginFolder + "/baseApk.apk");
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(downloadApk);
            out = new FileOutputStream(tempApk);
            boolean isFinish = FileUtils.copyStream(in, out);
            if (isFinish) {
                AppLogUtil.log(TAG, "copy download finish");
            } else {
                AppLogUtil.log(TAG, "copy download fail");
            }
            // Runs only when both streams opened; if an IOException is thrown first, the
            // downloaded file stays on disk and type 3 is reported.
            downloadApk.delete();
        } catch (IOException e) {
            AppLogUtil.log(TAG, "copyDownloadApk error " + e.getMessage());
            reportInitStatus("3", "", tgaPluginManager);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Lets the finally block close both streams without an exception from the first close stopping
     * the second.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Keeps a missing map value as null rather than the text "null" that String.valueOf(null)
     * would give.
     */
    private static String obj2String(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    /**
     * 请求更新
     *-----------------------------------------------
     */

    public static void doUpdateProxy(final TGAPluginManager tgaPluginManager, final OnUpdateProxyCallback onUpdateProxyCallback) {
        // The request is built from manager fields, so procArgs must have filled appUid, partion,
        // openid, sourceid and accountType before this runs, or null values are sent.
        final UpdateProxy updateProxy = new UpdateProxy();
        final UpdateProxy.Param updateParam = new UpdateProxy.Param();

        updateParam.uid = tgaPluginManager.appUid;
        // plugin_version goes in as text; for example 1205 becomes "1205".
        updateParam.ver =  "" + Configs.plugin_version;
        updateParam.os_ver = "" + tgaPluginManager.DEVICE_VERSION;
        updateParam.model = DeviceUtils.MODEL;
        updateParam.machine_code = Build.MANUFACTURER;
        updateParam.client_type = "10";
        updateParam.area_id = tgaPluginManager.partion;

        updateParam.sourceid = tgaPluginManager.sourceid;
        updateParam.openid  = tgaPluginManager.openid;
        updateParam.account_type = tgaPluginManager.accountType + "";

        updateParam.app_ver = getVersion(tgaPluginManager);

        AppLogUtil.log(TAG, DeviceUtils.MODEL + " start reqUpdate clientPluginVer: " + updateParam.machine_code);
        updateProxy.postReq(tgaPluginManager.mContext, new HttpBaseUrlWithParameterProxy.Callback() {
            @Override
            public void onSuc(int code) {
                if (onUpdateProxyCallback != null){
                    // Hands back the same Param that was sent, so the caller can compare the reply
                    // with the versions the request carried.
                    onUpdateProxyCallback.onSuc(code, updateParam);
                }

            }

            @Override
            public void onFail(int error) {
                if (onUpdateProxyCallback != null){
                    onUpdateProxyCallback.onFail(error);
                }
            }
        }, updateParam);
    }

    /**
     * Gives the result of doUpdateProxy: onSuc with the reply code and the request Param, or
     * onFail with the error code.
     */
    public interface OnUpdateProxyCallback {
        void onSuc(int code, UpdateProxy.Param param);
        void onFail(int error);
    }


    /**
     * 下载apk
     *-----------------------------------------------
     */

    public static void downloadApk(String url, final String version, final String md5, final TGAPluginManager tgaPluginManager) {
        // The download is checked in three steps, each with its own report type: "1" when the HTTP
        // fetch fails, "2" when the file's MD5 differs from the expected one, and "3" when copying
        // it into the plugin folder throws.
        AppLogUtil.log(TAG, "start download apk url: " + url + " version: " + version + " md5: " + md5);
        // An empty version or md5 returns at once, with no request and no report.
        if (!DomainUitl.isInvalidUrl(url) || TextUtils.isEmpty(version) || TextUtils.isEmpty(md5)) {
            AppLogUtil.log(TAG, "download Apk params invalid");
            return;
        }
        AppLogUtil.log(TAG, "start downloading apk");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setLoggingEnabled(Configs.Debug);
        client.get(url, new FileAsyncHttpResponseHandler(tgaPluginManager.mContext) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                AppLogUtil.log(TAG, "download failure");
                reportInitStatus("1", "", tgaPluginManager);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                try {
                    // The digest of the whole downloaded file is turned into text, then compared
                    // with the md5 argument using TextUtils.equals, which treats case as
                    // significant.
                    String fileMD5 = MD5.bufferToString(MD5.digest(file));
                    AppLogUtil.log(TAG, String.format("download sucess file is %s, md5 is %s", file.getPath(), fileMD5));
                    if (!TextUtils.equals(md5, fileMD5)) {
                        AppLogUtil.log(TAG, "file md5 not equal");
                        // The computed digest goes up as the report data, so the server sees the
                        // bad value next to the known version.
                        reportInitStatus("2", fileMD5, tgaPluginManager);
                        if (file.exists())
                            file.delete();
                    } else {
                        copyDownloadApk(file, version, fileMD5, tgaPluginManager);
                    }
                } catch (Exception e) {
                    AppLogUtil.log(TAG, e.getMessage());
                    // Any exception while hashing or copying deletes the downloaded file, but
                    // nothing is reported from this path.
                    if (file.exists())
                        file.delete();
                }
            }
            @Override
            public void sendSigFailureMessage(int statusCode) {
            }
        });
    }


    /**
     * Reads only Configs.plugin_version; the manager argument is not used.
     */
    public static String getCurVersion(TGAPluginManager tgaPluginManager) {
        return Configs.plugin_version + "";
    }

    /**
     * Bundles the identity and room fields stored on the manager as extras for LivePlayerActivity.
     * NEW_TASK is added because mContext may be an application context, which cannot start an
     * activity without it.
     */
    public static Intent getStartIntent(TGAPluginManager tgaPluginManager) {
        Intent intent = new Intent(tgaPluginManager.mContext,LivePlayerActivity.class);

        intent.putExtra("accountType", tgaPluginManager.accountType);
        intent.putExtra("token", tgaPluginManager.token);
        intent.putExtra("openid", tgaPluginManager.openid);
        intent.putExtra("nikeName", tgaPluginManager.nikeName);
        intent.putExtra("avatarUrl", tgaPluginManager.avatarUrl);
        intent.putExtra("position", tgaPluginManager.position);
        intent.putExtra("appUid", tgaPluginManager.appUid);
        intent.putExtra("areaid", tgaPluginManager.partion);
        intent.putExtra("sourceid", tgaPluginManager.sourceid);
        intent.putExtra("roomid", tgaPluginManager.roomid);
        intent.putExtra("fullscreen_mode", tgaPluginManager.fullscreen_mode);
        intent.putExtra("jumpurl", tgaPluginManager.nextJumpUrl);
        intent.putExtra("enterType", tgaPluginManager.enterType);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns the host app's versionName, or "" when the name is null or empty or when the package
     * lookup throws, since version starts as "".
     */
    public static String getVersion(TGAPluginManager tgaPluginManager) {
        String version = "";
        try {
            version = tgaPluginManager.mContext.getPackageManager().getPackageInfo(tgaPluginManager.mContext.getPackageName(), 0).versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogUtil.log(TAG, "versionName " + version);
        return version;
    }

    /**
     * Order matters here: procArgs fills the manager and DeviceUtils.MODEL first, and initHttpArgs
     * then copies those values into the static request fields.
     */
    public static void initArgs(Map<String, String> params, TGAPluginManager tgaPluginManager) {
        TGAPluginUtil.procArgs(params, tgaPluginManager);
        initHttpArgs(tgaPluginManager);
        AppLogUtil.log(TAG, "initArgs初始化: " + params.toString());
    }

    /**
     * Skips all work when params is null or holds fewer than 4 entries, so the manager keeps its
     * earlier values. A context that is not a Context throws ClassCastException, which is caught
     * after any fields already set.
     */
    public static void initFireArgs(HashMap params, TGAPluginManager tgaPluginManager) {
        try {
            if (params == null || params.size() < 4) return;

            tgaPluginManager.token = obj2String(params.get("token"));
            tgaPluginManager.position = Object2Int(params.get("position"));
            // Keeps the application context rather than the caller's, so the manager does not hold
            // onto an activity.
            Context context = (Context) params.get("context");
            if (context != null)
                tgaPluginManager. mContext = context.getApplicationContext();

            tgaPluginManager.sourceid = obj2String(params.get("sourceid"));
            tgaPluginManager.game_platid = obj2String(params.get("game_platid"));
            tgaPluginManager.game_uid = obj2String(params.get("game_uid"));
            tgaPluginManager.game_openid = obj2String(params.get("game_openid"));

            tgaPluginManager.roomid = obj2String(params.get("roomid"));
            tgaPluginManager.fullscreen_mode = obj2String(params.get("fullscreen_mode"));
            tgaPluginManager.nextJumpUrl = obj2String(params.get("jumpurl"));
            tgaPluginManager.enterType = obj2String(params.get("enterType"));

            // Pushes the game fields straight to the proxy, since this path does not call
            // initHttpArgs. Of the game fields, only this method sets GAME_OPENID on the proxy.
            HttpBaseUrlWithParameterProxy.GAME_PLATID = tgaPluginManager.game_platid;
            HttpBaseUrlWithParameterProxy.GAME_UID = tgaPluginManager.game_uid;
            HttpBaseUrlWithParameterProxy.GAME_OPENID = tgaPluginManager.game_openid;
            AppLogUtil.log(TAG, String.format("firePlugin初始化: " + params.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies manager fields into the static parameters that HttpBaseUrlWithParameterProxy requests
     * read. It must run after procArgs so they carry the new values.
     */
    private static void initHttpArgs(TGAPluginManager tgaPluginManager) {
        HttpBaseUrlWithParameterProxy.UID = tgaPluginManager.appUid;
        HttpBaseUrlWithParameterProxy.AREAID = tgaPluginManager.partion;
        HttpBaseUrlWithParameterProxy.OPENID = tgaPluginManager.openid;
        HttpBaseUrlWithParameterProxy.SOURCEID = tgaPluginManager.sourceid;
        HttpBaseUrlWithParameterProxy.ACCOUNT_TYPE = tgaPluginManager.accountType;
        HttpBaseUrlWithParameterProxy.APPID = tgaPluginManager.appid;
        HttpBaseUrlWithParameterProxy.MSDK_PARAM = tgaPluginManager.msdkParam;
        HttpBaseUrlWithParameterProxy.GAME_PLATID = tgaPluginManager.game_platid;
        HttpBaseUrlWithParameterProxy.GAME_UID = tgaPluginManager.game_uid;
        HttpBaseUrlWithParameterProxy.PAY_TOKEN = tgaPluginManager.payToken;
        HttpBaseUrlWithParameterProxy.MODEL = DeviceUtils.MODEL;

    }


    /**
     * The stored environment defaults to 1 (TEST) on debug builds and to 5 (RELEASE) otherwise,
     * unless a value is saved under TGA_GM_ENVIRONMENT.
     */
    public static void initSwitch() {
        int ENVIRONMENT_ID = SgameConfig.Environment.DEV.ID;

        try {
            Configs.Debug = SPUtils.SPGetBool(TGAPluginManager.getTGAContext(), "TGA_GM_DEBUG", false);
            Configs.isTXPlayerLog = SPUtils.SPGetBool(TGAPluginManager.getTGAContext(), "TGA_GM_OPEN_TENCENTVIDEO_LOG", false);
            Configs.isLocalUpdate = SPUtils.SPGetBool(TGAPluginManager.getTGAContext(), "TGA_GM_LOCAL_UPDATE", false);
            if (TGAPluginManager.isDebug()) {
                ENVIRONMENT_ID = SPUtils.SPGetInt(TGAPluginManager.getTGAContext(), "TGA_GM_ENVIRONMENT", 1);
            } else {
                ENVIRONMENT_ID = SPUtils.SPGetInt(TGAPluginManager.getTGAContext(), "TGA_GM_ENVIRONMENT", 5);
            }
            configEnvironment(ENVIRONMENT_ID);
        } catch (Throwable e) {
            AppLogUtil.log(TAG, "测试开关配置读取失败 : " + e.getMessage());
        }
    }

    /**
     * Reads keys that differ from the field names: "nickName" goes to nikeName, "partition" to
     * partion and "msdk_params" to msdkParam. Missing keys set the fields to null.
     */
    private static void procArgs(Map<String, String> params, TGAPluginManager tgaPluginManager) {

        tgaPluginManager.token = params.get("token");
        tgaPluginManager.accountType = params.get("accountType");
        tgaPluginManager.openid = params.get("openid");
        tgaPluginManager.nikeName = params.get("nickName");
        tgaPluginManager.avatarUrl = params.get("avatarUrl");

        tgaPluginManager.appUid = params.get("appUid");
        tgaPluginManager.sourceid = params.get("sourceid");
        tgaPluginManager.partion = params.get("partition");
        tgaPluginManager.appid = params.get("appid");
        tgaPluginManager.msdkParam = params.get("msdk_params");

    	tgaPluginManager.game_platid = params.get("game_platid");
    	tgaPluginManager.game_openid = params.get("game_openid");
    	tgaPluginManager.game_uid = params.get("game_uid");
    	tgaPluginManager.payToken = params.get("payToken");
        tgaPluginManager.nextJumpUrl = params.get("jumpurl");

        // Overwrites the global model with the host's value, which initHttpArgs and doUpdateProxy
        // then send; a missing key makes it null.
        DeviceUtils.MODEL = params.get("model");

        // An empty or missing partition becomes "0", so the area id is never empty in later
        // requests.
        if (TextUtils.isEmpty(tgaPluginManager.partion)) {
            tgaPluginManager.partion = String.valueOf(0);
        }
    }


    /**
     * 上报初始化错误状态
     */

    public static void reportInitStatus(String errorCode, String data, final TGAPluginManager tgaPluginManager) {
        // The report is sent once with empty callbacks, so neither success nor failure is retried
        // or passed back. Anything thrown while building it is swallowed.
        try {
            ReportFailHttpProxy proxy = new ReportFailHttpProxy();
            ReportFailHttpProxy.Param param = new ReportFailHttpProxy.Param();
            // Integer.valueOf throws for a null or non-numeric accountType, and the catch below
            // then drops the report.
            param.accountType = Integer.valueOf(tgaPluginManager.accountType);
            param.areaId = tgaPluginManager.partion;
            param.openid = tgaPluginManager.openid;
            // The report always carries this fixed source id rather than the manager's sourceid.
            param.sourceid = "600";
            param.gameVersion = Configs.plugin_version + "";
            param.type = errorCode;
            param.data = data;
            proxy.postReq(tgaPluginManager.mContext, new HttpBaseUrlWithParameterProxy.Callback() {
                @Override
                public void onSuc(int code) {
                }

                @Override
                public void onFail(int error) {
                }
            }, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
