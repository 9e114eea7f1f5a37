/*
 * Callback delivering one MemberInfoResult to the listener through onMemberInfoResult.
 */
package com.tencent.xriversdk.accinterface.callbacks

import com.tencent.xriversdk.accinterface.model.MemberInfoResult

interface MemberInfoCallback {
    fun onMemberInfoResult(memberInfoResult: MemberInfoResult)
}
