/*
 * Carries a user's avatar profile for display, exposing the frame URL through a helper that also
 * takes the user and avatar sex codes.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

import com.tencent.gamehelper.model.ChatFrameInfo
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil

class AvatarMainBean(
    var avatar: String = "", //头像url
    var avatarSex: Int = 0, //头像性别（0女性 1 男性）
    var userSex: Int = 0, //用户性别
    var hideSex: Int = 0, //是否隐藏性别
    var avatarFrameId: String = "", //头像框id
    var avatarFrameUrl: String = "", //头像框url
    var nickname: String? = "", //用户昵称
    var roleName: String? = "", //游戏昵称
    var roleJob: String? = "", //游戏职业
    var nameColor: String? = "", //字体颜色
    var chatFrame: ChatFrameInfo? = null, // 战队frame彩虹聊天框
    var version: String = "", //审美版本

    ) {
    /**
     * Returns whatever AvatarFrameUtil gives for the stored frame URL together with userSex and
     * avatarSex, rather than avatarFrameUrl directly.
     */
    fun getFrameUrl(): String {
        return AvatarFrameUtil.getAvatarFrameUrl(avatarFrameUrl, userSex, avatarSex)
    }
}
