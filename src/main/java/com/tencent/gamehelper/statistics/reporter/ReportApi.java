/*
 * Declares the one Retrofit call that POSTs a ReportPayload as the request body to the service's
 * base URL.
 */
package com.tencent.gamehelper.statistics.reporter;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.POST;

public interface ReportApi {
    @POST(".")
    Observable<ResponseBody> postReport(@retrofit2.http.Body ReportPayload reportPayload);
}
