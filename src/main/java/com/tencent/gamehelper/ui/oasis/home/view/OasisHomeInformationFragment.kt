/*
 * Shows a paged, two-column list of information items on the Oasis home screen, driven by a
 * ViewModel shared at activity scope. onCreate registers observers and reads the channel and
 * tracking arguments; initViews then finds the views and builds the adapter from those arguments.
 * Page requests go from refreshData to the shared ViewModel. Results return through
 * homeInformationData, where setInformationRefreshData filters by comTag and status before
 * updateData replaces or extends the adapter data and switches between the list and the exception
 * layout. pageNo is the only paging state: a refresh resets it and a load-more advances it.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.b
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.live.LazyFragment
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.adapter.InformationListAdapter
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.InformationData
import com.tencent.gamehelper.ui.information.InformationItemDecoration
import com.tencent.gamehelper.ui.information.InformationListViewModel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout

class OasisHomeInformationFragment : LazyFragment() {

    /**
     * Fetched from the activity's ViewModelProvider under the key "OasisHomeFragment", so any
     * other fragment in the same activity that asks for this key and class gets the same instance
     * and the same LiveData.
     */
    private val oasisHomeViewModel: OasisHomeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            "OasisHomeFragment",
            OasisHomeViewModel::class.java
        )
    }

    /**
     * Scoped to this fragment, not the activity, so it is not shared; it is only handed to the
     * adapter.
     */
    private val mInformationListViewModel: InformationListViewModel by lazy {
        ViewModelProvider(this).get(
            "OasisHomeFragment",
            InformationListViewModel::class.java
        )
    }

    private var mRecyclerView : RecyclerView? = null
    private var mScrollView : NestedScrollView? = null
    private var mExceptionLayout: ExceptionLayout<View>? = null

    private var mGridLayoutManager:GridLayoutManager? = null
    /**
     * Starts empty and is given to the InfoWrapper in initAdapter as the adapter's data source.
     */
    private var mInfoList : ArrayList<InformationBean>? = ArrayList()
    private var mAdapter: InformationListAdapter? = null
    private var mChannel : Channel? = null
    private var modId : Int = 0
    private var eventId : Int = 0
    private var mPos1 : Int = 0
    private var mPos2 : Int = 0
    /**
     * Used as the page source id when the arguments carry no "pageSourceId".
     */
    private var mPageSourceId : String = "115004"
    private var mRoleId : Long = 0L

    /**
     * Page counter that starts at 1. A refresh sets it back to 1, and each load-more increments it
     * before the request is sent.
     */
    private var pageNo: Int = 1
    private val pageSize = 10
    /**
     * Sent with every request and compared with the comTag of each response. Responses carrying a
     * different tag are ignored, so data requested with other tags through the shared ViewModel
     * does not land here.
     */
    private val comTag = ""

    override fun getLayoutId(): Int {
        return R.layout.oasis_information_fragment
    }

    /**
     * initAdapter copies mChannel, eventId, modId and the positions into the InfoWrapper, so these
     * must be read from the arguments before this runs.
     */
    override fun initViews(view: View?, savedInstanceState: Bundle?) {

        mRecyclerView = view?.findViewById(R.id.oasis_home_information_recycler_view)
        mScrollView = view?.findViewById(R.id.oasis_home_information_scroll_view)

        mExceptionLayout = view?.findViewById(R.id.oasis_home_information_exception_layout)

        initAdapter()
    }

    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {
    }
    /**
     * Observers are registered before the arguments are read. A refresh triggered through
     * updateTabBeanList uses mChannel as it is when refreshData runs, and falls back to a new
     * Channel if it is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化ViewModel
        initViewModel()
        // 获取传参
        arguments?.let {
            if (it.get("channel") != null) {
                mChannel = it.get("channel") as Channel
            }
            // The numeric ids are read only when a channel is passed. Otherwise modId, eventId,
            // both positions and roleId stay 0.
            if (mChannel != null) {
                modId = it.getInt("modId")
                eventId = it.getInt("eventId")
                mPos1 = it.getInt("pos1")
                mPos2 = it.getInt("pos2")
                mRoleId = it.getLong("roleId")
            }
            if (it.get("pageSourceId") != null) {
                mPageSourceId = it.get("pageSourceId") as String
            }
        }
    }

    private fun initViewModel(){
        // Both observers use the activity as their lifecycle owner, so they stay registered for
        // the activity's lifetime, not the fragment's view lifetime.
        oasisHomeViewModel.updateTabBeanList.observe(requireActivity(), Observer {
            refreshData(it.isRefresh)
        })
        oasisHomeViewModel.homeInformationData.observe(requireActivity(), Observer {
            setInformationRefreshData(it)
        })
    }

    private fun initAdapter() {
        // Two columns; the span size lookup below decides whether each item takes one column or
        // more.
        mGridLayoutManager = PGGridLayoutManager(this.mContext, 2)
        mRecyclerView?.let {
            mRecyclerView?.layoutManager = mGridLayoutManager
        }
        mRecyclerView?.let {
            it.addItemDecoration(
                InformationItemDecoration(
                    ContextHolder.getApplicationContext().resources.getDimension(
                        R.dimen.info_item_decoration
                    ).toInt()
                )
            )
        }
        val infoListWrapper = InfoWrapper()
        infoListWrapper.dataSource = mInfoList
        infoListWrapper.channel = mChannel
        infoListWrapper.eventId = eventId
        infoListWrapper.modId = modId
        infoListWrapper.channelPos = mPos1
        infoListWrapper.subChannelPos = mPos2
        infoListWrapper.entryPoint = "oasis"

        mAdapter = InformationListAdapter(infoListWrapper, null, mInformationListViewModel, this, mPageSourceId)
        mAdapter?.setLoadMoreView(CustomLoadMoreView())

        // When the adapter asks for more items, this requests page pageNo + 1 without resetting
        // the list.
        mAdapter?.setOnLoadMoreListener(object : b.l{
            override fun onLoadMoreRequested() {
                refreshData(false)
            }
        }, mRecyclerView)
        // Load-more is requested once the unseen items left drop to this count, which equals
        // pageSize.
        mAdapter?.setPreLoadNumber(10);

        mAdapter?.setSpanSizeLookup(object: b.m {
            // Positions inside the data take the span that InfoItem gives for their view type.
            // Positions past the data, such as the load-more footer, take one column; for example,
            // with 10 items, position 10 returns 1.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                val dataSize = if (mAdapter == null || mAdapter?.data == null) {
                    0
                } else mAdapter!!.data.size
                return if (position < dataSize) {
                    val spanSize = InfoItem.getSpanSize(mAdapter?.getDefItemViewType(position) ?: 0)
                    spanSize
                } else {
                    1
                }
            }
        })

        mRecyclerView?.let {
            mRecyclerView?.adapter = mAdapter
        }

    }

    /**
     * Appends newData to the adapter's existing list in place instead of replacing it; used for
     * load-more pages.
     */
    private fun InformationListAdapter.addDataRangeChanged(newData:List<InformationBean>) {
        data.addAll(newData)
        notifyItemRangeChanged(data.size, newData.size)
    }

    /**
     * Example: after two load-more calls pageNo is 3, and a refresh then sends page 1 again.
     */
    private fun refreshData(isRefresh: Boolean) {
        if (isRefresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        oasisHomeViewModel.loadHomeInformationData(pageNo, pageSize, mChannel?: Channel(), comTag)
    }
    /**
     * A null resource is dropped. Statuses other than the three listed below leave the views
     * unchanged.
     */
    private fun setInformationRefreshData(dataResource: DataResource<InformationData>?) {
        dataResource ?: return
        if (dataResource.data?.comTag != comTag) {
            return
        }
        // 30000 replaces the list, 20000 appends to it, 40000 is a network error
        when(dataResource.status) {
            20000, 30000 -> {
                val isReset = (dataResource.status == 30000)
                val hasMore = dataResource.isHasMore
                val items = dataResource.data?.infoList ?: ArrayList()
                updateData(isReset, hasMore, items)
            }
            40000 -> {
                mExceptionLayout?.showNetError()
                mRecyclerView?.visibility = View.GONE
                mScrollView?.visibility = View.VISIBLE
            }
        }
    }
    /**
     * An empty first page shows the empty state and hides the list. An empty later page still
     * shows the list and only updates the load-more state. For example, a reset with 0 items calls
     * showNothing, while an append with 0 items calls showResult and leaves the rows unchanged.
     */
    private fun updateData(isRefresh: Boolean = true, isHasMore: Boolean = true, list:List<InformationBean> = ArrayList()) {
        if (list.isEmpty() && isRefresh) {
            mExceptionLayout?.showNothing()
            mRecyclerView?.visibility = View.GONE
            mScrollView?.visibility = View.VISIBLE
        } else {
            mExceptionLayout?.showResult()
            mRecyclerView?.visibility = View.VISIBLE
            mScrollView?.visibility = View.GONE
        }

        if (isRefresh) {
            mAdapter?.setNewData(list)
        } else {
            mAdapter?.addDataRangeChanged(list)
        }

        // Tells the adapter whether more load-more requests may fire; loadMoreEnd stops them until
        // new data is set.
        if(isHasMore){
            mAdapter?.loadMoreComplete();
        }else{
            mAdapter?.loadMoreEnd();
        }
    }

}
