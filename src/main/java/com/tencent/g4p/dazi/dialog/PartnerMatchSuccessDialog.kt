/*
 * Shows the result screen after a partner match: both users' avatars, an editable greeting and a
 * horizontal row of emoji or add-friend buttons. Callers construct it with an Activity context,
 * call setData, then show, which plays the match animation. Sending the greeting or tapping a
 * button opens a private chat with the matched user, passing a pending-message type in the extras,
 * then dismisses the dialog. Editing the greeting saves it to the server first and updates the
 * shared defaultContent only on success. The close button hands the matched user's info to a
 * bottom notification instead.
 */
package com.tencent.g4p.dazi.dialog

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMatchAnimator
import com.tencent.g4p.dazi.match.SetMatchUserCustomGreeting
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.MatchSuccessButton
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo
import com.tencent.gamehelper.model.PartnerData.SuccMatchUserInfo
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.ChatActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.tlog.TLog

import org.json.JSONObject

/**
 * Full-screen transparent dialog; mContext is kept separately because startPrivateChat casts it to
 * Activity.
 */
class PartnerMatchSuccessDialog(val mContext : Context): Dialog(mContext, R.style.transprarent_dialog) {
    private val TAG = "PartnerMatchSuccessDialog"
    /**
     * Page id attached to every report and to the close-button notification; setData overwrites
     * this default.
     */
    private var mPageId = 106042
    /**
     * Matched user's id, used as the chat contact; stays 0 when setData receives no matched user.
     */
    private var mUserId = 0L
    /**
     * Blocks a second greeting-save request while one is pending; cleared in onNetEnd whether it
     * succeeds or fails.
     */
    private var isRequesting = false
    /**
     * Greeting text that tv_send sends and that the edit dialog is prefilled with; set by setData
     * and replaced after a successful edit.
     */
    private var defaultContent : String = ""
    private var mInfo : RecoMatchUserInfo? = null
    private var mSuccessMatchInfo : SuccMatchUserInfo? = null

    /**
     * Shared by the greeting text and the refresh icon, so both open the edit dialog; fast repeat
     * taps are ignored.
     */
    private val openInputListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ThrottledClickListener.isFastClick()) return
            openInput()
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the content view
     * must be set here before the findViewById properties below run.
     */
    init {
        setContentView(R.layout.dialog_partner_match_success)
        window!!.run {
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * These lookups depend on the layout set above; each `!!` throws if the layout lacks the id.
     */
    private val mask_view : View = findViewById(R.id.mask_view)!!
    private val center_container : FrameLayout = findViewById(R.id.center_container)!!
    private val avatar_1 : ComAvatarViewGroup = findViewById(R.id.avatar_1)!!
    private val avatar_2 : ComAvatarViewGroup = findViewById(R.id.avatar_2)!!
    private val default_chat_msg : TextView = findViewById<TextView>(R.id.default_chat_msg)!!.apply {
        setOnClickListener(openInputListener)
    }
    private val refresh : ImageView = findViewById<ImageView>(R.id.refresh)!!.apply {
        setOnClickListener(openInputListener)
    }
    private val tv_send : TextView = findViewById<TextView>(R.id.tv_send)!!.apply {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ThrottledClickListener.isFastClick()) return
                // Sends the current greeting as "originText" with pending type 1; the report uses
                // type "0" and is skipped when mInfo is null.
                val msg = defaultContent
                val bundle = Bundle()
                bundle.putString("originText", msg)
                // 发送消息
                startPrivateChat(bundle, 1)
                mInfo?.let {
                    val paramJson = FindPartnerController.buildReportParams(it)
                    paramJson["type"] = "0"
                    DataReportManager.reportModuleLogData(mPageId, 10601001, 2, 6, 23, paramJson)
                }

                this@PartnerMatchSuccessDialog.dismiss()
            }
        })
    }
    private val close_btn : ImageView = findViewById<ImageView>(R.id.close_btn)!!.apply {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ThrottledClickListener.isFastClick()) return
                // Shows the bottom notification on the current activity with the matched user's
                // info before this dialog closes.
                BottomNotificationDialog.showForMatchUser(ActivityUtil.gCurrentActivity, mPageId, mSuccessMatchInfo)
                this@PartnerMatchSuccessDialog.dismiss()
            }
        })
    }
    private val match_success_lottie : LottieAnimationView = findViewById(R.id.match_success_lottie)!!

    private val emoji_list : RecyclerView = findViewById<RecyclerView>(R.id.emoji_list)!!.apply {
        layoutManager = LinearLayoutManager(this@PartnerMatchSuccessDialog.context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Reports type position + 5, so the first button reports "5" and the third "7". Button type 1
     * with an emoticon sends its url and name as pending type 5. Type 2 opens the chat with
     * pending type 6 and no other extras. Any other type, or type 1 without an emoticon, opens no
     * chat but is still reported and still dismisses.
     */
    private val mEmojiAdapter : EmojiAdapter = EmojiAdapter(context).apply {
        listener = object : EmojiAdapter.OnEmojiClickListener {
            override fun onEmojiClick(emoji: MatchSuccessButton, position: Int) {
                // 上报
                mInfo?.let {
                    val params = FindPartnerController.buildReportParams(it)
                    params["type"] = (position + 5).toString()
                    DataReportManager.reportModuleLogData(mPageId, 10601001, 2, 6, 23, params)
                }

                val msgBundle = Bundle()
                val emoticon = emoji.emoticon
                if (emoji.buttonType == 1 && emoticon != null) {
                    // 表情
                    msgBundle.putString("url", emoticon.url)
                    msgBundle.putString("emoteName", emoticon.emoteName)
                    startPrivateChat(msgBundle, 5)
                } else if (emoji.buttonType == 2) {
                    // 加友
                    startPrivateChat(msgBundle, 6)
                }

                this@PartnerMatchSuccessDialog.dismiss()
            }
        }
    }

    /**
     * This block runs after the properties above are assigned. It makes the Lottie view a square
     * the width of the screen, for example 1080 by 1080 on a 1080-pixel-wide display.
     */
    init {
        val layoutParams = match_success_lottie.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = context.resources.displayMetrics.widthPixels
        layoutParams.height = context.resources.displayMetrics.widthPixels

        emoji_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // The first button sits flush left; each later one gets a 12dp gap before it.
                if (position == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = DeviceUtils.dp2px(context, 12f)
                }
            }
        })
        emoji_list.adapter = mEmojiAdapter
    }

    /**
     * Logs the open only when mInfo is set, then shows the edit dialog prefilled with
     * defaultContent.
     */
    private fun openInput(){
        mInfo?.let { userInfo ->
            //  上报
            DataReportManager.reportModuleLogData(mPageId, 200588, 2, 6, 33, FindPartnerController.buildReportParams(userInfo))
        }
        FindPartnerController.showEditGreetingDialog(context, defaultContent) { customMsg, inputDialog ->
            //  上报
            DataReportManager.reportModuleLogData(mPageId, 200479, 2, 6, 33, null)
            if (isRequesting) return@showEditGreetingDialog
            isRequesting = true
            SetMatchUserCustomGreeting(customMsg).send(object : INetSceneCallback {
                override fun onNetEnd(
                    errType: Int,
                    errCode: Int,
                    errMsg: String?,
                    json: JSONObject?,
                    extra: Any?
                ) {
                    isRequesting = false
                    // On success, the field and the visible text are both updated and the input
                    // dialog closes. On failure, the server message is shown and the input dialog
                    // stays open for another try.
                    if (errType == 0 && errCode == 0) {
                        TGTToast.showToast("修改成功")
                        defaultContent = customMsg
                        default_chat_msg.text = customMsg
                        inputDialog.dissmissDialog(false)
                    } else {
                        TGTToast.showToast(errMsg)
                    }
                }
            })
        }
    }

    private fun startPrivateChat(bundle: Bundle, type: Int) {
        val contact = Contact().apply {
            f_userId = mUserId
        }
        // Copies the caller's extras before adding the pending type and the notification flag, so
        // the passed bundle is left unchanged.
        val bundle2 = Bundle(bundle)
        bundle2.putInt("KEY_PENDING_TYPE", type)
        bundle2.putBoolean("showNotification", true)
        // Throws ClassCastException if the dialog was built with a non-Activity context.
        ChatActivity.startPrivateChat(mContext as Activity, contact, null, bundle2)
    }

    /**
     * Call before show. With a null succUserInfo, avatar_1 stays unchanged and mSuccessMatchInfo
     * keeps its earlier value (null on first use). An empty customChatMsg falls back to the
     * built-in greeting, and the button list replaces whatever the adapter held.
     */
    fun setData(pageId : Int, info: RecoMatchUserInfo?, selfUserInfo: SuccMatchUserInfo?, succUserInfo: SuccMatchUserInfo?, matchSuccessButtons: ArrayList<MatchSuccessButton>, customChatMsg: String) {

        mPageId = pageId
        mInfo = info

        mUserId = succUserInfo?.userId ?: 0L

        succUserInfo?.let {
            mSuccessMatchInfo = succUserInfo
            avatar_1.updateView(context, PartnerData.createItem(it))

        }

        selfUserInfo?.let {
            avatar_2.updateView(context, PartnerData.createItem(it))
        }

        val currentGreeting = if (TextUtils.isEmpty(customChatMsg)) {
            "一起开黑嘛~"
        } else {
            customChatMsg
        }

        this@PartnerMatchSuccessDialog.defaultContent = currentGreeting
        default_chat_msg.text = currentGreeting

        mEmojiAdapter.setData(matchSuccessButtons)
    }

    override fun show() {
        try {
            // Any exception from showing or from starting the animation is logged and swallowed.
            super.show()

            PartnerMatchAnimator.playMatchAnimation(center_container, mask_view, match_success_lottie, object : PartnerMatchAnimator.SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    (match_success_lottie.parent as ViewGroup).removeView(match_success_lottie)
                }
            })
        } catch (e : Exception) {
            TLog.error(TAG, e.message)
        }
    }

    /**
     * Holder for the emoji layout; only the image is used when binding.
     */
    private class EmojiViewHolder(view : View): RecyclerView.ViewHolder(view) {
        private val container : FrameLayout = view.findViewById(R.id.fl_emoji_container)!!
        val ivEmoji : ImageView = view.findViewById(R.id.iv_emoji)!!
    }

    /**
     * Holder for the add-friend layout, which shows an icon plus a text label.
     */
    private class AddFriendViewHolder(view : View): RecyclerView.ViewHolder(view) {
        private val container : LinearLayout = view.findViewById(R.id.fl_container)!!
        val ivIcon : ImageView = view.findViewById(R.id.iv_icon)!!
        val ivContent : TextView = view.findViewById(R.id.iv_content)!!

    }

    /**
     * Chooses a view type per button, binds the icon through Glide and forwards taps to listener
     * with the bound position.
     */
    private class EmojiAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private  val viewTypeEmoji = 0
        private  val viewTypeAddFriend = 1

        private val items = mutableListOf<MatchSuccessButton>()

        var listener: OnEmojiClickListener? = null

        interface OnEmojiClickListener {
            fun onEmojiClick(emoji: MatchSuccessButton, position : Int)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // button type 2 is the add-friend button, everything else is shown as an emoji
            return if (items[position].buttonType == 2) {
                viewTypeAddFriend
            } else {
                viewTypeEmoji
            }
        }

        /**
         * The click listener captures data and position at bind time; when listener is null, taps
         * do nothing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = items[position]
            holder.itemView.setOnClickListener {
                listener?.onEmojiClick(data, position)
            }
            when (holder) {
                is EmojiViewHolder -> {
                    GlideUtil.with(context).asBitmap().load(data.iconUrl).into(holder.ivEmoji)
                }

                is AddFriendViewHolder -> {
                    GlideUtil.with(context).asBitmap().load(data.iconUrl).into(holder.ivIcon)
                    holder.ivContent.text = data.iconName
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than add-friend inflates the emoji layout.
            if (viewType == viewTypeAddFriend) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.view_partner_msg_add_friend, parent, false)
                return AddFriendViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(context).inflate(R.layout.view_partner_msg_emoji, parent, false)
                return EmojiViewHolder(itemView)
            }

        }

        /**
         * Copies the elements into the adapter's own list and redraws everything, so later changes
         * to the caller's list are not shown until setData is called again.
         */
        fun setData(list: MutableList<MatchSuccessButton>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

    }
}
