package com.tencent.gamehelper.statistics.livedata;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.q.a;
import retrofit2.q.m;

/**
 * Each call sends one LiveDataReportBean, and the response body is passed back unparsed.
 */
public interface HttpApiInterface {

    @m(".")
    Observable<ResponseBody> reportTData(@a LiveDataReportBean bean);
}
