/*
 * Shows how far an account-ban appeal has progressed, using the LastAppealInfo that openPage puts
 * into the launching intent. onPgCreate binds the views, reads that extra and picks one of three
 * renderers by appealStatus: under review, approved or denied. Each renderer empties
 * msg_container, inflates a detail layout into it, fills the label/value rows through setContent
 * and sets the progress bar, status icon and status texts. It then calls changeContractPosition
 * with a fixed content-height estimate to push the contract link toward the bottom of the screen.
 * The under-review renderer also lists evidence images in a horizontal RecyclerView backed by
 * EvidentPhotoAdapter.
 */
package com.tencent.gamehelper.ui.identityauth

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.ui.main.SetActivity
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.TimeUtils
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.gamehelper.widget.ExceptionLayout

/**
 * 申诉进度 Activity
 */
class AppealProgressActivity : BaseActivity() {

    /**
     * These view fields stay null until onPgCreate looks them up, so every use goes through ?.
     */
    private var iv_back: ImageView? = null
    private var progress_bar: ProgressBar? = null
    private var iv_progress_end_icon: ImageView? = null
    private var tv_icon: ImageView? = null
    private var tv_status: TextView? = null
    private var tv_status_desc: TextView? = null
    private var msg_container: FrameLayout? = null
    private var tv_contract: TextView? = null
    private var exception_layout: ExceptionLayout<LinearLayout>? = null
    /**
     * This is the deserialized intent extra. When it is absent, only the header and contract link
     * are set up.
     */
    private var mLastAppealInfo: AppealData.LastAppealInfo? = null

    /**
     * This is the status bar height plus the title bar height, in pixels. changeContractPosition
     * subtracts it from the screen height.
     */
    private var barHeight: Float = 0F
    /**
     * This is the height, 30dp, that changeContractPosition reserves for the contract link itself.
     */
    private var contractHeight: Int = 0
    /**
     * This is the smallest top margin the contract link may get, 38dp in pixels.
     */
    private var dp38: Int = 0

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal_progress)
        initTitle()
        // These sizes must be set before any renderer runs, because each renderer ends by calling
        // changeContractPosition, which reads them.
        barHeight = StatusBarUtil.getStatusBarHeight().toFloat() + resources.getDimension(R.dimen.base_title_bar_height)
        contractHeight = DeviceUtils.dp2px(this, 30F)
        dp38 = DeviceUtils.dp2px(this, 38F)
        this.exception_layout = findViewById(R.id.exception_layout)
        this.progress_bar = findViewById(R.id.progress_bar)
        this.iv_progress_end_icon = findViewById(R.id.iv_progress_end_icon)
        this.tv_icon = findViewById(R.id.tv_icon)
        this.tv_status = findViewById(R.id.tv_status)
        this.tv_status_desc = findViewById(R.id.tv_status_desc)
        this.msg_container = findViewById(R.id.msg_container)
        this.tv_contract = findViewById(R.id.tv_contract)
        this.tv_contract?.setOnClickListener {
            SetActivity.openCommunityContractWithoutRole(this)
        }
        // getSerializableExtra returns null when the key is missing, and the nullable cast lets
        // that null through. An extra of any other type throws ClassCastException.
        this.mLastAppealInfo = intent.getSerializableExtra(APPEAL_BRIEF) as AppealData.LastAppealInfo?
        this.mLastAppealInfo?.let {
            val appealBrief = it.appealBrief
            val banInfo = it.banInfo
            // let is inline, so this return leaves onPgCreate itself and skips the whole status
            // rendering.
            if (appealBrief == null || banInfo == null) {
                return
            }
            // SUBMITTED and ALLOWED both render as under review. An id matching none of the four
            // leaves the layout's default content.
            when (appealBrief.appealStatus) {
                AppealData.APPEAL_STATUS.APPEAL_STATUS_SUBMITTED.id,
                AppealData.APPEAL_STATUS.APPEAL_STATUS_ALLOWED.id ->
                    getAppealProcessing(it, appealBrief, banInfo)
                AppealData.APPEAL_STATUS.APPEAL_STATUS_PASSED.id ->
                    getAppealApproved(it, appealBrief, banInfo)
                AppealData.APPEAL_STATUS.APPEAL_STATUS_DENIED.id ->
                    getAppealNotApproved(it, appealBrief, banInfo)
            }
        }
    }

    /**
     * 申诉被否
     */
    private fun getAppealNotApproved(lastAppealInfo: AppealData.LastAppealInfo,
                                     appealBrief: AppealData.AppealBrief,
                                     banInfo: AppealData.BanInfo
    ) {
        // A denied appeal fills the bar and lights the helmet just like an approved one. Only the
        // rows, icon and texts differ.
        progress_bar?.setProgress(100)
        iv_progress_end_icon?.setBackgroundResource(R.drawable.cg_icon_progress_helmet_on)
        msg_container?.removeAllViews()
        // With attachToRoot true, inflate returns msg_container itself, so the later lookups
        // search the freshly added rows.
        val parentView = LayoutInflater.from(this).inflate(R.layout.view_appeal_progress_2, msg_container, true)
        setContent(parentView, R.id.container_1, "违规原因", banInfo.banReason)
        setContent(parentView, R.id.container_2, "账号限制", "账号封禁")
        // banTime is multiplied by 1000 before formatting. For example, 1500 becomes 1500000.
        setContent(parentView, R.id.container_3, "生效时间", TimeUtils.getDefaultTimeString(banInfo.banTime * 1000))
        // The unban moment is banTime plus banDuration, scaled the same way. For example, 1500 +
        // 600 = 2100, which becomes 2100000.
        setContent(parentView, R.id.container_4, "解封时间", TimeUtils.getDefaultTimeString((banInfo.banTime + banInfo.banDuration) * 1000))

        // 444dp is the fixed height assumed for this layout's content above the contract link.
        changeContractPosition(DeviceUtils.dp2px(this, 444F))
        tv_icon?.setBackgroundResource(R.drawable.cg_icon_chat_history_fail)
        tv_status?.setText("申诉未通过")
        tv_status_desc?.setText("很抱歉，申诉未能通过，处罚无法解除")

        // In the denied case the login button is hidden. The approved case keeps it and makes it
        // close the page.
        val fillStatusButton = parentView.findViewById<View>(R.id.tv_login_camp)
        fillStatusButton.visibility = View.GONE
    }


    /**
     * 申诉通过
     */
    private fun getAppealApproved(lastAppealInfo: AppealData.LastAppealInfo,
                                     appealBrief: AppealData.AppealBrief,
                                     banInfo: AppealData.BanInfo
    ) {
        progress_bar?.setProgress(100)
        iv_progress_end_icon?.setBackgroundResource(R.drawable.cg_icon_progress_helmet_on)
        msg_container?.removeAllViews()
        val parentView = LayoutInflater.from(this).inflate(R.layout.view_appeal_progress_2, msg_container, true)
        setContent(parentView, R.id.container_1, "昵称", lastAppealInfo.nickname)
        setContent(parentView, R.id.container_2, "营地ID", lastAppealInfo.userId.toString())
        setContent(parentView, R.id.container_3, "违规原因", banInfo.banReason)
        setContent(parentView, R.id.container_4, "生效时间", TimeUtils.getDefaultTimeString(banInfo.banTime * 1000))
        // The approved layout is assumed to be 534dp tall.
        changeContractPosition(DeviceUtils.dp2px(this, 534F))
        tv_icon?.setBackgroundResource(R.drawable.cg_icon_chat_history_complete)
        tv_status?.setText("申诉通过")
        tv_status_desc?.setText("您当前的账号限制已解除，可进行登录")

        val fillStatusButton = parentView.findViewById<TextView>(R.id.tv_login_camp)
        // The button only finishes this activity and starts nothing else.
        fillStatusButton.setOnClickListener {
            finish()
        }
    }


    /**
     * 申诉审核中
     */
    private fun getAppealProcessing(lastAppealInfo: AppealData.LastAppealInfo,
                                    appealBrief: AppealData.AppealBrief,
                                    banInfo: AppealData.BanInfo
    ) {
        // Half progress with the helmet off marks an appeal that is still being reviewed.
        progress_bar?.setProgress(50)
        iv_progress_end_icon?.setBackgroundResource(R.drawable.cg_icon_progress_helmet_off)

        // 移除内容
        msg_container?.removeAllViews()
        val parentView = LayoutInflater.from(this).inflate(R.layout.view_appeal_progress_1, msg_container, true)
        setContent(parentView, R.id.container_1, "昵称", lastAppealInfo.nickname)
        setContent(parentView, R.id.container_2, "营地号", lastAppealInfo.userId.toString())
        setContent(parentView, R.id.container_3, "违规原因", banInfo.banReason)
        setContent(parentView, R.id.container_4, "账号限制", "账号封禁")
        setContent(parentView, R.id.container_5, "生效时间", TimeUtils.getDefaultTimeString(banInfo.banTime * 1000))
        setContent(parentView, R.id.container_6, "申诉时间", TimeUtils.getDefaultTimeString(appealBrief.appealTime * 1000))

        // This is an activity-wide lookup. It finds the view only because the layout was attached
        // to msg_container just above.
        val appealDescView = findViewById<TextView>(R.id.appeal_desc_content)
        appealDescView.text = appealBrief.appealDesc.toString()

        // 图片高度
        val w = DeviceUtils.getScreenWidth(this) - DeviceUtils.dp2px(this, 120F)
        val widgetWidth = w / 3
        // The content height is 552dp of fixed rows plus one thumbnail row.
        changeContractPosition(DeviceUtils.dp2px(this, 552F) + widgetWidth)
        tv_icon?.setBackgroundResource(R.drawable.cg_icon_chat_history_working)
        tv_status?.setText("正在处理中")
        tv_status_desc?.setText("您的申诉预计将于14个工作日之内进行处理，如遇节假日可能会有延后")

        val recycler_view = parentView.findViewById<RecyclerView>(R.id.recycler_view)
        recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // This cast requires the RecyclerView's parent to be a LinearLayout. The height is set
        // before the first layout pass, so that pass uses it.
        val lp = recycler_view.layoutParams as LinearLayout.LayoutParams
        lp.height = widgetWidth
        // Every item except the first gets a 4dp gap on its left.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                if (position == 0) {
                    outRect.left = 0
                } else {
                    outRect.left = DeviceUtils.dp2px(this@AppealProgressActivity, 4F)
                }
            }
        })
        // The adapter is given widgetWidth so that every image it creates is a square of that
        // side.
        val adapter = EvidentPhotoAdapter(this, widgetWidth)
        recycler_view.adapter = adapter

        val  images = arrayListOf<ImgUri>()
        // The URLs are separated by "|", and empty pieces are dropped. For example, "a|b|" gives
        // two images, and an empty string gives none, because split returns one empty piece.
        appealBrief.appealImgUrls.split("|").forEach{
            if (it.isNotEmpty()) {
                images.add(ImgUri("0", it))
            }
        }
        adapter.setData(images)

        // The list is never null here, so this only checks for emptiness. With no images, the list
        // is hidden and the "申诉材料" heading is cleared.
        if (images.isNullOrEmpty()) {
            recycler_view.visibility = View.GONE
            val textView = parentView.findViewById<TextView>(R.id.appeal_desc_2)
            textView.text = ""
        } else {
            recycler_view.visibility = View.VISIBLE
            val textView = parentView.findViewById<TextView>(R.id.appeal_desc_2)
            textView.text = "申诉材料"
        }
    }

    /**
     * The holder caches the row's image view so that binding does not look it up again.
     */
    private class EvidentPhotoViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val image_container = v.findViewById<FrameLayout>(R.id.image_container)
        val image = v.findViewById<ImageView>(R.id.image)
    }

    /**
     * The adapter keeps its own list. The list passed to setData is copied into it, not shared.
     */
    private class EvidentPhotoAdapter(val context : Context, val widgetWidth : Int) :
        RecyclerView.Adapter<EvidentPhotoViewHolder>() {

        override fun getItemCount(): Int {
            return images.size
        }

        private val images = arrayListOf<ImgUri>()

        /**
         * Any previous contents are replaced, and the whole list is redrawn.
         */
        fun setData(list: ArrayList<ImgUri>) {
            images.clear()
            images.addAll(list)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: EvidentPhotoViewHolder, position: Int) {
            GlideUtil.with(context).load(images[position].image).into(holder.image)
            holder.image.setOnClickListener {
                // A tap opens the full image list at the tapped position.
                HeadPagerActivity.launchImg(context, position, true, true, images)
            }
        }

        /**
         * Every item has the same size, so the square size is applied once when the holder is
         * created, not on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvidentPhotoViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_appeal_evident_photo, parent, false)
            val holder = EvidentPhotoViewHolder(view)
            holder.image.layoutParams.apply {
                width = widgetWidth
                height = widgetWidth
            }
            return holder
        }


    }
    /**
     * The row container with this id must contain content_1 for the label and content_2 for the
     * value. A missing id throws a NullPointerException.
     */
    private fun setContent(parentView: View, id : Int, content1 : String, content2 : String) {
        val view1 = parentView.findViewById<ViewGroup>(id)
        val contentView1 = view1.findViewById<TextView>(R.id.content_1)
        contentView1.text = content1
        val contentView2 = view1.findViewById<TextView>(R.id.content_2)
        contentView2.text = content2
    }

    /**
     * The margin is screen height − (contentHeight + barHeight + contractHeight). For example,
     * 2000 − (1332 + 200 + 90) = 378px. A result below dp38, including a negative one when the
     * content is taller than the screen, is clamped to dp38.
     */
    private fun changeContractPosition(contentHeight : Int) {
        // 合约在底部
        val contractMarginTop = DeviceUtils.getScreenHeight(this) - (contentHeight + barHeight + contractHeight).toFloat()
        if (contractMarginTop.toFloat() < dp38.toFloat()) {
            (tv_contract?.layoutParams as LinearLayout.LayoutParams).topMargin = dp38
        } else {
            (tv_contract?.layoutParams as LinearLayout.LayoutParams).topMargin = contractMarginTop.toInt()
        }
    }


    /**
     * This must run after setContentView. It hides the built-in action bar and moves the custom
     * top bar down by the status bar height.
     */
    private fun initTitle() {
        hideInternalActionBar()
        val topBar = findViewById<FrameLayout>(R.id.appeal_topbar)
        (topBar.layoutParams as LinearLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight()
        iv_back = findViewById(R.id.iv_back)
        iv_back?.setOnClickListener { onBackPressed() }
    }

    companion object {
        /**
         * This key is shared by openPage, which writes the extra, and onPgCreate, which reads it
         * back.
         */
        val APPEAL_BRIEF = "APPEAL_BRIEF"
        /**
         * The info is stored as a Serializable extra, so it arrives in onPgCreate as a
         * deserialized copy.
         */
        fun openPage(context: Context, info: AppealData.LastAppealInfo) {
            val intent = Intent(context, AppealProgressActivity::class.java)
            intent.putExtra(APPEAL_BRIEF, info)
            context.startActivity(intent)
        }
    }
}
