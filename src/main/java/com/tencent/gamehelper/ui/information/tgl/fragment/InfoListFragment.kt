/*
 * Shows the signed-in user's own articles, filtered by the constructor's status, as a paged list
 * inside a container that switches between loading, empty and result states. Once the view exists,
 * refreshData sets pageNo to 1 and loadData asks TglViewModel for that page. The single mObserver
 * receives each response, turns it into InfoBean rows through buildInfoBean, and then replaces the
 * rows (30000), appends them (20000) or handles a failure (40000). Reaching the list footer calls
 * loadMoreData, which advances pageNo before loading. pageNo is the state shared between the
 * request side and the observer, which compares it with totalPage to stop paging.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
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
import com.chad.library.a.a.b.l as RequestLoadMoreListener
import com.chad.library.a.a.e as BaseViewHolder
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglCenterDataManager
import com.tencent.gamehelper.ui.information.tgl.TglUtils
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.model.InfoBean
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetAuthorArticles
import com.tencent.tlog.b

/**
 * status is passed unchanged as the last argument of every getTglArticles request, so each
 * instance lists one filter.
 */
class InfoListFragment (val status: Int = 0) : PGBaseFragment() {

    private lateinit var mEmptyView: TglEmptyView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Lazy creation defers requireContext until initView first touches the adapter, after the
     * fragment is attached.
     */
    private val mAdapter: InfoAdapter by lazy {
        InfoAdapter(requireContext())
    }
    /**
     * 1-based page of the latest request; the observer reads it to tell a first page from a later
     * one and to detect the last page.
     */
    var pageNo = 0

    lateinit var viewModel: TglViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tgl_manage_infolist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * init view
     */
    private fun initView() {
        val emptyView: View = findViewById(R.id.manage_empty)
        mEmptyView = emptyView as TglEmptyView
        val recyclerView: View = findViewById(R.id.list_recyclerview)
        mRecyclerView = recyclerView as RecyclerView
        mEmptyView.setContent(mRecyclerView)
        // The loading state stays up until mObserver handles the first response.
        mEmptyView.showLoading()
        // The same value is passed as the first argument of the click report in InfoAdapter.
        mEmptyView.pageId = 105044
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        val loadMoreView = CustomLoadMoreView()
        loadMoreView.setLoadEndText("-没有更多内容了哦-")
        mAdapter.setLoadMoreView(loadMoreView)
        // Footer-triggered loads go through loadMoreData, so each one requests the next page.
        mAdapter.setOnLoadMoreListener(object : RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMoreData()
            }

        }, mRecyclerView);
    }

    /**
     * init data
     */
    private fun initData() {
        // viewModel must be assigned before refreshData, because loadData dereferences it.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        refreshData()
    }

    private val mObserver = object : Observer<DataResource<GetAuthorArticles.Response>>{
        override fun onChanged(t: DataResource<GetAuthorArticles.Response>) {
            when (t.status) {
                // Append path for later pages; with totalPage 3, loading page 3 makes pageNo equal
                // totalPage, so the footer shows the end text, while pages 1 and 2 only complete
                // the footer.
                20000 -> {
                    mEmptyView.showResult()
                    mAdapter.addData(buildInfoBean(t.data))
                    if (t.data?.totalPage != null && pageNo == t.data?.totalPage) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }

                // Replace path for the first page; the empty state applies only when pageNo is 1.
                // With totalPage 1, the footer ends at once.
                30000 -> {
                    val list = buildInfoBean(t.data)
                    // The list can be empty even when the raw data is not, since buildInfoBean
                    // drops entries without gicpDocId.
                    if ((t.data?.data?.size == 0 || list.size == 0) && pageNo == 1) {
                        mEmptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                        return
                    }
                    mEmptyView.showResult()
                    b.a("voken", "getTglArticles data ${t.data}")
                    mAdapter.setNewData(list)
                    if (t.data?.totalPage != null && pageNo == t.data?.totalPage) {
                        mAdapter.loadMoreEnd()
                    }
                }

                40000 -> {
                    // A failure on a later page leaves the rows already loaded in place, steps
                    // pageNo back and lets the footer retry.
                    if (pageNo == 1) {
                        mEmptyView.showEmpty("暂无可查看内容，去发布新作品吧", true)
                    } else {
                        // Failing on page 3 leaves pageNo at 2, so a retry from the footer
                        // increments it back to 3.
                        pageNo--
                        mAdapter.loadMoreFail()
                    }
                }
            }
        }

    }

    /**
     * Caches data.infos first so the getInfo lookups by gicpDocId below can find them; data and
     * its data list must be non-null, because the !! throws otherwise.
     */
    private fun buildInfoBean(data: GetAuthorArticles.Response?): ArrayList<InfoBean> {
        val infoList = ArrayList<InfoBean>()
        TglCenterDataManager.cacheInfo(data?.infos)
        for (i in 0 until data?.data!!.size) {
            if (data.data[i].gicpDocId == null) continue
            val infoBean = InfoBean(data.data[i].id)
            // info is null when nothing cached matches this docId; infoId, infoType and info then
            // stay null.
            val info = TglCenterDataManager.getInfo(data.data[i].gicpDocId)
            infoBean.docId = data.data[i].gicpDocId
            b.d("voken", "docId ${infoBean.docId} info $info infoId ${info?.iInfoId}")
            infoBean.articleTitle = data.data[i].articleTitle
            infoBean.articleStatus = data.data[i].articleStatus
            infoBean.articleType = data.data[i].articleType
            infoBean.publishTime = data.data[i].publishTime
            infoBean.commitTime = data.data[i].created
            infoBean.rejectRemark = data.data[i].rejectRemark
            infoBean.infoId = info?.iInfoId
            infoBean.infoType = info?.sInfoType
            infoBean.info = info
            infoBean.activityName = data.data[i].activityName
            // The video flag comes from the cached info when present; otherwise vid alone decides,
            // and an empty vid leaves the InfoBean default.
            if (info != null) {
                infoBean.isVideo = info.sIsVideo
            } else {
                if (!TextUtils.isEmpty(data.data[i].vid)) {
                    infoBean.isVideo = 1
                }
            }
            infoBean.cover = info?.sImageAbbrAddrMiddle
            // Prefer the first portrait (or square) cover
            if (TextUtils.isEmpty(infoBean.cover) ) {
                // With covers 1280x720 then 720x1280, the second is taken; every cover checked
                // needs non-null height and width.
                for (j in 0 until data.data[i].covers.size) {
                    if (data.data[i].covers[j].height!! >= data.data[i].covers[j].width!!) {
                        infoBean.cover = data.data[i].covers[j].url
                        break
                    }
                }
            }
            // Falls back to the first cover even if it is landscape, when no cached image and no
            // portrait or square cover exists.
            if (TextUtils.isEmpty(infoBean.cover)) {
                val covers = data.data[i].covers
                if (covers.isNotEmpty()) {
                    infoBean.cover = covers[0].url
                }
            }
            infoList.add(infoBean)
        }
         return infoList
    }

    /**
     * refresh data
     */
    private fun refreshData() {
        // Resetting to 1 makes the observer apply first-page rules: empty state, replacement and
        // failure display.
        pageNo = 1
        loadData()
    }

    /**
     * loadMore data
     */
    private fun loadMoreData() {
        // Incremented before the request so the observer can compare the page just loaded with
        // totalPage.
        pageNo ++
        loadData()
    }

    /**
     * loadData
     */
    private fun loadData() {
        // Observation is bound to the view's lifecycle, so updates stop once the view is
        // destroyed.
        viewModel.getTglArticles(AccountMgr.getInstance().getMyselfUserId(), pageNo, status).observe(viewLifecycleOwner, mObserver)
    }

    /**
     * adapter
     */
    class InfoAdapter(val context: Context) : BaseQuickAdapter<InfoBean, BaseViewHolder>(R.layout.tgl_item_manage_info) {
        override fun convert(helper: BaseViewHolder?, item: InfoBean?) {
            // Loads the cover with 3x4 default options; a null cover goes to Glide as null.
            GlideUtil.with(context)
                    .load(item?.cover)
                    .apply(OptionsUtil.sDefault3x4Options)
                    .into(helper!!.getView<ImageView>(R.id.info_icon))
            if (item?.isVideo == 1) {
                helper.getView<ImageView>(R.id.info_video)?.background = context.resources.getDrawable(R.drawable.info_feedsvideo)
            } else {
                helper.getView<ImageView>(R.id.info_video)?.background = context.resources.getDrawable(R.drawable.info_feedsimage)
            }
            // Only statuses 10, 30 and 50 set the label, colours and time line; any other value
            // leaves those views as the holder last had them.
            when (item?.articleStatus) {
                10 -> {
                    helper.setText(R.id.info_status, "审核中")
                    helper.setTextColor(R.id.info_status, context.resources.getColor(R.color.CgBrand_600))
                    helper.setBackgroundRes(R.id.info_status, R.drawable.radius2_orange_a20_bg)
                    helper.setText(R.id.info_time, "提交时间：" + item?.commitTime)
                }

                30 -> {
                    helper.setText(R.id.info_status, "已发布")
                    helper.setTextColor(R.id.info_status, context.resources.getColor(R.color.CgGreen_600))
                    helper.setBackgroundRes(R.id.info_status, R.drawable.radius2_corner_green_a20)
                    helper.setText(R.id.info_time, "发布时间：" + item?.publishTime)
                }

                50 -> {
                    helper.setText(R.id.info_status, "不通过")
                    helper.setTextColor(R.id.info_status, context.resources.getColor(R.color.CgDOrange_600))
                    helper.setBackgroundRes(R.id.info_status, R.drawable.radius2_corner_red_a20)
                    helper.setText(R.id.info_time, "原因：" + item?.rejectRemark)
                }
            }
            helper.setText(R.id.info_title, item?.articleTitle)
            // The activity line is shown only for a non-empty activityName and hidden otherwise,
            // so recycled rows do not keep an old name.
            if (!TextUtils.isEmpty(item?.activityName)) {
                helper.getView<TextView>(R.id.info_activity)?.visibility = View.VISIBLE
                helper.setText(R.id.info_activity, "征稿活动：" + item?.activityName)
            } else {
                helper.getView<TextView>(R.id.info_activity)?.visibility = View.GONE
            }

            // Taps act only on published rows (status 30) with a positive infoId. Non-video rows
            // open the feed by infoId, and video rows open the video list built from the cached
            // info.
            helper.itemView.setOnClickListener {
                if (item != null && item.articleStatus == 30) {
                    if ((item.infoId ?: 0L) > 0) {
                        if (item.isVideo != 1) {
                            PGProtocol.getInfoFeedsProtocol().launch(context, item.infoId!!, "", 0)
                        } else {
                            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(context, TglUtils.buildInformationBean(item.info), false, "105026")
                        }
                        // Reports the tap with infoType, infoId, docId and the current user id as
                        // extra fields, after either launch.
                        DataReportManager.reportModuleLogData(105044, 200054, 2, 1, 25, mapOf(Pair("ext2", "1"), Pair("ext3", "${item.infoType}"), Pair("ext4", "${item.infoId}"), Pair("ext5", "${item.docId}"), Pair("ext6", "${AccountMgr.getInstance().getMyselfUserId()}")))
                    }
                }
            }
        }
    }
}
