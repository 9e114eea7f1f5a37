/*
 * Wraps two coupon requests: reading the coupon count and spending a coupon. Both build
 * TeamAngleService with createHttpService, run on the io scheduler and report results on the
 * Android main thread.
 */
package com.tencent.tga.liveplugin.live.teamangle.model

import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp
import com.tencent.tga.liveplugin.live.teamangle.bean.UseCouponResp
import com.tencent.tga.liveplugin.networkutil.retrofit.service.TeamAngleService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TicketModel : BaseModel() {
    /**
     * Issues the same request, with the same threading, as TeamAngelModel.getViewCouponCnt.
     */
    fun getViewCouponCnt(): Observable<CouponCntResp> {
        return createHttpService(TeamAngleService::class.java)
            .getViewCouponCnt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun useCoupon(): Observable<UseCouponResp> {
        return createHttpService(TeamAngleService::class.java)
            .doUserViewCoupon()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
