// Stand-in for the XRiver acceleration SDK's MemberInfoListener, which is not served.
package com.tencent.xriversdk.datasource.member

import com.tencent.xriversdk.events.MemberInfo

interface MemberInfoListener {
    fun onResult(info: MemberInfo)
}
