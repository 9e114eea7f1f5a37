/*
 * Renders a vote attached to a comment: the author's avatar, a label, and a vote widget built by
 * VoteViewFactory. initView must run before updateView, because it binds the child views, the
 * factory, the activity and the wrapper that the later steps use. updateView wires the label, the
 * widget and the author area to a bottom menu. It also reuses or rebuilds the widget, stores the
 * vote on the feed item and sends an exposure report. The menu offers deletion when the feed's
 * user is the current account and reporting otherwise. A successful delete is announced through
 * EventCenter with the feed id and a null vote.
 */
package com.tencent.gamehelper.ui.moment2.comment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.common.ui.component.BottomOptionDialog
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.ReportActivity
import com.tencent.gamehelper.ui.moment.model.VoteInfo
import com.tencent.gamehelper.ui.moment2.ContextWrapper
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

class CommentVoteItemView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.feed_comment_vote_item_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.feed_comment_vote_item_view, this, true)
    }

    private var mUserIcon: RoundedImageView? = null
    private var joinVoteContent: TextView? = null

    private var mVoteContainer: FrameLayout? = null

    private var mVoteUserContainer: ConstraintLayout? = null

    private var mVoteViewFactory: VoteViewFactory? = null

    private var mVoteView: VoteBaseView? = null

    private var mActivity: Activity? = null

    private var mWrapper: ContextWrapper? = null

    /**
     * Last vote shown; createVoteView compares its type to decide whether the current widget can
     * be reused.
     */
    private var historyVoteInfo: VoteInfo? = null

    fun initView(activity: Activity, wrapper: ContextWrapper) {
        mUserIcon = findViewById(R.id.user_icon)
        joinVoteContent = findViewById(R.id.join_vote_content)
        mVoteContainer = findViewById(R.id.vote_container)
        mVoteUserContainer = findViewById(R.id.vote_user_container)
        mVoteViewFactory = VoteViewFactory(context)
        mActivity = activity
        mWrapper = wrapper
    }

    private fun createVoteView(item: VoteInfo) {
        if (mVoteView != null) {
            if (mVoteView == null) return
            // Elvis binds tighter than ==, so a missing history compares -1 with the new type. For
            // example, previous type 2 and new type 2 keep the existing widget, and type 3
            // rebuilds it.
            if (historyVoteInfo?.type ?: -1 == item.type) {
                return
            }
        }
        mVoteContainer?.removeView(mVoteView)
        mVoteView = mVoteViewFactory?.createView(item, false, true)
        mVoteView?.initView(mActivity, mWrapper)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        mVoteContainer?.addView(mVoteView, FrameLayout.LayoutParams(-1, -2))
    }

    fun updateView(item: VoteInfo, feedItem: FeedItem) {
        mVoteUserContainer?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                showBottomDialog(item, feedItem)
            }
        })
        // Returning true consumes the long press, so the click listener does not also open the
        // dialog.
        mVoteUserContainer?.setOnLongClickListener(object : OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                showBottomDialog(item, feedItem)
                return true
            }
        })
        mUserIcon?.let {
            GlideUtil.with(context)
                .load(feedItem.f_icon ?: "")
                .apply(OptionsUtil.sAvatarDefaultOptions)
                .into(it)
        }
        val wrapper = mWrapper
        // Column pages get white label text; every other case, including a missing wrapper, gets
        // black.
        if (wrapper != null && wrapper.isColumn) {
            joinVoteContent?.setTextColor(context.resources.getColor(R.color.White_A85))
        } else {
            joinVoteContent?.setTextColor(context.resources.getColor(R.color.Black_A85))
        }
        // Must run before the widget calls below, since mVoteView may be replaced here.
        createVoteView(item)
        // The feed keeps its existing vote object when the vote id matches. It is replaced when
        // the id differs or no vote was stored.
        feedItem.dyVoteInfo?.let { info ->
            if (info.voteId != item.voteId) {
                feedItem.dyVoteInfo = item
            }
        } ?: run {
            feedItem.dyVoteInfo = item
        }
        mVoteView?.updateView(feedItem)
        mVoteView?.setOnVoteListener(object : VoteBaseView.OnVoteListener {
            override fun onVoteTitleClick() {
                showBottomDialog(item, feedItem)
            }

            override fun onVoteTitleLongCLick() {
                showBottomDialog(item, feedItem)
            }
        })
        // Recorded after the widget is built, so the next call compares against this vote's type.
        historyVoteInfo = item
        // Copying into a new HashMap means the "type" entry is added only to this copy.
        val reportExt = HashMap(feedItem.getReportExt(item.voteId.toString()))
        val pageId = ContextWrapper.getPageId(mWrapper)
        reportExt["type"] = VoteUtil.getVoteType(item)
        DataReportManager.reportModuleLogData(
            pageId,
            300038,
            3,
            3,
            25,
            reportExt
        )
    }

    private fun showBottomDialog(item: VoteInfo, feedItem: FeedItem) {
        var itemList = arrayListOf<BottomOptionDialog.OptionItem>()
        val b = BottomOptionDialog.OptionItem()
        b.titleColor = R.color.CgRed_600
        // The choice depends on the feed's user id, not the vote's creator. The single option is
        // always titled in the red color resource.
        if (feedItem.f_userId == AccountMgr.getInstance().myselfUserId) {
            b.title = "删除"
            b.listener = View.OnClickListener {
                val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
                val req = DelVote.Request(item.voteId)
                // The request is asynchronous. Success only posts the event and does not touch
                // this view; failure shows a short toast.
                api.delCommentVote(req).enqueue(object : NetCallback<DelVote.Response>() {
                    override fun onSuccessful(response: Result<DelVote.Response>) {
                        EventCenter.getInstance().postEvent(
                            EventId.ON_STG_FEED_COMMENT_VOTE_MOD,
                            VoteUtil.FeedVoteInto(feedItem.f_feedId, null)
                        )
                    }

                    override fun onFail(errorCode: Int) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        } else {
            b.title = "举报"
            b.listener = View.OnClickListener {
                // The report carries the feed's user id as a string and the vote id as the origin
                // key.
                val reportInfo = ReportActivity.ReportInfo()
                reportInfo.userId = feedItem.f_userId.toString()
                reportInfo.category = 1
                reportInfo.type = 15
                reportInfo.originKey = item.voteId.toString()
                ReportActivity.startActivity(context, reportInfo)
            }
        }
        itemList.add(b)
        BottomOptionDialog(context).showBottomOptionDialog(itemList)
    }
}
