/*
 * Body for getLTProfession; targetAppRoleId defaults to zero when unset.
 */
package com.tencent.gamehelper.net.data

data class GetLTProfessionReq(
    val targetAppRoleId:Long = 0
)
