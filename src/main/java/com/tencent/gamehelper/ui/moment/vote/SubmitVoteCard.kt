/*
 * Shows an attached vote as a card with a type label, a title and a deadline. Tapping the delete
 * icon calls IVoteCardListener.deleteVote. Tapping the card reopens VoteCreateActivity with the
 * current vote. The layout is inflated at construction, so updateView can be called right away.
 * setVoteCardListener must be called before delete is tapped.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.RecommendFeedToTopicFragment
import com.tencent.gamehelper.ui.moment.VoteCreateActivity
import java.util.Calendar

class SubmitVoteCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private var mTimeText: TextView? = null
    private var mDelImg: ImageView? = null
    private var mTitleText: TextView? = null
    /**
     * lateinit, so a delete tap before setVoteCardListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener: IVoteCardListener
    private var mVoteInfo: VoteInfo? = null

    /**
     * The PK label for type 3 wins over the selection count. maxSlecteNum of 1 gives the
     * single-choice label. Anything else, null included, gives multi-choice.
     */
    private fun getVoteType(voteInfo: VoteInfo?): String {
        return if (voteInfo != null && voteInfo.type == 3) {
            "【PK】"
        } else if (voteInfo != null && voteInfo.maxSlecteNum == 1) {
            "【单选】"
        } else {
            "【多选】"
        }
    }

    /**
     * A card that is hidden or gone reports no vote, so callers read a hidden card as having
     * nothing attached.
     */
    fun getVoteInfo(): VoteInfo? {
        return if (visibility == VISIBLE) mVoteInfo else null
    }

    interface IVoteCardListener {
        fun deleteVote()
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.voteret_card, this, true)
        mTitleText = findViewById(R.id.title)
        mTimeText = findViewById(R.id.time)
        mDelImg = findViewById(R.id.delete)
        mDelImg!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                mListener.deleteVote()
            }
        })
        this.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Casts the context to Activity, so the card must be created with an Activity
                // context.
                VoteCreateActivity.showVote(context as Activity, 10, getVoteInfo())
            }
        })
    }

    fun updateView(voteInfo: VoteInfo) {
        mVoteInfo = voteInfo
        mTitleText!!.text = getVoteType(voteInfo) + mVoteInfo?.title
        val calendar = Calendar.getInstance()
        // voteInfo.time is read as epoch milliseconds and formatted with the shared dateFormat
        // after the deadline prefix.
        calendar.setTimeInMillis(voteInfo.time)
        val date = calendar.time
        mTimeText!!.text = "截止时间：" + RecommendFeedToTopicFragment.dateFormat.format(date)
    }

    fun setVoteCardListener(listener: IVoteCardListener) {
        mListener = listener
    }

    init {
        initView(context)
    }
}
