/*
 * Drives a column page's list: an ordered list of ColumnData rows is shown through one
 * RecyclerView adapter, each row's numeric type choosing a layout and view holder. setData
 * replaces the whole list, and the update methods patch matching rows in place. Holders read and
 * write shared state on ColumnViewModel: section selection, paging flags, winner data and refresh
 * requests. Comment actions go through the comment dialog opened by openInput, or through
 * listeners that send add, delete and like network scenes and ask the view model for a refresh on
 * success.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.common.media.GameAuthChecker
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ViewColumnCommentAllBinding
import com.tencent.gamehelper.databinding.ViewColumnCommentBinding
import com.tencent.gamehelper.databinding.ViewColumnCommentTitleBinding
import com.tencent.gamehelper.databinding.ViewColumnCommentVoteBinding
import com.tencent.gamehelper.databinding.ViewColumnDynamicBinding
import com.tencent.gamehelper.databinding.ViewColumnEmptyBinding
import com.tencent.gamehelper.databinding.ViewColumnInfoBinding
import com.tencent.gamehelper.databinding.ViewColumnInfoShare1Binding
import com.tencent.gamehelper.databinding.ViewColumnInfoShare2Binding
import com.tencent.gamehelper.databinding.ViewColumnSectionBinding
import com.tencent.gamehelper.databinding.ViewColumnSectionShareBinding
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.CommentCheckManager
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.netscene.MomentAddCommentScene
import com.tencent.gamehelper.netscene.MomentDelCommentScene
import com.tencent.gamehelper.netscene.MomentLikeCommentScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil
import com.tencent.gamehelper.ui.column.ColumnActivity
import com.tencent.gamehelper.ui.column.ColumnViewModel
import com.tencent.gamehelper.ui.column.common.ColumnData
import com.tencent.gamehelper.ui.column.common.FeedState
import com.tencent.gamehelper.ui.moment.DialogHelper
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment.model.VoteInfo
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.ui.moment2.comment.CommentListener
import com.tencent.gamehelper.ui.moment2.comment.CommentVoteItemView
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper
import com.tencent.gamehelper.ui.moment2.comment.DefaultCommentListener
import com.tencent.gamehelper.ui.moment2.util.FeedUtil
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

/**
 * Holds the page's view model, read and written by every holder, and the hosting Activity, used
 * for dialogs, view init and screen measurement.
 */
class ColumnAdapter(var viewModel: ColumnViewModel, var activity: Activity) : RecyclerView.Adapter<ColumnAdapter.BaseViewHolder>() {
    /**
     * Rows in display order. Position in this list is the adapter position, and each row's type
     * decides its view type.
     */
    var list: List<ColumnData> = ArrayList()
    /**
     * Set only by setData; nothing in this adapter reads it, since paging posts the view model's
     * columnId instead.
     */
    var columnId: String = ""

    /**
     * The view type is the row's own type field, so onCreateViewHolder's when branches must use
     * the same numbers the rows carry.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * Checks every row rather than stopping at the first hit, so each row holding the same feed id
     * gets the change applied and is redrawn. Rows without a feedItem are skipped.
     */
    fun updateFeed(feedItem: FeedItem, level: Int) {
        for ((index, data) in list.withIndex()) {
            val item = data.feedItem
            if (item != null && item.f_feedId == feedItem.f_feedId) {
                item.setAlter(feedItem, level)
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Takes the caller's list as the new backing list without copying it, then redraws everything,
     * so the caller should not change that list afterwards without notifying.
     */
    fun setData(data: MutableList<ColumnData>, id: String) {
        this.columnId = id
        list = data
        notifyDataSetChanged()
    }

    /**
     * Stops at the first row whose vote id matches. The new VoteInfo is written both to the row
     * and to its feedItem, so the vote view and any code reading the feed see the same object.
     */
    fun updateDYVoteInfo(voteInfo: VoteInfo) {
        for ((index, data) in list.withIndex()) {
            if (data.dyVoteItem != null) {
                if (data.dyVoteItem?.voteId == voteInfo.voteId) {
                    data.dyVoteItem = voteInfo
                    data.feedItem?.dyVoteInfo = voteInfo
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Only comment rows (type 4) are checked. The row is redrawn only when addOrRemoveLike reports
     * a change, and the loop ends at the first matching comment id whether or not anything
     * changed.
     */
    fun updateCommentLike(commentId: Long, likeType: Int) {
        for ((index, commentData) in list.withIndex()) {
            if (commentData.type == 4 && commentData.comment != null) {
                if (commentData.comment?.commentId == commentId) {
                    commentData.comment?.apply {
                        if (addOrRemoveLike(likeType)) {
                            notifyItemChanged(index)
                        }
                    }
                    // Returning here also stops after an unchanged match, so a second row holding
                    // the same comment id is never touched.
                    return
                }
            }
        }
    }

    /**
     * Returns false without opening anything when the auth check returns true or the etiquette
     * exam has not been passed. Otherwise it returns whatever showCommentDialog returns.
     */
    fun openInput(feedItem: FeedItem?, commentListener: CommentListener, openType: String): Boolean {
        // The "type" key is written into the view model feed's lottery report map before it is
        // sent, so the report carries which button opened the input, such as "btn0" or "btn1".
        val report = viewModel.feedItem?.columnLotteryReport
        report?.put("type", openType)
        DataReportManager.reportModuleLogData(103015, 200103, 2, 3, 33, report)
        // A true result from checkAuthAndRole means the user cannot comment yet, so the dialog is
        // not shown.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false
        }
        if (!CommentCheckManager.isAcessEtiquetteExam()) {
            CommentCheckManager.getInstance().showEtiquetteExamDialog(activity, false)
            return false
        }
        val commentWrpper = CommentWrapper()
        commentWrpper.reportPageId = 103015
        commentWrpper.commentListener = commentListener
        // A null feed item gives feed id 0 and user id 0 here and in the dialog call below.
        commentWrpper.update(feedItem?.f_feedId ?: 0, feedItem?.f_userId ?: 0)
        val helper = DialogHelper(commentWrpper)
        // Marks the feed as the current user's own when its author id equals the logged-in user
        // id; a null feed counts as not own.
        val isMy = if (feedItem != null) {
            feedItem.f_userId == AccountMgr.getInstance().getMyselfUserId()
        } else {
            false
        }
        // The prize hint appears only while the feed's comment lottery is in its validity period;
        // otherwise the hint is an empty string.
        var hint = if (feedItem?.commentLottery?.isValidityPeriod == true) {
            "发布评论有机会获得奖品哦！"
        } else ""
        return helper.showCommentDialog(activity, feedItem?.f_feedId ?: 0L, null, true, true, object : SimpleInputComponent.InputComponentCallback() {
                override fun isVoteAvailable(): Boolean {
                    return FeedUtil.isFeedInputComponentVoteAvailable(feedItem)
                }

                override fun onVoteClick() {
                    FeedUtil.onFeedInputComponentVoteClick(activity, feedItem, ColumnActivity.COMMENT_VOTE_REQUEST, 103015)
                }

                override fun callback(vararg objects: Any?) {
                }

                // After the @ function runs, one report is sent with the feed's column report, and
                // only when a feed item was given.
                override fun afterAtFunction() {
                    feedItem?.let {
                        DataReportManager.reportModuleLogData(103015, 200466, 2, 3, 33, it.columnReport)
                    }
                }
            }, "", null, hint, "", isMy, null)
    }

    /**
     * Delegates to the holder; each holder checks the row type itself before binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(list[position])
    }

    /**
     * Maps view types 0–5 and 10–13 to their layouts. Any other type, such as 6 or 20, falls back
     * to the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_info, parent, false)
                ColumnViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_section, parent, false)
                SectionViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_dynamic, parent, false)
                DynamicViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_comment_title, parent, false)
                CommentTitleHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_comment, parent, false)
                CommentHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_comment_all, parent, false)
                CommentAllHolder(view)
            }
            10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_info_share_1, parent, false)
                ColumnShareOneViewHolder(view)
            }
            11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_section_share, parent, false)
                SectionShareViewHolder(view)
            }
            12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_info_share_2, parent, false)
                ColumnShareTwoViewHolder(view)
            }
            13 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_comment_vote, parent, false)
                ColumnCommentVoteViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_column_empty, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Shows the column's sections as a horizontal strip and starts loading more sections when the
     * user scrolls near its end.
     */
    inner class SectionViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnSectionBinding>(view)!!
        var moreLoading = false
        /**
         * Lazy, so the section adapter is built on first use, which is the init block below when
         * it attaches the adapter.
         */
        val adapter: SectionAdapter by lazy {
            SectionAdapterProvider(this).invoke()
        }

        init {
            // Change animations are turned off so rebinding a section item after notifyItemChanged
            // does not cross-fade.
            binding.expectRecycle.adapter = adapter
            (binding.expectRecycle.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            binding.expectRecycle.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

            binding.expectRecycle.addOnScrollListener(SectionScrollListener())
        }

        /**
         * Renumbers every section by its position before handing the list to the section adapter,
         * so each section's index matches where it sits in the strip.
         */
        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 1) {
                val sections = columnData.sections
                sections.forEachIndexed { index, sectionData ->
                    sectionData.index = index
                }
                adapter.setData(sections)
                if (sections.isNotEmpty()) {
                    // Only posts the first section when no section is selected yet. Later rebinds
                    // therefore keep whatever section the user picked.
                    if (viewModel.changeSection.value == null) {
                        viewModel.changeSection.postValue(sections.firstOrNull())
                    }
                }
            }
        }

        /**
         * Requests the next page when the strip is scrolled right close to its end.
         */
        inner class SectionScrollListener : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = lm.findLastCompletelyVisibleItemPosition()
                // For example, with 20 items loaded the request fires once item 15 or later is
                // fully visible and dx is positive; scrolling left never fires it.
                val totalItemCount = lm.itemCount

                // dx>0 表示向右滑动
                if (lastVisibleItem >= totalItemCount - 5 && dx > 0) {
                    if (viewModel.hasMore.get() && !viewModel.loadMore.get()) {
                        // The flag is set before posting, so later scroll callbacks during the
                        // same load see loadMore true and post no second request.
                        viewModel.loadMore.set(true)
                        viewModel.dataLoadEvent.postValue(viewModel.columnId)
                    }
                }
            }
        }
    }

    /**
     * Same strip and paging behaviour as SectionViewHolder for the share layout, but binding never
     * posts a section selection.
     */
    inner class SectionShareViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnSectionShareBinding>(view)!!
        var moreLoading = false
        val adapter: SectionAdapter by lazy {
            SectionShareAdapterInitializer(this).invoke()
        }

        init {
            binding.expectRecycle.adapter = adapter
            (binding.expectRecycle.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            binding.expectRecycle.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            binding.expectRecycle.addOnScrollListener(SectionShareScrollListener())
        }

        /**
         * Numbers the sections by position and hands them to the share adapter; rows of other
         * types leave the strip unchanged.
         */
        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 11) {
                val sections = columnData.sections
                sections.forEachIndexed { index, sectionData ->
                    sectionData.index = index
                }
                adapter.setData(sections)
            }
        }

        inner class SectionShareScrollListener : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = lm.findLastCompletelyVisibleItemPosition()
                val totalItemCount = lm.itemCount

                // dx>0 表示向右滑动
                if (lastVisibleItem >= totalItemCount - 5 && dx > 0) {
                    if (viewModel.hasMore.get() && !viewModel.loadMore.get()) {
                        viewModel.loadMore.set(true)
                        viewModel.dataLoadEvent.postValue(viewModel.columnId)
                    }
                }
            }
        }
    }

    /**
     * Plain column header: binds the column object to the layout when the row is type 0.
     */
    inner class ColumnViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnInfoBinding>(view)!!

        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 0) {
                binding.data = columnData.column
            }
        }
    }

    /**
     * Share variant of the column header, bound only for type 10 rows.
     */
    inner class ColumnShareOneViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnInfoShare1Binding>(view)!!

        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 10) {
                binding.data = columnData.column
            }
        }
    }

    /**
     * Shows a vote attached to a column comment through a CommentVoteItemView.
     */
    inner class ColumnCommentVoteViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnCommentVoteBinding>(view)!!
        var mContextWrapper = ContextWrapper()

        init {
            // The context is set up once per holder, and the vote view is initialised with it at
            // creation, not on every bind.
            mContextWrapper.isColumn = true
            mContextWrapper.reportPageId = 103015
            (binding.columnVoteContainer as CommentVoteItemView?)?.initView(activity, mContextWrapper)
        }

        override fun bindData(columnData: ColumnData) {
            if (columnData.type != 13) {
                return
            }
            // The view is updated only when the row has both a vote and a feed item; otherwise it
            // keeps whatever it showed for its previous row.
            if (columnData.dyVoteItem != null && columnData.feedItem != null) {
                (binding.columnVoteContainer as CommentVoteItemView?)?.updateView(columnData.dyVoteItem!!, columnData.feedItem!!)
            }
        }
    }

    /**
     * Second share header: shows reward and participation text shortened to their first line, plus
     * the event's date range and a winner button.
     */
    inner class ColumnShareTwoViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnInfoShare2Binding>(view)!!

        init {
            // Flips expendShow on the bound column and forces every binding expression to be
            // re-evaluated, because the flag change alone does not refresh the layout.
            binding.topicExpend.setOnClickListener {
                binding.data?.apply {
                    expendShow = !expendShow
                }
                binding.invalidateAll()
            }
        }

        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 12) {
                // The long fields keep the full text. They are filled from the short fields only
                // while empty, so later binds, after the short fields have been cut to one line,
                // still read the full text.
                if (columnData.column?.participationLong.isNullOrEmpty())
                    columnData.column?.participationLong = columnData.column?.participation ?: ""

                if (columnData.column?.rewardDescLong.isNullOrEmpty())
                    columnData.column?.rewardDescLong = columnData.column?.rewardDesc ?: ""

                // Splitting on newlines gives one entry per line. For example, "A\nB" becomes
                // ["A", "B"], so the short field becomes "A".
                val rewardDescList = columnData.column?.rewardDescLong?.split("\n")
                val participationList = columnData.column?.participationLong?.split("\n")

                columnData.column?.rewardDesc = rewardDescList?.firstOrNull() ?: ""
                columnData.column?.participation = participationList?.firstOrNull() ?: ""
                // expendShow starts true only when both texts are a single line, such as "A" and
                // "C"; any multi-line text makes it false.
                columnData.column?.expendShow = rewardDescList?.size == 1 && participationList?.size == 1
                if (columnData.column?.expendShow == true) {
                    // The space for text is screen width minus 106 dp. A single-line text whose
                    // measured width reaches that space also sets expendShow to false.
                    val max = activity.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(activity, (20 + 66 + 20).toFloat())
                    val paint = binding.topicJoinValue.paint
                    val measureText = paint.measureText(columnData.column?.rewardDesc)
                    val measureText2 = paint.measureText(columnData.column?.participation)
                    if (measureText >= max || measureText2 >= max)
                        columnData.column?.expendShow = false
                }


                // Start and end times are multiplied by 1000 before the calendar helper reads
                // year, month and day, so they are taken to be seconds. A missing time becomes 0.
                val calendar = CalendarDataUtils.instance
                val start = columnData.column?.startTime ?: 0L
                val end = columnData.column?.endTime ?: 0L
                val startY = calendar.getYear(start * 1000)
                val startM = calendar.getMonth(start * 1000)
                val startD = calendar.getDay(start * 1000)
                val endY = calendar.getYear(end * 1000)
                val endM = calendar.getMonth(end * 1000)
                val endD = calendar.getDay(end * 1000)
                // When start and end fall in the same year the year is left out, giving
                // "M月D日-M月D日". Otherwise both dates carry their years.
                columnData.column?.showTime = if (startY != endY) {
                    "${startY}年${startM}月${startD}日-${endY}年${endM}月${endD}日"
                } else {
                    "${startM}月${startD}日-${endM}月${endD}日"
                }
                binding.data = columnData.column
                binding.stateData = columnData.feedState
                // The winner button hands the bound column to the winner view model only when the
                // page has winners; the listener is set again on each bind.
                binding.winner.setOnClickListener {
                    binding.data?.let { column ->
                        if (viewModel.hasWinner.get()) {
                            viewModel.winnerViewModel.column = column
                        }
                    }
                }
            }

        }
    }

    /**
     * Comment section title; the layout is bound once and no row data is used.
     */
    inner class CommentTitleHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnCommentTitleBinding>(view)!!
        override fun bindData(columnData: ColumnData) {
        }
    }

    /**
     * Shows the column's feed item with its topic details, the selected section's state, comment
     * buttons and a winner button.
     */
    inner class DynamicViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnDynamicBinding>(view)!!
        var mContextWrapper = ContextWrapper()
        var mCommentWrapper = CommentWrapper()
        /**
         * One comment listener per holder, shared by the feed view through the context wrapper and
         * by both comment buttons.
         */
        val dynamicCommentListener = DynamicCommentListener(activity, viewModel)
        var mColumnData: ColumnData? = null

        init {
            mContextWrapper.sourceType = 5
            mContextWrapper.isColumn = true
            mContextWrapper.commentListener = dynamicCommentListener
            mContextWrapper.reportPageId = 103015
            // Same expand toggle as the share header, acting on the column bound to data2.
            binding.topicExpend.setOnClickListener {
                binding.data2?.apply {
                    expendShow = !expendShow
                }
                binding.invalidateAll()
            }
        }

        /**
         * Does the same text and date preparation as ColumnShareTwoViewHolder, but here expendShow
         * is always reset to false.
         */
        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 2) {
                if (columnData.column?.participationLong.isNullOrEmpty())
                    columnData.column?.participationLong = columnData.column?.participation ?: ""

                if (columnData.column?.rewardDescLong.isNullOrEmpty())
                    columnData.column?.rewardDescLong = columnData.column?.rewardDesc ?: ""

                val rewardDescList = columnData.column?.rewardDescLong?.split("\n")
                val participationList = columnData.column?.participationLong?.split("\n")

                columnData.column?.rewardDesc = rewardDescList?.firstOrNull() ?: ""
                columnData.column?.participation = participationList?.firstOrNull() ?: ""
                columnData.column?.expendShow = false

                val calendar = CalendarDataUtils.instance
                val start = columnData.column?.startTime ?: 0L
                val end = columnData.column?.endTime ?: 0L
                val startY = calendar.getYear(start * 1000)
                val startM = calendar.getMonth(start * 1000)
                val startD = calendar.getDay(start * 1000)
                val endY = calendar.getYear(end * 1000)
                val endM = calendar.getMonth(end * 1000)
                val endD = calendar.getDay(end * 1000)
                columnData.column?.showTime = if (startY != endY) {
                    "${startY}年${startM}月${startD}日-${endY}年${endM}月${endD}日"
                } else {
                    "${startM}月${startD}日-${endM}月${endD}日"
                }

                binding.data2 = columnData.column
                mColumnData = columnData
                // Builds a fresh FeedState whose state comes from the section whose momentId
                // equals the view model's current moment id. If several match, the last one wins;
                // with no match the default FeedState is kept.
                if (columnData.sections.isNotEmpty()) {
                    val state = FeedState().run {
                        columnData.sections.forEach {
                            if (it.momentId == viewModel.momentid.value) {
                                this.state = it.state
                            }
                        }
                        this
                    }
                    columnData.feedState = state
                }
                // Binds the row's feedState, which is the freshly built one when sections exist
                // and otherwise whatever the row already held.
                binding.data = columnData.feedState
                mContextWrapper.linkColor = columnData.column?.linkColor
                // The feed view is initialised again on every bind with the shared context
                // wrapper, then given the row's feed item.
                binding.feedItemView.initView(activity, mContextWrapper)
                binding.feedItemView.updateView(columnData.feedItem, false, true)
                mContextWrapper.topicName = mColumnData?.column?.name

            }

            // The publish button uses the last type 2 row stored in mColumnData and reports
            // "btn0". The talk button below uses the row of this bind call and reports "btn1".
            binding.publishButton.setOnClickListener {
                openInput(mColumnData?.feedItem, dynamicCommentListener, "btn0")
            }

            binding.talkButton.setOnClickListener {
                openInput(columnData.feedItem, dynamicCommentListener, "btn1")
            }
            // Gives the winner view model a copy of this row's sections, only when there are
            // sections and the page has winners.
            binding.winner.setOnClickListener {
                if (columnData.sections.isNotEmpty() && viewModel.hasWinner.get()) {
                    viewModel.winnerViewModel.sectionList = ArrayList(columnData.sections)
                }
            }
        }

    }

    /**
     * Shows one comment and acts as its own CommentListener, so like, delete and add actions from
     * the comment view are handled here.
     */
    inner class CommentHolder(var view: View) : BaseViewHolder(view), CommentListener {
        var binding = DataBindingUtil.bind<ViewColumnCommentBinding>(view)!!

        var mCommentWrapper: CommentWrapper = CommentWrapper()
        var mContextWrapper: ContextWrapper = ContextWrapper()
        var role: Role? = null
        /**
         * Comment ids with a like request in flight; a second tap on the same comment is ignored
         * until the reply arrives.
         */
        val likeRequestSet = HashSet<Long>()
        var mColumnData: ColumnData? = null

        init {
            mCommentWrapper.isColumn = true
            mCommentWrapper.smallTextColor = "#73FFFFFF"
            // Registering this holder as the listener is what routes the comment view's callbacks
            // to the methods below.
            mCommentWrapper.commentListener = this
            mContextWrapper.reportPageId = 103015
            mCommentWrapper.reportPageId = 103015
        }

        /**
         * The row and its feed item are stored before the type check, so the listeners keep
         * working with the latest bound row.
         */
        override fun bindData(columnData: ColumnData) {

            mColumnData = columnData
            mCommentWrapper.mFeedItem = columnData.feedItem
            if (columnData.type == 4) {
                mCommentWrapper.feedId = columnData.comment?.feedId ?: 0
                mCommentWrapper.linkColor = columnData.column?.linkColor
                binding.commentItemView.initView(activity, mCommentWrapper)
                binding.commentItemView.updateView(columnData.comment, true)
                binding.commentItemView.setOnClickedDelegate {
                    mColumnData?.feedItem?.also { feedItem ->
                        DataReportManager.reportModuleLogData(103015, 200564, 2, 3, 22, feedItem.columnReport)
                    }
                }
            }
        }

        /**
         * Returns true when a like request was sent, and false when the item is null or a request
         * for it is still pending.
         */
        override fun onCommentLikeClick(feedId: Long, item: CommentItem?): Boolean {
            Log.w("devuser", "onCommentLikeClick")

            if (item != null && !likeRequestSet.contains(item.commentId)) {

                likeRequestSet.add(item.commentId)
                val ext = DataReportManager.getCommonParam(null, "1", null, null, null)
                // The event id depends on the state before the toggle: 200255 is sent when the
                // comment was not liked, 200110 when it was.
                if (item.isLike == 0) {
                    DataReportManager.reportModuleLogData(103015, 200255, 2, 3, 22, ext, mColumnData?.feedItem?.columnReport)
                } else {
                    DataReportManager.reportModuleLogData(103015, 200110, 2, 3, 22, ext, mColumnData?.feedItem?.columnReport)
                }

                // The like is toggled locally before the request, so the UI changes at once. For
                // example, isLike 0 becomes 1 and 1 is then sent to the server.
                item.addOrRemoveLike(if (item.isLike == 0) 1 else 0)

                val like = item.isLike
                val scene = MomentLikeCommentScene(item.gameId, AccountMgr.getInstance().myselfUserId,
                        AccountMgr.getInstance().roleId, item.commentId, like)
                scene.setCallback(object : INetSceneCallback {
                    // The pending mark is cleared on every reply, so the comment can be tapped
                    // again whether the request worked or not.
                    override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, response: Any?) {
                        likeRequestSet.remove(item.commentId)
                        // On any error the opposite toggle is applied to undo the local change,
                        // and the whole list is redrawn, because this callback does not track the
                        // row's position.
                        if (errType != 0 || errCode != 0) {
                            // 请求失败时恢复点赞状态
                            item.addOrRemoveLike(if (like == 0) 1 else 0)
                            notifyDataSetChanged()
                        }
                    }
                })
                SceneCenter.getInstance().doScene(scene)
                return true
            }
            return false
        }

        /**
         * Sends the delete with the current game id and user id. A successful reply asks the view
         * model to refresh the page; failures are ignored.
         */
        override fun onCommentDelete(feedId: Long, item: CommentItem?) {
            val gameId = AccountMgr.getInstance().currentGameId
            val userId = AccountMgr.getInstance().myselfUserId
            val scene = MomentDelCommentScene(gameId, userId, feedId, item)
            scene.setCallback(object : INetSceneCallback {
                override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, response: Any?) {
                    if (errType == 0 && errCode == 0) {
                        viewModel.refresh.postValue(true)
                    }
                }
            })
            SceneCenter.getInstance().doScene(scene)
        }

        /**
         * Reports the add with ext9 set to "1" while the feed's comment lottery is valid and "0"
         * otherwise, then sends the comment scene and refreshes on success.
         */
        override fun onCommentAdd(feedId: Long, item: CommentItem?) {

            val ext = DataReportManager.getCommonParam(null, "1", null, null, null)
            if(mColumnData?.feedItem?.commentLottery?.isValidityPeriod == true) {
                ext?.put("ext9", "1")
            } else ext?.put("ext9", "0")
            DataReportManager.reportModuleLogData(103015, 200279, 2, 3, 22, ext, mColumnData?.feedItem?.columnLotteryReport)
            val scene = MomentAddCommentScene(item, AccountMgr.getInstance().currentGameId.toLong(), feedId)
            scene.setCallback(object : INetSceneCallback {
                override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, response: Any?) {
                    if (errType == 0 && errCode == 0) {
                        viewModel.refresh.postValue(true)
                    }
                }
            })
            SceneCenter.getInstance().doScene(scene)
        }
    }

    /**
     * Footer row that shows the total comment count and opens the dialog listing every comment.
     */
    inner class CommentAllHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnCommentAllBinding>(view)!!

        /**
         * Feed id kept from the last type 5 bind; the click handler falls back to it when the row
         * has no feed item.
         */
        var f_feedId = 0L

        override fun bindData(columnData: ColumnData) {
            if (columnData.type == 5) {
                f_feedId = columnData.feedItem?.f_feedId ?: 0L
                // Builds the label from the count, so 12 comments gives "查看全部12条评论".
                columnData.allComment?.apply {
                    allNumText = "查看全部${allNum}条评论"
                }
                binding.data = columnData.allComment
                binding.button.setOnClickListener {
                    // The all-comments dialog is shown, then the view model is told to hide its
                    // extra content by posting false.
                    DialogHelper(CommentWrapper()).showColumnAllCommentDialog(activity, columnData.feedItem?.f_feedId ?: f_feedId)
                    viewModel.showExtraLiveData.postValue(false)
                }
            }
        }

    }

    /**
     * Not an inner class, so it reaches the page only through the activity and view model passed
     * in.
     */
    class DynamicCommentListener(val activity: Activity, val viewModel: ColumnViewModel) : DefaultCommentListener() {
        override fun onCommentAdd(feedId: Long, item: CommentItem?) {
            val scene = MomentAddCommentScene(item, AccountMgr.getInstance().currentGameId.toLong(), feedId)

            val report = viewModel.feedItem?.columnLotteryReport
            report?.put("type", "1")
            // item is force-unwrapped here, so a null comment throws before the scene is sent. The
            // report gets type "1", the comment's link group id and the lottery flag.
            report?.put("ext7", EmojiUtil.getLinkGroupId(item!!.links).toString())
            if(viewModel.feedItem?.commentLottery?.isValidityPeriod == true) {
                report?.put("ext9", "1")
            } else report?.put("ext9", "0")
            DataReportManager.reportModuleLogData(103015, 200279, 2, 3, 22, report)

            scene.setCallback(object : INetSceneCallback {
                override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, responseJson: JSONObject?, response: Any?) {
                    if (errType == 0 && errCode == 0) {
                        viewModel.refresh.postValue(true)
                    }
                }
            })
            SceneCenter.getInstance().doScene(scene)
        }
    }

    /**
     * Base for every holder in this adapter; onBindViewHolder calls bindData with the row at the
     * bound position.
     */
    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Gives code holding only a view holder a way back to the adapter that created it.
         */
        val columnAdapter: ColumnAdapter get() = this@ColumnAdapter
        abstract fun bindData(columnData: ColumnData)
    }

    /**
     * Fallback holder for any view type without its own layout.
     */
    inner class EmptyViewHolder(var view: View) : BaseViewHolder(view) {
        var binding = DataBindingUtil.bind<ViewColumnEmptyBinding>(view)!!

        override fun bindData(columnData: ColumnData) {
            // Only types above 5 bind empty-state data. Types 10–13 have their own holders, so in
            // practice this covers unmapped types such as 6–9 or 14 and up.
            if (columnData.type > 5) {
                binding.data = columnData.emptyData
            }
        }
    }
}
