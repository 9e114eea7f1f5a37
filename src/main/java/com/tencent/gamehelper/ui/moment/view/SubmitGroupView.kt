/*
 * Displays one group's icon, name, owner and member count as a card, and passes taps on its delete
 * icon to a listener. The constructor calls initView, which inflates the layout and finds the
 * child views. updateView then fills those views and remembers the group, and getGroupInfo hands
 * that group back only while the card is visible. setGroupCardListener must be called before the
 * delete icon can be tapped, because the listener is lateinit and the click handler reads it
 * directly.
 */
package com.tencent.gamehelper.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.share.model.GroupShareInfo
import com.tencent.gamehelper.view.CommonGroupIconView

class SubmitGroupView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mGroupIcon : CommonGroupIconView
    private lateinit var mGroupNameText : TextView
    private lateinit var mGroupOwnerNameText : TextView
    private lateinit var mGroupNumText : TextView
    private lateinit var mDelImg : ImageView
    /**
     * Holds the last value passed to updateView, which may be null.
     */
    private var mGroupInfo: GroupShareInfo ?= null

    private var mContext: Context ?= null
    /**
     * This is assigned only by setGroupCardListener; reading it before then throws.
     */
    private lateinit var mListener : IGroupCardListener

    init {
        initView(context)
    }

    /**
     * Once the card is hidden this returns null even if a group was set, so visibility alone
     * decides whether a group is reported as attached.
     */
    fun getGroupInfo() : GroupShareInfo ?= if (visibility == View.VISIBLE) mGroupInfo else null


    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.submitmoment_groupinfo_card, this, true)
        mGroupIcon = findViewById(R.id.icon)
        mGroupNameText= findViewById(R.id.group_name)
        mGroupOwnerNameText= findViewById(R.id.owner_name)
        mGroupNumText= findViewById(R.id.group_num)
        mDelImg = findViewById(R.id.delete)

        mDelImg.setOnClickListener{
            mListener.deleteGroupInfo()
        }
    }

    fun setGroupCardListener(listener: IGroupCardListener) {
        mListener = listener
    }

    /**
     * Passing null clears the stored group and the group name text.
     */
    fun updateView(item: GroupShareInfo?) {
        mGroupInfo = item
        mGroupIcon.updateView(item?.groupPhoto)
        mGroupNameText.text = item?.groupName
        mGroupOwnerNameText.setText("群主：${item?.groupOwnerNickName}")
        mGroupNumText.setText("成员：${item?.groupMemberCount}人")
    }

    interface IGroupCardListener {
        fun deleteGroupInfo()
    }
}
