package com.tencent.tga.liveplugin.live.lottery.bean

/**
 * 抽奖收货信息提交请求
 */

data class PostAddressReq(

    val activity_id: String,

    val activity_type: Int,

    /**
     * 用户昵称
     */

    val nick: String,

    /**
     * 收货人姓名
     */
    val name: String,

    /**
     * 手机号
     */
    val phone: String,

    /**
     * 收货人QQ号
     */

    val qq: String,

    /**
     * 收货人地址
     */

    val address: String
)
