/*
 * Response wrapper carrying a plain list of the Ticket model from GetBoostticketHome.
 */
package com.tencent.netlib.model

class GetBoostticketList {
    class Request
    class Response {
        var list = ArrayList<GetBoostticketHome.Ticket>()
    }
}
