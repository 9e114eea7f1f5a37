/*
 * Extends the basic user-info creation request with the bound platform account's userId, token and
 * openId, added to the inherited params map once the parent constructor has run.
 */
package com.tencent.gamehelper.netscene

import android.content.Context
import com.tencent.gamehelper.model.UserBinding

class BindingCreateUserInfoScene(context: Context, imagePath: String, sex: String, nickName: String, createUserInfo: UserBinding.PlatformData, hideSex: Int) : CreateUserBasicInfoScene(context, imagePath, sex, nickName, hideSex) {
    init {
        params["userId"] = createUserInfo.userId
        params["token"] = createUserInfo.token
        params["openId"] = createUserInfo.openId
    }
}
