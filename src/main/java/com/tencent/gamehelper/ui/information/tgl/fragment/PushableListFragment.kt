/*
 * Shows a paged list of items the user can boost and lets each row's push button spend a boost
 * ticket on it. initView wires the adapter's load-more callback and push listener; initData then
 * gets the view model, reads an optional ticket id from the hosting activity's intent and requests
 * page 1. Every page result goes to one shared observer, which replaces or appends rows or shows
 * the empty prompt, and which shares the page counter with loadMoreData. A push either spends the
 * intent's ticket directly, keeping the row in mInfo for the result observer, or opens a selection
 * dialog; each success path refreshes the list and sends a report.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglManager
import com.tencent.gamehelper.ui.information.tgl.adapter.PushableInfoAdapter
import com.tencent.gamehelper.ui.information.tgl.component.PushSelectionDialog
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.netlib.model.GetUsableBoostInfos
import com.tencent.netlib.model.UseInfoboostTicket
import java.util.HashMap

class PushableListFragment : PGBaseFragment() {

    private lateinit var mEmptyView: TglEmptyView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Built on first access in initView; requireContext needs the fragment to be attached, which
     * holds once the view exists.
     */
    private val mAdapter by lazy {
        PushableInfoAdapter(requireContext())
    }
    /**
     * Starts as an empty string but is overwritten in initData with the intent extra, which may be
     * null. A null or empty value sends push clicks to the selection dialog.
     */
    var ticketId: String? = ""
    lateinit var viewModel: TglViewModel

    /**
     * Last page requested, starting at 1. For example, after a scroll to page 3 that ends in the
     * 40000 status, the counter drops back to 2, so the next load-more asks for page 3 again.
     */
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tgl_pushablelist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The order matters: loadData's observer touches mEmptyView and mAdapter, which only exist
        // after initView has run.
        initData()
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        ticketId = activity?.intent?.getStringExtra("ticketId")
        loadData(page)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.btn_back)
            .setOnClickListener { activity?.finish() }
        mEmptyView = findViewById(R.id.pushablelist_empty)
        mRecyclerView = findViewById(R.id.info_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mAdapter.pushableType = true
        val loadMoreView = CustomLoadMoreView(false)
        mAdapter.setLoadMoreView(loadMoreView)
        mAdapter.setOnLoadMoreListener { loadMoreData() }
        mAdapter.setIAdapterListener(object : PushableInfoAdapter.IAdapterListener {
            override fun onPushBtnClick(info: GetAuthorCenterHome.Info?) {
                if (!TextUtils.isEmpty(ticketId)) {
                    useTicket(info)
                } else {
                    showTicketsDialog(info)
                }
            }
        })
        mEmptyView.setContent(mRecyclerView)
        mEmptyView.pageId = 101035
    }

    private fun loadData(page: Int) {
        // Page size is fixed at 10, and a missing ticket id is sent as an empty string. Each call
        // observes a fresh result bound to viewLifecycleOwner, so delivery stops when the view is
        // destroyed.
        viewModel.getUsableBoostInfos(page, 10, ticketId ?: "")
            .observe(viewLifecycleOwner, mObserver)
    }

    private fun loadMoreData() {
        // Pre-increment, so the next page is requested; a failed request steps the counter back.
        loadData(++page)
    }

    private val mObserver = Observer<DataResource<GetUsableBoostInfos.Response>> { dataResource ->
        mEmptyView.showResult()
        when (dataResource.status) {
            40000 -> {
                // On the first page the empty prompt is shown. On later pages the counter is
                // stepped back and the load-more indicator is stopped.
                if (page == 1) mEmptyView.showEmpty("暂无可助推内容，去发布新作品吧", true) else {
                    page--
                    mAdapter.loadMoreComplete()
                }
            }
            // Appends to the rows already shown. hasMore decides whether load-more stays active
            // (loadMoreComplete) or is closed for good (loadMoreEnd).
            20000 -> {
                mAdapter.addData(dataResource.data?.list!!)
                if (dataResource.data?.hasMore == true) {
                    mAdapter.loadMoreComplete()
                } else {
                    mAdapter.loadMoreEnd()
                }
            }
            // Replaces all rows through setNewData. A null or empty list shows the same empty
            // prompt as the first-page 40000 case.
            30000 -> {
                if (dataResource.data?.list.isNullOrEmpty()) {
                    mEmptyView.showEmpty("暂无可助推内容，去发布新作品吧", true)
                } else {
                    mAdapter.setNewData(dataResource.data!!.list!!)
                    if (dataResource.data!!.hasMore) {
                        mAdapter.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
            }
        }
    }

    /**
     * Row of the most recent direct-ticket push, because useObserver receives only the response
     * and needs this row for the toast follow-up and the report.
     */
    private var mInfo: GetAuthorCenterHome.Info? = null

    private fun showTicketsDialog(info: GetAuthorCenterHome.Info?) {
        // The dialog picks the ticket itself and calls back only on success, passing back the
        // chosen ticket and the row.
        PushSelectionDialog(mContext, info).apply {
            dialogListener = (object : PushSelectionDialog.IDialogListener {
                override fun onPushSuccess(ticket: GetBoostticketHome.Ticket?, info: GetAuthorCenterHome.Info?) {
                    info?.pushed
                    mAdapter.notifyDataSetChanged()
                    //上报
                    val map = HashMap<String, String>()
                    map["ext2"] = "1"
                    map["ext3"] = "${info?.sInfoType}"
                    map["ext4"] = "${info?.iInfoId}"
                    map["ext5"] = "${info?.iDocId}"
                    map["ext6"] = "${info?.sUserCreatorID}"
                    // The dialog path reports the selected ticket's instId, whereas the direct
                    // path reports the intent's ticketId.
                    map["ext10"] = "${ticket?.instId}"
                    DataReportManager.reportModuleLogData(
                        101035,
                        400102,
                        4,
                        1,
                        38,
                        map
                    )
                }
            })
        }.showDialog()
    }

    private fun useTicket(info: GetAuthorCenterHome.Info?) {
        mInfo = info
        // A null doc id or ticket id is sent as an empty string. The result is observed with the
        // activity as owner, not the view lifecycle.
        viewModel.useInfoBoostticket(info?.iDocId ?: "", ticketId ?: "")
            .observe(context as FragmentActivity, useObserver)
    }

    private val useObserver = Observer<DataResource<UseInfoboostTicket.Response>> { resource ->
        when (resource.status) {
            30000 -> {
                TGTToast.showToast("助推成功")
                // Tells TglManager which document was boosted, then posts ON_TGL_BOOST_PUSH_SUCC
                // with no payload.
                TglManager.onPushed(mInfo?.iDocId ?: "")
                EventCenter.getInstance().postEvent(EventId.ON_TGL_BOOST_PUSH_SUCC, null)
                //更新信息列表
                mInfo?.pushed
                mAdapter?.notifyDataSetChanged()
                //上报
                val map = HashMap<String, String>()
                map["ext2"] = "1"
                map["ext3"] = "${mInfo?.sInfoType}"
                map["ext4"] = "${mInfo?.iInfoId}"
                map["ext5"] = "${mInfo?.iDocId}"
                map["ext6"] = "${mInfo?.sUserCreatorID}"
                map["ext10"] = "${ticketId}"
                DataReportManager.reportModuleLogData(
                    101035,
                    400102,
                    4,
                    1,
                    38,
                    map
                )
            }
            40000 -> {
                // Shows the server's message when it is non-empty, otherwise a fixed failure text.
                if (!TextUtils.isEmpty(resource.message)) TGTToast.showToast(resource.message) else TGTToast.showToast("助推失败")
            }
        }
    }
}
