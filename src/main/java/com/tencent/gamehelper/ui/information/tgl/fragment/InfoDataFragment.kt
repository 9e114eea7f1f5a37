/*
 * Shows a paged, sortable list of info items, each with its summary data. Tapping a sort tag sets
 * sortTag and reloads from page 1, and scrolling to the list end requests the next page. Every
 * request's result is observed by the shared mObserver. It uses the status to replace the list,
 * append rows or handle a failure, and keeps page in step. The nested adapter binds each item and
 * sends a tap either to a video list or to a single info page, depending on sIsVideo.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.a.a.b as BaseQuickAdapter
import com.chad.library.a.a.e as BaseViewHolder
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglUtils
import com.tencent.gamehelper.ui.information.tgl.component.InfoDataView
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.component.TwoTagView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetInfosSummaryData
import com.tencent.tlog.b as TLog

class InfoDataFragment : PGBaseFragment() {

    /**
     * The left tag sets this to 1 and the right tag sets it to 2. It is sent with page on every
     * request.
     */
    private var sortTag = 1
    /**
     * One-based page of the latest request. For example, with pages 1 and 2 shown, load more sets
     * 3; if that fails, the failure branch puts it back to 2, so the footer retry asks for 3
     * again.
     */
    var page = 0
    private lateinit var mEmptyView: TglEmptyView
    lateinit var viewModel: TglViewModel
    private lateinit var mAdapter: InfoDataAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTagView: TwoTagView
    /**
     * One observer instance is shared by the LiveData of every first-page and next-page request.
     */
    private val mObserver = object : Observer<DataResource<GetInfosSummaryData.Response>> {
        override fun onChanged(t: DataResource<GetInfosSummaryData.Response>) {
            TLog.a("voken", "getInfosSummaryData data " + t!!.data)
            when(t.status){
                // first page loaded
                30000 -> {
                    if(t?.data?.data.isNullOrEmpty()){
                        mEmptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                    }else{
                        mEmptyView.showResult()
                        mAdapter.setNewData(t?.data?.data)
                        // An isend of 1 makes the footer show its end text. Any other value leaves
                        // load-more armed for the next page.
                        if(t?.data!!.isend == 1){
                            mAdapter.loadMoreEnd()
                        }else{
                            mAdapter.loadMoreComplete()
                        }
                    }
                }
                // next page loaded
                20000 -> {
                    // page is back at 1 once the sort switched, so a next page arriving then
                    // belongs to the old sort and is dropped.
                    if (page == 1) return
                    // Both assertions assume that a next-page response always carries data and a
                    // list.
                    val data = t.data!!.data!!
                    mAdapter.addData(data)
                    if(t.data!!.isend == 1){
                        mAdapter.loadMoreEnd()
                    }else{
                        mAdapter.loadMoreComplete()
                    }
                }
                // load failed
                40000 -> {
                    // Only a failed first page shows the empty state. A failed later page leaves
                    // the loaded rows in place, steps page back and lets the footer retry.
                    if(page == 1){
                        mEmptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                    }else{
                        page -= 1
                        mAdapter.loadMoreFail()
                    }
                }
            }
        }
    }

    /**
     * Setting this only changes the sort used by the next request; it triggers no reload.
     */
    var tag: Int
        get() = sortTag
        set(value) {
            sortTag = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tgl_infodata, container, false)
    }

    /**
     * initView must run first, because loadData in initData attaches mObserver, which uses
     * mEmptyView and mAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // The ViewModel is scoped to this fragment, so each InfoDataFragment has its own
        // TglViewModel.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        loadData()
    }

    private fun initView() {
        mTagView = requireView().findViewById(R.id.info_tagview)
        mTagView.setTagView("按发布时间排序", "按阅读量排序", object : TwoTagView.ITagListener {
            override fun onLeftTagClick() {
                sortTag = 1
                loadData()
                // The report's type value matches the sort just chosen: "1" here and "2" for the
                // right tag.
                DataReportManager.reportModuleLogData(105043, 200331, 2, 5, 33, mapOf("type" to "1"))
            }

            override fun onRightTagClick() {
                sortTag = 2
                loadData()
                DataReportManager.reportModuleLogData(105043, 200331, 2, 5, 33, mapOf("type" to "2"))
            }
        })

        mEmptyView = requireView().findViewById(R.id.info_empty)
        mEmptyView.pageId = 105043

        mRecyclerView = requireView().findViewById(R.id.info_recyclerview)

        mEmptyView.setContent(mRecyclerView)

        mAdapter = InfoDataAdapter(requireContext())

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        val loadMoreView = CustomLoadMoreView()
        loadMoreView.setLoadEndText("-没有更多数据了-")
        mAdapter.setLoadMoreView(loadMoreView)
        // The adapter calls this when the list is scrolled to its footer. loadMoreData then asks
        // for the page after the current one.
        mAdapter.setOnLoadMoreListener({
            loadMoreData()
        }, mRecyclerView)
        mRecyclerView.adapter = mAdapter
    }

    private fun loadMoreData() {
        page += 1
        // Observing with viewLifecycleOwner ties delivery to the fragment's view, so results stop
        // once that view is destroyed.
        viewModel.getInfosSummaryData(sortTag, page).observe(viewLifecycleOwner, mObserver)
    }

    private fun loadData() {
        // Resetting to 1 here is what makes the next-page branch drop late results, and what lets
        // a failure take the empty-state path.
        page = 1
        viewModel.getInfosSummaryData(sortTag, page).observe(viewLifecycleOwner, mObserver)
    }

    /**
     * Binds each GetAuthorCenterHome.Info to one tgl_item_data_info row.
     */
    class InfoDataAdapter(val context: Context):
            BaseQuickAdapter<GetAuthorCenterHome.Info, BaseViewHolder>(R.layout.tgl_item_data_info){
        override fun convert(helper: BaseViewHolder?, item: GetAuthorCenterHome.Info?) {
            GlideUtil.with(context).load(item?.sImageAbbrAddrMiddle).apply(OptionsUtil.sDefault3x4Options).into(helper!!.getView<ImageView>(R.id.info_icon))
            // An sIsVideo of 1 selects the video badge. Any other value, or a null item, gets the
            // image badge.
            if(item != null && item!!.sIsVideo == 1){
                helper!!.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(R.drawable.info_feedsvideo)
            }else{
                helper!!.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(R.drawable.info_feedsimage)
            }
            helper!!.getView<TextView>(R.id.info_title).text = item?.sTitle
            helper!!.getView<TextView>(R.id.info_time).text = "发布时间：${item?.dtReleaseTime}"
            // The same video check is passed to InfoDataView along with the item's summaryData.
            helper!!.getView<InfoDataView>(R.id.info_data).updateData(item != null && item!!.sIsVideo == 1, item?.summaryData)
            // Video items open the video list with a bean built by TglUtils. All others open the
            // info page by iInfoId, falling back to 0 when the item is null.
            helper!!.itemView.setOnClickListener {
                if(item!= null && item!!.sIsVideo == 1){
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, TglUtils.buildInformationBean(item), false, "105026")
                }else{
                    PGProtocol.getInfoFeedsProtocol().launch(context, item?.iInfoId ?: 0L, "", 0)
                }
            }
        }

    }
}
