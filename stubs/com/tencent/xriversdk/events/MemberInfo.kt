// Stand-ins for the XRiver acceleration SDK's membership records, which are not served: the
// member state kept by UserInfoMgr and the event it posts when that state changes.
package com.tencent.xriversdk.events

import com.tencent.xriversdk.accinterface.model.MemberType

data class MemberInfo(
    var memberType: MemberType,
    var memberFinishTime: Long,
    var memberStatus: Int,
    var memberReqResult: Int,
    var svipMemberType: MemberType,
    var svipFinishTime: Long,
    var payWay: Int = 0
)

data class MemberInfoChangedEvent(
    val memberType: MemberType,
    val memberFinishTime: Long,
    val memberStatus: Int,
    val memberReqResult: Int,
    val svipMemberType: MemberType,
    val svipFinishTime: Long,
    val payWay: Int
)
