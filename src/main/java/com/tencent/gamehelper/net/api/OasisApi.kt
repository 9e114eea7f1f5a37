/*
 * Declares the Retrofit endpoints for the Oasis screens: home page, game lists, game details,
 * comments, bulletins, zone tabs and topic maps. Each typed call posts a request object as the
 * body and yields a Call wrapping Result of the response type. Nothing is sent until the caller
 * executes or enqueues that Call. All fixed paths begin with a slash, so Retrofit resolves them
 * against the host root and drops any path in the base URL. sceneApi is the untyped exception: it
 * takes its URL per call and sends form fields.
 */
package com.tencent.gamehelper.net.api

import com.tencent.gamehelper.ui.oasis.details.net.OasisCommentOneRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisCommentOneResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticeRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisPlayDetailsRequest
import com.tencent.gamehelper.ui.oasis.details.net.OasisPlayDetailsResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisSendNoticeRequest
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistRequest
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistResponse
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeRequest
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageRequest
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageResponse
import com.tencent.gamehelper.ui.oasis.play.net.OasisLabelPageRequest
import com.tencent.gamehelper.ui.oasis.play.net.OasisPlayPageRequest
import com.tencent.gamehelper.ui.oasis.play.net.OasisPlayPageResponse
import com.tencent.gamehelper.ui.oasis.play.net.OasisTogePlayPageResponse
import com.tencent.gamehelper.ui.oasis.topic.net.OasisTopicMapRequest
import com.tencent.gamehelper.ui.oasis.topic.net.OasisTopicMapResponse
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsRequest
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse
import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface OasisApi {
    @POST("/yoyogo/ugcsvr/homepage")
    fun getOasisHomePage(@Body req: OasisHomePageRequest): Call<Result<OasisHomePageResponse>>

    /**
     * Uses the same request and response types as getOasisHomePage; only the path prefix differs,
     * so either call can feed the same screen.
     */
    @POST("/trpc/ugcsvr/homepage")
    fun getOasisHomePageV2(@Body req: OasisHomePageRequest): Call<Result<OasisHomePageResponse>>

    @POST("/yoyogo/ugcsvr/gamelist")
    fun getOasisPlayPagea(@Body req: OasisPlayPageRequest): Call<Result<OasisPlayPageResponse>>

    /**
     * Returns a label-filtered list in the same response type as getOasisPlayPagea.
     */
    @POST("/yoyogo/ugcsvr/labelgamelist")
    fun getOasisLabePagea(@Body req: OasisLabelPageRequest): Call<Result<OasisPlayPageResponse>>

    @POST("/yoyogo/ugcsvr/gamedetail")
    fun getOasisGameDetail(@Body req: OasisPlayDetailsRequest): Call<Result<OasisPlayDetailsResponse>>

    @POST("/ugc/ugcmdetailpage")
    fun getOasisGameDetailW(@Body req: WOasisPlayDetailsRequest): Call<Result<WOasisPlayDetailsResponse>>

    @POST("/ugc/modcommentlist")
    fun getOasisCommentOne(@Body req: OasisCommentOneRequest): Call<Result<OasisCommentOneResponse>>

    @POST("/ugc/recobulletintogame")
    fun sendNoticeToGame(@Body req: OasisSendNoticeRequest): Call<Result<Boolean>>

    /**
     * Delete and edit share OasisNoticeRequest and OasisNoticResponse, so only the path decides
     * which action the server performs.
     */
    @POST("/yoyogo/ugcsvr/delmodbulletin")
    fun deleteOasisNotice(@Body req: OasisNoticeRequest): Call<Result<OasisNoticResponse>>

    @POST("/yoyogo/ugcsvr/postmodbulletin")
    fun editOasisNotice(@Body req: OasisNoticeRequest): Call<Result<OasisNoticResponse>>

    @POST("/ugc/zonetablist")
    fun zonetablist(@Body req: WOasisZonetablistRequest): Call<Result<WOasisZonetablistResponse>>

    /**
     * Reuses OasisPlayPageRequest but returns OasisTogePlayPageResponse, so the two list calls
     * take the same input and differ in response shape.
     */
    @POST("/ugc/ugcmlist")
    fun getOasisTogePlayPage(@Body req: OasisPlayPageRequest): Call<Result<OasisTogePlayPageResponse>>

    @POST("/ugc/ugcmhomepage")
    fun getOasisTogeListHomePage(@Body req: OasisHomeListTogeRequest): Call<Result<OasisHomeListTogeResponse>>

    @POST("/moment/getcolumnsectionugcs")
    fun getOasisTopicMap(@Body req: OasisTopicMapRequest): Call<Result<OasisTopicMapResponse>>

    /**
     * The Url parameter replaces the base URL for this call, the fields are sent form-encoded, and
     * the data comes back untyped as Any.
     */
    @FormUrlEncoded
    @POST
    fun sceneApi(@Url url: String, @FieldMap fields: Map<String, String>): Call<Result<Any>>
}
