/*
 * Shows a list of suggested long comments, each as a rounded card with the comment text and a send
 * label, stacked in a vertical container. setData clears the container and builds one card per
 * string in RecoComment.longComments, in list order. initView must run first: until it supplies
 * the CommentWrapper and ContextWrapper, every report is skipped and every send click returns
 * early. Each card logs one module report when it is built. Tapping its send label passes the
 * card's text to the wrapper's commentListener as a new comment and logs a second report.
 */
package com.tencent.gamehelper.ui.moment2.comment

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.CommentCheckManager
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.model.RecoComment
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.view.TGTToast

class RecoLongCommentView : FrameLayout {

    /**
     * Stays null until initView runs. The send click checks both this field and its
     * commentListener before the non-null assertions inside the click handler rely on them.
     */
    private var mCommentWrapper: CommentWrapper? = null
    private val tv_content:TextView
    private val long_comment_container:LinearLayout
    /**
     * Stays null until initView runs. While it is null, both reporting blocks are skipped, but
     * cards are still built.
     */
    private  var mContextWrapper: ContextWrapper? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // The layout is inflated with attachToRoot set to true, so its views become children of
        // this frame. That is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_reco_long_comments, this, true)
        tv_content = findViewById(R.id.tv_content)
        long_comment_container = findViewById(R.id.long_comment_container)
    }

    /**
     * Add a long comment view
     * @param content tv content
     * @param position index in the long comment list
     */
    private fun addLongComment(content: String, position: Int, feedItem: FeedItem?) {
        // This report fires each time a card is built, so every call to setData reports again for
        // every card. It is skipped if either the context wrapper or feedItem is null.
        mContextWrapper?.let { contextWrapper ->
            feedItem?.let { feedItem ->
                val pageId = ContextWrapper.getPageId(contextWrapper)
                val eventId = 300084
                val dataType = 2
                val optionId = 3
                val moduleId = 37
                //report
                val reportExt = feedItem.getReportExt("")
                // ext1 is the one-based position, so the card at index 0 reports "1". ext9 is "1"
                // only when the feed has a commentLottery.
                reportExt["ext1"] = (position+1).toString()
                reportExt["ext8"] = "2"
                if (feedItem.commentLottery != null){
                    reportExt["ext9"] = "1"
                }else{
                    reportExt["ext9"] = "0"
                }
                //report
                DataReportManager.reportModuleLogData(pageId, eventId, dataType, optionId, moduleId, reportExt)
            }
        }
        val container = FrameLayout(context)
        container.setBackgroundResource(R.drawable.radius8_black_a4_bg)
        //content
        val tvContent = TextView(context)
        tvContent.setTextAppearance(tvContent.context, R.style.T12R)
        tvContent.setTextColor(tvContent.resources.getColor(R.color.Black_A65))
        tvContent.setText(content)
        tvContent.setLineSpacing(0f,1.25f)
        val container_lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        container_lp.topMargin = DeviceUtils.dp2px(context, 8f)
        container_lp.bottomMargin = DeviceUtils.dp2px(context, 8f)
        container_lp.leftMargin = DeviceUtils.dp2px(context, 12f)
        // The 52dp right margin reserves space for the send label, which is 36dp wide and has a
        // 12dp right margin. The text therefore stops 4dp before the label instead of running
        // underneath it.
        container_lp.rightMargin = DeviceUtils.dp2px(context, 52f)
        container.addView(tvContent, container_lp)
        //comment
        val tvComment = TextView(context)
        tvComment.setTextAppearance(tvComment.context, R.style.T12M)
        tvComment.setTextColor(tvComment.resources.getColor(R.color.CgLink_600))
        tvComment.setText("发送")
        tvComment.gravity = Gravity.CENTER
        // The listener captures this card's content, position and feedItem, so each send label
        // submits only its own text.
        tvComment.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Three checks run in order: the throttle check first, then the two null checks.
                // Any failure ends the click without sending anything.
                if (ThrottledClickListener.isFastClick()
                    || mCommentWrapper == null
                    || mCommentWrapper?.commentListener == null) {
                    return
                }
                // If checkAuthAndRole returns true, the click ends and nothing is sent.
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return
                }
                // If beforeClickCommentCheck returns false, the click ends and nothing is sent.
                if (!CommentCheckManager.getInstance().beforeClickCommentCheck(tvComment.context, true)) {
                    return
                }
                // The comment item is built locally from the wrapper's user, feed id and game id.
                // It gets the card's text and a "just now" time label, then is handed to
                // onCommentAdd. No request is made here; the toast only announces that sending has
                // started.
                val comment = CommentItem.initFromUser(mCommentWrapper!!.user, mCommentWrapper!!.feedId, mCommentWrapper!!.gameId)
                comment.timeDesc = "刚刚"
                comment.text = content
                comment.links = ""
                comment.extLink = ""
                comment.enterType = 2
                mCommentWrapper!!.commentListener.onCommentAdd(mCommentWrapper!!.feedId, comment)
                TGTToast.showToast("评论发送中")
                // This report uses the same ext1, ext8 and ext9 values as the build-time report
                // and adds type "1". It runs only after the comment has been handed to the
                // listener.
                mContextWrapper?.let { contextWrapper ->
                    feedItem?.let { feedItem ->
                        val pageId = ContextWrapper.getPageId(contextWrapper)
                        val eventId = 200601
                        val dataType = 2
                        val optionId = 3
                        val moduleId = 22
                        //report
                        val reportExt = feedItem.getReportExt("")
                        reportExt["ext1"] = (position+1).toString()
                        reportExt["ext8"] = "2"
                        if (feedItem.commentLottery != null){
                            reportExt["ext9"] = "1"
                        }else{
                            reportExt["ext9"] = "0"
                        }
                        reportExt["type"] = "1"
                        //report
                        DataReportManager.reportModuleLogData(pageId, eventId, dataType, optionId, moduleId, reportExt)
                    }
                }
            }
        })
        val comment_layout = LayoutParams(DeviceUtils.dp2px(context, 36f), DeviceUtils.dp2px(context, 18f))
        comment_layout.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        comment_layout.rightMargin = DeviceUtils.dp2px(context, 12f)
        container.addView(tvComment, comment_layout)
        //add the view into container
        val margin_lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        margin_lp.leftMargin = DeviceUtils.dp2px(context, 16f)
        margin_lp.rightMargin = DeviceUtils.dp2px(context, 16f)
        // Only the first card has no top margin, so cards after it are separated by 12dp.
        if (position != 0) {
            margin_lp.topMargin = DeviceUtils.dp2px(context, 12f)
        }
        long_comment_container.addView(container, margin_lp)
    }

    /**
     * Binds the comment and page context wrappers
     * @param wrapper the wrapper of some data
     * @param contextWrapper pageId gettor
     */
    fun initView(wrapper: CommentWrapper, contextWrapper: ContextWrapper) {
        mCommentWrapper = wrapper
        mContextWrapper = contextWrapper
    }

    /**
     * Set long comments data
     * @param recoComment
     */
    fun setData(recoComment: RecoComment, feedItem: FeedItem?) {
        // tv_content is made visible on every call, but no text is set here.
        tv_content.visibility = VISIBLE
        // Old cards are removed before new ones are added, so calling this repeatedly does not
        // duplicate cards. An empty longComments list leaves the container empty.
        long_comment_container.removeAllViews()
        recoComment.longComments.forEachIndexed { index,item ->
            addLongComment(item, index, feedItem)
        }
    }
}
