/*
 * The request sets isTop for a momentId, and the response carries no fields.
 */
package com.tencent.netlib.model

class TopUserMoment {
    class Request {
        @JvmField
        var isTop:Int = 0
        @JvmField
        var momentId:Long = 0
    }

    class Response {

    }
}
