/*
 * Carries one user-made work for the home list. parm copies every field from a UgcModeBean except
 * showType, which keeps its value, and returns this same instance for chaining.
 */
package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.ui.oasis.common.model.net.UgcModeBean

class OasisTogeItemBean {
    var ugcmId: String = ""  // 作品id
    var ugcmName: String = "" // 作品名
    var picture: String = "" // 作品封面
    var authorId: String = "" // 作者id
    var authorName: String = "" // 作者名
    var onlineStatus: Int = 0
    var templateId: Int = 0
    var quality: Int = 0
    var createTime: String = "" // 创建时间
    var modifyTime: String = "" // 更新时间
    var score: Double = 0.0 // 评分
    var desc: String = "" // 描述
    var totalPlay: Long = 0
    var tags: List<UgcModeBean.Tag> = ArrayList()
    var showType: Int = 0 // 展现类型
    /**
     * Each call overwrites all copied fields, so calling parm again with another bean replaces the
     * earlier values.
     */
    fun parm(summary: UgcModeBean): OasisTogeItemBean {
        ugcmId = summary.ugcmId
        ugcmName = summary.ugcmName
        picture = summary.picture
        authorId = summary.authorId
        authorName = summary.authorName
        onlineStatus = summary.onlineStatus
        templateId = summary.templateId
        quality = summary.quality
        createTime = summary.createTime
        modifyTime = summary.modifyTime
        score = summary.score
        desc = summary.desc
        totalPlay = summary.totalPlay
        tags = summary.tags
        return this
    }
}
