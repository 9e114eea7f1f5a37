package com.tencent.gamehelper.statistics.reporter;

import io.reactivex.q;

import okhttp3.ResponseBody;

import retrofit2.b.o;

/**
 * One endpoint serves every live-stream report, and each call sends a single ReportPayload as the
 * request body.
 */
public interface ReportApi {
    @o(a = ".")
    q<ResponseBody> postReport(@retrofit2.b.a_2 ReportPayload reportPayload);
}
