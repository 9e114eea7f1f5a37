/*
 * Models the boost detail exchange. A Request names the ticket and the article docId, and the
 * Response pairs a Data record of the article's interaction counts and boost state with the
 * article's GetAuthorCenterHome.Info. All fields start with empty, zero or null defaults.
 */
package com.tencent.netlib.model

// 可加码明细请求
class GetInfoBoostDetail {
    class Request {
        var ticketId = ""          // 使用的加码id
        var iDocId = ""            // 资讯docId
    }
    class Response {
        var data: Data? = null
        var info: GetAuthorCenterHome.Info? = null
    }
    class Data {
        /**
         * STATE_BOOST_ING and STATE_BOOST_ED hold the values 1 and 2 that boostStatus takes.
         */
        companion object {
            var STATE_BOOST_ING = 1
                private set
            var STATE_BOOST_ED = 2
                private set
        }
        var docId = ""
        var dataVoucherId = ""
        var timeStamp = 0L
        var startDate = ""
        var endDate = ""
        var readNum = 0           // 阅读量
        var likeNum = 0           // 点赞量
        var commentNum = 0        // 评论量
        var collectNum = 0        // 收藏量
        var shareNum = 0          // 分享量
        var chargeNum = 0         // 充电量
        var recExposedNum = 0     // 推荐曝光量
        var quota  = 0
        var ticketId = ""
        var boostValue = 0         // 投放多少加码值
        var boostTime = 0L
        var boostStatus = 0        // 1表示进行中，2表示已结束
        var forceTime = 0L
        var terminateTime = 0L
        var terminateReason = 0
    }
}
