/*
 * Shows a paged list of announcements. The activity asks TglViewModel for one page at a time,
 * observes each returned LiveData with one shared observer, and feeds the results to a
 * BaseQuickAdapter list inside a pull-to-refresh layout. mCurrentPage is the only paging state:
 * loadData increments it before each request, and the observer rolls it back when a later page
 * fails. The status 30000 branch replaces the list, the 20000 branch appends to it, and the 40000
 * branch reports failure. Tapping a row opens a detail page for that announcement's id.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.a.a.b as BaseQuickAdapter
import com.chad.library.a.a.e as BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.widget.CustomLoadMoreView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 公告列表activity
 */
class TglAnnouncementListActivity : BaseActivity() {

    private lateinit var mViewModel: TglViewModel
    private lateinit var mEmptyView: TglEmptyView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: TglAnnouncementListAdapter

    /**
     * Last page requested. 0 means nothing has been requested yet, so the pre-increment in
     * loadData makes the first request page 1.
     */
    private var mCurrentPage = 0

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_tgl_announcement_list)
        title = "创作者官方公告"

        mViewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        initView()
        initData()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mEmptyView = findViewById(R.id.announcement_empty)
        mRefreshLayout = findViewById(R.id.announcement_refresh)
        mRecyclerView = findViewById(R.id.announcement_recyclerview)
        // The empty view wraps the list and stays in its loading state until the observer calls
        // showResult or showEmpty.
        mEmptyView.setContent(mRecyclerView)
        mEmptyView.showLoading()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = TglAnnouncementListAdapter(this)
        mRecyclerView.adapter = mAdapter
        val customLoadMoreView = CustomLoadMoreView()
        customLoadMoreView.setLoadEndText("已经没有更多内容啦~")
        mAdapter.setLoadMoreView(customLoadMoreView)
        // The adapter fires this when the list is scrolled to its end, and each call requests the
        // next page.
        mAdapter.setOnLoadMoreListener({ loadMoreData() }, mRecyclerView)
        mRefreshLayout.setOnRefreshListener { handleRefresh() }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mCurrentPage = 0
        loadData()
    }

    private fun handleRefresh() {
        // Resetting to 0 makes the next loadData request page 1 again.
        mCurrentPage = 0
        loadData()
    }

    /**
     * 加载下一页数据
     */
    private fun loadData() {
        // Pre-increment: with mCurrentPage at 2 this requests page 3 and leaves mCurrentPage at 3,
        // which the observer then checks.
        val liveData = mViewModel.getTglAnnouncementList(++mCurrentPage)
        // Each request returns a new LiveData, and every one is observed by the same observer,
        // tied to this activity's lifecycle.
        liveData.observe(this, mObserver)
    }

    private fun loadMoreData() {
        loadData()
    }

    private val mObserver: Observer<DataResource<TglViewModel.AnnouncementListResponse>> = object : Observer<DataResource<TglViewModel.AnnouncementListResponse>> {
        override fun onChanged(resource: DataResource<TglViewModel.AnnouncementListResponse>) {
            if (resource == null) return

            when (resource.status) {
                40000 -> {
                    mRefreshLayout.finishRefresh(false)
                    // A failure on page 1 leaves nothing to show, so the empty view shows a retry
                    // message. On later pages the loaded rows stay and the page number is rolled
                    // back, so the next load-more asks for the same page: if page 3 fails,
                    // mCurrentPage drops to 2 and the retry requests 3.
                    if (mCurrentPage == 1) {
                        mEmptyView.showEmpty("网络异常，点击重试", false)
                    } else {
                        mAdapter.loadMoreFail()
                        mCurrentPage--
                    }
                }
                20000 -> {
                    val response = resource.data

                    if (response != null) {
                        mEmptyView.showResult()
                        mAdapter.addData(response.announcement_list)
                        // isHasMore decides whether the adapter keeps offering load-more or shows
                        // the end text set in initView.
                        if (resource.isHasMore) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
                    }
                }
                30000 -> {
                    mRefreshLayout.finishRefresh()
                    val response = resource.data
                    // A null response and an empty list both end paging and show the empty
                    // message. The early return skips setNewData.
                    if (response == null || response.announcement_list.size == 0) {
                        mEmptyView.showEmpty("暂无公告内容", false)
                        mAdapter.loadMoreEnd(true)
                        return
                    }
                    mEmptyView.showResult()
                    mAdapter.setNewData(response.announcement_list)
                    if (resource.isHasMore) mAdapter.loadMoreComplete() else mAdapter.loadMoreEnd()
                }
            }
        }
    }

    /**
     * 公告列表适配器
     */
    class TglAnnouncementListAdapter(private val context: Context) : BaseQuickAdapter<AnnouncementBean, BaseViewHolder>(R.layout.tgl_item_announcement_list) {
        /**
         * Binds one row: the title, a release time built from create_time, and a click that opens
         * the detail URL with the item's id as its query parameter.
         */
        override fun convert(helper: BaseViewHolder?, item: AnnouncementBean?) {
            if (helper == null || item == null) return
            helper.setText(R.id.announcement_title, item.title)
            helper.setText(R.id.announcement_time, TimeUtil.simpleReleaseTime(parseTimeToMillis(item.create_time)))
            helper.itemView.setOnClickListener {
                TGTUtils.openUrl(context, "", TGTUtils.getRealUrl("https://creator.example/camp/creator/announcementDetails?id=${item.id}"))
            }
        }

        /**
         * Parses create_time with the pattern yyyy-MM-dd HH:mm:ss in the default locale. An empty
         * string, a string that doesn't match the pattern, or a null parse result all give 0.
         */
        private fun parseTimeToMillis(timeStr: String): Long {
            if (timeStr.isEmpty()) return 0
            try {
                val date =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(timeStr)
                return date?.time ?: 0
            } catch (e: Exception) {
                // do nothing.
            }
            return 0
        }
    }

    companion object {
        fun launch(context: Context) {
            val intent =
                    Intent(context, TglAnnouncementListActivity::class.java)
            // NEW_TASK lets launch be called from a non-activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
