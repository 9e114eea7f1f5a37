/*
 * Holds the vote state shared by a vote section: the host activity, the bound VoteInfo, a voted
 * flag and the set of option ids the user picked. Subclasses fill this state when binding data and
 * refresh it through updateVoteStatus and updateVoteOptions after a network call. They also supply
 * voting, cancelling, binding, view setup and change detection. Listeners receive the updated
 * VoteInfo.
 */
package com.tencent.gamehelper.ui.moment2

import android.app.Activity
import android.view.View
import com.tencent.gamehelper.ui.moment.model.VoteInfo

abstract class AbstractVoteDelegate {
    protected var mActivity: Activity? = null
    protected var mVoteInfo: VoteInfo? = null
    protected var isVoted = false
    protected var userVoteOption = HashSet<Int>()

    fun getIsVoted(): Boolean {
        return isVoted
    }

    fun getUserOption(): HashSet<Int> {
        return userVoteOption
    }

    fun getVoteInfo(): VoteInfo? {
        return mVoteInfo
    }

    fun initData(activity: Activity) {
        mActivity = activity
    }

    /**
     * Null and empty sets count as equal, and otherwise the sets are compared ignoring order. For
     * example, {1,2} against {2,1} gives true, null against {} gives true, and {1} against null
     * gives false.
     */
    fun isEqual(one: Set<Int>?, two: Set<Int>?): Boolean {
        if (one == null || one.isEmpty()) {
            return two == null || two.isEmpty()
        }
        return if (two == null || two.isEmpty()) {
            false
        } else one.containsAll(two) && two.containsAll(one)
    }

    /**
     * The set's contents are replaced rather than the instance itself, so the set returned by
     * getUserOption remains the live state.
     */
    fun updateVoteOptions(userVoteOption: Set<Int>?) {
        this.userVoteOption!!.clear()
        if (userVoteOption != null) {
            this.userVoteOption!!.addAll(userVoteOption)
        }
    }

    fun updateVoteStatus(vote: Boolean) {
        isVoted = vote
    }

    abstract fun doVote(options: Set<Int>, onUpdateListener: OnUpdateListener)
    abstract fun cancelVote(onUpdateListener: OnUpdateListener)
    abstract fun setData(vo: Any)
    abstract fun isNeedUpdate(item: Any): Boolean

    /**
     * 判断是否需要进行跳转（这里只是投票view进行跳转）
     */
    open val isGoToDetailPage: Boolean
        get() = false

    open fun gotoDetailPage() {}
    abstract fun initView(container: View)
    open val isColumn: Boolean
        get() = false

    interface OnUpdateListener {
        fun onUpdate(voteInfo: VoteInfo?) // 当前投票点击更新
    }
}
