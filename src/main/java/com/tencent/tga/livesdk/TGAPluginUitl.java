/*
 * Static helpers that read and write a TGAPluginManager to launch and update the live plugin. Host
 * launch arguments are copied into the manager's fields (by initArgs or initFireArgs), mirrored
 * into static HTTP proxy parameters, and turned into the Intent that opens LivePlayerActivity. For
 * updates, UpdateProxy asks the server about versions. downloadApk then fetches a package, checks
 * its MD5 and copies it to download.apk in the plugin folder, reporting each kind of failure
 * through reportInitStatus.
 */
package com.tencent.tga.livesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.c.a.a_2;
import com.loopj.android.tgahttp.AsyncHttpClient;
import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.FileAsyncHttpResponseHandler;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.live.LivePlayerActivity;
import com.tencent.tga.livesdk.uitl.DomainUitl;
import com.tencent.tga.livesdk.uitl.FileUtils;
import com.tencent.tga.livesdk.uitl.MD5;
import com.tencent.tga.livesdk.update.proxy.ReportFailHttpProxy;
import com.tencent.tga.livesdk.update.proxy.UpdateProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONObject;

public class TGAPluginUitl {
    private static final String TAG = "TGAPluginManagerUtls";
    /**
     * 获取当前插件版本号
     */
    public static String getCurVersion(TGAPluginManager mTgaManager) {
        // The result depends only on Configs.plugin_version turned into text; the manager argument
        // is not read.
        String versionName = "";
        versionName = Configs.plugin_version + "";
        return versionName;
    }

    /**
     * Returns the host app's versionName from its own package info. It returns an empty string
     * when that name is null or empty, or when the lookup throws.
     */
    public static String getVersion(TGAPluginManager mTgaManager) {
        String versionName = "";
        try {
            PackageManager pm = mTgaManager.mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mTgaManager.mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        a_2.a(TAG, "versionName " + versionName);
        return versionName;
    }

    /**
     * Reads optional debug switches as JSON from tencent/tga/liveplugin/config.txt on external
     * storage. Each flag can only turn its Configs setting on, never off, and any read or parse
     * error is logged and ignored.
     */
    public static void initSwitch() {
        try {
            String content = FileUtils.ReadTxtFile(Environment.getExternalStorageDirectory().toString() + File.separator + "tencent" + File.separator + "tga" + File.separator + "liveplugin" + File.separator + "config.txt").trim();
            a_2.a(TAG, "测试开关配置 ： " + content);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                boolean isOpenLog = json.optBoolean("Debug");
                if (isOpenLog) {
                    Configs.Debug = true;
                    a_2.a = true;
                }
                if (json.optBoolean("isUseTestIP")) {
                    Configs.isUseTestIP = true;
                }
                if (json.optBoolean("isTencentVideoOpen")) {
                    Configs.isTXPlayerLog = true;
                }
                if (json.optBoolean("isLocalUpdate")) {
                    Configs.isLocalUpdate = true;
                }
            }
        } catch (Throwable e) {
            a_2.a(TAG, "测试开关配置读取失败 : " + e.getMessage());
        }
    }

    /**
     * Unboxes obj as an int. null gives 0, and a value that is not an Integer fails the cast,
     * which is caught and also gives 0. Example: Integer 5 gives 5, while the String "5" gives 0.
     */
    public static int Object2Int(Object obj){
        int  status = 0;
        if(obj != null){
            try{
                status = (int)obj;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return  status;
    }


    /**
     * procArgs must run first so that initHttpArgs copies the newly set values into the proxy
     * statics. The token is logged only as *** or as empty.
     */
    public static void initArgs(HashMap args, TGAPluginManager mTgaManager) {
        procArgs(args, mTgaManager);
        initHttpArgs(mTgaManager);
        a_2.a(TAG, "init args manager.token....." + (TextUtils.isEmpty(mTgaManager.token) ? "" : "***"));
        a_2.a(TAG, "init args manager.accountType....." + mTgaManager.accountType);
        a_2.a(TAG, "init args manager.openid....." + mTgaManager.openid);
        a_2.a(TAG, "init args manager.nikeName....." + mTgaManager.nikeName);
        a_2.a(TAG, "init args manager.avatarUrl....." + mTgaManager.avatarUrl);
        a_2.a(TAG, "init args manager.appUid....." + mTgaManager.appUid);
        a_2.a(TAG, "init args manager.sourceid....." + mTgaManager.sourceid);
        a_2.a(TAG, "init args manager.partion....." + mTgaManager.partion);
    }

    /**
     * 获取启动插件的参数
     */
    private static void procArgs(HashMap args, TGAPluginManager mTgaManager) {
        // Each value is cast to String, so a non-String value throws ClassCastException to the
        // caller. The host keys nickName and partition land in the fields nikeName and partion.
        mTgaManager.token = (String) args.get("token");
        mTgaManager.accountType = (String) args.get("accountType");
        mTgaManager.openid = (String) args.get("openid");
        mTgaManager.nikeName = (String) args.get("nickName");
        mTgaManager.avatarUrl = (String) args.get("avatarUrl");
        mTgaManager.appUid = (String) args.get("appUid");
        mTgaManager.sourceid = (String) args.get("sourceid");
        mTgaManager.partion = (String) args.get("partition");

        // A missing or empty partition becomes "0", so later uses receive "0" instead of an empty
        // value.
        if (TextUtils.isEmpty(mTgaManager.partion)) {
            mTgaManager.partion = String.valueOf(0);
        }
    }

    /**
     * 为http请求设置各种参数
     */
    private static void initHttpArgs(TGAPluginManager mTgaManager) {
        //设置网络请求参数
        HttpBaseUrlWithParameterProxy.UID = mTgaManager.appUid;
        // These are static fields, so a later call overwrites them for every user of the class.
        HttpBaseUrlWithParameterProxy.AREAID = mTgaManager.partion;
        HttpBaseUrlWithParameterProxy.OPENID = mTgaManager.openid;
        HttpBaseUrlWithParameterProxy.SOURCEID = mTgaManager.sourceid;
        HttpBaseUrlWithParameterProxy.ACCOUNT_TYPE = mTgaManager.accountType;
    }

    public static void initFireArgs(HashMap args, TGAPluginManager mTgaManager){
        try{
            // A null map, or one with fewer than 4 entries, leaves the manager untouched.
            // Otherwise token, position, context and sourceid are set in that order, and an
            // exception, such as a non-Context under "context", stops the update partway.
            if (args == null || args.size() < 4) {
                return ;
            }
            // Objects.toString with a null default keeps a missing key as null instead of the text
            // "null".
            mTgaManager.token = Objects.toString(args.get("token"), null);
            mTgaManager.position = Object2Int(args.get("position"));
            mTgaManager.mContext = (Context)args.get("context");;
            mTgaManager.sourceid = Objects.toString(args.get("sourceid"), null);
            a_2.a(TAG,String.format("firePlugin  token = %s position = %d sourceid = %s",TextUtils.isEmpty(mTgaManager.token) ? "" : "***",mTgaManager.position, mTgaManager.sourceid));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 构建启动直播插件需要的intent
     */
    public static Intent getStartIntent(TGAPluginManager mTgaManager){
        // Some extra names differ from the field names: partion goes out as areaid, and nikeName
        // keeps its field spelling.
        Intent intent = new Intent(mTgaManager.mContext, LivePlayerActivity.class);
        intent.putExtra("accountType", mTgaManager.accountType);
        intent.putExtra("token", mTgaManager.token);
        intent.putExtra("openid", mTgaManager.openid);
        intent.putExtra("nikeName", mTgaManager.nikeName);
        intent.putExtra("avatarUrl", mTgaManager.avatarUrl);
        intent.putExtra("position", mTgaManager.position);
        intent.putExtra("appUid", mTgaManager.appUid);
        intent.putExtra("areaid", mTgaManager.partion);
        intent.putExtra("sourceid", mTgaManager.sourceid);

        // NEW_TASK lets the activity be started from the manager's context even when that context
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 执行版本更新接口
     */
    public static void doUpdateProxy(final TGAPluginManager mTgaManager,final OnUpdateProxyCallback onUpdateProxyCallback) {
        //创建插件更新请求对象
        final UpdateProxy proxy = new UpdateProxy();
        // The request fields come from the manager and from device constants; client_type is fixed
        // at 10.
        final UpdateProxy.Param updateParam = new UpdateProxy.Param();
        updateParam.uid = mTgaManager.appUid;
        updateParam.ver = Configs.plugin_version + "";
        updateParam.os_ver = TGAPluginManager.DEVICE_VERSION + "";
        updateParam.model = TGAPluginManager.DEVICE_NAME;
        updateParam.machine_code = Build.MANUFACTURER;
        updateParam.client_type = "10";
        updateParam.area_id = mTgaManager.partion;
        updateParam.sourceid = mTgaManager.sourceid;
        updateParam.openid = mTgaManager.openid;
        updateParam.account_type = mTgaManager.accountType + "";
        // An empty string is sent when the host version cannot be read.
        updateParam.app_ver = TGAPluginUitl.getVersion(mTgaManager);
        a_2.a(TAG, TGAPluginManager.DEVICE_NAME + " start reqUpdate clientPluginVer: " + updateParam.machine_code);
        // On success, the caller receives the same updateParam object that was posted.
        proxy.postReq(mTgaManager.mContext, new HttpBaseUrlWithParameterProxy.Callback() {
            @Override
            public void onSuc(int requestId) {
                if(onUpdateProxyCallback != null){
                    onUpdateProxyCallback.onSuc(requestId,updateParam);
                }
            }

            @Override
            public void onFail(int requestId) {
                if(onUpdateProxyCallback != null){
                    onUpdateProxyCallback.onFail(requestId);
                }
            }
        }, updateParam);
    }

    public static void reportInitStatus(String type,String data, TGAPluginManager mTgaManager) {
        try{
            final ReportFailHttpProxy proxy = new ReportFailHttpProxy();
            final ReportFailHttpProxy.Param param = new ReportFailHttpProxy.Param();
            // Integer.valueOf throws on a null or non-numeric accountType; the Throwable catch
            // then drops the report without sending it.
            param.accountType = Integer.valueOf(mTgaManager.accountType);
            param.areaId = mTgaManager.partion;
            param.openid = mTgaManager.openid;
            // sourceid is fixed at 600 here rather than taken from the manager.
            param.sourceid = "600";
            param.gameVersion = Configs.plugin_version + "";
            param.type = type;
            param.data = data;
            // Both outcomes are ignored, so the report is sent without waiting for its result.
            proxy.postReq(mTgaManager.mContext,  new HttpBaseUrlWithParameterProxy.Callback() {
                @Override
                public void onSuc(int requestId) {

                }

                @Override
                public void onFail(int requestId) {
                }
            }, param);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 下载插件
     */
    public static void downloadApk(String url, final String version, final String md5, final TGAPluginManager tgaPluginManager) {
        a_2.a(TAG, "start download apk url: " + url + " version: " + version + " md5: " + md5);
        // The download goes ahead only when DomainUitl.isInvalidUrl returns true for url and both
        // version and md5 are non-empty; otherwise nothing is fetched.
        if(!DomainUitl.isInvalidUrl(url) || TextUtils.isEmpty(version) || TextUtils.isEmpty(md5)){
            a_2.a(TAG, "download Apk params invalid");
            return ;
        }
        a_2.a(TAG, "start downloading apk");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setLoggingEnabled(Configs.Debug);
        // The handler stores the response body in a file using the manager's context. A failed
        // download reports type 1 with empty data.
        client.get(url,new FileAsyncHttpResponseHandler(tgaPluginManager.mContext) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                a_2.a(TAG, "download failure");
                reportInitStatus("1","",tgaPluginManager);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                try{
                    String md5Str = MD5.bufferToString(MD5.digest(file));
                    a_2.a(TAG, String.format("download sucess file is %s, md5 is %s", file.getPath(), md5Str));
                    // TextUtils.equals is case-sensitive, so the expected md5 and the computed
                    // digest text must use the same letter case to match.
                    if(TextUtils.equals(md5,md5Str)){
                        copyDownloadApk(file,version,md5Str,tgaPluginManager);
                    }else{
                        a_2.a(TAG, "file md5 not equal");
                        // A mismatch reports type 2 with the computed digest and deletes the
                        // downloaded file.
                        reportInitStatus("2",md5Str,tgaPluginManager);
                        if(file.exists()){
                            file.delete();
                        }
                    }
                }catch (Exception e){
                    a_2.a(TAG,e.getMessage());
                    // Any exception that reaches this point also deletes the downloaded file,
                    // without sending a report.
                    if(file.exists()){
                        file.delete();
                    }
                }
            }

            @Override
            public void sendSigFailureMessage(int statusCode) {
            }
        });
    }



    private static void copyDownloadApk(File file, String version, String md5,TGAPluginManager tgaPluginManager) {
        File downloadFile = new File(TGAPluginManager.pluginFolder + "/download.apk");
        File baseFile = new File(TGAPluginManager.pluginFolder + "/baseApk.apk");
        FileInputStream in = null;
        FileOutputStream out = null;
        try{
            in = new FileInputStream(file);
            out = new FileOutputStream(downloadFile);
            boolean copyResult = FileUtils.copyStream(in,out);
            if(copyResult){
                a_2.a(TAG,"copy download finish");
            }else{
                a_2.a(TAG,"copy download fail");
            }
            // The source file is deleted whether or not copyStream reported success. On an
            // IOException it is kept, and a type 3 report is sent.
            file.delete();
        }catch (IOException e){
            a_2.a(TAG,"copyDownloadApk error " + e.getMessage());
            reportInitStatus("3","",tgaPluginManager);
        }finally {
            // Both streams are closed here even when opening one failed, since closeQuietly skips
            // null and swallows close errors.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Gives the caller of doUpdateProxy the outcome; onSuc also receives the Param that was
     * posted.
     */
    public interface OnUpdateProxyCallback {
        void onSuc(int requestId, UpdateProxy.Param param);
        void onFail(int requestId);
    }



}
