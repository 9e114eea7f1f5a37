/*
 * The request is keyed by iDocId, and the response lists GetBoostticketHome.Ticket entries.
 */
package com.tencent.netlib.model

class GetUsableBoosttickets {
    class Request {
        var iDocId:String = ""
    }

    class Response {
        var list = arrayListOf<GetBoostticketHome.Ticket>()
    }
}
