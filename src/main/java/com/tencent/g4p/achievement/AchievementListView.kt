/*
 * Shows one achievement tab as a three-entry status filter strip above a vertical list of
 * achievement cards. bind stores the tab data and the viewed user's id, but it does not fill the
 * list. Rows are built only by filterByStatus, which is reached through a strip click, resetTab,
 * resetFilter, or show when a non-ALL filter is active. filterByStatus turns tabDetail.taskList
 * into a mixed list of task objects, a secret-count row and an empty-tip row, and hands it to
 * PageCardAdapter, which picks the layout and binder from each object's class. Whether the viewed
 * user is the signed-in account decides whether the filter strip, action buttons and reward icons
 * appear.
 */
package com.tencent.g4p.achievement

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.common.ui.StrokeTextView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.overlaywindow.RomUtils
import com.tencent.g4p.achievement.AchievementData.C2SAchTaskStatus
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.NoDoubleClickUtils
import java.util.HashMap

class AchievementListView(context: Context): FrameLayout(context) {

    private val subTitleContainer: FrameLayout
    private val subTitle: TextView

    private val titleRecycler: RecyclerView
    private val titleAdapter: TitleAdapter
    private val contentRecycler: RecyclerView
    private val cardAdapter: PageCardAdapter
    /**
     * Set only by bind; while it is null, filterByStatus returns without changing the list, and
     * getCurTabId returns null.
     */
    private var tabDetail: AchievementData.UserAchTabDetail? = null
    /**
     * Compared with AccountMgr's myselfUserId to choose between the own-profile view (filter
     * strip, buttons) and the other-user view.
     */
    private var userId = 0L
    /**
     * Last filter id requested through filterByStatus, kept even when another user's view forces
     * the completed filter; show reads it to decide whether to reset to ALL.
     */
    private var selectedStatus = C2SAchTaskStatus.ALL.id

    init {
        // attachToRoot is true, so the layout becomes this FrameLayout's child and the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_achievement_list, this, true)
        clipChildren = false
        clipToPadding = false

        subTitleContainer = findViewById(R.id.page_sub_title_container)!!
        subTitle = findViewById(R.id.page_sub_title)!!

        titleRecycler = findViewById(R.id.page_title)!!
        titleAdapter = TitleAdapter(context)
        // A strip click reaches filterByStatus through this listener; TitleAdapter moves its own
        // highlight only after the callback returns.
        titleAdapter.setListener(object: OnStatusSelectedListener {
            override fun onStatusSelected(status: C2SAchTaskStatus) {
                filterByStatus(status.id)
            }
        })
        titleRecycler.adapter = titleAdapter
        titleRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        titleRecycler.addItemDecoration(SpacingItemDecoration(context))

        contentRecycler = findViewById(R.id.content)!!
        cardAdapter = PageCardAdapter(context)
        contentRecycler.adapter = cardAdapter
        contentRecycler.layoutManager = LinearLayoutManager(context)
        (contentRecycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Fixed filter strip whose selectedStatus is the highlight state, kept apart from the outer
     * view's selectedStatus and synced only by selectStatus.
     */
    private class TitleAdapter(
        private val context: Context
    ): RecyclerView.Adapter<TitleViewHolder>() {
        private data class TitleData(
            val content: String,
            val status: C2SAchTaskStatus
        )
        /**
         * Order matters: SpacingItemDecoration drops the outer gap at positions 0 and 2, and
         * onBindViewHolder hides the divider after the last entry.
         */
        private val items = arrayListOf(
            TitleData("全部", C2SAchTaskStatus.ALL),
            TitleData("已完成", C2SAchTaskStatus.C2SCompleted),
            TitleData("未完成", C2SAchTaskStatus.C2STSNone)
        )
        var selectedStatus = C2SAchTaskStatus.ALL
        private var listener: OnStatusSelectedListener? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_achievement_list_title, parent, false)
            return TitleViewHolder(view)
        }

        override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
            val item = items[position]
            // With three entries only position 2 hides its divider, so dividers sit only between
            // entries.
            if (position == itemCount - 1) {
                holder.splitView.visibility = GONE
            } else {
                holder.splitView.visibility = VISIBLE
            }
            holder.titleText.text = item.content
            // Entries are compared by status id, not by object, to decide highlight colour and
            // icon.
            if (item.status.id == selectedStatus.id) {
                holder.titleText.setTextColor(context.resources.getColor(R.color.Black_A65))
                holder.selectIcon.visibility = VISIBLE
            } else {
                holder.titleText.setTextColor(context.resources.getColor(R.color.Black_A25))
                holder.selectIcon.visibility = GONE
            }
            // Guards run in order: the throttle first, then a tap on the already selected entry is
            // ignored, so the listener fires only on a real change.
            holder.itemView.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                if (item.status.id == selectedStatus.id) {
                    return@setOnClickListener
                }
                listener?.onStatusSelected(item.status)
                selectedStatus = item.status
                // Full refresh because both the previously and newly selected entries change
                // colour and icon.
                notifyDataSetChanged()
            }
        }

        // 通知外部状态变更
        fun setListener(l: OnStatusSelectedListener) {
            listener = l
        }

        // 重置当前选中状态并刷新
        fun selectStatus(status: C2SAchTaskStatus) {
            // Does not call the listener, so it only moves the highlight without rebuilding the
            // list.
            selectedStatus = status
            notifyDataSetChanged()
        }
    }

    private class TitleViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(R.id.page_title_content)!!
        val selectIcon: ImageView = view.findViewById(R.id.select_icon)!!
        val splitView: View = view.findViewById(R.id.v_split)!!
    }

    /**
     * Gives each tab 2dp on both sides, then zeroes the left of position 0 and the right of
     * position 2; e.g. position 1 keeps 2dp each side, making 4dp gaps between neighbours.
     */
    private class SpacingItemDecoration(private val context: Context): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            outRect.left = DeviceUtils.dp2px(context, 2f)
            outRect.right = DeviceUtils.dp2px(context, 2f)
            if (pos == 0) {
                outRect.left = 0
            } else if (pos == 2) {
                outRect.right = 0
            }
        }
    }

    interface OnStatusSelectedListener {
        fun onStatusSelected(status: C2SAchTaskStatus)
    }

    /**
     * items mixes UserAchSingleTask, PageSecretData and EmptyData objects, and each object's class
     * picks both its view type and its bind helper.
     */
    private class PageCardAdapter(
        val context: Context
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = arrayListOf<Any>()
        /**
         * Copied from the outer view in bind; a mismatch with the signed-in id hides the action
         * button and reward icon on every card.
         */
        var userId = 0L
        var listener: AchievementActivity.OnTaskClickListener? = null

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * 2 marks a task card, 1 the secret-count row, and 0 anything else, which
         * onCreateViewHolder maps to the empty-tip layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (items[position] is AchievementData.UserAchSingleTask) {
            	2
            } else if (items[position] is PageSecretData) {
                1
            } else {
                0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                2 -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_achievement_page_card, parent, false)
                    PageCardViewHolder(view)
                }
                1 -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_achievement_page_card_2, parent, false)
                    PageSecretCardViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_ach_list_empty, parent, false)
                    PageEmptyCardViewHolder(view)
                }
            }
        }

        /**
         * Dispatch by runtime type mirrors getItemViewType, so the cast in each bind helper
         * matches the holder built for that type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is PageSecretData -> {
                    bindSecretCard(item, holder)
                }
                is EmptyData -> {
                    bindEmptyCard(item, holder)
                }
                is AchievementData.UserAchSingleTask -> {
                    bindCard(item, holder, position)
                }
            }
        }

        /**
         * Holders are recycled, so every visibility, text and listener set in one branch is set
         * again in the opposite branch, keeping no state from the previous task.
         */
        private fun bindCard(
            task: AchievementData.UserAchSingleTask,
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val viewHolder = holder as PageCardViewHolder
            val cfg = task.cfg
            // With a null cfg the template renders the word null; the same holds for maxProgress
            // in the progress text.
            viewHolder.pointText.text = "${task.cfg?.point}"
            GlideUtil.with(context).load(cfg?.icon).into(viewHolder.icon)
            GlideUtil.with(context).load(cfg?.cupIcon).into(viewHolder.titleIcon)
            viewHolder.titleText.text = cfg?.name
            viewHolder.descText.text = cfg?.desc
            // The stamp shows only when the status is not the none state and completionTime is
            // nonzero; the time is multiplied by 1000 before setTimeStamp, e.g. 1500 becomes
            // 1500000.
            if (task.status != C2SAchTaskStatus.C2STSNone.id && task.completionTime != 0L) {
                viewHolder.postMark.visibility = VISIBLE
                viewHolder.postMark.setTimeStamp(task.completionTime * 1000)
            } else {
                viewHolder.postMark.visibility = GONE
            }

            viewHolder.progressText.text = "进度 ${task.currProgress}/${cfg?.maxProgress}"
            if (task.isExpand) {
                viewHolder.dropIcon.setBackgroundResource(R.drawable.cg_icon_dropup)
            } else {
                viewHolder.dropIcon.setBackgroundResource(R.drawable.cg_icon_dropdown)
            }
            // isExpand lives on the task object, so the state survives recycling;
            // notifyItemChanged rebinds this card and the expansion block near the end adds or
            // removes the detail view.
            viewHolder.progressContainer.setOnClickListener {
                task.isExpand = !task.isExpand
                notifyItemChanged(position)
            }

            // An empty or null limitedBadgeText hides the badge background and clears its stroke
            // text.
            if (TextUtils.isEmpty(cfg?.limitedBadgeText)) {
                viewHolder.strokeBg.visibility = GONE
                viewHolder.strokeContent.setContent("")
            } else {
                viewHolder.strokeBg.visibility = VISIBLE
                viewHolder.strokeContent.setContent(cfg?.limitedBadgeText ?: "")
            }

            // Only outOfPrint equal to 1 shows both corner marks; any other value, including a
            // null cfg, hides them.
            if (cfg?.outOfPrint == 1) {
                viewHolder.subscriptText.visibility = VISIBLE
                viewHolder.subscriptCard.visibility = VISIBLE
            } else {
                viewHolder.subscriptCard.visibility = GONE
                viewHolder.subscriptText.visibility = GONE
            }



            // For other users both the reward icon and the button are hidden and no click listener
            // is set on them.
            if (userId != AccountMgr.getInstance().myselfUserId) {
                viewHolder.rewardIconContainer.visibility = GONE
                viewHolder.btn.visibility = GONE
            } else {
                viewHolder.btn.visibility = VISIBLE
                // Text is cleared before the status switch, so a status matching no branch shows
                // an empty label instead of a recycled one.
                viewHolder.btn.text = null
                // Each branch sets the reward icon, finished marker, button background, label and
                // click action for one status id.
                when (task.status) {
                    C2SAchTaskStatus.C2STSNone.id -> {
                        val url = cfg?.reward?.icon
                        if (TextUtils.isEmpty(url)) {
                            viewHolder.rewardIconContainer.visibility = GONE
                        } else {
                            viewHolder.rewardIconContainer.visibility = VISIBLE
                            GlideUtil.with(context).load(cfg?.reward?.icon).into(viewHolder.rewardIcon)
                        }
                        viewHolder.rewardFinishIcon.visibility = GONE

                        viewHolder.btn.setBackgroundResource(R.drawable.achievement_card_btn_1)
                        viewHolder.btn.setText(R.string.achievement_go_complete)
                        // Reports the click with the task's tabID and id, then opens the target
                        // described by cfg.jumpParam through ButtonHandler.
                        viewHolder.btn.setOnClickListener {
                            if (ThrottledClickListener.isFastClick()) {
                                return@setOnClickListener
                            }
                            val params = HashMap<String, String>()
                            params["type"] = task.cfg?.tabID.toString()
                            params["ext5"] = task.cfg?.id.toString()
                            DataReportManager.reportModuleLogData(
                                114048, 200223, 2, 14, 33, params
                            )
                            val function = HomePageFunction(task.cfg?.jumpParam)
                            ButtonHandler.handleButtonClick(context, function)
                        }
                    }
                    // Completed and rewarded tasks look the same: the reward icon if a url exists,
                    // plus the finished marker, and a click hands the task to the listener passed
                    // to bind.
                    C2SAchTaskStatus.C2SCompleted.id, C2SAchTaskStatus.C2STSRewarded.id -> {
                        val url = cfg?.reward?.icon
                        if (TextUtils.isEmpty(url)) {
                            viewHolder.rewardIconContainer.visibility = GONE
                        } else {
                            viewHolder.rewardIconContainer.visibility = VISIBLE
                            GlideUtil.with(context).load(cfg?.reward?.icon).into(viewHolder.rewardIcon)
                        }
                        viewHolder.rewardFinishIcon.visibility = VISIBLE

                        viewHolder.btn.setBackgroundResource(R.drawable.achievement_card_btn_2)
                        viewHolder.btn.setText(R.string.achievement_completed)
                        viewHolder.btn.setOnClickListener {
                            if (ThrottledClickListener.isFastClick()) {
                                return@setOnClickListener
                            }
                            listener?.onTaskClick(task)
                        }
                    }
                    // The reward icon container is shown even when the icon url is empty, and the
                    // click guard here is NoDoubleClickUtils, not the throttle used by the other
                    // branches.
                    C2SAchTaskStatus.C2STSPendingReward.id -> {
                        viewHolder.rewardIconContainer.visibility = VISIBLE
                        viewHolder.rewardFinishIcon.visibility = GONE
                        GlideUtil.with(context).load(cfg?.reward?.icon).into(viewHolder.rewardIcon)

                        viewHolder.btn.setBackgroundResource(R.drawable.achievement_card_btn_3)
                        viewHolder.btn.setText(R.string.achievement_get_reward)
                        viewHolder.btn.setOnClickListener {
                            if (NoDoubleClickUtils.isDoubleClick()) {
                                return@setOnClickListener
                            }
                            val params = HashMap<String, String>()
                            params["type"] = task.cfg?.tabID.toString()
                            params["ext5"] = task.cfg?.id.toString()
                            params["ext1"] = "1"
                            DataReportManager.reportModuleLogData(
                                114048, 400006, 2, 14, 33, params
                            )
                            // When the request finishes, the callback refreshes every row so the
                            // task's new status is drawn.
                            AchievementController.requestReward(context, task) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // Incomplete tasks get the disabled background, a mask over the icon, a lighter title
            // colour and zero background margins; all other statuses get 3dp margins on every
            // side.
            if (task.status == C2SAchTaskStatus.C2STSNone.id) {
                viewHolder.iconMask.visibility = VISIBLE
                viewHolder.cardBg.setBackgroundResource(R.drawable.cg_cj_card_item_disaled)
                viewHolder.titleText.setTextColor(context.resources.getColor(R.color.Black_A45))
                val lp = viewHolder.cardBg.layoutParams as ConstraintLayout.LayoutParams
                lp.setMargins(0, 0, 0, 0)
            } else {
                viewHolder.iconMask.visibility = GONE
                viewHolder.cardBg.setBackgroundResource(R.drawable.achievement_card_bg)
                viewHolder.titleText.setTextColor(context.resources.getColor(R.color.Black_A85))
                val margin = DeviceUtils.dp2px(context, 3f)
                val lp = viewHolder.cardBg.layoutParams as ConstraintLayout.LayoutParams
                lp.setMargins(margin, margin, margin, margin)
            }
            // The detail view is rebuilt only when isTaskChanged reports that the cached
            // expandedView does not fit this task, so rebinding the same expanded card keeps its
            // view.
            if (task.isExpand) {
                if (AchievementController.isTaskChanged(viewHolder.expandedView, task)) {
                    viewHolder.taskProgressContainer.removeAllViews()
                    viewHolder.expandedView = AchievementController.createTaskView(task, context)
                    viewHolder.expandedView?.let {
                        // Full width, wrap-content height, with 8dp above and below, 12dp on the
                        // left and 5dp on the right.
                        val subLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        subLp.topMargin = DeviceUtils.dp2px(context, 8f)
                        subLp.leftMargin = DeviceUtils.dp2px(context, 12f)
                        subLp.rightMargin = DeviceUtils.dp2px(context, 5f)
                        subLp.bottomMargin = DeviceUtils.dp2px(context, 8f)
                        viewHolder.taskProgressContainer.addView(it, subLp)
                    }
                }
            } else {
                // Collapsing drops the cached view, so the next expansion always builds a fresh
                // one.
                if (viewHolder.expandedView != null) {
                    viewHolder.taskProgressContainer.removeAllViews()
                    viewHolder.expandedView = null
                }
            }
            // The last row gets a 6dp bottom margin and others 3dp; e.g. with 5 items only
            // position 4 gets 6dp.
            val lp = viewHolder.cardContainer.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = if (position == items.size - 1) {
                DeviceUtils.dp2px(context, 6f)
            } else {
                DeviceUtils.dp2px(context, 3f)
            }
        }

        private fun bindEmptyCard(item: EmptyData, holder: RecyclerView.ViewHolder) {
            (holder as PageEmptyCardViewHolder).tipText.text = item.nothingTips
        }

        private fun bindSecretCard(item: PageSecretData, holder: RecyclerView.ViewHolder) {
            val contentText = (holder as PageSecretCardViewHolder).contentText
            // The prefix before the count is 5 characters and the suffix after it is 10, so the
            // span from 5 to length minus 10 covers just the digits; e.g. a count of 12 gives
            // length 17 and colours indices 5 to 7.
            val content = SpannableString("您还有  ${item.mysticalCnt}  个未解锁神秘成就")
            content.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.CgBrand_600)),
                5,
                content.length - 10,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            contentText.text = content
        }

        fun setTabCard(card: AchievementData.UserAchTabCard) {

        }

        /**
         * The given list's elements are copied into items, so later changes to the caller's list
         * are not seen until setData runs again.
         */
        fun setData(l: ArrayList<Any>) {
            items.clear()
            items.addAll(l)
            notifyDataSetChanged()
        }

        /**
         * Linear scan of task rows by cfg id; returns 0, the top row, when nothing matches or the
         * list is empty.
         */
        fun findPositionById(achievementId: Long): Int {
            for (index in 0 until items.size) {
                val task = items[index]
                if (task is AchievementData.UserAchSingleTask) {
                    if (task.cfg?.id == achievementId) {
                        return index
                    }
                }
            }
            return 0
        }
    }

    private data class PageSecretData(
        val mysticalCnt: Int
    )

    private class PageCardViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val cardContainer: FrameLayout = view.findViewById(R.id.ach_card_container)!!
        val iconMask: View = view.findViewById(R.id.ach_icon_mask)!!
        val cardBg: ImageView = view.findViewById(R.id.ach_card_bg)!!
        val pointText: TextView = view.findViewById(R.id.ach_point)!!
        val icon: ImageView = view.findViewById(R.id.ach_icon)!!
        val titleIcon: ImageView = view.findViewById(R.id.ach_title_icon)!!
        val titleText: TextView = view.findViewById(R.id.ach_title)!!
        val descText: TextView = view.findViewById(R.id.ach_desc)!!
        val progressText: TextView = view.findViewById(R.id.progress_content)!!
        val dropIcon: ImageView = view.findViewById(R.id.icon_drop)!!
        val progressContainer: LinearLayout = view.findViewById(R.id.progress_content_container)!!
        val rewardIcon: ImageView = view.findViewById(R.id.reward_icon)!!
        val rewardIconContainer: FrameLayout = view.findViewById(R.id.reward_icon_container)!!
        val rewardFinishIcon: ImageView = view.findViewById(R.id.reward_finish_icon)!!
        val btn: TextView = view.findViewById(R.id.btn)!!
        val postMark: AchievementTimestampView = view.findViewById(R.id.ach_post_mark)!!
        val taskProgressContainer: FrameLayout = view.findViewById(R.id.task_progress_container)!!
        val strokeBg: ImageView = view.findViewById(R.id.stroke_bg)!!
        val strokeContent: StrokeTextView = view.findViewById(R.id.stroke_content)!!
        val subscriptText: StrokeTextView = view.findViewById(R.id.subscript_text)!!
        val subscriptCard: ImageView = view.findViewById(R.id.card_subscript)!!

        /**
         * Detail view currently inside taskProgressContainer, cached so bindCard can decide
         * whether to keep, rebuild or remove it.
         */
        var expandedView: View? = null

        init {
            postMark.buildStamp()
            // Extra letter spacing on the point text only on the device models RomUtils checks,
            // and only on API levels above LOLLIPOP.
            if ((RomUtils.isModel23113RKC6C() || RomUtils.isAsusI001da() || RomUtils.isModelSmA6060()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                pointText.letterSpacing = 0.05f
            }
        }
    }

    private class PageSecretCardViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val contentText: TextView = view.findViewById(R.id.content_2)!!
    }

    private data class EmptyData(val nothingTips: String)
    private class PageEmptyCardViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tipText: TextView = view.findViewById(R.id.tv_empty_tip)!!
    }

    /**
     * Stores the tab and user and passes the listener and user id to the card adapter. It then
     * hides the subtitle for the signed-in user or the filter strip for another user. Visibility
     * is only ever set to GONE here, never back to VISIBLE.
     */
    fun bind(
        userId: Long,
        bean: AchievementData.UserAchTabDetail,
        tabCard: AchievementData.UserAchTabCard,
        listener: AchievementActivity.OnTaskClickListener?
    ) {
        this.tabDetail = bean
        cardAdapter.listener = listener
        cardAdapter.setTabCard(tabCard)
        cardAdapter.userId = userId
        if (userId == AccountMgr.getInstance().myselfUserId) {
            subTitle.visibility = GONE
        } else {
            titleRecycler.visibility = GONE
        }
        this.userId = userId
    }

    /**
     * Starts the subtitle fade-out and the list's exit animation together; only the subtitle
     * animation reports to the listener.
     */
    fun bindSubTitle(listener: AchievementActivity.SimpleAnimationListener?) {
        AchievementController.animateFadeOut(context, subTitleContainer, listener)
        AchievementController.animateLayoutOut(context, contentRecycler, null)
    }

    fun bindOverlay(listener: AchievementActivity.SimpleAnimationListener?) {
        AchievementController.animateTrophyOutUp(context, this, listener)
    }

    /**
     * Null until bind has run.
     */
    fun getCurTabId() = tabDetail?.tabID

    /**
     * A non-ALL filter is reset to ALL, which also rebuilds the list, before the entry animations
     * start; with ALL already active the list is left as it is.
     */
    fun show(listener: AchievementActivity.SimpleAnimationListener?) {
        visibility = VISIBLE
        if (selectedStatus != C2SAchTaskStatus.ALL.id) {
            resetFilter()
        }
        AchievementController.animateFadeIn(context, subTitleContainer, listener)
        AchievementController.animateLayoutIn(context, contentRecycler)
    }

    /**
     * Rebuilds the list for ALL, then moves the strip highlight; selectStatus does not call the
     * listener, so filterByStatus runs only once.
     */
    fun resetFilter() {
        filterByStatus(C2SAchTaskStatus.ALL.id)
        titleAdapter.selectStatus(C2SAchTaskStatus.ALL)
    }

    fun resetTab() {
        // Rebuilds the rows from tabDetail using the filter the strip currently highlights.
        filterByStatus(titleAdapter.selectedStatus.id)
    }

    fun scrollToAchievement(achievementId: Long) {
        // An id that is not found scrolls to the top, because findPositionById falls back to 0.
        val position = cardAdapter.findPositionById(achievementId)
        contentRecycler.scrollToPosition(position)
    }

    /**
     * ALL keeps every task, C2STSNone keeps tasks with exactly that status, and any other id keeps
     * completed, pending-reward and rewarded tasks; e.g. statuses none, completed and
     * pending-reward give 1 row under none and 2 under completed.
     */
    fun filterByStatus(status: Int) {
        val tabDetail = tabDetail ?: return
        // Stored before the override below, so selectedStatus keeps what the caller asked for.
        selectedStatus = status
        // Another user's list is always filtered as completed; from here on this local shadows the
        // parameter.
        val status = if (userId == AccountMgr.getInstance().myselfUserId) {
            status
        } else {
            C2SAchTaskStatus.C2SCompleted.id
        }
        val filterData = arrayListOf<Any>()
        // 全部
        if (status == C2SAchTaskStatus.ALL.id) {
            filterData.addAll(tabDetail.taskList)
        } else {
            tabDetail.taskList.forEach {
                if (status == C2SAchTaskStatus.C2STSNone.id) {
                    if (it.status == status) {
                        filterData.add(it)
                    }
                } else {
                    if (it.status == C2SAchTaskStatus.C2SCompleted.id
                        ||  it.status == C2SAchTaskStatus.C2STSPendingReward.id
                        ||  it.status == C2SAchTaskStatus.C2STSRewarded.id)  {
                        filterData.add(it)
                    }
                }
            }
        }
        // 未完成/全部 才显示
        if (status == C2SAchTaskStatus.C2STSNone.id || status == C2SAchTaskStatus.ALL.id) {
            // The secret row is appended after the tasks, so it is always last, and the completed
            // filter never shows it.
            if (tabDetail.mysticalCnt != 0) {
                filterData.add(
                    PageSecretData(tabDetail.mysticalCnt)
                )
            }
        }
        if (filterData.size == 0) {
            // ALL or completed with no rows gets the no-achievements tip; otherwise the none
            // filter found no incomplete tasks and no secret row, so the all-done message is
            // shown. Other users are forced to completed, so they always see the first tip.
            val content = if (status == C2SAchTaskStatus.ALL.id || status == C2SAchTaskStatus.C2SCompleted.id) {
                "暂未获得任何成就哦~"
            } else {
                "恭喜！你竟然完成了全部成就！"
            }
            filterData.add(
                EmptyData(content)
            )
        }
        cardAdapter.setData(filterData)
    }
}
