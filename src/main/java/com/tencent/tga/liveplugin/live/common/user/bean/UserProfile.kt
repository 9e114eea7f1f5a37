/*
 * Keeps the profile list from a user profile response and derives a membership flag from it.
 * setUserProfileResp resets the flag, stores the list, then looks for the member attribute;
 * release only clears the flag and keeps the stored list.
 */
package com.tencent.tga.liveplugin.live.common.user.bean

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class UserProfile {

    var mIsMember = false
    private var mProfileList: List<Profile>? = null

    fun release() {
        mIsMember = false
    }

    fun setUserProfileResp(t: List<Profile>) {
        // Cleared first so a missing member entry, or a failed parse caught below, leaves the flag
        // false.
        mIsMember = false
        try {
            mProfileList = t
            for (profile in t) {
                when (profile.attrid) {
                    UserProfileReq.ATTRID_MEMBER -> {
                        // Only an is_member value of 1 counts; a missing key or a non-numeric
                        // value throws and is swallowed by the catch.
                        mIsMember = (profile.attr_value.get("is_member").asInt) == 1
                        AppLogUtil.d("UserInfoManger", "mIsMember =$mIsMember")
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
