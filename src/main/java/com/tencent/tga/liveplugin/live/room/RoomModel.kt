/*
 * Fetches the channel list through the live proxy HTTP service. The request runs on the RxJava io
 * scheduler, and the ChannelResp is delivered on the Android main thread.
 */
package com.tencent.tga.liveplugin.live.room

import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class RoomModel : BaseModel() {
    fun getChannelList(): Observable<ChannelResp> {
        return createHttpService(LiveProxyService::class.java).getChannelList()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


}
