/*
 * Response model for a delete request: result and return code/message, plus an inner per-item
 * success flag and vid.
 */
package com.tencent.gamehelper.ui.momentvideo

class MomTimeDeleteResp {
    var result: Int = 0
    var returnCode: Int = 0
    var returnMsg: String = ""

    open inner class MomTimeDeleteData {
        var success: Boolean = false
        var vid = -1
    }
}
