/*
 * Retrofit service that posts a LiveDataReportBean to the base URL and returns the raw response as
 * an Observable.
 */
package com.tencent.gamehelper.statistics.livedata;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HttpApiInterface {

    @POST(".")
    Observable<ResponseBody> reportTData(@Body LiveDataReportBean bean);
}
