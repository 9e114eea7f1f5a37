/*
 * Binds chat message beans to rows of a single layout, styling one ChatTextView per item according
 * to its type code. Items with empty text are skipped entirely. Every other bind first resets the
 * view's type and width, then picks a branch: types 0 and 1 show plain padded text; type 2 adds a
 * 40dp-tall left icon and a background resource; type 3 adds a 20dp-tall icon, a custom type and
 * gradient baseplate colors. A type outside 0–3 gets only the reset values and the text.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.adapter

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.base.view.ChatTextView
import com.tencent.tga.liveplugin.live.ResourcesUitls
import com.tencent.tga.liveplugin.live.bottom.chat.ChatInfoUtil
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean

class ChatListAdapter : BaseQuickAdapter<ChatMsgBean, BaseViewHolder>(R.layout.tga_item_chat_view) {

    val TAG = "ChatListAdapter"
    /**
     * Horizontal padding used on both sides of every styled row: 16dp converted to pixels by
     * getDp.
     */
    val leftPadding = getDp(16f)
    /**
     * 8dp in pixels, used as type 2 vertical padding, as the icon-to-text gap, and quartered (2dp)
     * as type 3 vertical padding.
     */
    val duileiPadding = getDp(8f)
    override fun convert(helper: BaseViewHolder, item: ChatMsgBean) {
        if (!TextUtils.isEmpty(item.text)) {
            val chatTv: ChatTextView = helper.getView(R.id.chat_context)
            chatTv.text = item.text
            chatTv.uid = item.uid
            chatTv.setTextColor(item.textColor)
            // LinkMovementMethod lets clickable spans inside the text respond to taps.
            chatTv.movementMethod = LinkMovementMethod.getInstance()
            // Only the type 3 branch sets these two fields to other values, so this reset keeps a
            // recycled type 3 row from passing its type and width to a row of another type.
            chatTv.type = 0
            chatTv.width = 0
            when (item.type) {
                1, 0 -> {
                    chatTv.setCompoundDrawables(null, null, null, null)
                    chatTv.setBackgroundColor(0)
                    chatTv.setPadding(leftPadding, 0, leftPadding, 0)
                }
                2 -> {
                    if (item.leftBitMap != null) {
                        val bd = BitmapDrawable(mContext.resources, item.leftBitMap)
                        val iconWidth = getDp(40f)
                        // The height is fixed at iconWidth and the width is scaled to keep the
                        // bitmap's aspect ratio: a 200x100 bitmap with iconWidth 120px gets bounds
                        // 240x120.
                        bd.setBounds(0, 0, item.leftBitMap.width * iconWidth / item.leftBitMap.height, iconWidth)
                        chatTv.setCompoundDrawables(bd, null, null, null) // 设置左图标
                        // Type 2 rows with an icon take their background from the item's bgResId
                        // via ResourcesUitls.
                        chatTv.background = ResourcesUitls.getDrawable(mContext, item.bgResId)
                        chatTv.setPadding(leftPadding, duileiPadding, leftPadding, duileiPadding)
                        chatTv.setCompoundDrawablePadding(duileiPadding)
                    } else {
                        // Without a bitmap, a type 2 row is logged and shown as plain text.
                        AppLogUtil.log(TAG, String.format("context==  %s  " +
                                ",bgres==  %s  ," + "leftBitMap==  %s  ", item.text, item.bgResId, item.leftBitMap))
                        chatTv.setCompoundDrawables(null, null, null, null)
                        chatTv.setBackgroundColor(0)
                        chatTv.setPadding(leftPadding, 0, leftPadding, 0)
                    }
                }
                3 -> {
                    if (item.leftBitMap != null) {
                        val bd = BitmapDrawable(mContext.resources, item.leftBitMap)
                        val iconWidth = getDp(20f)
                        // Same aspect-ratio scaling as type 2, but with a 20dp height, so a
                        // 200x100 bitmap at 60px height becomes 120x60.
                        bd.setBounds(0, 0, item.leftBitMap.width * iconWidth / item.leftBitMap.height, iconWidth)
                        chatTv.setCompoundDrawables(bd, null, null, null) // 设置左图标
                        chatTv.setCompoundDrawablePadding(duileiPadding)
                        // Type 3 records 40dp when an icon is shown and 16dp otherwise.
                        chatTv.width = getDp(40f)
                    } else {
                        chatTv.setCompoundDrawables(null, null, null, null)
                        chatTv.width = getDp(16f)
                    }

                    chatTv.setPadding(leftPadding, duileiPadding / 4, leftPadding, duileiPadding / 4)
                    chatTv.setBackgroundColor(0)
                    chatTv.type = 3
                    // Both baseplate colors go through ChatInfoUtil.matchesChatTextColor, with 0
                    // passed as the second argument.
                    chatTv.baseplateStart = ChatInfoUtil.matchesChatTextColor(item.baseplateStart, 0)
                    chatTv.baseplateEnd = ChatInfoUtil.matchesChatTextColor(item.baseplateEnd, 0)
                    // Asks for a redraw once the custom type and baseplate fields are set.
                    chatTv.invalidate()
                }
            }
        }
    }
}
