package com.tencent.gamehelper.ui.column.common

/**
 * 专辑头部信息数据实体
 */
class ColumnInfoData {
    /**活动ID*/
    var topicId: Int = 0
    /**模版标题*/
    var name: String = ""
    /**模版描述*/
    var desc: String = ""
    /**背景图URL*/
    var bgImage: String = ""
    /**背景色*/
    var bgColor: String = ""
    /**按钮色-链接色*/
    var linkColor = "#E5B373"
    /**链接跳转文案*/
    var linkText: String = ""
    /**链接地址*/
    var linkAddr: String = ""
    /**参与方式内容*/
    var participation: String = ""
    /**奖励说明内容*/
    var rewardDesc: String = ""
    /**动态数量*/
    var dynamicNum: String = ""
    /**展开状态*/
    var expend: Boolean = true
    /**活动状态*/
    var state: Int = 0
    /** 时间文案*/
    var showTime: String = ""
    /**参与方式内容全文模式*/
    var participationLong: String = ""
    /**奖励说明内容全文模式*/
    var rewardDescLong: String = ""
    /** 是否展示全文*/
    var expendShow: Boolean = true
    /** 开始时间*/
    var startTime: Long = 0
    /** 结算时间*/
    var endTime: Long = 0
}
