/*
 * Shows a scrollable workshop list whose content, loading state and navigation requests all come
 * from OasisHomeViewModel through LiveData observers. Pull-to-refresh and the exception layout's
 * retry both call loadData, which asks the ViewModel to load the workshop page. The isRefreshing
 * flag links a pull-to-refresh to the next loading status, and mRecyclerViewList is the one list
 * instance the adapter holds. onPgCreate runs a fixed order: register with EventBus, read the
 * intent, build the views, attach observers, then load. EventBus messages, the pause state and the
 * resume reports adjust the adapter or log page visits.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.b.d
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.model.MessageEvent
import com.tencent.gamehelper.ui.oasis.play.view.OasisPlayActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WorkshopActivity : BaseActivity() {
    companion object {

        private const val EXTRA_TAB_NAME = "extra_tab_name"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"

        /**
         * If context is null, nothing starts. The tab name is added only when both bean and its
         * tabName are non-null, but channelId is always added, defaulting to 0.
         */
        fun launch(context: Context?, bean: OasisHomeBean? = null, channelId: Long = 0) {
            context?.startActivity(Intent(context, WorkshopActivity::class.java).also {
                bean?.tabName?.let { tabName->
                    it.putExtra(EXTRA_TAB_NAME, tabName)
                }
                it.putExtra(EXTRA_CHANNEL_ID, channelId)
            })
        }

    }

    private var mExceptionLayout: ExceptionLayout<*>? = null

    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewAdapter: OasisHomeAdapter? = null
    /**
     * Created on first access and scoped to this activity, so the observers and the adapter
     * (through setViewMoel) share one ViewModel instance.
     */
    private val oasisHomeViewModel: OasisHomeViewModel by lazy {
        ViewModelProvider(this@WorkshopActivity).get(OasisHomeViewModel::class.java)
    }

    /**
     * Passed to the adapter once in initUI and refilled in place by handleWorkshopData, so the
     * adapter keeps the same reference.
     */
    private val mRecyclerViewList: ArrayList<OasisHomeBean> =
            ArrayList<OasisHomeBean>()
    private var mSmartRefreshLayout: SmartRefreshLayout? = null

    /**
     * True only between a pull-to-refresh that starts a load and the next status 1, 2 or 3, so
     * status 0 doesn't cover the list with the loading view.
     */
    private var isRefreshing = false


    /**
     * Chooses the third argument of startReportModuleLogData in onResume: 6 on the first resume, 1
     * on every later one.
     */
    private var isFirstVisit = true
    private var tabName = ""
    private var channelId = 0L

    /**
     * Null items are ignored. The Channel gets the item's tab name (empty if null) and this
     * activity's channelId, which is also passed on its own; the other int extras are fixed at 0.
     */
    private fun funcJump2(it: OasisItemBean?) {
        it?.let {
            val intent = Intent(this@WorkshopActivity, OasisPlayActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            val channel = Channel()
            channel.channelName = it.tabName ?: ""
            channel.channelId = channelId

            bundle.putInt("modId", 0)
            bundle.putInt("eventId", 0)
            bundle.putString("tabName", it.tabName)
            bundle.putSerializable("channel", channel)
            bundle.putInt("pos1", 0)
            bundle.putInt("pos2", 0)
            bundle.putLong("channelId", channelId)
            bundle.putBoolean("isEcho", true)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Type 2 opens the item's clickUrl through TGTUtils.openUrl; any other type opens the details
     * screen with the item's modId as "gameModId" and channelId 0, whatever this activity's
     * channelId is.
     */
    private fun gotoDetails(it: OasisItemBean) {
        if (it.type == 2) {
            TGTUtils.openUrl(this, "互动剧情", null, it.clickUrl, false)
        } else {
            val intent = Intent(this, OasisDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            bundle.putInt("modId", 0)
            bundle.putString("gameModId", it.modId)
            bundle.putInt("eventId", 0)
            bundle.putLong("channelId", 0L)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Null or empty data returns early, so the previous rows stay on screen; otherwise the list
     * contents are replaced and handed to the adapter again.
     */
    private fun handleWorkshopData(data: ArrayList<OasisHomeBean>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        mRecyclerViewList.clear()
        mRecyclerViewList.addAll(data)
        mRecyclerViewAdapter?.setData(mRecyclerViewList)
    }

    /**
     * Must run after parseIntent, because the title and the adapter's default tab name read
     * tabName.
     */
    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        layoutInflater.inflate(R.layout.activity_workshop, containerView, true)

        findViewById<ImageView>(R.id.actionbar_back)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.actionbar_title)?.let {
            it.text = if (tabName.isNotEmpty()) tabName else "工坊"
        }

        mSmartRefreshLayout =
                findViewById<View>(R.id.smart_refresh_layout) as SmartRefreshLayout?
        mSmartRefreshLayout?.let {
            // 下拉刷新
            it.setOnRefreshListener(object : d {
                override fun onRefresh(it: j_2) {
                    // When offline, the refresh animation stops and a toast shows; no load starts
                    // and isRefreshing stays unchanged.
                    if (!NetTools.getInstance().isConnected) {
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout!!.finishRefresh()
                        }
                        TGTToast.showToast(resources
                                .getString(R.string.net_not_work))
                        return
                    }
                    // Set before loadData so the status 0 that follows keeps the list visible
                    // instead of showing the loading view.
                    isRefreshing = true
                    loadData()
                }
            })
        }


        mExceptionLayout = findViewById<View>(R.id.exception_layout) as ExceptionLayout<*>?
        mExceptionLayout?.let {
            it.setOperation(object : ExceptionLayout.IOperation {
                // Retry does not set isRefreshing, so this load shows the full loading view.
                override fun refresh() {
                    loadData()
                }
            })
        }

        mRecyclerView = findViewById<View>(R.id.workshop_recycler_view) as RecyclerView?

        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
        }
        mRecyclerViewAdapter = OasisHomeAdapter()
        mRecyclerViewAdapter?.let {
            it.setViewMoel(oasisHomeViewModel)
            it.setData(mRecyclerViewList)
        }
        mRecyclerView?.adapter = mRecyclerViewAdapter
        // The default tab is set only when a tab name came with the launch intent.
        if (tabName.isNotEmpty()) {
            mRecyclerViewAdapter?.setDefaultTabName(tabName)
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so updates arrive only while it is active.
     */
    private fun initViewModel() {
        oasisHomeViewModel.workshopPageData.observe(this, Observer {
            handleWorkshopData(it)
        })
        oasisHomeViewModel.loading.observe(this, Observer {
            loading(it)
        })
        oasisHomeViewModel.gotoDetails.observe(this, Observer {
            gotoDetails(it)
        })

        oasisHomeViewModel.funcJump2.observe(this, Observer {
            funcJump2(it)
        })

    }

    private fun loadData() {
        oasisHomeViewModel.loadWorkshopPage()
    }

    /**
     * The refresh animation ends for every status, including 0. Example: pull-to-refresh sets
     * isRefreshing, status 0 leaves the list visible, then status 1 shows the result and clears
     * the flag. Values other than 0 to 3 only end the animation.
     */
    private fun loading(status: Int) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout?.finishRefresh()
        }
        when (status) {
            0 -> {
                if (!isRefreshing) {
                    mExceptionLayout?.showLoading()
                    mExceptionLayout?.setBackgroundResource(R.color.Transparent)
                }
            }
            1 -> {
                isRefreshing = false
                mExceptionLayout?.showResult()
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            // Statuses 2 and 3 switch to the Black_Bg background, while 0 and 1 use a transparent
            // one.
            2 -> {
                isRefreshing = false
                mExceptionLayout?.showNothing()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
            3 -> {
                isRefreshing = false
                mExceptionLayout?.showNetError()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
        }
    }

    private fun parseIntent() {
        // Missing extras fall back to an empty tab name and channel id 0.
        tabName = intent?.getStringExtra(EXTRA_TAB_NAME) ?: ""
        channelId = intent?.getLongExtra(EXTRA_CHANNEL_ID, 0) ?: 0L
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onPgCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Runs on the main thread. It sets the event's text as the default tab, then redraws every
        // row.
        mRecyclerViewAdapter?.setDefaultTabName(event.text)
        mRecyclerViewAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Reset to false in onResume, so the adapter can tell whether the screen is in the
        // foreground.
        mRecyclerViewAdapter?.isPause = true
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Registered before the views are built, so events that arrive during setup still reach
        // onMessageEvent.
        EventBus.getDefault().register(this)
        parseIntent()
        initUI()
        initViewModel()
        // The first load starts only after the observers are attached.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        mRecyclerViewAdapter?.isPause = false

        // This module report is sent on every resume, including the first.
        val extern = HashMap<String, String>()
        extern["ext1"] = "1"
        DataReportManager.reportModuleLogData(
                115021,
                500001,
                5,
                15,
                27,
                extern
        )

        // Both branches report with the same arguments except the third one, which is 6 on the
        // first visit and 1 on a return visit.
        if (isFirstVisit) {
            isFirstVisit = false
            val extern = HashMap<String, String>()
            extern["ext1"] = "1"
            DataReportManager.startReportModuleLogData(
                    115021,
                    100001,
                    6,
                    15,
                    27,
                    extern,
                    null
            )
        } else {
            val extern = HashMap<String, String>()
            extern["ext1"] = "1"
            DataReportManager.startReportModuleLogData(
                    115021,
                    100001,
                    1,
                    15,
                    27,
                    extern,
                    null
            )
        }
    }


    override fun onStop() {
        super.onStop()
        // Resets reporting for the same first id used by the onResume reports.
        DataReportManager.resetReport(115021)
    }
}
