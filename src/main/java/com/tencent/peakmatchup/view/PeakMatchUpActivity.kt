/*
 * Shows a paged list of peak battle replays and opens a detail screen for a tapped entry. On
 * creation the views are bound, an observer is attached to the view model's battle list, the
 * adapter is set up and page 1 is requested. Each response reaches handleBattleList, which
 * switches between loading, error, empty and result states, tells the adapter whether more pages
 * exist, and replaces or appends rows depending on the page counter. Scrolling to the end bumps
 * that shared page counter and requests the next page.
 */
package com.tencent.peakmatchup.view

import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.model.PeakBattleItem
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.peakbattle.viewmodel.PeakBattleListViewModel
import com.tencent.peak.PeakMatchUpAdapter
import com.tencent.peakmatchup.model.PeakReplayGetBattleListRsp
import com.tencent.peakmatchup.model.VideoUrlBean

/**
 * @desc         巅峰对局
 */
class PeakMatchUpActivity: BaseActivity() {

    /**
     * Created on first use and fetched from the provider under a fixed key, so the same
     * PeakBattleListViewModel instance is returned while this activity's ViewModel store lives.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get("PeakMatchUpViewModel", PeakBattleListViewModel::class.java)
    }

    private var backButton: ImageView? = null

    private var explainButton: ImageView? = null

    private var itemList: RecyclerView? = null

    private var exceptionLayout: ExceptionLayout<View>? = null

    private var explainText: String? = null

    private var dialogTitle: String? = null

    /**
     * Guards initViewModel so the list observer is registered at most once.
     */
    private var observerPending = true

    /**
     * One-based page index shared by the load-more listener and handleBattleList; page 1 means the
     * response replaces the adapter data, any later page appends.
     */
    private var page = 1

    private var pageSize = 10

    private var adapter: PeakMatchUpAdapter? = null

    /**
     * initView must run before initAdapter and initData, because those only reach the list and
     * exception layout through the fields it assigns.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.layout_peak_match_up_activity)
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, false)
        initView()
        initViewModel()
        initAdapter()
        initData()
        reportPageOpen()
    }

    private fun initAdapter() {
        itemList?.layoutManager = LinearLayoutManager(this)
        adapter = PeakMatchUpAdapter()
        itemList?.adapter = adapter
        val peakMatchUpCustomLoadMoreView = CustomLoadMoreView()
        peakMatchUpCustomLoadMoreView.setLoadEndText("当前已无更多对局")
        adapter?.setLoadMoreView(peakMatchUpCustomLoadMoreView)
        // The page is incremented before the request, so the answer is handled as a later page and
        // appended rather than replacing the list.
        adapter?.setOnLoadMoreListener({
            page++
            obtainViewModel().loadBattleList(page, pageSize)
        }, itemList)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (position < adapter.data.size) {
                val battleInfo = adapter.data[position] as PeakBattleItem
                val videoUrls = battleInfo.videoUrls
                // The video entries are copied into VideoUrlBean objects and serialized to JSON,
                // which is passed to the detail screen through its url argument.
                val videoUrlBeans = videoUrls.map { VideoUrlBean(it.url, it.duration, it.desc) }
                val videoUrlJson = Gson().toJson(videoUrlBeans)
                PeakMatchUpDetailActivity.start(this,
                    title = "巅峰对局",
                    url = videoUrlJson,
                    battleId = battleInfo.battleId)
                reportClickWithExt(battleInfo.battleId)
            }
        }
    }

    private fun reportPageOpen() {
        DataReportManager.reportModuleLogData(102013, 500001, 5, 2, 27, null)
    }

    private fun reportPageExposure() {
        DataReportManager.reportModuleLogData(102013, 200528, 2, 2, 33, null)
    }

    private fun reportClickWithExt(ext5: String) {
        val ext = HashMap<String, String>()
        ext.put("ext5", ext5)
        DataReportManager.reportModuleLogData(102013, 200509, 2, 2, 33, ext)
    }


    /**
     * A null response is treated as a failure: paging stops, the network error view is shown and
     * the list is hidden.
     */
    private fun handleBattleList(response: PeakReplayGetBattleListRsp?) {
        if (response == null) {
            adapter?.loadMoreEnd()
            exceptionLayout?.showNetError()
            itemList?.visibility = View.GONE
            return
        }
        val battleList = response.battles
        // Only an empty first page shows the empty state; an empty later page keeps the rows
        // already loaded visible.
        if (battleList.isEmpty() && page == 1) {
            exceptionLayout?.showNothing()
            itemList?.visibility = View.GONE
        } else {
            exceptionLayout?.showResult()
            itemList?.visibility = View.VISIBLE
        }

        // A short page marks the end; with pageSize 10, a page of 7 battles ends paging, while a
        // full page of 10 lets another load start.
        if (battleList.isEmpty() || battleList.size < pageSize) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }

        if (page == 1) {
            adapter?.setNewData(battleList)
        } else {
            adapter?.addData(battleList)
        }
    }

    /**
     * Shows the loading state first, then requests the current page, which is 1 at creation.
     */
    private fun initData() {
        exceptionLayout?.showLoading()
        obtainViewModel().loadBattleList(page, pageSize)
    }

    private fun initView() {
        backButton = findViewById(R.id.back_title)
        explainButton = findViewById(R.id.show_explain)
        itemList = findViewById(R.id.item_list)
        exceptionLayout = findViewById(R.id.exception_layout)
        backButton?.setOnClickListener { finish() }
        explainButton?.setOnClickListener { showCustomDialog() }
    }

    private fun initViewModel() {
        if (observerPending) {
            obtainViewModel().getBattleList().observe(this, androidx.lifecycle.Observer {
                handleBattleList(it)
            })
            observerPending = false
        }
    }

    /**
     * 说明弹窗
     */
    private fun showCustomDialog() {
        explainText = "1、此处会根据对局质量综合选取每日巅峰赛对局视频进行展示；\n" +
                "2、视频列表将会于凌晨1点刷新,更新前一天的对局内容；\n" +
                "3、OB视角与玩家的实际客户端表现可能会存在一定量的视角偏移，视频仅作观看用途使用。"
        dialogTitle = "巅峰对局说明"
        val customDialog = CustomDialogFragment()
        val contentText = SpannableString(explainText)
        // The left alignment span covers the whole text, from 0 to its length.
        contentText.setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
            0,
            explainText?.length ?: 0,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        customDialog.setTitle(dialogTitle)
        customDialog.setContent(contentText)
        customDialog.setLeftButtonText("我知道了")
        customDialog.setLeftButtonTextColorId(R.color.CgLink_600)
        customDialog.setSingleBtn(true)
        // The dialog cannot be dismissed by cancelling and has a single button that closes it.
        customDialog.setCancelable(false)
        customDialog.show(supportFragmentManager, "")
        reportPageExposure()
    }

    private fun obtainViewModel(): PeakBattleListViewModel {
        return viewModel
    }
}
