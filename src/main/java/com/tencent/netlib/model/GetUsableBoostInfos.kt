/*
 * Paged query filtered by ticketId that returns GetAuthorCenterHome.Info items, with paging
 * starting at page 1 and ten items per page.
 */
package com.tencent.netlib.model

class GetUsableBoostInfos {
    class Request {
        var page:Int = 1
        var pageSize:Int = 10
        var ticketId:String = ""
    }

    class Response {
        var list = arrayListOf<GetAuthorCenterHome.Info>()
        var hasMore:Boolean = false
    }
}
