/*
 * Shows a post's comments in a RecyclerView and sends the comment actions raised by its rows to
 * the server as network scenes. setData and setAddData fill mData, and each bean's type picks the
 * row layout. Feed rows are CommentItemViews that share one CommentWrapper, whose listener is this
 * adapter, so add, delete and like clicks come back to the CommentListener methods below. Those
 * methods build scenes from modeId and the wrapper's gameId and user. On success they post
 * EventCenter events and show toasts. canRecommended, setActivity and setModeId must be called
 * before data is set and rows are created, or the old values are used.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.netscene.OasisAddCommentScene
import com.tencent.gamehelper.netscene.OasisDelCommentScene
import com.tencent.gamehelper.netscene.OasisLikeCommentScene
import com.tencent.gamehelper.netscene.OasisUpdateCommentScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView
import com.tencent.gamehelper.ui.moment2.comment.CommentListener
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.model.CommentBean
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisCommentViewModel
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.internal.Ref

class OasisCommentAdapter :
    RecyclerView.Adapter<OasisCommentAdapter.BaseViewHolder>(),
    CommentListener {

    /**
     * Created once in init and passed to every feed row, so feedId and similar settings changed
     * here reach all rows.
     */
    private var mCommentWrapper: CommentWrapper? = null
    private var mData = ArrayList<CommentBean>()
    var notyType: Int = 0
    var commentId: String = "0"
    var rootCommentId: String = "0"
    var bagViewModel: OasisCommentViewModel? = null
    private var modeId: String = ""
    private var activity: Activity? = null
    private var canRecommended = false
    /**
     * Holds the comment ids whose like request is still pending, so repeated taps on the same
     * comment are ignored until its callback runs.
     */
    private val likeRequestSet = HashSet<Long>()

    /**
     * Sets up the shared wrapper; reportPageId uses the same page value that onCommentLikeClick
     * passes to reportModuleLogData.
     */
    init {
        mCommentWrapper = CommentWrapper()
        mCommentWrapper?.commentListener = this
        mCommentWrapper?.isOasis = true
        mCommentWrapper?.showInputComponentAt = false
        mCommentWrapper?.reportPageId = 115006
        mCommentWrapper?.isOasisComment = true
    }

    fun setCommentInfo(notyType: Int, commentId: String, rootCommentId: String) {
        this.notyType = notyType
        this.commentId = commentId
        this.rootCommentId = rootCommentId
    }

    /**
     * Replaces the whole list. The recommend flag is stamped onto each bean here, so a later
     * canRecommended call does not change beans already held.
     */
    fun setData(list: ArrayList<CommentBean>) {
        for (bean in list) {
            bean?.comment?.isCanRecoedToGame = canRecommended
        }
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends a page of beans and then rebinds every row rather than only the new range.
     */
    fun setAddData(list: ArrayList<CommentBean>) {
        for (bean in list) {
            bean?.comment?.isCanRecoedToGame = canRecommended
        }
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setModeId(mode: String) {
        modeId = mode
        // modeId is assigned before the conversion, so an id that is not numeric throws
        // NumberFormatException with modeId changed but feedId left as it was.
        mCommentWrapper?.feedId = mode.toLong()
    }

    fun setViewMoel(viewModel: OasisCommentViewModel) {
        bagViewModel = viewModel
    }

    fun canRecommended(can: Boolean) {
        canRecommended = can
    }

    fun setActivity(a: Activity) {
        activity = a
    }

    /**
     * Rebuilds the root comment's reply list without the reply whose commentId matches, e.g.
     * replies 5, 7, 9 minus 7 give 5, 9. i starts at 0, so row 0 is refreshed when no root
     * matches; with several matches the last index wins.
     */
    fun deleteSecondCommentItem(item: CommentItem) {
        val list = ArrayList<CommentItem>()
        var i = 0
        mData.forEachIndexed { index, bean ->
            if (bean?.comment?.commentId == item.rootCommentId) {
                // A root with an empty or null reply list is left unchanged, but its index is
                // still recorded for the refresh.
                if (bean?.comment?.replyList != null && bean?.comment?.replyList.isNullOrEmpty() == false) {
                    for (reply in bean.comment?.replyList!!) {
                        if (reply.commentId != item.commentId) {
                            list.add(reply)
                        }
                    }
                    bean.comment?.replyList = list
                }
                i = index
            }
        }
        notifyItemChanged(i)
    }

    /**
     * Inserts the reply at the front of the root's reply list. If that list is null nothing is
     * added, yet the row, or row 0 when no root matches, is still refreshed.
     */
    fun addSecondCommentItem(item: CommentItem) {
        item.isCanRecoedToGame = canRecommended
        var i = 0
        mData.forEachIndexed { index, bean ->
            if (bean?.comment?.commentId == item.rootCommentId) {
                bean.comment?.replyList?.add(0, item)
                i = index
            }
        }
        notifyItemChanged(i)
    }

    /**
     * Changes only the model objects and sends no notify call, so the rows keep showing the old
     * like state until something rebinds them.
     */
    fun addOrRemoveCommentLike(commentId: Long, type: Int) {
        for (item in mData) {
            if (item?.comment?.commentId == commentId) {
                item.comment?.addOrRemoveLike(type)
            }
        }
    }

    companion object {
        val OASIS_FEED_TYPE = 1
        val OASIS_NO_MORE_TYPE = 2
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each bean's type field picks the layout; any value other than OASIS_FEED_TYPE or
        // OASIS_NO_MORE_TYPE gets the empty-state layout.
        return mData[position].type
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == OASIS_FEED_TYPE) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.feed_comment_item_view, parent, false)
            (view as CommentItemView).initView(activity, mCommentWrapper)
            OasisFeedAdapter(view)
        } else if (viewType == OASIS_NO_MORE_TYPE) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.feed_no_more_view_2, parent, false)
            OasisAdapterNoMore(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.oasis_home_list_empty, parent, false)
            OasisAdapterEmpty(view)
        }
    }

    /**
     * Lets onBindViewHolder bind any row type with a single call.
     */
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: CommentBean)
    }

    inner class OasisFeedAdapter(var view: View) : BaseViewHolder(view) {
        override fun bindData(bean: CommentBean) {
            (view as CommentItemView).updateView(bean.comment)
        }
    }

    /**
     * Static row; the bean is ignored.
     */
    inner class OasisAdapterNoMore(var view: View) : BaseViewHolder(view) {
        override fun bindData(avatarItem: CommentBean) {
        }
    }

    /**
     * Static empty-state row; the bean is ignored.
     */
    inner class OasisAdapterEmpty(var view: View) : BaseViewHolder(view) {
        override fun bindData(avatarItem: CommentBean) {
        }
    }

    fun getWrapper(): CommentWrapper?{
        return mCommentWrapper
    }

    override fun onCommentAdd(
        refId: Long,
        commentItem: CommentItem?
    ) {
        // The map is put in the event only on success; it holds "commentItem" only when the item
        // is non-null. A null item fails the commentId check below and goes through the add scene.
        val dataMap = Ref.ObjectRef<HashMap<String, Any?>>()
        val commentMap = HashMap<String, Any?>()
        if (commentItem != null) {
            commentMap.put("commentItem", commentItem)
        }
        dataMap.element = commentMap
        if (commentItem?.commentId == 0L) {//评价更新
            // gameId falls back to 0 when the wrapper has none. On failure the server's reason
            // text is shown and no event is posted.
            val updateRequest = OasisUpdateCommentScene(commentItem, mCommentWrapper?.gameId?.toLong() ?: 0, refId, modeId)
            updateRequest.setCallback { errorCode, errorCode2, reason, responseJson, sceneData ->
                if(errorCode == 0 && errorCode2 == 0){
                    EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_COMMENT_ADD, dataMap.element)
                    TGTToast.showToast("评价成功")
                }else{
                    TGTToast.showToast("$reason")
                }
            }
            SceneCenter.getInstance().doScene(updateRequest)
        } else {
            val addRequest = OasisAddCommentScene(commentItem, mCommentWrapper?.gameId?.toLong() ?: 0, refId, modeId)
            addRequest.setCallback { errorCode, errorCode2, reason, responseJson, sceneData ->
                if(errorCode == 0 && errorCode2 == 0){
                    EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_COMMENT_ADD, dataMap.element)
                    TGTToast.showToast("评论成功")
                }else{
                    TGTToast.showToast("$reason")
                }
            }
            SceneCenter.getInstance().doScene(addRequest)
        }
    }

    override fun onCommentDelete(
        refId: Long,
        commentItem: CommentItem?
    ) {
        // On success only an empty-map event is posted; mData is not changed here.
        val delRequest = OasisDelCommentScene(mCommentWrapper?.gameId ?: 0, mCommentWrapper?.user?.userId ?: 0, refId, commentItem, modeId);
        delRequest.setCallback { errorCode, errorCode2, reason, responseJson, sceneData ->
            if(errorCode == 0 && errorCode2 == 0){
                val map = HashMap<String, String>()
                EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_COMMENT_DEL, map)
                TGTToast.showToast("删除评论成功")
            }else{
                TGTToast.showToast("$reason")
            }
        }
        SceneCenter.getInstance().doScene(delRequest)
    }

    /**
     * Changes the like locally first, then sends the request. Returns false without doing anything
     * when the item is null or its id already has a request in flight.
     */
    override fun onCommentLikeClick(
        refId: Long,
        commentItem: CommentItem?
    ): Boolean {
        if (commentItem != null && !likeRequestSet.contains(commentItem.commentId)) {
            likeRequestSet.add(commentItem.commentId)
            commentItem.addOrRemoveLike(if(commentItem.isLike == 0) 1 else 0)

            // type is read from isLike after the local toggle. It picks the reported event value
            // (200110 for 0, 200255 otherwise) and is what the scene sends.
            val type = commentItem.isLike
            if(type == 0){
                val map = HashMap<String, String>()
                map["type"] = "1"
                map["ext2"] = "10"
                map["ext10"] = modeId
                DataReportManager.reportModuleLogData(115006, 200110, 2, 15, 22, map)
            }else{
                val map = HashMap<String, String>()
                map["type"] = "1"
                map["ext2"] = "10"
                map["ext10"] = modeId
                DataReportManager.reportModuleLogData(115006, 200255, 2, 15, 22, map)
            }

            val likeCommentScene = OasisLikeCommentScene(
                commentItem.gameId, mCommentWrapper?.user?.userId ?: 0, mCommentWrapper?.user?.roleId ?: 0,
                commentItem.commentId,type, modeId)
            likeCommentScene.setCallback { errorCode, errorCode2, reason, responseJson, sceneData ->
                if (errorCode != 0 || errorCode2 != 0) {
                    // Failure reverses the local change: if the tap left isLike at 0,
                    // addOrRemoveLike(1) is called, and the other way round; then every row is
                    // rebound.
                    commentItem.addOrRemoveLike(if(type == 0) 1 else 0)
                    notifyDataSetChanged()
                }
                // Runs on both success and failure, so the comment accepts a new tap once the
                // request has finished.
                likeRequestSet.remove(commentItem.commentId)
            }
            SceneCenter.getInstance().doScene(likeCommentScene)
            return true
        }
        return false
    }
}
