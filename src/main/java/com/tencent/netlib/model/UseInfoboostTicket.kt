/*
 * Pairs a ticketId with an iDocId, and the response returns a single ret flag.
 */
package com.tencent.netlib.model

class UseInfoboostTicket {
    class Request {
        var iDocId:String = ""
        var ticketId:String = ""
    }

    class Response {
        var ret = false
    }
}
