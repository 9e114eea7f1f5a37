/*
 * Holds the Retrofit service for the game detail endpoint, built once on first access against the
 * base domain on port 17000.
 */
package com.tencent.mna.tmgasdk.core.applist

import com.tencent.mna.tmgasdk.core.entity.AccGameDetailResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

object AppListApiClient {
    var apiService: AppListApiService

    init {
        // Runs on first access, so initHttpClient must already have run; later host changes don't
        // reach apiService, while gameDetailUrl is recomputed on each read.
        apiService = MnaNetWorkApi.createRetrofit(MnaNetWorkApi.baseDomain + ":17000").create(AppListApiService::class.java)
    }

    val gameDetailUrl: String
        get() = MnaNetWorkApi.baseDomain + ":17000/appListFind/getGameDetailInfo"

    interface AppListApiService {
        @POST("appListFind/getGameDetailInfo")
        fun getGameDetailInfo(@Body body: RequestBody): Call<AccGameDetailResult>
    }

}
