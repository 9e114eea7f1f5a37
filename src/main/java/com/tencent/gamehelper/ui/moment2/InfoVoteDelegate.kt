/*
 * Runs the vote panel shown on an information article, on top of the shared vote delegate. setData
 * takes an article's vote info. doVote and cancelVote send requests and report the action at once.
 * Only a response with result 0, return code 0 and success 1 updates the local vote state,
 * notifies the listener and posts ON_STG_INFO_COMMENT_DO_VOTE; any other response shows the server
 * message. initData must supply the comment wrapper, or the report calls are skipped.
 */
package com.tencent.gamehelper.ui.moment2

import android.app.Activity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo
import com.tencent.gamehelper.ui.moment2.util.VoteUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.tlog.b

import kotlin.math.roundToInt

class InfoVoteDelegate : AbstractVoteDelegate() {

    private val TAG = "InfoVoteDelegate"
    private var mInfoBean: InformationVoteInfo? = null
    private var mWrapper: CommentWrapperV2? = null

    /**
     * ext10 is the option set's toString with its brackets cut off. For example {1, 2} gives "[1,
     * 2]", which becomes "1, 2", and an empty set gives "".
     */
    private fun getReportMap(optionSet: Set<Int>?): Map<String, String> {
        val optionsStr = optionSet.toString()
        val map = mutableMapOf<String, String>()
        // Missing vote info or wrapper values become "" or 0, so the map always has the same keys.
        val type = mVoteInfo?.getReportType() ?: ""
        map["type"] = type
        map["source_id"] = "2"
        map["ext2"] = "1"
        map["ext4"] = "${mVoteInfo?.voteId ?: 0}"
        map["ext5"] = mWrapper?.docId ?: ""
        map["ext6"] = "${mWrapper?.infoAuthorUserId ?: 0}"
        map["ext10"] = optionsStr.substring(1, optionsStr.length - 1)
        return map
    }

    /**
     * The voteId falls back to 0 if no vote info is set. A network failure is only logged, so the
     * local state stays voted.
     */
    override fun cancelVote(listener: OnUpdateListener) {
        val request = UserCancelVoteRequest().apply {
            voteId = mVoteInfo?.voteId ?: 0
        }
        DataApiService.createApi(GameHelperApi::class.java).infoUserCancelVote(request).enqueue(object : NetCallback<Response>() {
            override fun onSuccessful(response: Result<Response>) {
                if (response.result.toInt() == 0 && response.returnCode.toInt() == 0 && response.data?.success == 1) {
                    // Clearing the option set before the status and option refresh means that
                    // listeners and the posted event see the cancelled state.
                    mVoteInfo?.updateUserVoteOption(null)
                    updateVoteStatus(false)
                    updateVoteOptions(null)
                    listener.onUpdate(mVoteInfo)
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_INFO_COMMENT_DO_VOTE, mVoteInfo)
                } else {
                    TGTToast.showToast(response.returnMsg)
                }
            }

            override fun onFail(errorCode: Int) {
                b.d(TAG, "errorCode: $errorCode")
            }

        })
        // The report runs right after enqueue, without waiting for the response. It reads the
        // user's options at that moment, before the success callback clears them.
        mWrapper?.run {
            DataReportManager.reportModuleLogData(pageId, 200458, 2, 1, 22, getReportMap(mVoteInfo?.userVoteOption))
        }
    }

    /**
     * The selected options are turned into the request string by VoteUtil.getUserOptionStr. The
     * local state changes only after the server confirms.
     */
    override fun doVote(optionSet: Set<Int>, listener: OnUpdateListener) {
        val request = UserVoteRequest().apply {
            voteId = mVoteInfo?.voteId ?: 0
        }
        request.options = VoteUtil.getUserOptionStr(optionSet)
        DataApiService.createApi(GameHelperApi::class.java).infoUserVote(request).enqueue(object : NetCallback<Response>() {
            override fun onSuccessful(response: Result<Response>) {
                if (response.result.toInt() == 0 && response.returnCode.toInt() == 0 && response.data?.success == 1) {
                    mVoteInfo?.updateUserVoteOption(optionSet)
                    updateVoteStatus(true)
                    updateVoteOptions(optionSet)
                    listener.onUpdate(mVoteInfo)
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_INFO_COMMENT_DO_VOTE, mVoteInfo)
                } else {
                    TGTToast.showToast(response.returnMsg)
                }
            }

            override fun onFail(errorCode: Int) {
                b.d(TAG, "errorCode: $errorCode")
            }

        })
        // This is reported when the vote is attempted, whatever the result, with the chosen
        // options in ext10.
        mWrapper?.run {
            DataReportManager.reportModuleLogData(pageId, 200457, 2, 1, 22, getReportMap(optionSet))
        }
    }

    /**
     * Stores the wrapper first, then passes the activity to the base class.
     */
    fun initData(activity: Activity, wrapperV2: CommentWrapperV2) {
        mWrapper = wrapperV2
        super.initData(activity)
    }

    /**
     * Does nothing without an activity. Otherwise it gives the panel full width, a top margin and
     * equal padding taken from dimension resources, plus a rounded background.
     */
    override fun initView(view: View) {
        mActivity ?: return
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, mActivity!!.resources.getDimension(R.dimen.feed_vote_mt).roundToInt(), 0, 0)
        view.layoutParams = params
        val padding =
            mActivity!!.resources.getDimension(R.dimen.feed_vote_padding).roundToInt()
        view.setPadding(padding, padding, padding, padding)
        view.setBackgroundResource(R.drawable.radius2_black_a2_bg)
        // Swallow clicks on the vote area
        view.setOnClickListener {
        }
    }

    /**
     * Any item that is not InformationVoteInfo returns true. For the same article with vote info
     * already loaded, it redraws only if the vote id, voted flag or chosen options differ.
     */
    override fun isNeedUpdate(item: Any): Boolean {
        if (item !is InformationVoteInfo) {
            return true
        }
        if (mInfoBean != null && item.infoId == mInfoBean!!.infoId && mVoteInfo != null) {
            val voteInfo = item.voteInfo
            return mVoteInfo!!.voteId != voteInfo.voteId
                    || isVoted != voteInfo.isVoted
                    || !isEqual(userVoteOption, voteInfo.userVoteOption)
        }
        return true
    }

    /**
     * Other item types are ignored, so the earlier data stays in place.
     */
    override fun setData(item: Any) {
        if (item !is InformationVoteInfo) {
            return
        }
        mInfoBean = item
        mVoteInfo = item.voteInfo
        isVoted = mVoteInfo?.isVoted ?: false
        // The option set is cleared before copying, so options from an earlier article never carry
        // over.
        userVoteOption.clear()
        if (mVoteInfo?.userVoteOption?.isNotEmpty() == true) {
            userVoteOption.addAll(mVoteInfo!!.userVoteOption)
        }
    }

    /**
     * options holds the string from VoteUtil.getUserOptionStr, not the raw set.
     */
    class UserVoteRequest {
        var voteId: Long = 0
        var options = ""
    }

    class UserCancelVoteRequest {
        var voteId: Long = 0
    }

    /**
     * success must equal 1, together with zero result and return codes, for a vote or cancel to
     * count.
     */
    class Response {
        var success = 0
    }
}
