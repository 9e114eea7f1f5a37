/*
 * Paged request and response models for boost records, where each PushRecord combines the
 * article's fields with its boost ticket, value, status and termination details.
 */
package com.tencent.netlib.model

import com.tencent.gamehelper.ui.information.model.InfoImgBean

class GetInfoboostRecords {
    class Request {
        /**
         * Both paging fields default to 0, unlike GetUsableBoostInfos, which starts at page 1 with
         * ten per page.
         */
        var page = 0
        var pageSize =0
    }

    class Response {
        var hasMore = false
        var list = arrayListOf<PushRecord>()
    }

    class PushRecord {
        var iInfoId:Long = 0 //信息id
        var sSubContent:String? = null //投放文案
        var sImageAbbrAddrMiddle:String? = null //封面图
        var sIsVideo = 0 //是否视频(0不是，1是)
        var sVid:String? = null //视频id
        var sInfoType:String? = null //动态类型
        var sTitle:String? = null //标题
        /**
         * The raw numeric timestamp and the string form in dtReleaseTime are separate fields, and
         * neither is derived from the other here.
         */
        var dtRawReleaseTime:Long = 0L //时间戳
        var dtReleaseTime:String? = null //时间
        var sChallengeInfo:GetAuthorArticles.ChanllengeInfo? = null //挑战的相关信息
        var sImgList:ArrayList<InfoImgBean>? = null //图片信息
        var iDocId:String? = null
        var sUserCreatorID:String? = null
        var sUserCreator:String? = null
        var sDesc:String? = null
        var ticketId:String = ""
        var boostValue = 0
        var boostTime:Long = 0
        var boostStatus= 0 //投放状态。0未投放，1投放中
        /**
         * terminateReason and ticketId default to empty strings, not null, so reading them needs
         * no null check.
         */
        var terminateReason:String = "" //投放终止原因
        var terminateTime:Long = 0 //投放终止时间
        var views = 0 //用户看到的投放的浏览量
        var isNew = 0 //是否新投放
        /**
         * Nested types from GetInfosSummaryData and GetAuthorArticles are reused, so changing
         * those classes changes this record's shape.
         */
        var summaryData:GetInfosSummaryData.SummaryData?= null //信息流量明细
    }
}
