/*
 * Request body naming which profile attributes to fetch, with the member id.
 */
package com.tencent.tga.liveplugin.live.common.user.bean

data class UserProfileReq(val attrid_list: Array<String>) {
    companion object {
        const val ATTRID_MEMBER = "member"
    }
}
