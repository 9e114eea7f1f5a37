// Stand-in for the XRiver acceleration SDK's MemberInfoSourceMgr (membership query to its
// server), which is not served. Membership is paid for there; here every request answers
// "no membership" successfully.
package com.tencent.xriversdk.datasource.member

import com.tencent.xriversdk.accinterface.model.MemberType
import com.tencent.xriversdk.events.MemberInfo
import com.tencent.xriversdk.results.ResultCode
import java.util.concurrent.CopyOnWriteArrayList

class MemberInfoSourceMgr {
    private val listeners = CopyOnWriteArrayList<MemberInfoListener>()

    fun addListener(listener: MemberInfoListener) {
        listeners.addIfAbsent(listener)
    }

    fun request() {
        val info = MemberInfo(MemberType.NONE, 0, 0, ResultCode.E_SUCCESS.ordinal, MemberType.NONE, 0)
        for (l in listeners) l.onResult(info.copy())
    }
}
