/*
 * Models a request sending an op code and club id, whose reply payload is typed Any.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class WearingMedalBean {

    data class Req(
            val op:Int,
            val clubid:String
    )
    class Rsp:BaseResp<Any>()
}
