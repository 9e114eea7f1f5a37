/*
 * Shows a topic's moments feed, which mixes feed posts and information articles, and keeps it in
 * step with edits made elsewhere. Rows are found by a linear scan that matches a feed id. A match
 * is then deleted, changed in place, or redrawn only if its row is on screen. Removing a row also
 * posts a delete event on EventBus. Binding records unseen feed ids with FeedIDManager, and each
 * item's first exposure is reported with its position and the topic id.
 */
package com.tencent.gamehelper.ui.moment2

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.cardfeeds.BaseBeanAdapter
import com.tencent.gamehelper.cardfeeds.BaseViewHolder
import com.tencent.gamehelper.eventbus.TopicMomentDeleteResultEvent
import com.tencent.gamehelper.manager.FeedIDManager
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView
import com.tencent.gamehelper.ui.moment2.item.FeedBeanItem
import com.tencent.gamehelper.ui.window.VisibleRangeDialog
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * The constructor values are shared by every row. sourceId also turns exposure reporting on or
 * off, and contextWrapper gives the page id and scene that the feed logic uses.
 */
class FocusMomentAdapter(val activity: Activity, val contextWrapper: ContextWrapper, val infoWrapper: InfoWrapper, val sourceId: Int) : BaseBeanAdapter(activity), RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * Zero means no topic was set, so exposure reports leave out ext10.
     */
    private var mTopicId: Long = 0

    // Feed ids seen within the last two days
    var mSeenFeedIds: Set<Long> = FeedIDManager.getInstance().getAfterFeedIdToSet(System.currentTimeMillis() - 2 * 24 * 3600 * 1000)

    /**
     * Returns null for rows that are not laid out on screen. Callers then skip the redraw, and the
     * row shows the changed bean when it is next bound.
     */
    private fun getViewByPosition(position: Int, recyclerView: RecyclerView): View? {
        return (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(position)
    }

    /**
     * Removes only the first row whose feed id matches. Ids of zero or below are ignored, and if
     * no row matches nothing happens.
     */
    fun deleteFeed(feedId: Long) {
        if (feedId <= 0) {
            return
        }
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val bean = item.getBean()
            if (bean is FeedItem) {
                val data = bean as FeedItem
                if (data.f_feedId == feedId) {
                    // The argument is an Int, so this calls the private overload by position, not
                    // this method again.
                    deleteFeed(i)
                    break
                }
            }
        }
    }

    /**
     * Gives the id of the last row: the feed id for a post, the info id for an article. It returns
     * 0 when the list is empty or the last bean is neither type.
     */
    fun getLastId(): Long {
        if (itemCount == 0) return 0
        val lastItem = getItem(itemCount - 1)
        val bean = lastItem.getBean()
        var id: Long = 0
        if (bean is FeedItem) {
            id = (bean as FeedItem).f_feedId
        } else if (bean is InformationBean) {
            id = (bean as InformationBean).f_infoId
        }
        return id
    }

    /**
     * Returns the first feed bean with this id, or null.
     */
    fun getTargetFeedId(feedId: Long): FeedItem? {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val bean = item.getBean()
            if (bean is FeedItem) {
                val data = bean as FeedItem
                if (data.f_feedId == feedId) {
                    return data
                }
            }
        }
        return null
    }

    /**
     * Returns false for a position past the end. It returns true without reporting when sourceId
     * is 0 or less. Otherwise it returns true only when this call marks the bean as exposed for
     * the first time.
     */
    override fun onItemExpose(position: Int, view: View): Boolean {
        if (position >= itemCount) return false
        if (sourceId <= 0) return true
        val item = getItem(position)
        val bean = item.getBean()
        var result = false
        val hashMap = HashMap<String, String>()
        hashMap.put("location", "" + position)
        if (mTopicId != 0L) {
            hashMap.put("ext10", "" + mTopicId)
        }
        if (bean is InformationBean) {
            val data = bean as InformationBean
            // The isExposed flag lives on the bean, so each article is reported once even if it
            // scrolls into view many times.
            if (!data.isExposed) {
                result = true
                data.isExposed = true
                // ext2 tells the two kinds apart in the report: "1" for an article, "2" for a feed
                // post.
                hashMap.put("ext2", "1")
                hashMap.put("ext3", data.getInfoType())
                hashMap.put("ext4", "" + data.f_infoId)
                hashMap.put("ext5", data.f_docid)
                hashMap.put("ext6", "" + data.userId)
                DataReportManager.reportModuleLogData(sourceId, 300003, 3, 3, 25, hashMap)
            }
        }
        if (bean is FeedItem) {
            val data = bean as FeedItem
            if (!data.isExposed) {
                result = true
                data.isExposed = true
                hashMap.put("ext2", "2")
                hashMap.put("ext3", data.reportFeedType())
                hashMap.put("ext5", "" + data.f_feedId)
                hashMap.put("ext6", "" + data.getUserId())
                DataReportManager.reportModuleLogData(sourceId, 300003, 3, 3, 25, hashMap)
            }
        }
        return result
    }

    fun setTopicId(topicId: Long) {
        mTopicId = topicId
    }

    /**
     * Only the first matching row is handled. When this page allows removal and the new type is
     * private, the row is deleted. Otherwise the bean keeps the new type and any visible row is
     * redrawn.
     */
    fun updateSecretType(feedId: Long, secretType: Int, recyclerView: RecyclerView) {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val bean = item.getBean()
            if (bean is FeedItem) {
                val data = bean as FeedItem
                if (data.f_feedId == feedId) {
                    data.f_secretType = secretType
                    if (VisibleRangeDialog.canRemoveFeed(contextWrapper.reportPageId)) {
                        if (VisibleRangeDialog.isPrivacy(secretType)) {
                            deleteFeed(i)
                            return
                        }
                    }
                    val view = getViewByPosition(i, recyclerView)
                    if (view is FeedItemView) {
                        view.updateSecretType(data)
                    }
                    return
                }
            }
        }
    }

    /**
     * Unlike the other lookups this does not stop at the first match, so every row with the same
     * feed id is updated and redrawn. parseFeedData runs on the incoming item before its data is
     * copied into the bean already in the list.
     */
    fun updateView(item: FeedItem?, level: Int, recyclerView: RecyclerView) {
        if (item == null) return
        for (i in 0 until itemCount) {
            val item1 = getItem(i)
            val bean = item1.getBean()
            if (bean is FeedItem) {
                val data = bean as FeedItem
                if (data.f_feedId == item.f_feedId) {
                    item.parseFeedData(level)
                    data.setAlter(item, level)
                    val view = getViewByPosition(i, recyclerView)
                    if (view is FeedItemView) {
                        view.updateView(data, level, true)
                    }
                }
            }
        }
    }

    /**
     * The map carries the source id, tag and infoWrapper to the item's own bind code.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val map = HashMap<String, Any>()
        map.put("sourceId", "" + sourceId)
        map.put("tag", "information")
        map.put("infoWrapper", infoWrapper)
        val item = getItem(position)
        val bean = item.getBean()
        if (bean is FeedItem) {
            val data = bean as FeedItem
            // The check uses mSeenFeedIds as last assigned.
            if (!mSeenFeedIds.contains(data.f_feedId)) {
                FeedIDManager.getInstance().addNormalFeedItem(data, contextWrapper.idScene)
            }
        }
        item.onBindViewHolder(holder, position, map)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        // Feed holders need the activity and contextWrapper before they can be bound, so they get
        // them here, as each holder is created.
        if (baseViewHolder is FeedBeanItem.FeedViewHolder) {
            (baseViewHolder as FeedBeanItem.FeedViewHolder).initView(activity, contextWrapper)
        }
        return baseViewHolder
    }

    /**
     * The event carries no data, so anyone listening only learns that a row was removed.
     */
    private fun deleteFeed(position: Int) {
        removeBean(position)
        EventBus.getDefault().post(TopicMomentDeleteResultEvent())
    }
}
