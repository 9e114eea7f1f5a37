/*
 * Shows a pull-to-refresh list of tab entries supplied by OasisHomeViewModel, and opens a details
 * screen when the view model emits a chosen item. Creation registers with EventBus, reads the tab
 * name, builds the views, attaches LiveData observers and then asks for the first load. A
 * RefreshEvent, a pull gesture and the exception layout's retry all go through loadData. The
 * loading status stream drives ExceptionLayout and clears isRefreshing, while the data stream
 * flattens each bean's tabs into the adapter.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.common.widget.PGLinearLayoutManager
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeListAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.model.RefreshEvent
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WorkshopTogeActivity : BaseActivity() {
    private var mRecyclerView: RecyclerView? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mRecyclerViewAdapter: OasisHomeTogeListAdapter? = null
    private var tabName: String = ""
    private val oasisHomeViewModel: OasisHomeViewModel by lazy {
        ViewModelProvider(this).get(OasisHomeViewModel::class.java)
    }
    private var isFirstVisit = true
    private var isRefreshing = false

    /**
     * Unregistering here pairs with the register call in onPgCreate, so EventBus stops holding and
     * calling this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Order matters: parseIntent fills tabName before initUI sets the title, and initUI creates
     * the views and adapter that the observers added in initViewModel write to.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        parseIntent()
        initUI()
        initViewModel()
        loadData()
    }

    /**
     * MAIN thread mode keeps loadData and the view updates it triggers on the UI thread; events
     * whose isRefresh is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        if (event.isRefresh) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        run {
            val map = HashMap<String, String>()
            map["ext1"] = "2"
            DataReportManager.reportModuleLogData(115021, 500001, 5, 15, 27, map)
        }
        // Only the first resume of this instance reports with third argument 6; every later resume
        // reports with 1.
        if (isFirstVisit) {
            isFirstVisit = false
            val map = HashMap<String, String>()
            map["ext1"] = "2"
            DataReportManager.startReportModuleLogData(115021,
                    100001, 6,
                    15,
                    27, map, null)
        } else {
            val map = HashMap<String, String>()
            map["ext1"] = "2"
            DataReportManager.startReportModuleLogData(115021,
                    100001, 1,
                    15,
                    27, map, null)
        }
    }

    override fun onStop() {
        super.onStop()
        // Uses the same module id as the reports sent in onResume.
        DataReportManager.resetReport(115021)
    }

    private fun parseIntent() {
        // A missing extra or null intent leaves an empty string, which makes initUI fall back to
        // the default title.
        tabName = intent?.getStringExtra(EXTRA_TAB_NAME) ?: ""
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        layoutInflater.inflate(R.layout.activity_workshop_toge, containerView, true)
        findViewById<ImageView>(R.id.actionbar_back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.actionbar_title)?.text = if (tabName.isNotEmpty()) tabName else "共创"
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout)
        mSmartRefreshLayout?.setOnRefreshListener {
            // When offline, the spinner is stopped and a toast shown without loading, so
            // isRefreshing stays false.
            if (!NetTools.getInstance().isConnected) {
                mSmartRefreshLayout?.finishRefresh()
                TGTToast.showToast(resources.getString(R.string.net_not_work))
                return@setOnRefreshListener
            }
            // Set before loading so that status 0 does not cover the current list with the full
            // loading view during a pull refresh.
            isRefreshing = true
            loadData()
        }
        mExceptionLayout = findViewById(R.id.exception_layout)
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
        mRecyclerView = findViewById(R.id.workshop_recycler_view)
        mRecyclerView?.layoutManager = PGLinearLayoutManager(this)
        mRecyclerViewAdapter = OasisHomeTogeListAdapter()
        // The adapter gets this activity's own view model instance.
        mRecyclerViewAdapter!!.setViewMoel(oasisHomeViewModel)
        mRecyclerView?.adapter = mRecyclerViewAdapter
    }


    private fun initViewModel() {
        oasisHomeViewModel.togePageData.observe(this, Observer {
            handleTogeData(it)
        })
        oasisHomeViewModel.loading.observe(this, Observer {
            loading(it)
        })
        oasisHomeViewModel.gotoTogeDetails.observe(this, Observer {
            gotoTogeDetails(it)
        })
    }

    private fun handleTogeData(data: ArrayList<OasisHomeBean>?) {
        // Null or empty data returns early and leaves the adapter's previous list on screen.
        if (data.isNullOrEmpty()) return
        val tabList = ArrayList<OasisHomeListTogeResponse.TabInfo>()
        // Example: beans holding 2 and 3 tabs give 5 entries in bean order; a bean with null
        // ugcmTabs adds none.
        data.forEach { item ->
            item.ugcmTabs?.let { list ->
                tabList.addAll(list)
            }
        }
        // Every flattened tab is forced to show its title.
        tabList.forEach { it.showTitle = true }
        mRecyclerViewAdapter?.setData(tabList)
        mRecyclerViewAdapter?.resetTabPosition()
        mRecyclerViewAdapter?.notifyDataSetChanged()
    }

    private fun loadData() {
        oasisHomeViewModel.loadTogePage()
    }

    // status: 0 loading, 1 result, 2 nothing, 3 net error
    private fun loading(status: Int) {
        // Runs for every status, including 0, so the pull spinner stops as soon as any status
        // arrives; values other than 0 to 3 only do this.
        mSmartRefreshLayout?.finishRefresh()
        when (status) {
            0 -> {
                if(!isRefreshing) {
                    mExceptionLayout?.showLoading()
                    mExceptionLayout?.setBackgroundResource(R.color.Transparent)
                }
            }
            1 -> {
                // Statuses 1, 2 and 3 end a refresh cycle, so the next load shows the loading view
                // again unless another pull starts.
                isRefreshing = false
                mExceptionLayout?.showResult()
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            2 -> {
                isRefreshing = false
                mExceptionLayout?.showNothing()
                // Empty and error states get the Black_Bg background; loading and result use a
                // transparent one.
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
            3 -> {
                isRefreshing = false
                mExceptionLayout?.showNetError()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
        }
    }

    private fun gotoTogeDetails(it: OasisHomeTogeListItemBean) {
        val intent = Intent(this, WOasisDetailsActivity::class.java)
        // Starts the details activity in a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        // Only gameModId comes from the item; the other extras are fixed zeros.
        bundle.putInt("modId", 0)
        bundle.putString("gameModId", it.ugcmId)
        bundle.putInt("eventId", 0)
        bundle.putLong("channelId", 0)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    companion object {
        private const val EXTRA_TAB_NAME = "extra_tab_name"

        fun launch(context: Context?, bean: OasisHomeBean? = null) {
            // A null context returns before any intent is built.
            val intent = Intent(context ?: return, WorkshopTogeActivity::class.java)
            // The tab name extra is added only when both the bean and its tabName are non-null.
            bean?.tabName?.let { intent.putExtra(EXTRA_TAB_NAME, it) }
            context?.startActivity(intent)
        }
    }
}
