/*
 * Shows a shared chat group as a card. At construction the view inflates chat_link_content_group
 * into itself and keeps the icon and three text views. updateView then fills them from a
 * GroupShareInfo.
 */
package com.tencent.gamehelper.ui.chat.contentview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.share.model.GroupShareInfo
import com.tencent.gamehelper.view.CommonGroupIconView

/**
 * 聊天分享群内容
 */
class ChatGroupContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private lateinit var mContext: Context
    private lateinit var mGroupIcon: CommonGroupIconView
    private lateinit var mGroupNameText: TextView
    private lateinit var mGroupOwnwerText: TextView
    private lateinit var mMemberNumText: TextView

    /**
     * Runs during construction, so the lateinit views are set before any caller can reach
     * updateView.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.chat_link_content_group, this, true)
        mGroupIcon = findViewById(R.id.card_group_icon)
        mGroupNameText = findViewById(R.id.group_name)
        mGroupOwnwerText = findViewById(R.id.owner_name)
        mMemberNumText = findViewById(R.id.member_num)
    }

    /**
     * 更新视图
     */
    fun updateView(info: GroupShareInfo?) {
        mGroupIcon.updateView(info?.groupPhoto)
        mGroupNameText.text = info?.groupName
        // A null info or null nickname leaves only the prefix "群主：". A member count of 12 gives
        // "成员：12人", and a null count gives "成员：人".
        mGroupOwnwerText.text = "群主：${info?.groupOwnerNickName ?: ""}"
        mMemberNumText.text = "成员：${info?.groupMemberCount ?: ""}人"
    }

}
