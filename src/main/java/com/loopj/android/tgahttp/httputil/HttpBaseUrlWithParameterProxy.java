/*
 * Base class for requests that turn a parameter object into a request body, POST it on the shared
 * HTTP thread pool, and report success or failure to a Callback on the main thread. Subclasses
 * supply the URL, the body encoding and the response parsing. postReq queues responseDataToDeal,
 * which builds the body and the URL together under the instance lock and then hands them to
 * HttpBaseClient. Static fields hold session and device values shared by all subclasses and read
 * by getParameter and getSign. getSign reads req_body, so a subclass that calls getParameter from
 * getUrl signs the body that was just built.
 */
package com.loopj.android.tgahttp.httputil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.tgahttp.AsyncHttpResponseHandler;
import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.Configs.MD5Util;
import com.loopj.android.tgahttp.tgautil.HttpThreadPoolUtil;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.Header;

public abstract class HttpBaseUrlWithParameterProxy<Param> {

    private static final String TAG = "BaseUrlWithParamProxy";
    private HttpBaseClient client;
    /**
     * This is the last body built by responseDataToDeal, and getSign hashes it. It must be
     * non-null before getParameter runs, because new String(null) throws.
     */
    public byte[] req_body = null;

    public static String MODEL = "";  // 手机型号
    public static String SOURCEID = ""; //游戏id
    public static String AREAID = ""; //区服id
    public static String ACCOUNT_TYPE = "";  // openid 对应的模式
    public static String UID = "";
    public static String GAME_UID = "";
    public static String GAME_OPENID = "";
    public static String GAME_PLATID = "";
    public static String APPID = "";  // 游戏appid
    public static String OPENID = "";  // openid
    public static String AUTH_TOKEN = "";  // https接口access token
    public static String PAY_TOKEN = "";  // https接口pay token
    public static String PARTION = "";
    public static String MSDK_PARAM = "";

    public static String HTTP_SECRET = ""; //密钥


    /**
     * These are the what values of the messages sent to mHandler, and arg1 carries the HTTP status
     * code.
     */
    private static int HTTP_CALLBACK_SUCCESS = 1;
    private static int HTTP_CALLBACK_FAILURE = 2;

    /**
     * postReq passes the HTTP status code as errorCode, not one of these constants.
     */
    public interface Callback {
        int ERROR_CODE_SUCCESS = 0;
        int ERROR_CODE_UNKNOWN = -1;
        int ERROR_CODE_TIMEOUT = -2;

        void onFail(int errorCode);
        void onSuc(int errorCode);
    }
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
     * the request. A message whose obj is not a Callback, such as null, is dropped.
     */
    private Handler mHandler =  new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLogUtil.info(TAG, "handleMessage==" + msg.what);
            if (msg.what == HTTP_CALLBACK_SUCCESS) {
                Object obj = msg.obj;
                if (obj instanceof HttpBaseUrlWithParameterProxy.Callback) {
                    HttpBaseUrlWithParameterProxy.Callback cb = (HttpBaseUrlWithParameterProxy.Callback) obj;
                    cb.onSuc(msg.arg1);
                }
            }
            else if (msg.what == HTTP_CALLBACK_FAILURE) {
                Object obj = msg.obj;
                if (obj instanceof HttpBaseUrlWithParameterProxy.Callback) {
                    HttpBaseUrlWithParameterProxy.Callback cb = (HttpBaseUrlWithParameterProxy.Callback) obj;
                    cb.onFail(msg.arg1);
                }
            }
        }
    };

    public HttpBaseUrlWithParameterProxy() {
        client = new HttpBaseClient();
    }

    protected abstract String getUrl(Param param);

    protected abstract byte[] convertParamToPbReqBuf(Param param);

    protected abstract int parsePbRspBuf(byte[] responseBody, Param param);

    public String generateURLWithoutParam(String path) {
        String url = String.format("https://%s/app/hpjyhelper/%s",
                Configs.domain_http, path);
        return url;
    }

    /**
     * Returns at once, and the callback later arrives through mHandler.
     */
    public void postReq(final Context context, final Callback callback, final Param param) {
        HttpThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                responseDataToDeal(context, callback, param);
            }
        });
    }

    private void responseDataToDeal(Context context, final Callback callback, final Param param) {

        final byte[] body;
        final String url;
        // Building the body and the URL under one lock stops a concurrent request on the same
        // instance from replacing req_body between them. This keeps a signature computed inside
        // getUrl matched to the body that is sent.
        synchronized (this) {
        req_body = convertParamToPbReqBuf(param);
        // A null body from the subclass falls back to the UTF-8 bytes of "{}".
        if (req_body == null) {
            req_body = getDefaultBody();
        }
            body = req_body;
            url = getUrl(param);
        }
        // This runs outside the lock. body and url are local copies, so a later request may
        // overwrite req_body while this one is in flight.
        client.post(context, url, body,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            // The try keeps a logging or decoding failure, such as a null
                            // responseBody, from skipping the parse and the callback.
                            AppLogUtil.debug(TAG, String.format("请求成功 url = %s",getUrl(param)));
                            AppLogUtil.debug(TAG, String.format("请求成功 body = %s",new String(responseBody, "utf-8")));
                        } catch (Throwable th) {
                            AppLogUtil.debug(TAG, th.getMessage());
                        }
                        // The parse result is ignored, so success is reported with the HTTP status
                        // whatever parsePbRspBuf returns.
                        parsePbRspBuf(responseBody, param);

                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_CALLBACK_SUCCESS, statusCode, 0, callback));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_CALLBACK_FAILURE, statusCode, 0, callback));
                        AppLogUtil.info(TAG,"请求失败"+error.getMessage());
                    }

                    @Override
                    public void sendSigFailureMessage(int resultCode) {
                        if(mHttpSigListener!=null){
                            mHttpSigListener.onSigfail(resultCode);
                        }
                    }
                });
    }

    //根据验签规则返回url的参数信息
    public String getParameter(Param param) {
        // The nonce is the first 16 characters of a random UUID string. The timestamp is in Unix
        // seconds, so 1234567890123 ms gives "1234567890".
        String nonce = UUID.randomUUID().toString().substring(0,16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Only model is URL-encoded, and the other values are inserted as they are. idip_area is
        // always "720" and hpyd_userid carries UID. The same nonce and timestamp go to getSign, so
        // the sign agrees with the query.
        String parameter = String.format("?client_type=%s&client_ver=%s&nonce=%s&" +
                        "timestamp=%s&auth_token=%s&model=%s&account_type=%s&" +
                        "area_id=%s&os_ver=%s&sourceid=%s&appid=%s&openid=%s&sign=%s&idip_area=%s&game_uid=%s&hpyd_userid=%s&game_platid=%s",
                (Configs.CLIENT_TYPE),
                Integer.valueOf(Configs.plugin_version),
                nonce,
                timestamp,
                AUTH_TOKEN,
                getModelWithURLEncode(),
                ACCOUNT_TYPE,
                AREAID,
                Build.VERSION.SDK_INT,
                SOURCEID,
                APPID,
                OPENID,
                getSign(nonce,timestamp),
                "720",
                GAME_UID,
                UID,
                GAME_PLATID);
        return parameter;
    }

    private String getSign(String nonce,String timestamp) {
        // The body text, the secret and the query values are joined in this fixed order with no
        // separators, and any reordering changes the hash. MODEL is used raw here, while the query
        // carries its encoded form.
        String sign = new String(req_body) + HTTP_SECRET + Configs.CLIENT_TYPE +
                Configs.plugin_version + nonce + timestamp + AUTH_TOKEN +
                MODEL + Build.VERSION.SDK_INT + SOURCEID + APPID + OPENID;
        return MD5Util.md5(sign);
    }

    private String getModelWithURLEncode() {
        return Uri.encode(MODEL);
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch branch is not reached in
     * practice.
     */
    private byte[] getDefaultBody() {
        try {
            return "{}".getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 验签失败回调 **/
    public static HttpSigListener mHttpSigListener;

}
