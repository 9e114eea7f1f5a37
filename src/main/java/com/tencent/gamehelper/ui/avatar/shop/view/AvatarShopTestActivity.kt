/*
 * Sets its content from the avatar test layout and loads a fixed identifier into the
 * ComAvatarViewGroup with id avatar2 during BaseActivity's page-create hook.
 */
package com.tencent.gamehelper.ui.avatar.shop.view

import android.os.Bundle
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup

class AvatarShopTestActivity: BaseActivity() {
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_avatar_test)
        findViewById<ComAvatarViewGroup>(R.id.avatar2).updateView("37845")
    }
}
