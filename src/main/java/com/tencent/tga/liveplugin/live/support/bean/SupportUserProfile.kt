/*
 * Models a user attribute query whose Rsp lists one Item per attribute in data_items, pairing
 * attrid with a nullable value.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class SupportUserProfile {
    data class Req(val attrid_list: Array<String>
    ){
        companion object {
            /**
             * Built anew on each read, asking only for the medal attribute.
             */
            val default: Req
                get() = SupportUserProfile.Req(arrayOf("medal"))
        }
    }
    class Rsp : BaseResp<Any>() {
        var data_items = arrayListOf<Item>()
    }
    class Item{
        var attr_value:SupportUserProfileValue?= null
        var attrid = ""
    }
}
