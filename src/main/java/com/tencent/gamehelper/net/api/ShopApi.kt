/*
 * Declares the Retrofit endpoints for the avatar bag, shop listing, purchase, wear state,
 * expired-item removal and the decoration centre last-view marker. Paths have no leading slash, so
 * each is appended to the base URL path. Buy, wear, unwear and delete return Result of Boolean. No
 * request is sent until the caller executes or enqueues the returned Call.
 */
package com.tencent.gamehelper.net.api

import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBagRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBagResponse
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBuyRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarDeleteRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarGetAvatarResponse
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarGetWearRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarShopRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarShopResponse
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarUnwearRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarWearRequest
import com.tencent.gamehelper.ui.avatar.shop.net.DecorCenterLastViewReq
import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ShopApi {
    /**
     * The bag response is an ArrayList of items rather than a single wrapper object.
     */
    @POST("user/getbagitemlist")
    fun getAvatarBag(@Body req: AvatarBagRequest): Call<Result<ArrayList<AvatarBagResponse>>>

    @POST("mall/getshopitemlist")
    fun getAvatarShop(@Body req: AvatarShopRequest): Call<Result<AvatarShopResponse>>

    @POST("mall/buyshopitem")
    fun buyShopItem(@Body req: AvatarBuyRequest): Call<Result<Boolean>>

    @POST("user/getuserwear")
    fun getUserWearAvatar(@Body req: AvatarGetWearRequest): Call<Result<AvatarGetAvatarResponse>>

    /**
     * Shares the wear request and response types with getUserWearAvatar while posting to a
     * different path.
     */
    @POST("game/friendsappoint")
    fun getFriendsAppoint(@Body req: AvatarGetWearRequest): Call<Result<AvatarGetAvatarResponse>>

    @POST("user/wearitem")
    fun wearItem(@Body req: AvatarWearRequest): Call<Result<Boolean>>

    @POST("user/unwearitem")
    fun unwearItem(@Body req: AvatarUnwearRequest): Call<Result<Boolean>>

    @POST("user/delexpireitem")
    fun deleteAvatar(@Body req: AvatarDeleteRequest): Call<Result<Boolean>>

    @POST("mall/setdecorcenterlastview")
    fun setDecorCenterLastView(@Body req: DecorCenterLastViewReq): Call<Result<Any>>

    /**
     * The Url parameter overrides the base URL; fields are form-encoded and the result is untyped.
     */
    @FormUrlEncoded
    @POST
    fun sceneApi(@Url url: String, @FieldMap fields: Map<String, String>): Call<Result<Any>>
}
