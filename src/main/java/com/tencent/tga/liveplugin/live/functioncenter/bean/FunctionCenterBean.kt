/*
 * Response model whose only own payload is a list of configuration entries, with everything else
 * inherited from BaseResp through its Any type argument.
 */
package com.tencent.tga.liveplugin.live.functioncenter.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

import java.util.ArrayList

data class FunctionCenterBean(
    val center_conf: ArrayList<CenterConf>
) : BaseResp<Any>() {
    /**
     * One configuration entry; its fields are read-only, so a changed entry must be made with
     * copy().
     */
    data class CenterConf(
        val createtime: String,
        val description: String,
        val id: Int,
        val ifwhite: Int,
        val imageurl: String,
        val name: String,
        val sourceid: String,
        val status: Int,
        val type: Int,
        val updatetime: String,
        val value: String,
        val version: String
    )
}
