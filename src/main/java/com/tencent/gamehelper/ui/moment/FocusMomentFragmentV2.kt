/*
 * Shows a topic's moment feed in a RecyclerView inside a SmartRefreshLayout, fetching pages
 * through FocusMomentViewModel and rendering them with FocusMomentAdapter. onCreateView registers
 * event handlers, reads the arguments, builds the views and adapter, observes the view model's
 * mixItems LiveData and requests the first page. Scrolling to the end requests further pages keyed
 * by the adapter's last id. Each result returns through updateData, which appends, replaces, shows
 * an error or shows an empty state depending on its status code. Feed changes made elsewhere reach
 * eventProc and are applied to the adapter on the UI thread, and onDestroyView drops those
 * registrations.
 */
package com.tencent.gamehelper.ui.moment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.b.b
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.eventbus.TopicMomentDeleteResultEvent
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment.model.FocusMomentViewModel
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.ui.moment2.FocusMomentAdapter
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean
import com.tencent.gamehelper.ui.moment2.comment.CommentListener
import com.tencent.gamehelper.ui.window.VisibleRangeDialog
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class FocusMomentFragmentV2 : MomentBaseFragment(), IEventHandler, CommentListener {
    /**
     * Read from the "tagId" argument, defaulting to 1; only the value 2 makes getData call
     * loadHotMixItems, and every other value calls loadNewMixItems.
     */
    private var tagId = 1 //当前是HotFragment还是NewFragment

    private var tagType = 0 //标签类型
    private var mTopicid: Long = 0
    private var topicName = ""
    private var mPageId //当前fragment所属pageId
            = 0
    private val mEventRegProxy = EventRegProxy()
    private var refresh_layout: SmartRefreshLayout? = null
    private var moment_list: RecyclerView? = null
    private var mFromDocId = ""
    private var mAdapter: FocusMomentAdapter? = null
    private var mIsShowIp = true
    private var mViewModel: FocusMomentViewModel? = null
    private var exception_layout: ExceptionLayout<SmartRefreshLayout>? = null
    private var isFirstLoad = true

    /**
     * isFirstInit shows the loading overlay, and isRefresh clears the no-more-data flag so
     * load-more can fire again. Paging continues from the adapter's last id, or 0 when there is no
     * adapter yet.
     */
    private fun getData(isFirstInit: Boolean, isRefresh: Boolean) {
        if (isFirstInit) {
            exception_layout?.showLoading()
        }
        if (isRefresh) {
            refresh_layout?.resetNoMoreData()
        }
        if (tagId == 2) {
            mViewModel?.loadHotMixItems(isRefresh, mAdapter?.getLastId() ?: 0L, mFromDocId)
        } else {
            mViewModel?.loadNewMixItems(isRefresh, mAdapter?.getLastId() ?: 0L)
        }
    }

    /**
     * Builds the two wrappers from the fields read out of the arguments, so it must run after they
     * are set in onCreateView.
     */
    private fun initView(rootView: View) {
        val wrapper = InfoWrapper()
        wrapper.channel = Channel()
        wrapper.pageId = mPageId
        wrapper.topicId = mTopicid.toInt()

        mWrapper = ContextWrapper()
        mWrapper!!.init(mTopicid, 0, 5)
        mWrapper!!.tagid = tagId
        mWrapper!!.topicId = mTopicid.toInt()
        mWrapper!!.idScene = ""
        mWrapper!!.topicName = topicName
        mWrapper!!.sourcePageId = mPageId
        mWrapper!!.reportPageId = mPageId
        mWrapper!!.commentListener = this
        mAdapter = FocusMomentAdapter(activity!!, mWrapper!!, wrapper, mPageId)
        mAdapter?.setTopicId(mTopicid)
        exception_layout = rootView.findViewById(R.id.exception_layout)
        moment_list = rootView.findViewById(R.id.moment_list)
        moment_list?.layoutManager = LinearLayoutManager(context)
        moment_list?.adapter = mAdapter

        refresh_layout = rootView.findViewById(R.id.content)

        // Pull-to-refresh is off and only load-more is used. Loading more even when the content
        // does not fill the screen lets a short first page still trigger the next one.
        refresh_layout?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setEnableLoadMoreWhenContentNotFull(true)
            setOnLoadMoreListener(object : b {
                // Neither shows the loading overlay nor resets the no-more-data state, so paging
                // simply continues.
                override fun onLoadMore(it: j_2) {
                    getData(false, false)
                }
            })
        }
    }

    private fun initViewModel() {
        mViewModel?.setTopicId(mTopicid.toInt())
        //网络层面的回调
        mViewModel?.mixItems?.observe(viewLifecycleOwner, Observer { resource -> updateData(resource) })
    }

    /**
     * True when there is no adapter or no items. Otherwise the first visible position must be 0
     * and that child's top offset must be exactly 0, so a partly scrolled first item counts as not
     * at top.
     */
    private fun listIsAtTop(): Boolean {
        if (mAdapter == null) return true
        if (mAdapter!!.itemCount == 0) return true
        val layoutManager = moment_list?.layoutManager as LinearLayoutManager
        var result = false
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            result = moment_list?.getChildAt(0)?.top == 0
        }
        return result
    }

    /**
     * Observer of mixItems. Every branch ends the load-more spinner, so the list can request again
     * or show its end.
     */
    private fun updateData(dataResource: DataResource<List<Any>>) {
        when (dataResource.status) {
            20000 -> {
                exception_layout?.showResult()
                // The count before appending detects a page that added nothing. For example, with
                // 10 items and a page that still leaves 10, load-more is ended with no more data
                // even when isHasMore is true, which stops auto load-more from repeating the same
                // request.
                val count = mAdapter?.itemCount
                mAdapter?.addBeans(dataResource.data, true)
                mAdapter?.notifyDataSetChanged()
                if (dataResource.isHasMore) {
                    if (count != mAdapter?.itemCount) {
                        refresh_layout?.finishLoadMore()
                    } else {
                        refresh_layout?.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    refresh_layout?.finishLoadMoreWithNoMoreData()
                }
            }
            30000 -> {
                // Only this branch clears isFirstLoad. After a list has been replaced, later
                // failures no longer cover it with the network error view.
                isFirstLoad = false
                exception_layout?.showResult()
                mAdapter?.refreshBeans(dataResource.data)
                if (dataResource.isHasMore) {
                    refresh_layout?.finishLoadMore()
                } else {
                    refresh_layout?.finishLoadMoreWithNoMoreData()
                }
            }
            // A failure shows the network error view only before the first replacing result;
            // otherwise the existing list stays visible.
            40000 -> {
                refresh_layout?.finishLoadMore()
                if (isFirstLoad) {
                    exception_layout?.showNetError()
                }
            }
            // The empty view is shown only when the adapter holds no items. With items already
            // loaded, this status just marks the end of the list.
            50000 -> if (mAdapter != null && mAdapter!!.itemCount == 0) {
                refresh_layout?.finishLoadMore()
                exception_layout?.showNothing()
            } else {
                refresh_layout?.finishLoadMoreWithNoMoreData()
            }
            else -> {
            }
        }
    }


    /**
     * Delivered on the main thread. When deletions leave the adapter with no items, the empty view
     * replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnTopicMomentDeleteNum(event: TopicMomentDeleteResultEvent?) {
        if (mAdapter != null && mAdapter!!.itemCount == 0) {
            exception_layout?.showNothing()
        }
    }


    /**
     * Returns true for every comment without any other action.
     */
    override fun onCommentLikeClick(feedId: Long, item: CommentItem): Boolean {
        return true
    }

    /**
     * Left empty; the comment add and delete events handled in eventProc refresh the affected
     * feed's view.
     */
    override fun onCommentAdd(feedId: Long, item: CommentItem) {

    }

    override fun onCommentDelete(feedId: Long, item: CommentItem) {
    }


    override fun eventProc(eventId: EventId, obj: Any?) {
        // Posted to the UI thread so the adapter and RecyclerView are touched only there. The
        // event is dropped when no activity is attached.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // After the view is destroyed moment_list can be null, and the event is then
                // ignored.
                moment_list ?: return
                when (eventId) {
                    EventId.ON_STG_FEED_LIKE_MOD -> if (mAdapter != null) mAdapter!!.updateView(obj as FeedItem?, 2, moment_list!!)
                    EventId.ON_STG_FEED_FORWARD_MOD -> if (mAdapter != null) mAdapter!!.updateView(obj as FeedItem?, 4, moment_list!!)
                    EventId.ON_STG_FEED_VOTE_MOD -> if (mAdapter != null) mAdapter!!.updateView(obj as FeedItem?, 5, moment_list!!)
                    EventId.ON_STG_FEED_ITEM_MOD -> if (mAdapter != null) mAdapter!!.updateView(obj as FeedItem?, 1, moment_list!!)
                    EventId.ON_STG_FEED_COMMENT_ADD, EventId.ON_STG_FEED_COMMENT_DEL -> {
                        // Comment events carry a map whose "feed" entry holds the FeedItem.
                        val map = obj as HashMap<*, *>
                        if (mAdapter != null) mAdapter!!.updateView(map["feed"] as FeedItem?, 3, moment_list!!)
                    }
                    // These events must carry the feed id as a Long; any other payload is ignored.
                    EventId.ON_STG_FEED_ITEM_DEL, EventId.ON_STG_FEED_NOINTRESTING -> if (obj is Long) {
                        if (mAdapter != null) {
                            mAdapter!!.deleteFeed(obj)
                        }
                    }
                    EventId.ON_SUBMIT_PAGE_BACK -> refreshData()
                    EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE -> {
                        if (obj !is VisibleRangeDialog.FeedVisibleBean || moment_list == null) return
                        if (mAdapter != null) {
                            mAdapter!!.updateSecretType(obj.feedId, obj.secretType, moment_list!!)
                        }
                    }
                    EventId.ON_FEED_REFRESH_VISIBLE_PAGE -> {
                        if (activity == null) return
                        if (obj !is FeedTransferBean) return
                        // Refreshes only when this fragment is visible and the bean's page id
                        // matches mPageId, so fragments of other pages ignore the broadcast.
                        if (isVisible && obj.pageId == mPageId.toLong()) {
                            refreshData()
                        }
                    }
                    else ->{}
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for a successful result with request code 1 while tagType is 5.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && tagType == 5) {
            refreshData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model outlives view recreation between
        // onDestroyView and onCreateView.
        mViewModel = ViewModelProvider(this).get(FocusMomentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        val view = inflater.inflate(R.layout.fragment_moment_v2, null)
        // These registrations are paired with unRegAll in onDestroyView, so each new view
        // registers again.
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this)
        mEventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_NOINTRESTING, this)
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this)
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this)
        if (arguments != null) {
            val intent = arguments
            // Missing arguments leave tagId at 1 and isShowIp at true, tagType, topicid and pageId
            // at 0, and the strings empty.
            tagId = intent!!.getInt("tagId", 1)
            tagType = intent.getInt("tagType")
            mTopicid = intent.getLong("topicid")
            topicName = intent.getString("topicName", "")
            mIsShowIp = intent.getBoolean("isShowIp", true)
            mPageId = intent.getInt("pageId")
            mFromDocId = intent.getString("fromDocId", "")
        }
        initView(view)
        // Runs after initView because updateData works on the adapter and layouts that initView
        // creates.
        initViewModel()
        getData(true, true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mEventRegProxy.unRegAll()
    }

    /**
     * Reloads with isRefresh set but without the loading overlay, then jumps to the first item
     * unless the list is already at the top.
     */
    fun refreshData() {
        getData(false, true)
        if (!listIsAtTop()) {
            moment_list?.scrollToPosition(0)
        }
    }
}
