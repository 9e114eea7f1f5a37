/*
 * Shows a confirm dialog for sharing a group. The constructor inflates the layout and binds every
 * view, setDialogInfo fills in the group's icon, name, owner and member count, and each button
 * reports to the listener from setOnViewClickListener before dismissing the dialog. Set the
 * listener before the user can tap a button, since it is only read inside the click handlers.
 */
package com.tencent.gamehelper.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.share.model.GroupShareInfo

class GroupShareDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private lateinit var mContext : Context

    // 弹窗title
    private lateinit var mTitleText: TextView
    // 群icon
    private lateinit var mGroupIcon: CommonGroupIconView
    // 群名称
    private lateinit var mGroupNameText: TextView
    // 群主
    private lateinit var mGroupOwnwerText: TextView
    // 群成员人数
    private lateinit var mMemberNumText: TextView
    // 群分享信息输入框
    private lateinit var mTipEdit: EditText
    private lateinit var mCancelBtn: TextView
    private lateinit var mEnterBtn: TextView

    private lateinit var mOnViewClickListener: OnViewClickListener

    init {
        initView(this.context)
    }

    /**
     * Runs from init, so every view field is bound before setDialogInfo or a click can use it.
     */
    private fun initView(context: Context) {
        mContext = context
        setContentView(R.layout.dialog_share_group)
        initViews()

        // The width is changed after setContentView so the window wraps the inflated layout
        // instead of keeping its earlier width.
        val layoutParams = window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
    }

    private fun initViews() {
        mTitleText = findViewById<TextView>(R.id.share_tv_title)!!
        mGroupIcon = findViewById<CommonGroupIconView>(R.id.group_icon)!!
        mGroupNameText = findViewById<TextView>(R.id.group_name)!!
        mGroupOwnwerText = findViewById<TextView>(R.id.owner_name)!!
        mMemberNumText = findViewById<TextView>(R.id.member_num)!!
        mTipEdit = findViewById<EditText>(R.id.share_et_input)!!
        mEnterBtn = findViewById<TextView>(R.id.share_btn_send)!!
        // Send passes the current input text, which may be empty, to onEnterClick and then closes
        // the dialog.
        mEnterBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.let {
                        it.onEnterClick(mTipEdit.getText().toString())
                    }
                }
                dismiss()
            }
        })

        mCancelBtn = findViewById<TextView>(R.id.share_btn_cancel)!!
        // Cancel notifies the listener without any text, then closes the dialog the same way.
        mCancelBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.let {
                        it.onCancelClick()
                    }
                }
                dismiss()
            }
        })
    }

    /**
     * 设置分享群信息
     */
    fun setDialogInfo(info: GroupShareInfo?) {
        mGroupIcon.updateView(info?.groupPhoto)
        mGroupNameText.text = info?.groupName
        mGroupOwnwerText.text = "群主：" + info?.groupOwnerNickName
        // For a count of 12 this reads 成员：12人; the prefix and suffix are fixed strings.
        mMemberNumText.text = "成员：" + info?.groupMemberCount.toString() + "人"
    }

    /**
     * 弹窗按钮点击监听
     */
    interface OnViewClickListener {
        fun onEnterClick(msg: String)

        fun onCancelClick()
    }

    /**
     * 设置弹窗按钮点击监听
     */
    fun setOnViewClickListener(listener: OnViewClickListener) {
        mOnViewClickListener = listener
    }
}
