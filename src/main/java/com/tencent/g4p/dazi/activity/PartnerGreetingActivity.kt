/*
 * Screen that loads the user's custom greeting from the server, shows it in two text views, and
 * lets the user change it through an edit dialog that saves it with a second request. On create,
 * the views are wired and loadGreeting sends GetMatchUserCustomGreeting. Its callback fills
 * greetingText, the self avatar and a horizontal button list backed by MatchButtonAdapter.
 * showEditDialog opens a dialog seeded with greetingText and, on confirm, sends
 * SetMatchUserCustomGreeting. The submitting flag lets only one save run at a time. greetingText
 * is the shared state: the load and each successful save write it, and the dialog reads it.
 */
package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.component.InputDialog
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.match.GetMatchUserCustomGreeting
import com.tencent.g4p.dazi.match.SetMatchUserCustomGreeting
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback

import org.json.JSONObject

class PartnerGreetingActivity : BaseActivity() {

    /**
     * Switches the page between loading, result and network-error states; its refresh hook reruns
     * loadGreeting so the error view can retry.
     */
    private var exceptionLayout: ExceptionLayout<LinearLayout>? = null
    private var selfAvatar: ComAvatarViewGroup? = null
    private var resultContent: TextView? = null
    private var emojiList: RecyclerView? = null
    private var adapter: MatchButtonAdapter? = null
    private var editContent: TextView? = null
    /**
     * Starts empty, so opening the editor before the first load finishes seeds the dialog with an
     * empty string.
     */
    private var greetingText = ""
    /**
     * True while a save request is pending; the callback clears it on both success and failure.
     */
    private var submitting = false

    override fun onPgCreate(bundle: Bundle?) {
        super.onPgCreate(bundle)
        setContentView(R.layout.activity_partner_greeting)
        exceptionLayout = findViewById(R.id.exception_layout)
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadGreeting()
            }
        })
        hideInternalActionBar()
        // The built-in action bar is hidden, so the custom top bar is pushed down by the status
        // bar height; the cast assumes its parent is a LinearLayout.
        findViewById<FrameLayout>(R.id.greeting_partner_topbar)!!.apply {
            (layoutParams as LinearLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight()
        }
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }

        selfAvatar = findViewById(R.id.self_avatar)
        // Avatar clicks are consumed and do nothing
        selfAvatar?.setCustomClickListener(View.OnClickListener { })
        resultContent = findViewById(R.id.greeting_result_content)
        emojiList = findViewById(R.id.emoji_list)
        emojiList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Only gaps between items: position 0 gets no left offset and every later item gets 9.6dp,
        // so the first icon stays flush with the list edge.
        emojiList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildLayoutPosition(view)
                if (pos == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = DeviceUtils.dp2px(this@PartnerGreetingActivity, 9.6F)
                }
            }
        })
        adapter = MatchButtonAdapter(this)
        emojiList?.adapter = adapter

        findViewById<View>(R.id.edit_btn)!!.setOnClickListener { showEditDialog() }
        findViewById<View>(R.id.greeting_edit_content_container)!!.setOnClickListener { showEditDialog() }
        editContent = findViewById(R.id.greeting_edit_content)

        loadGreeting()

        DataReportManager.reportModuleLogData(106060, 500001, 5, 6, 27, null)
    }

    private fun loadGreeting() {
        exceptionLayout?.showLoading()
        val sceneReq =
            GetMatchUserCustomGreeting()
        sceneReq.send(object : INetSceneCallback {
            override fun onNetEnd(errorType: Int, errorCode: Int, errorMsg: String?, jsonObject: JSONObject?, any: Any?) {
                // Success requires both errorType and errorCode to be 0; anything else takes the
                // error branch.
                if (errorType == 0 && errorCode == 0) {
                    exceptionLayout?.showResult()
                    // The payload is a JSON string under "data" that is parsed a second time; a
                    // null jsonObject passes an empty string to the parser.
                    val dataStr = jsonObject?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(
                        dataStr,
                        PartnerData.GetMatchUserCustomGreetingRsp::class.java
                    )
                    // TextUtils.isEmpty treats null and "" alike, so either falls back to the
                    // fixed default greeting.
                    greetingText = if (TextUtils.isEmpty(rsp.customChatMsg)) {
                        "一起开黑嘛~"
                    } else {
                        rsp.customChatMsg
                    }
                    displayGreeting(greetingText)
                    // 头像刷新
                    selfAvatar?.updateView(
                        this@PartnerGreetingActivity,
                        rsp.selfUserInfo?.let { PartnerData.createItemOnlyAvatarSex(it) }
                    )
                    // Replaces the whole button list rather than appending to it.
                    adapter?.setData(rsp.matchSuccessButtons)
                } else {
                    // Shows the retryable error view and toasts the server's message.
                    exceptionLayout?.showNetError()
                    TGTToast.showToast(errorMsg)
                }
            }
        })
    }

    private fun showEditDialog() {
        // Reported before the throttle check, so rapid repeated taps are still counted.
        DataReportManager.reportModuleLogData(106060, 200588, 2, 6, 33, null)

        if (ThrottledClickListener.isFastClick()) return
        FindPartnerController.showEditGreetingDialog(
            this,
            greetingText
        ) { text: String, inputDialog: InputDialog ->
            DataReportManager.reportModuleLogData(106060, 200479, 2, 6, 33, null)

            // A second confirm while a save is pending is dropped. The dialog stays open and the
            // earlier request decides the outcome.
            if (submitting) return@showEditGreetingDialog
            submitting = true
            val sceneReq =
                SetMatchUserCustomGreeting(text)
            sceneReq.send(object : INetSceneCallback {
                override fun onNetEnd(errorType: Int, errorCode: Int, errorMsg: String?, jsonObject: JSONObject?, any: Any?) {
                    submitting = false
                    if (errorType == 0 && errorCode == 0) {
                        TGTToast.showToast("修改成功")
                        // greetingText changes only after the server accepts the text, so
                        // reopening the editor shows the saved value. On failure the dialog stays
                        // open with the user's input.
                        greetingText = text
                        displayGreeting(text)
                        inputDialog.dissmissDialog(false)
                    } else {
                        TGTToast.showToast(errorMsg)
                    }
                }
            })
        }
    }

    /**
     * Keeps the result view and the edit preview showing the same text.
     */
    private fun displayGreeting(text: String) {
        resultContent?.text = text
        editContent?.text = text
    }

    /**
     * Uses two row layouts chosen per item from its buttonType.
     */
    private class MatchButtonAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val normalType = 0
        private val addFriendType = 1

        private val buttonList = ArrayList<PartnerData.MatchSuccessButton>()

        /**
         * Copies the entries into its own list after clearing it, so reloading does not duplicate
         * buttons.
         */
        fun setData(list: ArrayList<PartnerData.MatchSuccessButton>) {
            buttonList.clear()
            buttonList.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Only buttonType 2 maps to the add-friend layout; any other value, such as 0 or 1, uses
         * the emoji layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (buttonList[position].buttonType == 2) {
                addFriendType
            } else {
                normalType
            }
        }

        override fun getItemCount(): Int {
            return buttonList.size
        }

        /**
         * Both holders load iconUrl as a bitmap; only the add-friend row also shows iconName as
         * text.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = buttonList[position]

            when (holder) {
                is EmojiViewHolder -> {
                    // Images load with the context from GameTools rather than the adapter's own
                    // context.
                    GlideUtil.with(GameTools.getInstance().context)
                        .asBitmap()
                        .load(item.iconUrl)
                        .into(holder.getIconView())
                }

                is AddFriendViewHolder -> {
                    GlideUtil.with(GameTools.getInstance().context)
                        .asBitmap()
                        .load(item.iconUrl)
                        .into(holder.icon)

                    holder.getContentView().text = item.iconName
                }

                else -> {}
            }
        }

        /**
         * viewType is the value returned by getItemViewType, so the layout choice matches the
         * buttonType rule above.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == addFriendType) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_partner_msg_add_friend, parent, false)
                return AddFriendViewHolder(view)
            } else {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_partner_greeting_emoji, parent, false)
                return EmojiViewHolder(view)
            }
        }

    }

    /**
     * Holds only the emoji image view, which is looked up once per inflated row.
     */
    private class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val iconView: ImageView = view.findViewById(R.id.iv_emoji)!!

        fun getIconView(): ImageView {
            return iconView
        }
    }

    /**
     * The container, icon and text sizes are all set in code when the holder is created, so they
     * override whatever the row layout declares.
     */
    private class AddFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var iconSize = 0
        private var iconMargin = 0
        private val container: LinearLayout
        val icon: ImageView
        private val content: TextView

        init {
            // 26dp square icon; the 6dp margin is used as both the icon's left margin and the
            // text's right margin, so the padding is the same on both sides.
            iconSize = DeviceUtils.dp2px(view.context, 26F)
            iconMargin = DeviceUtils.dp2px(view.context, 6F)
            container = view.findViewById(R.id.fl_container)!!
            icon = view.findViewById(R.id.iv_icon)!!
            content = view.findViewById(R.id.iv_content)!!

            // Each row is at least 96dp wide and exactly 38dp tall.
            container.minimumWidth = DeviceUtils.dp2px(view.context, 96F)
            container.layoutParams.height = DeviceUtils.dp2px(view.context, 38F)
            val iconLp = icon.layoutParams as LinearLayout.LayoutParams
            iconLp.height = iconSize
            iconLp.width = iconSize
            iconLp.leftMargin = iconMargin

            // The text color is set after the text appearance, so Black_A85 replaces any color the
            // style defines.
            content.setTextAppearance(view.context, R.style.T10R)
            content.setTextColor(view.context.resources.getColor(R.color.Black_A85))
            val contentLp = content.layoutParams as LinearLayout.LayoutParams
            contentLp.rightMargin = iconMargin
        }

        fun getContentView(): TextView {
            return content
        }

    }

    companion object {
        /**
         * No extras are passed; the screen loads all of its data itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, PartnerGreetingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
