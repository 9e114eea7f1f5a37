/*
 * Models the data for the boost ticket home screen. A Response gathers the total value, the ticket
 * list, the FAQ entries and the paged UsableInfo and RecordInfo lists. Each Ticket carries a
 * ValidDate, whose getTimeDesc takes the ticket's remainTime and builds validity text according to
 * the validity type. Fields default to empty, zero or null values.
 */
package com.tencent.netlib.model

import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.ui.information.model.InfoImgBean

// 小加码首页数据请求
class GetBoostticketHome {
    class Request
    class Response {
        var totalValue = 0
        var ticketList = ArrayList<Ticket>()
        var faqList = ArrayList<Faq>()
        /**
         * usableInfos and boostRecords are nullable, while the ticket and FAQ lists start empty,
         * so callers must null-check only these two.
         */
        var usableInfos: UsableInfo? = null
        var boostRecords: RecordInfo? = null
    }
    // 小加码卡
    class Ticket {
        /**
         * These constants mirror the Ticket.status codes 0 usable, 1 used and 2 expired, and
         * State_All adds 3 beyond those codes.
         */
        companion object {
            val state_Useable = 0
            var state_Used = 1
                private set
            var state_Expired = 2
                private set
            var State_All = 3
                private set
        }
        var instId = ""        // 券唯一id
        var confId = ""        // 券配置id，type为1的红券“单赛季优先展示赛季时间短的”
        var type = 0           // 1红券，2绿券
        var value = 0          // 小加额度
        var name = ""
        var desc = ""

        var validDate: ValidDate? = null
        var status = 0         // state = 0，表示可用;state =1，表示已经使用;state =2，表示已经过期
        var grantTime = 0L      // 发券时间
        var expiredTime = 0L    // 过期时间，如果type==周期投放，那么表示周期的结束时间
        var remainTime = 0L
        var boostTime = 0L    // 使用小加码记录的时间
    }
    // 小加码时效信息
    class ValidDate {
        var type = 0              // 1：赛季，2：天数
        var startTime = 0L        // 开始生效时间
        var endTime = 0L          // 结束生效时间
        var validDays = 0         // iType为2时有用，表示券生成多少天后才会过期

        /**
         * Type 1 passes remainTime to the camp bag protocol's getRemainTimeDesc. Type 2 multiplies
         * endTime by 1000 before formatting, so an endTime of 100 becomes 100000 ms. Any other
         * type yields an empty string.
         */
        fun getTimeDesc(remainTime: Long) = when (type) {
            1 -> PGProtocol.getCampBagProtocol().getRemainTimeDesc(remainTime).toString()
            2 -> "有效期至" + TimeUtil.format2(endTime * 1000, "yyyy-MM-dd HH:mm")
            else -> ""
        }
    }
    // 小加情况说明
    class Faq {
        var question = ""
        var answer = ""
    }
    // 可加码信息
    class UsableInfo {
        var totalNums = 0
        var totalPages = 0
        /**
         * Paging starts at page 1, not 0.
         */
        var currPage = 1
        var hasMore = false
        /**
         * Entries use GetAuthorCenterHome.Info, not the Info class declared below.
         */
        var list = ArrayList<GetAuthorCenterHome.Info>()
    }
    /**
     * Carries the same article fields that Record repeats alongside its boost data.
     */
    class Info {
        var dtRawReleaseTime = 0L
        var dtReleaseTime: String? = null
        var iDocId: String? = null
        var iInfoId: Long = 0
        var isNew = 0
        var pushed = false
        var sDesc: String? = null
        var sImageAbbrAddrMiddle: String? = null
        var sImgList: ArrayList<InfoImgBean>? = null
        var sInfoType: String? = null
        var sIsVideo = 0
        var sSubContent: String? = null
        var sTitle: String? = null
        var sUserCreator: String? = null
        var sUserCreatorID: String? = null
        var sVid: String? = null
    }
    // 小加码记录
    class RecordInfo {
        var hasMore = false
        /**
         * Starts as an empty list rather than null.
         */
        var list: List<Record> = ArrayList()
    }
    // 小加码记录
    class Record {
        var ticketId = ""
        var boostTime = 0L            // 使用加码时间，即创建时间。单位秒
        var forceTime = 0L            //	强制结束时间，单位秒，0表示未设置
        var terminateTime = 0L        //	手动结束时间，单位秒
        var terminateReason = 0       // 强制结束的结束原因，1表示流量耗尽结束，2表示时间到了结束
        var boostStatus = 0           //	状态，1表示进行中，2表示已结束
        var boostValue = 0            // 投放多少加码值
        var dtRawReleaseTime = 0L
        var dtReleaseTime: String? = null
        var iDocId: String? = null
        var sImageAbbrAddrMiddle: String? = null
        var sImgList: ArrayList<InfoImgBean>? = null
        var sInfoType: String? = null
        var sIsVideo = 0
        var sUserCreator: String? = null
        var sUserCreatorID: String? = null
        var sSubContent: String? = null
        var sTitle: String? = null
        var sDesc: String? = null
        var sVid: String? = null
        var iInfoId: Long = 0
        var isNew = 0
    }
}
