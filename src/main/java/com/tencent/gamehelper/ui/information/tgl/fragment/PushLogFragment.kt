/*
 * Shows a paged list of records fetched through TglViewModel in a RecyclerView, with a
 * TglEmptyView covering the loading and empty states. onViewCreated builds the views first, then
 * gets the view model and requests page 1. Scrolling to the end fires the adapter's load-more
 * callback, which bumps page and requests the next page. Every request is observed by the one
 * shared mObserver, which uses the status code to replace or append items and to mark whether more
 * can load.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.tgl.adapter.PushLogAdapter
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetInfoboostRecords

class PushLogFragment : PGBaseFragment() {
    /**
     * 1-based number of the last page requested; it is raised before each load-more request and
     * lowered again when that request fails.
     */
    var page = 1
    lateinit var viewModel: TglViewModel
    /**
     * Lazy, so context is first read in initView after the fragment is attached; context!! throws
     * if it is null at that point.
     */
    private val mAdapter by lazy {
        PushLogAdapter(context!!)
    }
    private lateinit var mLoadMoreView: CustomLoadMoreView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyView: TglEmptyView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tgl_pushlog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because the observer uses mEmptyView and mAdapter and
        // the first load starts in initData.
        initView()
        initData()
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        loadData(page)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            activity?.finish()
        }

        mEmptyView = findViewById(R.id.pushlog_empty)
        mRecyclerView = findViewById(R.id.info_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mLoadMoreView = CustomLoadMoreView(false)
        mAdapter.setLoadMoreView(mLoadMoreView)
        mAdapter.setOnLoadMoreListener {
            loadMoreData()
        }
        // Registers the list as the content that the empty view swaps with its loading and empty
        // states.
        mEmptyView.setContent(mRecyclerView)
        mEmptyView.showLoading()
    }

    private fun loadData(page: Int) {
        // Asks for 10 records per page. Each call attaches mObserver to the returned LiveData,
        // tied to the view lifecycle so updates stop once the view is destroyed.
        viewModel.getInfoBoostRecords(page,10).observe(
            viewLifecycleOwner,
            mObserver
        )
    }

    private fun loadMoreData() {
        ++page
        loadData(page)
    }

    // Status codes: 30000 first page loaded, 20000 further page loaded, 40000 request failed
    private val mObserver: Observer<DataResource<GetInfoboostRecords.Response>> =
        Observer<DataResource<GetInfoboostRecords.Response>> { resource ->
            mEmptyView.showResult()
            // The loading state is already hidden, so a status matching no branch leaves the list
            // unchanged.
            when (resource.status) {
                30000 -> {
                    // A null or empty first page shows the empty message instead of the list.
                    if (resource.data?.list != null && resource.data!!.list!!.isNotEmpty()) {
                        mAdapter.setNewData(resource.data!!.list!!)
                        if (resource.data?.hasMore == true) {
                            mAdapter.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        mEmptyView.showEmpty("暂无助推记录", false)
                    }
                }
                20000 -> {
                    mAdapter.addData(resource.data?.list!!)
                    if (resource.data?.hasMore == true) {
                        mAdapter.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
                40000 -> {
                    // A failed first page shows the empty message. On a later page it undoes the
                    // increment, so if page 3 fails, page drops back to 2 and the next load-more
                    // asks for page 3 again.
                    if (page == 1) {
                        mEmptyView.showEmpty("暂无助推记录", false)
                    } else {
                        page--
                        mAdapter.loadMoreComplete()
                    }
                }
            }
        }
}
