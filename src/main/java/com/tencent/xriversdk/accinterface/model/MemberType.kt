package com.tencent.xriversdk.accinterface.model

enum class MemberType {
    NONE,       // 没有会员权限
    VIP,        // 体验会员
    VIP_TIMEOUT // 体验会员过期
}
