/*
 * Binds vote rows, view type 12, in a comment list. The provider checks for InformationVoteInfo
 * and hands the row to one shared delegate. The delegate loads the author's avatar, wires taps on
 * the author area and the vote title to a bottom option dialog, and reuses or rebuilds the vote
 * view in its container. The dialog offers deletion when the current user wrote the vote, calling
 * the delete API and posting a change event on success, and offers a report otherwise.
 */
package com.tencent.gamehelper.comment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.common.ui.component.BottomOptionDialog
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.module_infofeeds.R
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2
import com.tencent.gamehelper.ui.main.ReportActivity
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo
import com.tencent.gamehelper.ui.moment2.feed.VoteViewFactory
import com.tencent.gamehelper.ui.moment2.section.VoteBaseView
import com.tencent.gamehelper.ui.moment2.util.VoteUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.netlib.model.DelVote

class InfoCommentVoteProvider(val context: Activity, val mCommentWrapperV2: CommentWrapperV2) :
    BaseItemProvider<Any, BaseViewHolder>() {

    /**
     * One delegate, and so one VoteViewFactory, serves every row bound by this provider.
     */
    val mDelegate = InfoCommentVoteDelegate(context, mCommentWrapperV2)

    override fun viewType(): Int {
        return 12
    }

    override fun layout(): Int {
        return R.layout.feed_comment_vote_item_view
    }

    override fun convert(helper: BaseViewHolder?, item: Any, position: Int) {
        if (item !is InformationVoteInfo) {
            return
        }
        mDelegate.updateView(helper, item)
    }

    /**
     * Does all row binding from only a ViewHolder and the vote info; the Activity it holds is used
     * for image loading, vote views, dialogs, toasts and launching the report screen.
     */
    class InfoCommentVoteDelegate(val context: Activity, val mCommentWrapperV2: CommentWrapperV2) {
        private val mVoteViewFactory: VoteViewFactory = VoteViewFactory(context)

        fun updateView(
            helper: BaseViewHolder?,
            item: InformationVoteInfo
        ) {
            helper?.getView<View>(R.id.bottom_gap)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.user_icon)?.let {
                // A null icon URL is replaced by an empty string before loading, and the default
                // avatar options are applied.
                GlideUtil.with(context).load(item.userIcon ?: "")
                    .apply(OptionsUtil.sAvatarDefaultOptions).into(
                        it
                    )
            }
            helper?.getView<View>(R.id.vote_user_container)?.let {
                // Long press and tap on the author area both open the same dialog; the long-click
                // handler returns true to consume the event.
                it.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        showBottomDialog(item)
                        return true
                    }
                })
                it.setOnClickListener(object :  View.OnClickListener{
                    override fun onClick(v: View?) {
                        showBottomDialog(item)
                    }
                })
            }
            val voteContainer = helper?.getView<FrameLayout>(R.id.vote_container)
            // Only the first child is checked, because the container is emptied before any new
            // view is added.
            var view = voteContainer?.getChildAt(
                0
            )
            // Rebuild the vote view when the container holds none or one of another vote type
            if (view !is VoteBaseView || view.voteInfo.type != item.voteInfo.type) {
                // Example: a recycled row showing one vote type, bound to an item of another type,
                // loses its old child; a new view is made by the factory and initialized with the
                // Activity and wrapper.
                voteContainer?.removeAllViews()
                val newView = mVoteViewFactory.createView(
                    item.voteInfo, false,
                    true, 2
                )
                view = newView
                newView?.initView(context, mCommentWrapperV2)
                // The new view fills the container's width and wraps its content height.
                voteContainer?.addView(
                    view,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            val voteView = view as VoteBaseView
            // Data and the listener are set on every bind, whether the view was reused or new, so
            // the title callbacks refer to the current row's item.
            voteView.updateView(item)
            voteView.setOnVoteListener(object : VoteBaseView.OnVoteListener {
                override fun onVoteTitleClick() {
                    showBottomDialog(item)
                }

                override fun onVoteTitleLongCLick() {
                    showBottomDialog(item)
                }
            })
        }

        /**
         * Builds a one-option list whose title and action depend on authorship; the option uses
         * the red color resource in both cases.
         */
        private fun showBottomDialog(item: InformationVoteInfo?) {
            val optionsList: MutableList<BottomOptionDialog.OptionItem> = ArrayList()
            val delOption = BottomOptionDialog.OptionItem()
            delOption.titleColor = R.color.CgRed_600
            // The delete option is offered only when the item's userId equals the current
            // account's user id.
            if (item?.userId == AccountMgr.getInstance().myselfUserId) {
                delOption.title = "删除"
                delOption.listener = View.OnClickListener { _: View? ->
                    val commentApi =
                        DataApiService.createApi(
                            GameHelperApi::class.java
                        ) as GameHelperApi
                    // A missing vote info sends voteId 0.
                    val request = DelVote.Request(item?.voteInfo?.voteId ?: 0)
                    commentApi.infoDelCommentVote(request)
                        .enqueue(object : NetCallback<DelVote.Response>() {
                            override fun onSuccessful(response: Result<DelVote.Response>) {
                                // Only success posts the change event, with the item's infoId and
                                // null. Failures show a short message.
                                EventCenter.getInstance().postEvent(
                                    EventId.ON_STG_INFO_COMMENT_VOTE_MOD,
                                    VoteUtil.InfoVoteData(item?.infoId ?: 0L, null)
                                )
                            }

                            override fun onFail(errorType: Int) {
                                // The failure toast is posted through runOnUiThread so it is shown
                                // on the main thread.
                                context.runOnUiThread {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                }
            } else {
                delOption.title = "举报"
                delOption.listener = View.OnClickListener { v: View? ->
                    val info = ReportActivity.ReportInfo()
                    // Reports carry the author id and the vote id as strings, with fixed category
                    // 1 and type 15.
                    info.userId = item?.userId.toString()
                    info.category = 1
                    info.type = 15
                    info.originKey = item?.voteInfo?.voteId.toString()
                    ReportActivity.startActivity(context, info)
                }
            }
            optionsList.add(delOption)
            // A new dialog is created for each tap.
            BottomOptionDialog(context).showBottomOptionDialog(optionsList)
        }

    }

}
