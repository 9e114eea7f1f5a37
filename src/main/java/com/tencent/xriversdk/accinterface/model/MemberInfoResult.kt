/*
 * Membership result holding regular and svip member types with finish times.
 */
package com.tencent.xriversdk.accinterface.model

data class MemberInfoResult(

    var memberType: MemberType,
    val finishTime: Long,
    val result: Int,
    var svipMemberType: MemberType,
    var svipFinishTime: Long,
)
