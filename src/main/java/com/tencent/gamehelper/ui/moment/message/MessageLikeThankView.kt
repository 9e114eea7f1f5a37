/*
 * Handles taps on a like-thank control in a message list. updateData stores the message id, the
 * thank state and the target user, then redraws the control. A tap sends a ThankLikeScene for that
 * message through SceneCenter, but only after several guards pass.
 */
package com.tencent.gamehelper.ui.moment.message

import android.content.Context
import android.util.AttributeSet
import com.tencent.common.media.FriendRelationUtil
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.netscene.ThankLikeScene
import com.tencent.gamehelper.ui.moment.view.MomentLikeThankView
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.SceneCenter

class MessageLikeThankView : MomentLikeThankView {
    private var mHasThanked = false
    private var mTargetUserId = 0L
    private var mMsgId = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun updateData(msgId: String, hasThank: Boolean, targetUserId: Long) {
        this.mMsgId = msgId
        this.mHasThanked = hasThank
        this.mTargetUserId = targetUserId
        updateView(hasThank)
    }

    /**
     * The guards run in order, and any one of them ends the tap: a throttled tap, an already
     * thanked message, a true result from checkAuthAndRole, or a blacklisted target user. A
     * blacklisted target also shows a toast.
     */
    override fun handleClick() {
        if (ThrottledClickListener.isThrottled()) {
            return
        }

        if (mHasThanked) {
            return
        }

        if (GameAuthChecker.checkAuthAndRole(true)) {
            return
        }

        if (FriendRelationUtil.isAppBlacklisted(mTargetUserId)) {
            TGTToast.showToast(resources.getString(R.string.blacklist_interact_limit_tip))
            return
        }

        thankMsgLikeRequest()
    }

    private fun thankMsgLikeRequest() {
        val scene = ThankLikeScene(mMsgId)
        SceneCenter.getInstance().doScene(scene)
    }
}
