/*
 * Builds live-stream viewing statistics and posts them through the Retrofit service. Each public
 * report method starts a form builder with the shared fields from addCommonParam and adds a JSON
 * string of event fields under sJson. It then hands the form to baseReport, which flattens it into
 * an encoded string, wraps it as the single LiveStreamLog entry of a LiveDataReportBean and sends
 * it through toSubscribe. Results are only logged and never returned to callers.
 */
package com.tencent.gamehelper.statistics.livedata;

import android.text.TextUtils;

import com.tencent.gamehelper.statistics.livedata.net.RetrofitFactory;
import com.tencent.tlog.TLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDataReportManager {


    private static final String TAG = "LiveDataReportManager";

    /**
     * Created once, with LiveDataReportParamInterceptor, so every report uses that interceptor's
     * base URL and parameter handling.
     */
    private HttpApiInterface mHttpApiInterface;

    private LiveDataReportManager() {
        mHttpApiInterface = RetrofitFactory.createService(HttpApiInterface.class, new LiveDataReportParamInterceptor());
    }

    /**
     * Fields every report shares: two stamps of the current time in the default time zone, the
     * fixed channel and platform values, and the log type, openid and session id, each left out
     * when null or empty. For example, addCommonParam("1", null, "s1") adds dtEventTime, sTS,
     * sChannelID, iLogType=1, sSessionID=s1 and sExt2, but no sAccountOpenid.
     */
    private FormBody.Builder addCommonParam(String iLogType, String sAccountOpenid, String sSessionID) {
        Charset charset = Charset.forName("UTF-8");
        FormBody.Builder builder = new FormBody.Builder(charset);
        builder.add("dtEventTime", getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        builder.add("sTS", getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss"));

        builder.add("sChannelID", "cghelper");
        if (!TextUtils.isEmpty(iLogType)) {
            builder.add("iLogType", iLogType);
        }

        if (!TextUtils.isEmpty(sAccountOpenid)) {
            builder.add("sAccountOpenid", sAccountOpenid);
        }

        if (!TextUtils.isEmpty(sSessionID)) {
            builder.add("sSessionID", sSessionID);
        }

        builder.add("sExt2", "android");
        return builder;
    }

    private void baseReport(FormBody.Builder builder) {
        // Turns the form into its URL-encoded name=value&... text and sends it as the log_fields
        // string of one LiveStreamLog entry. The new bean builds its title here, so each report
        // gets a fresh timestamp and seq_id.
        String logFields = (bodyToString(builder.build()));
        TLog.log(TAG, "logFields = " + logFields);
        LiveDataReportBean.LiveDataReportContent liveStreamLog = new LiveDataReportBean.LiveDataReportContent("LiveStreamLog", logFields);
        ArrayList<LiveDataReportBean.LiveDataReportContent> contents = new ArrayList<>();
        contents.add(liveStreamLog);
        LiveDataReportBean bean = new LiveDataReportBean();
        bean.data = contents;
        // The observer only logs. A response goes to the log, and an error that remains after the
        // retries in toSubscribe is logged without being rethrown or passed back to the caller.
        toSubscribe(mHttpApiInterface.reportTData(bean), new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                TLog.log(TAG, "responseBody = " + responseBody);
            }

            @Override
            public void onError(Throwable e) {
                TLog.log("NetworkManager", "e = " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the body's encoded form text. A null body gives an empty string, and a write failure
     * gives the fixed text "did not work", which baseReport then sends as log_fields.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    //将毫秒时间按指定格式转换为字符串，例如 "yyyy-MM-dd HH:mm:ss"
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);//将毫秒数转换成日期
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // threads; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static LiveDataReportManager getInstance() {
        // SingletonHolder is loaded on the first call, so the manager and its service are built
        // lazily, once, with class initialization giving thread safety.
        return SingletonHolder.INSTANCE;
    }


    /**
     * View-type report (iLogType 1) for a quality change, with sAction change-quality and
     * sLogSubType view; the ids and the message are added only when non-empty.
     */
    public void reportLiveActionChangeQuality(String accountOpenid, String sessionId, String sViewID, String sVid, String sPlatId, String sMSG) {
        FormBody.Builder builder = addCommonParam("1", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sVid)) {
                obj.putOpt("sVid", sVid);
            }
            if (!TextUtils.isEmpty(sPlatId)) {
                obj.putOpt("sPlatID", sPlatId);
            }
            obj.putOpt("sAction", "change-quality");
            if (!TextUtils.isEmpty(sMSG)) {
                obj.putOpt("sMSG", sMSG);
            }
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "view");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when building the JSON threw; the report then carries only the common
        // fields.
        baseReport(builder);
    }

    /**
     * Interaction-type report (iLogType 2) for a follow, with sLogSubType follow; iResult and
     * iActionType are sent as JSON strings because they arrive as String.
     */
    public void reportLiveFollow(String accountOpenid, String sessionId, String sViewID, String sVid, String sPlatId, String iResult, String iActionType) {
        FormBody.Builder builder = addCommonParam("2", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sPlatId)) {
                obj.putOpt("sPlatID", sPlatId);
            }
            if (!TextUtils.isEmpty(sVid)) {
                obj.putOpt("sVid", sVid);
            }
            if (!TextUtils.isEmpty(iResult)) {
                obj.putOpt("iResult", iResult);
            }
            if (!TextUtils.isEmpty(iActionType)) {
                obj.putOpt("iActionType", iActionType);
            }
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "follow");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseReport(builder);
    }

    /**
     * Only sViewID and sLogSubType go into sJson, so a null or empty view id leaves
     * {"sLogSubType":"view-heartbeat"}.
     */
    public void reportLiveHeartBeat(String accountOpenid, String sessionId, String sViewID) {
        FormBody.Builder builder = addCommonParam("1", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "view-heartbeat");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseReport(builder);
    }

    /**
     * Start of playback. It shares sLogSubType view with quality change and stop, and only its
     * sAction value sets it apart from them.
     */
    public void reportLivePlay(String accountOpenid, String sessionId, String sViewID, String sVid, String sPlatId) {
        FormBody.Builder builder = addCommonParam("1", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("sAction", "play");
            if (!TextUtils.isEmpty(sVid)) {
                obj.putOpt("sVid", sVid);
            }
            if (!TextUtils.isEmpty(sPlatId)) {
                obj.putOpt("sPlatID", sPlatId);
            }
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "view");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseReport(builder);
    }

    public void reportLiveSendBarrage(String accountOpenid, String sessionId, String sViewID, String sVid, String sPlatId, String sContext, String iResult) {
        FormBody.Builder builder = addCommonParam("2", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sPlatId)) {
                obj.putOpt("sPlatID", sPlatId);
            }
            // Bullet-comment report (iLogType 2): sType is the constant string 0, and the comment
            // text goes in sContext when it is non-empty.
            obj.putOpt("sType", "0");
            if (!TextUtils.isEmpty(sVid)) {
                obj.putOpt("sVid", sVid);
            }
            if (!TextUtils.isEmpty(sContext)) {
                obj.putOpt("sContext", sContext);
            }
            if (!TextUtils.isEmpty(iResult)) {
                obj.putOpt("iResult", iResult);
            }
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "bullet");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseReport(builder);
    }

    public void reportLiveStop(String accountOpenid, String sessionId, String sViewID, String iFinish) {
        FormBody.Builder builder = addCommonParam("1", accountOpenid, sessionId);
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("sAction", "stop");
            // iFinish has no empty check: putOpt skips a null value, but an empty string is still
            // written as "iFinish":"".
            obj.putOpt("iFinish", iFinish);
            if (!TextUtils.isEmpty(sViewID)) {
                obj.putOpt("sViewID", sViewID);
            }
            obj.putOpt("sLogSubType", "view");
            builder.add("sJson", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseReport(builder);
    }


    /**
     * The JVM initializes this static field on first access to the holder, which makes getInstance
     * lazy without locking.
     */
    private static class SingletonHolder {
        private static final LiveDataReportManager INSTANCE = new LiveDataReportManager();
    }

    public <T> void toSubscribe(Observable<T> o, DisposableObserver<T> s) {
        // The Retrofit Observable is cold, so each subscription sends the request on an io thread,
        // and the observer runs on the Android main thread. retry(3) resubscribes after an error,
        // so the same report is sent up to four times in all before onError sees the failure.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //结果返回在主线程中处理
                .retry(3L).subscribe(s);

    }


}
