package com.tencent.gamehelper.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.b.d
import com.tencent.common.widget.PGLinearLayoutManager
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.adapter.GroupApplyListAdapter
import com.tencent.gamehelper.ui.chat.model.other.GroupApplyInfo
import com.tencent.gamehelper.ui.chat.model.other.GroupReviewInfo
import com.tencent.gamehelper.ui.chat.viewmodel.GroupApplyViewModel
import com.tencent.gamehelper.widget.ExceptionLayout

/**
 * 入群申请列表
 * */
class GroupApplyListFragment: PGBaseFragment() {
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLinearLayoutManager: PGLinearLayoutManager
    private lateinit var mAdapter: GroupApplyListAdapter
    private lateinit var mBackBtn: ImageView
    private lateinit var mEnterBtn: TextView
    private lateinit var mApplyModel: GroupApplyViewModel
    private var mSessionId: String = ""
    private var mUserId: Long = 0
    private val mThresholdCount = 5
    private var mPageId: Int = 0
    private var mHasMore: Boolean = true
    var mIsLoading: Boolean = false
    companion object {
        private const val REPORT_TYPE = 33

        private const val REPORT_FROM_ID2 = 27
        //移动端小助手pv
        private const val REPORT_ACTION_PV2 = 5

        private const val REPORT_ESS_KEY_PV = 500001

        private const val REPORT_COMMON_KEY = 106031

        private const val REPORT_FROM_ID3 = 6
        //移动端全部通过按钮点击量
        private const val REPORT_ACTION_ALL = 2

        private const val REPORT_ESS_KEY4 = 200478
    }
    private fun initView(){
        mBackBtn = findViewById(R.id.btn_back) as ImageView
        mBackBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                activity?.finish()
            }
        })

        mEnterBtn = findViewById(R.id.btn_enter) as TextView
        mEnterBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                applyAll()
                reportApplyAll()
            }
        })
        mExceptionLayout = findViewById(R.id.exception_layout) as ExceptionLayout<*>?
        mExceptionLayout?.showLoading()
        // Set before any data arrives so the scroll listener cannot request a page before the
        // initial load.
        mIsLoading = true
        mRefreshLayout = findViewById(R.id.content) as SmartRefreshLayout?
        mRefreshLayout?.setOnRefreshListener(object : d {
            override fun onRefresh(it: j_2) {
                this@GroupApplyListFragment.onRefresh()
            }
        })
        mRecyclerView = findViewById(R.id.applylist) as RecyclerView
        mLinearLayoutManager = PGLinearLayoutManager(mContext)
        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mIsLoading) return
                if (!mHasMore) return
                val lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition()
                val totalItemCount = mLinearLayoutManager.itemCount
                // Pages in once the last visible row is within mThresholdCount of the end, e.g. 20
                // items with row 15 visible gives 20 - 15 = 5, which triggers a load. The first
                // check skips the case where nothing is visible yet (position -1 would leave the
                // gap above the threshold anyway).
                if(totalItemCount > lastVisibleItemPosition && totalItemCount - lastVisibleItemPosition <= mThresholdCount){
                    loadData(false)
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
        reportPV()
    }

    private fun initData(){
        // A missing extra leaves an empty session id, which is then sent with every request.
        mSessionId = activity!!.intent.getStringExtra("sessionId") ?: ""
        val accountMgr = AccountMgr.getInstance()
        mUserId = accountMgr.getMyselfUserId()
        mAdapter = GroupApplyListAdapter(mContext)
        mRecyclerView.adapter = mAdapter
        mAdapter.setIAdateprListener(object : GroupApplyListAdapter.IAdapterListener{
            override fun acceptApply(groupApplyInfo: GroupApplyInfo) {
                val accountIdList = arrayListOf<GroupReviewInfo>()
                val reviewInfo = GroupReviewInfo(groupApplyInfo.userId)
                reviewInfo.applyId = groupApplyInfo.applyId
                accountIdList.add(reviewInfo)
                // 1 accepts and 0 refuses, as in refuseApply and applyAll.
                mApplyModel.reviewApplyList(mSessionId, 1, accountIdList)
            }

            override fun refuseApply(groupApplyInfo: GroupApplyInfo) {
                val accountIdList = arrayListOf<GroupReviewInfo>()
                val reviewInfo = GroupReviewInfo(groupApplyInfo.userId)
                reviewInfo.applyId = groupApplyInfo.applyId
                accountIdList.add(reviewInfo)
                mApplyModel.reviewApplyList(mSessionId, 0, accountIdList)
            }

        })
        // The adapter callbacks above read mApplyModel only when a row is clicked, which happens
        // after this assignment.
        mApplyModel = ViewModelProvider(this).get(GroupApplyViewModel::class.java)
        mApplyModel.applyListDataSource.observe(viewLifecycleOwner, object : Observer<DataResource<ArrayList<GroupApplyInfo>>>{
            override fun onChanged(dataResource: DataResource<ArrayList<GroupApplyInfo>>) {
                handleApplyListData(dataResource)
            }
        })

        mApplyModel.reviewApplyListDataSource.observe(viewLifecycleOwner, object : Observer<ArrayList<GroupReviewInfo>>{
            override fun onChanged(list: ArrayList<GroupReviewInfo>) {
                handleReviewData(list)
            }
        })
        mApplyModel.pageData.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(t: Int) {
                // The view model's page value overwrites the local counter, including increments
                // made in handleApplyListData. A null value throws here.
                mPageId = t!!
            }
        })
        // Runs only after every observer is registered, so the first result is not missed.
        loadData(true)
    }

    private fun handleApplyListData(dataResource: DataResource<ArrayList<GroupApplyInfo>>?){
        // Runs for every status so the pull-to-refresh spinner always stops. A null resource
        // throws on the next line.
        mRefreshLayout?.finishRefresh()
        when (dataResource!!.status){
            40000 -> {
                mIsLoading = false
                // An error stops further paging until a refresh resets the state.
                mHasMore = false
                mExceptionLayout?.setCustomNetErr(dataResource.message, "")
                mExceptionLayout?.showNetError()
                setApplyAllBtnEnable(false)
            }
            10000 -> {
                // The loading view is shown only while the list is empty, so a later page load
                // leaves visible rows in place. mIsLoading stays true until another status
                // arrives.
                if(mAdapter.itemCount == 0){
                    mExceptionLayout?.showLoading()
                    setApplyAllBtnEnable(false)
                }
            }
            20000 -> {
                mIsLoading = false
                mHasMore = dataResource.isHasMore
                val list = dataResource.data
                if(list != null && !list.isEmpty()){
                    // The footer row with userId -1 is added only on the final page. Otherwise the
                    // page counter advances for the next request.
                    if(!mHasMore){
                        val lastTips = GroupApplyInfo("")
                        lastTips.userId = -1
                        list.add(lastTips)
                    } else {
                        mPageId += 1
                    }
                    mAdapter.addApplyList(list)
                    mExceptionLayout?.showResult()
                } else {
                    // An empty page ends paging, and the footer row is still appended after the
                    // existing rows.
                    mHasMore = false
                    val lastTips = GroupApplyInfo("")
                    lastTips.userId = -1
                    val list1 = arrayListOf<GroupApplyInfo>()
                    list1.add(lastTips)
                    mAdapter.addApplyList(list1)
                }
                setApplyAllBtnEnable(true)
            }
            30000 -> {
                mIsLoading = false
                mHasMore = dataResource.isHasMore
                val list = dataResource.data
                if(list != null && !list.isEmpty()){
                    if(!mHasMore){
                        val lastTips = GroupApplyInfo("")
                        lastTips.userId = -1
                        list.add(lastTips)
                    } else {
                        mPageId += 1
                    }
                    // Unlike the branch above, this replaces the whole list instead of appending
                    // to it.
                    mAdapter.setApplyList(list)
                    mExceptionLayout?.showResult()
                    setApplyAllBtnEnable(true)
                } else {
                    mExceptionLayout?.showNothing()
                    mExceptionLayout?.setNothingTip("暂无入群申请")
                    setApplyAllBtnEnable(false)
                }
            }
            50000 -> {
                mIsLoading = false
                mHasMore = false
                mExceptionLayout?.showNothing()
                mExceptionLayout?.setNothingTip("暂无入群申请")
                setApplyAllBtnEnable(false)
            }
            else -> {
                // Clears both flags so scrolling neither waits for an answer nor keeps paging.
                mHasMore = false
                mIsLoading = false
                setApplyAllBtnEnable(false)
            }
        }
    }

    private fun handleReviewData(list:ArrayList<GroupReviewInfo>?){
        // A null result is ignored, and the button state is left as it was.
        if(list != null){
            mAdapter.updateReviewStatus(list)
            setApplyAllBtnEnable(true)
        }
    }

    private fun loadData(init:Boolean){
        // An initial load skips both guards and restarts from page 0, so a refresh can start while
        // a page request is still pending.
        if (init){
            mIsLoading = true
            mPageId = 0
            mApplyModel.getApplyList(mSessionId, mUserId, mPageId)
        }else {
            if (!mHasMore) return
            if (mIsLoading) return
            mIsLoading = true
            mApplyModel.getApplyList(mSessionId, mUserId, mPageId)
        }
    }

    private fun onRefresh(){
        val netTool = NetTools.getInstance()
        if (!netTool.isConnected){
            // Passing false stops the spinner without a load. The current list and page state are
            // kept.
            mRefreshLayout?.finishRefresh(false)
            showToast("网络不可用，请检查网络")
        } else {
            loadData(true)
        }
    }

    private fun setApplyAllBtnEnable(enable: Boolean){
        val count = mAdapter.getPeddingCount()
        // Enabled only when asked and at least one row is pending. Visibility depends on the item
        // count instead, which includes the footer row.
        if(enable && count > 0){
            mEnterBtn.isEnabled = true
            mEnterBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg)
            mEnterBtn.setTextColor(resources.getColor(R.color.Black_A85))
        }else{
            mEnterBtn.isEnabled = false
            mEnterBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            mEnterBtn.setTextColor(resources.getColor(R.color.Black_A25))
        }
        mEnterBtn.visibility = if(mAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    private fun applyAll(){
        val appliList = mAdapter.getApplyList()
        val accountIdList = arrayListOf<GroupReviewInfo>()
        for (i in appliList.size-1 downTo 0){
            val groupApplyInfo = appliList.get(i)
            // Skips rows already reviewed and the userId -1 footer row, so "all" never sends the
            // placeholder. If nothing qualifies, an empty list is still sent.
            if (groupApplyInfo.reviewStatus == 0 && groupApplyInfo.userId > 0) {
                val reviewInfo = GroupReviewInfo(groupApplyInfo.userId)
                reviewInfo.applyId = groupApplyInfo.applyId
                accountIdList.add(reviewInfo)
            }
        }
        mApplyModel.reviewApplyList(mSessionId, 1, accountIdList)
    }

    private fun reportPV(){ DataReportManager.reportModuleLogData(REPORT_COMMON_KEY, REPORT_ESS_KEY_PV, REPORT_ACTION_PV2,REPORT_FROM_ID3, REPORT_FROM_ID2, null) }

    private fun reportApplyAll(){ DataReportManager.reportModuleLogData(REPORT_COMMON_KEY, REPORT_ESS_KEY4, REPORT_ACTION_ALL,REPORT_FROM_ID3, REPORT_TYPE, null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_applylist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData uses the views bound here, so this order must stay.
        initView()
        initData()
    }
}
