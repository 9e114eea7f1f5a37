/*
 * Builds live-stream statistics events and posts them in the background. Each report method starts
 * a form with shared fields from buildBaseBuilder, adds an sJson field holding event-specific
 * JSON, then calls send. send encodes the form into one string, wraps it as the LiveStreamLog
 * param of a ReportPayload and posts it through the ReportApi built once for the singleton.
 * Results are only logged, and a failed report is retried and then dropped without the caller
 * hearing of it.
 */
package com.tencent.gamehelper.statistics.reporter;

import android.text.TextUtils;

import com.tencent.common.log.TLog;

import com.tencent.gamehelper.statistics.reporter.ReportPayload.ReportParam;
import com.tencent.gamehelper.statistics.reporter.http.ServiceFactory;

import io.reactivex.Observable;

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

public class StatisticsReporter {
    private static final String TAG = StatisticsReporter.class.getSimpleName();
    private ReportApi reportApi;
    private StatisticsReporter() {
        // All reports share this one service, and so one OkHttpClient and one
        // LiveReportInterceptor.
        reportApi = ServiceFactory.createService(ReportApi.class, new LiveReportInterceptor());
    }

    /**
     * The holder class loads only on the first getInstance call, so JVM class initialization
     * builds the singleton lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    }
    public static StatisticsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 播放视频
     */
    public void reportPlay(String openId,String sessionId,String vid,String stramURl, String pushUrl) {
        // Playback events use log type "1"; reportBullet and reportFollow use "2".
        FormBody.Builder builder = buildBaseBuilder("1", openId, sessionId);
        JSONObject body = new JSONObject();
        try {
            body.putOpt("sAction", "play");
            // Null or empty values are left out rather than sent as empty strings; the stream URL
            // goes under sVid and the push URL under sPlatID, as in reportQualityChange,
            // reportBullet and reportFollow.
            if (!TextUtils.isEmpty(stramURl)) {
                body.putOpt("sVid", stramURl);
            }
            if (!TextUtils.isEmpty(pushUrl)) {
                body.putOpt("sPlatID", pushUrl);
            }
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            // sLogSubType is "view" for play, stop and quality change, which differ by sAction;
            // the heartbeat uses "view-heartbeat" with no sAction.
            body.putOpt("sLogSubType", "view");

            // The whole event becomes one JSON string inside a form field, so its quotes and
            // braces are percent-encoded when the form is encoded.
            builder.add("sJson", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(builder);
    }

    /**
     * 播放心跳
     */
    public void reportHeartbeat(String openId,String sessionId,String vid) {
        FormBody.Builder builder = buildBaseBuilder("1", openId, sessionId);
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            body.putOpt("sLogSubType", "view-heartbeat");

            builder.add("sJson", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(builder);
    }

    /**
     * 播放结束回调
     *
     * @param iFinish 播放是否结束
     */
    public void reportStop(String openId,String sessionId,String vid,String iFinish) {
        FormBody.Builder builder = buildBaseBuilder("1", openId, sessionId);
        JSONObject body = new JSONObject();
        try {
            body.putOpt("sAction", "stop");
            // putOpt skips a null iFinish, so the key is then absent; an empty string is still
            // sent, unlike the fields checked with isEmpty.
            body.putOpt("iFinish", iFinish);
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            body.putOpt("sLogSubType", "view");
            builder.add("sJson", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(builder);
    }

    /**
     * 切换清晰度回调
     *
     * @param msg sMsg 切换清晰度信息
     */
    public void reportQualityChange(String openId,String sessionId,String vid,String streamUrl, String pushUrl, String msg) {
        FormBody.Builder builder = buildBaseBuilder("1", openId, sessionId);
        JSONObject body = new JSONObject();

        try {
            if (!TextUtils.isEmpty(streamUrl)) {
                body.putOpt("sVid", streamUrl);
            }
            if (!TextUtils.isEmpty(pushUrl)) {
                body.putOpt("sPlatID", pushUrl);
            }
            body.putOpt("sAction", "change-quality");
            if (!TextUtils.isEmpty(msg)) {
                body.putOpt("sMSG", msg);
            }
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            body.putOpt("sLogSubType", "view");
            builder.add("sJson", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        send(builder);
    }

    /**
     * 弹幕事件回调
     */
    public void reportBullet(String openId, String sessionId, String vid, String streamUrl,
                             String pushUrl, String sContext, String iResult) {
        FormBody.Builder builder = buildBaseBuilder("2", openId, sessionId);
        JSONObject body = new JSONObject();

        try {
            if (!TextUtils.isEmpty(pushUrl)) {
                body.putOpt("sPlatID", pushUrl);
            }

            // sType is fixed at "0" for every bullet report.
            body.putOpt("sType", "0");

            if (!TextUtils.isEmpty(streamUrl)) {
                body.putOpt("sVid", streamUrl);
            }
            if (!TextUtils.isEmpty(sContext)) {
                body.putOpt("sContext", sContext);
            }
            if (!TextUtils.isEmpty(iResult)) {
                body.putOpt("iResult", iResult);
            }
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            body.putOpt("sLogSubType", "bullet");

            builder.add("sJson", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(builder);
    }

    /**
     * 点击关注按钮
     */
    public void reportFollow(String openId,String sessionId,String vid,String streamUrl, String pushUrl, String iResult,String iActionType) {
        FormBody.Builder builder = buildBaseBuilder("2", openId, sessionId);
        JSONObject body = new JSONObject();

        try {
            if (!TextUtils.isEmpty(pushUrl)) {
                body.putOpt("sPlatID", pushUrl);
            }
            if (!TextUtils.isEmpty(streamUrl)) {
                body.putOpt("sVid", streamUrl);
            }

            if (!TextUtils.isEmpty(iResult)) {
                body.putOpt("iResult", iResult);
            }
            if (!TextUtils.isEmpty(iActionType)) {
                body.putOpt("iActionType", iActionType);
            }
            if (!TextUtils.isEmpty(vid)) {
                body.putOpt("sViewID", vid);
            }
            body.putOpt("sLogSubType", "follow");

            builder.add("sJson", body.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(builder);
    }

    /**
     * Turns the form into its encoded text, such as
     * "dtEventTime=...&sChannelID=cghelper&...&sJson=%7B...%7D", sends it as the single
     * LiveStreamLog param, and returns at once because execute only subscribes.
     */
    private void send(FormBody.Builder builder) {
        RequestBody requestBody = builder.build();
        String utf8LogFields = bodyToString(requestBody);
        TLog.d(TAG, "logFields = " + utf8LogFields);
        ReportParam reportParam = new ReportParam("LiveStreamLog",utf8LogFields);
        ArrayList<ReportParam> params = new ArrayList<ReportParam>();
        params.add(reportParam);
        ReportPayload reportPayload = new ReportPayload();
        reportPayload.params = params;

        // Responses and errors are only logged; nothing reaches the caller, and no retry happens
        // here beyond the one in execute.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            public void handleResponse(ResponseBody responseBody) {
                TLog.d(TAG, "responseBody = " + responseBody);
            }

            @Override
            public void onError(Throwable e) {
                TLog.d("NetworkManager", "e = " + e);
            }

            @Override
            public void onComplete() {
            }
        };
        execute(reportApi.postReport(reportPayload),observer);
    }

    /**
     * Writes the form into an in-memory buffer and reads it back as UTF-8; a null body yields ""
     * and an IOException yields the literal "did not work", which send then posts as the log
     * value.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    
    /**
     * Makes the call and disposes it on the IO scheduler and delivers results on the Android main
     * thread. retry(3) resubscribes on error, which reissues the HTTP call, so up to four attempts
     * are made before onError runs.
     */
    public <T> void execute(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> observer) {
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe(observer);
    }

    /**
     * Adds the fields every event shares: two timestamps, channel "cghelper", "android" in sExt2,
     * and the log type, open id and session id when non-empty. The two timestamps come from
     * separate clock reads, so they can fall on either side of a second boundary.
     */
    private FormBody.Builder buildBaseBuilder(String logType,String openId,String sessionId) {
        FormBody.Builder builder = new FormBody.Builder(Charset.forName("UTF-8"));
        builder.add("dtEventTime", formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        builder.add("sTS", formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        builder.add("sChannelID", "cghelper");
        if(!TextUtils.isEmpty(logType)){
            builder.add("iLogType", logType);
        }
        if(!TextUtils.isEmpty(openId)) {
            builder.add("sAccountOpenid", openId);
        }
        if(!TextUtils.isEmpty(sessionId)) {
            builder.add("sSessionID", sessionId);
        }
        builder.add("sExt2","android");
        return builder;
    }

    /**
     * Formats in the device's default time zone and locale; a new SimpleDateFormat on each call
     * avoids sharing that non-thread-safe class between threads.
     */
    public static String formatDate(long milliseconds, String formatStr) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        return simpleDateFormat.format(date);
    }
}
