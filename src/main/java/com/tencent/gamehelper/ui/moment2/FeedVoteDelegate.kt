/*
 * Drives one vote section of a feed item. The vote can be the post's own, the forwarded post's
 * (isForward) or the one attached to a comment (isCommentVote). setData picks the matching
 * VoteInfo from the FeedItem and copies its voted flag and options into the base state, and
 * isNeedUpdate compares a new item against that copy. doVote and cancelVote send a network scene
 * and change local state and notify the listener only on a zero result. They send their analytics
 * report right after dispatching the scene, whatever the outcome. initView styles the container
 * and routes clicks to gotoDetailPage, which needs initData(activity, wrapper) to have run first.
 */
package com.tencent.gamehelper.ui.moment2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.g4p.minepage.component.FriendReportHelper
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.netscene.UserCancelVoteScene
import com.tencent.gamehelper.netscene.UserVoteScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.VoteInfo
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView
import com.tencent.gamehelper.ui.moment2.section.VoteBaseView
import com.tencent.gamehelper.ui.moment2.util.VoteUtil
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class FeedVoteDelegate(val isForward: Boolean, val isCommentVote: Boolean) : AbstractVoteDelegate() {
    private var mItem: FeedItem? = null
    private var mWrapper: ContextWrapper? = null
    private var itemPosition = 0

    /**
     * A column context always wins. Otherwise forwarded votes and own-post votes get different
     * backgrounds.
     */
    @DrawableRes
    private fun getBgResId(): Int {
        return if (mWrapper?.isColumn == true) {
            R.drawable.radius2_white_a8_bg
        } else if (isForward) R.drawable.radius2_white_bg else R.drawable.radius2_black_a2_bg
    }

    override fun cancelVote(listener: OnUpdateListener) {
        // The options are captured when the call is made, before the request, and the report below
        // uses this snapshot.
        val options = HashSet(mVoteInfo?.userVoteOption)
        val cancelVoteScene: BaseNetScene = UserCancelVoteScene(mItem, isCommentVote)
        cancelVoteScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(seq: Int, i: Int, s: String?, jsonObject: JSONObject?, o: Any?) {
                // Both seq and i must be zero. On any other result the local vote state and the
                // listener are left untouched.
                if (seq == 0 && i == 0) {
                    mVoteInfo?.updateUserVoteOption(null)
                    updateVoteStatus(false)
                    updateVoteOptions(null)
                    listener.onUpdate(mVoteInfo)
                    if (isCommentVote) {
                        EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_COMMENT_DO_VOTE, mVoteInfo)
                    }
                }
            }
        })
        SceneCenter.getInstance().doScene(cancelVoteScene)
        val pageId = ContextWrapper.getPageId(mWrapper)
        val reportExtMap = getReportExtMap(pageId, options)
        // On page 103015 with a bound item, the item's column report map is sent instead of the
        // vote report map. The same split is used in doVote.
        if (pageId == 103015 && mItem != null) {
            DataReportManager.reportModuleLogData(pageId, 200458, 2, 3, 22, if (mItem != null) mItem!!.getColumnReport() else null)
        } else {
            DataReportManager.reportModuleLogData(pageId, 200458, 2, 3, 22, reportExtMap)
        }
    }

    override fun doVote(options: Set<Int>, listener: OnUpdateListener) {
        val voteScene: BaseNetScene = UserVoteScene(mItem, options, isCommentVote)
        voteScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(seq: Int, i: Int, s: String?, jsonObject: JSONObject?, o: Any?) {
                if (seq == 0 && i == 0) {
                    mVoteInfo?.updateUserVoteOption(options)
                    updateVoteStatus(true)
                    updateVoteOptions(options)
                    listener.onUpdate(mVoteInfo)
                    if (isCommentVote) {
                        EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_COMMENT_DO_VOTE, mVoteInfo)
                    }
                }
            }
        })
        SceneCenter.getInstance().doScene(voteScene)
        val pageId = ContextWrapper.getPageId(mWrapper)
        val reportExtMap = getReportExtMap(pageId, options)
        if (pageId == 103015 && mItem != null) {
            DataReportManager.reportModuleLogData(pageId, 200457, 2, 3, 22, if (mItem != null) mItem!!.getColumnReport() else null)
        } else {
            DataReportManager.reportModuleLogData(pageId, 200457, 2, 3, 22, reportExtMap)
        }
    }

    /**
     * Starts from VoteUtil's map for the feed id and user id, using 0 for both when no item is
     * bound. ext10 holds the options with the brackets of the set's toString removed, so {1, 3}
     * becomes "1, 3" and an empty set becomes "". Page 105001 adds friend report fields, which
     * requires mWrapper to be non-null. source_id is "2" for comment votes and "1" otherwise.
     */
    fun getReportExtMap(pageId: Int, userOptions: Set<Int>): Map<String, String> {
        val map = VoteUtil.getReportExtMap(if (mItem != null) mItem!!.f_feedId else 0, if (mItem != null) mItem!!.f_userId else 0, mVoteInfo)
        var option = userOptions.toString()
        option = option.substring(1, option.length - 1)
        map["ext10"] = option
        if (pageId == 105001) {
            val map2 = FriendReportHelper.getUserReportMap(false, mWrapper!!.friendUserId)
            map.putAll(map2)
        }
        map["source_id"] = if (isCommentVote) "2" else "1"
        return map
    }

    override fun gotoDetailPage() {
        FeedItemView.feedItemClickReport(mWrapper, mItem, itemPosition)
        // The click is reported first. In sourceType 3, single-view or column contexts, only
        // forwarded votes open a page. A forwarded vote opens the forwarded feed's id, and any
        // other vote opens the item's own id.
        if (mWrapper!!.sourceType == 3 || mWrapper!!.isSingleView || mWrapper!!.isColumn) {
            if (!isForward) {
                return
            }
        }
        SingleMomentActivity.launch(mActivity, if (isForward) mItem!!.forwardFeed.f_feedId else mItem!!.f_feedId, mWrapper)
    }

    /**
     * Stores the wrapper before the activity. gotoDetailPage, isColumn and the report map read
     * mWrapper.
     */
    fun initData(activity: Activity, wrapper: ContextWrapper?) {
        mWrapper = wrapper
        initData(activity)
    }

    override fun initView(root: View) {
        // Does nothing until an activity has been set through initData.
        val activity = mActivity ?: return
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var top = 0
        var bottom = 0
        // The same dimension goes to the bottom margin for a forwarded vote and to the top margin
        // otherwise.
        if (isForward) {
            bottom = Math.round(activity.resources.getDimension(R.dimen.feed_vote_mt))
        } else {
            top = Math.round(activity.resources.getDimension(R.dimen.feed_vote_mt))
        }
        layoutParams.setMargins(0, top, 0, bottom)
        root.layoutParams = layoutParams
        val padding = Math.round(activity.resources.getDimension(R.dimen.feed_vote_padding))
        root.setPadding(padding, padding, padding, padding)
        root.setBackgroundResource(getBgResId())
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                gotoDetailPage()
            }
        })
    }

    override val isColumn: Boolean
        get() = mWrapper?.isColumn ?: false

    override val isGoToDetailPage: Boolean
        get() {
            // Is true for every forwarded vote. It is also true for a non-comment vote whose
            // deadline has passed, because the && binds before the ||.
            if (isForward || !isCommentVote && VoteBaseView.isDeadLine(mVoteInfo)) {
                return true
            }
            return false
        }

    override fun isNeedUpdate(item: Any): Boolean {
        // A non-FeedItem, a different feed id or no bound VoteInfo always forces a rebind.
        if (item !is FeedItem) return true
        if (mItem == null || mItem!!.f_feedId != item.f_feedId || mVoteInfo == null) return true
        val vo = item
        val nvo: VoteInfo?
        nvo = if (isCommentVote) {
            vo.dyVoteInfo
        } else {
            (if (isForward) vo.forwardFeed else vo)?.voteInfo
        }
        // Otherwise a rebind is needed when the new vote info is missing, or when the vote id,
        // the voted flag or the option set differs. Options are compared ignoring order and
        // treating null as empty.
        return nvo == null || !(mVoteInfo!!.voteId == nvo.voteId && isVoted == nvo.isVoted && isEqual(
            userVoteOption,
            nvo.userVoteOption
        ))
    }

    /**
     * 判断帖子投票不直接显示全部选项，目前只有单帖和作品集中的非转发帖子可以直接显示全部选项，其他状态需要折叠
     */
    val isNotShowAllVote: Boolean
        get() = !((mWrapper!!.sourceType == 3 || mWrapper!!.isColumn) && !isForward)

    override fun setData(vo: Any) {
        // Input that is not a FeedItem is ignored, so the previous binding stays.
        if (vo !is FeedItem) return
        mItem = vo
        if (isCommentVote) {
            mVoteInfo = vo.dyVoteInfo
        } else {
            if (isForward) {
                val mForwardFeed = vo.forwardFeed
                mVoteInfo = mForwardFeed?.voteInfo
            } else {
                mVoteInfo = vo.voteInfo
            }
        }
        // A missing VoteInfo results in not voted and an empty option set.
        isVoted = mVoteInfo?.isVoted ?: false
        userVoteOption.clear()
        // The ids are copied into the base set, so later calls to updateVoteOptions do not touch
        // VoteInfo's own collection.
        if (mVoteInfo != null && mVoteInfo!!.userVoteOption != null && mVoteInfo!!.userVoteOption.isNotEmpty()) {
            userVoteOption.addAll(mVoteInfo!!.userVoteOption)
        }
    }

    /**
     * The position is only used for the click report in gotoDetailPage.
     */
    fun updatePosition(position: Int) {
        itemPosition = position
    }
}
