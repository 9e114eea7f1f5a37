/*
 * Feed adapter for moments on top of BaseBeanAdapter, whose wrapped beans are searched for
 * FeedItem entries by f_feedId. It supplies paging values from the last item, the set of all feed
 * ids, and removal by id, which posts TopicMomentDeleteResultEvent. It updates secret type and
 * feed data in place, touching only rows currently laid out. On bind it records feeds missing from
 * a two-day id snapshot taken at construction. Its exposure callback reports each not-yet-exposed
 * feed, and it registers itself as the comment listener with empty comment callbacks.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.cardfeeds.BaseBeanAdapter
import com.tencent.gamehelper.cardfeeds.BaseViewHolder
import com.tencent.gamehelper.eventbus.TopicMomentDeleteResultEvent
import com.tencent.gamehelper.manager.FeedIDManager
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.ui.moment2.comment.CommentListener
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView
import com.tencent.gamehelper.ui.moment2.item.FeedBeanItem
import com.tencent.gamehelper.ui.window.VisibleRangeDialog
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import org.greenrobot.eventbus.EventBus

class OasisMomentAdapter(val activity: Activity, val contextWrapper: ContextWrapper, val sourceId:Int) : BaseBeanAdapter(activity),
    RecyclerItemExposeHelper.OnItemExposeListener, CommentListener {

    /**
     * Taken once at construction and never refreshed here, so feeds recorded during the adapter's
     * life are not added to it.
     */
    var mSeenFeedIds: Set<Long>

    init {
        // 2*24*60*60*1000 = 172,800,000 ms, two days; the product fits in Int before being
        // subtracted from the Long time.
        mSeenFeedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000)
    }

    private fun getViewByPosition(position: Int, recyclerView: RecyclerView): View? {
        // Requires a LinearLayoutManager, or the cast throws; it returns null for positions not
        // currently laid out.
        val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        return layoutManager.findViewByPosition(position)
    }

    /**
     * Non-positive ids are ignored and only the first matching row is removed; an Int argument
     * selects the private position overload instead.
     */
    fun deleteFeed(feedId: Long) {
        if (feedId <= 0) {
            return
        }
        val count = itemCount
        for (i in 0 until count) {
            val itemBean = getItem(i)
            val bean = itemBean.getBean()
            if (bean is FeedItem && bean.f_feedId == feedId) {
                deleteFeed(i)
                break
            }
        }
    }

    private fun deleteFeed(position: Int) {
        removeBean(position)
        EventBus.getDefault().post(TopicMomentDeleteResultEvent())
    }

    /**
     * Paging cursor: returns the last item's feed id, or 0 when the list is empty or the last bean
     * is not a FeedItem.
     */
    fun getFromId(): Long {
        val count = itemCount
        if (count == 0) {
            return 0
        }
        val item = getItem(count - 1)
        val bean = item.getBean()
        if (bean is FeedItem) {
            return bean.f_feedId
        }
        return 0
    }

    /**
     * Repeated feed ids collapse into one entry in the set.
     */
    fun getFromIds(): Set<Long> {
        val set: MutableSet<Long> = HashSet<Long>()
        val count = itemCount
        for (i in 0 until count) {
            val item = getItem(i)
            val bean = item.getBean()
            if (bean is FeedItem) {
                set.add(bean.f_feedId)
            }
        }
        return set
    }

    /**
     * Same rule as getFromId, using f_time; 0 when empty or when the last bean is not a feed.
     */
    fun getFromTime(): Long {
        val count = itemCount
        if (count == 0) {
            return 0
        }
        val item = getItem(count - 1)
        val bean = item.getBean()
        if (bean is FeedItem) {
            return bean.f_time
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder: BaseViewHolder = super.onCreateViewHolder(
            parent,
            viewType
        )
        // Assigned on every holder creation, always to this adapter; initView runs once per
        // holder, not per bind.
        contextWrapper.commentListener = this
        if (baseViewHolder is FeedBeanItem.FeedViewHolder) {
            baseViewHolder.initView(activity, contextWrapper)
        }
        return baseViewHolder
    }

    /**
     * Returns false when the position is past the end, true with no report when sourceId is 0 or
     * below, true after reporting a feed not yet exposed, and false otherwise. For example,
     * sourceId 0 returns true and sends nothing.
     */
    override fun onItemExpose(position: Int, view: View): Boolean {
        if (position >= itemCount) {
            return false
        }
        if (sourceId<=0){
            return true
        }
        val item = getItem(position)
        val bean = item.getBean()

        var map = HashMap<String,String>()
        // location is the adapter position of the exposed row.
        map["location"] = position.toString()
        if (bean is FeedItem) {
            if (!bean.isExposed) {
                map["ext2"] = "2"
                map["ext3"] = bean.reportFeedType()
                map["ext5"] = bean.f_feedId.toString()
                map["ext6"] = bean.userId.toString()
                DataReportManager.reportModuleLogData(sourceId, 300003, 3, 3, 25, map)
                return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * Stops at the first matching feed. When the page allows removal and the new type is private,
     * the row is deleted, with its event, instead of updated.
     */
    fun updateSecretType(feedId: Long, secretType: Int, recyclerView: RecyclerView) {
        val count = itemCount
        for (i in 0 until count) {
            val itemBean = getItem(i)
            val bean = itemBean.getBean()
            if (bean is FeedItem) {
                val itemBean = bean
                if (itemBean.f_feedId == feedId) {
                    itemBean.f_secretType = secretType
                    if (VisibleRangeDialog.canRemoveFeed(contextWrapper.reportPageId)
                        && VisibleRangeDialog.isPrivacy(secretType)
                    ) {
                        deleteFeed(i)
                        return
                    }
                    // Only a laid-out row is redrawn; an off-screen row keeps just the changed
                    // field on its bean.
                    val view = getViewByPosition(i, recyclerView)
                    if (view is FeedItemView) {
                        (view as FeedItemView).updateSecretType(itemBean)
                    }
                    return
                }
            }
        }
    }

    /**
     * 更新对应动态的数据，并在主线程刷新其视图
     */
    fun updateView(item: FeedItem?, level: Int, recyclerView: RecyclerView) {
        // A null item does nothing. The loop does not stop at a match, so every row with the same
        // id is updated and parseFeedData runs once per match.
        if (item == null) {
            return
        }
        val count = itemCount
        for (i in 0 until count) {
            val itemBean = getItem(i)
            val bean = itemBean.getBean()
            if (bean is FeedItem) {
                if (bean.f_feedId == item.f_feedId) {
                    item.parseFeedData(level)
                    bean.setAlter(item, level)
                    val view = getViewByPosition(i, recyclerView)
                    if (view is FeedItemView) {
                        // The redraw is posted to the UI thread, so the caller may run on another
                        // thread; the view found at call time is the one updated.
                        MainLooper.runOnUiThread(Runnable {
                            (view as FeedItemView).updateView(bean, level,false)
                        })
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val params = HashMap<String, Any>()

        // Passed to each bean's own bind as a string.
        params["sourceId"] = sourceId.toString()
        val baseBeanItem = getItem(position)
        if(baseBeanItem.getBean() is FeedItem){
            // Feeds absent from the snapshot are recorded with the scene id on every bind,
            // including repeated binds of the same feed.
            if(!mSeenFeedIds.contains((baseBeanItem.getBean() as FeedItem).f_feedId)){
                FeedIDManager.getInstance().addNormalFeedItem(baseBeanItem.getBean() as FeedItem, contextWrapper.idScene)
            }
        }
        baseBeanItem.onBindViewHolder(holder, position, params)
    }

    /**
     * Returns false and ignores the click; adding and deleting comments are also ignored here.
     */
    override fun onCommentLikeClick(feedId: Long, comment: CommentItem): Boolean {
        return false
    }
    override fun onCommentAdd(feedId: Long, comment: CommentItem) {}

    override fun onCommentDelete(feedId: Long, comment: CommentItem) {}
}
