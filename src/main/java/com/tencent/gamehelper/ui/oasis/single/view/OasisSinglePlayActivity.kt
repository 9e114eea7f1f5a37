/*
 * Shows a two-column grid of game cards for one tag and, when a card is picked, opens either a web
 * page or a details screen. On creation the activity reads tag and channel values from the
 * launching intent, subscribes to the view model's list, loading-state and details streams, wires
 * up the views, then asks for the tag's first page. Pull-to-refresh and the exception layout's
 * retry both call loadData again, and the view model answers through the observed streams rather
 * than through return values. The adapter is handed the same view model, and gotoDetail runs
 * whenever that view model's details stream emits an item.
 */
package com.tencent.gamehelper.ui.oasis.single.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.databinding.ActivityOasisSinglePlayBinding
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeGameCardAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

class OasisSinglePlayActivity : BaseActivity() {

    /**
     * These tracking values are copied from the intent only when it carries a channel. Otherwise
     * they stay 0, and they are passed on unchanged to the details screen.
     */
    private var modId = 0
    private var eventId = 0
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0

    private var mChannel: Channel? = null

    private var binding: ActivityOasisSinglePlayBinding? = null

    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    var recycler_view: RecyclerView? = null

    //标签的Id和标签的名字
    private var tagId = 0
    /**
     * Shown as the screen title. It stays empty when the intent has no tagName.
     */
    private var tagName = ""

    /**
     * Scoped to this activity through ViewModelProvider, so the instance survives configuration
     * changes. The same instance is shared with the adapter.
     */
    private val viewModel: OasisPlayModelViewModel by lazy {
        ViewModelProvider(this).get(OasisPlayModelViewModel::class.java)
    }

    /**
     * Built on first use. The source id set here equals the module id used in gotoDetail's first
     * report.
     */
    private val dataAdapter: OasisHomeTogeGameCardAdapter by lazy {
        val adapter = OasisHomeTogeGameCardAdapter()
        adapter.setSourceIs(115007)
        adapter
    }


    companion object {
        fun launch(context: Context?) {
            // A null context makes the call do nothing.
            if (context == null) return
            val intent = Intent(context, OasisSinglePlayActivity::class.java)

            context?.startActivity(intent)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // The binding is inflated into the base activity's containerView with attach set to true.
        // This must happen before initUI looks up views with findViewById.
        binding = DataBindingUtil.inflate<ActivityOasisSinglePlayBinding>(
            LayoutInflater.from(this),
            R.layout.activity_oasis_single_play,
            containerView,
            true
        )
        // Order matters: tagId and tagName must be parsed before initUI sets the title and
        // loadData requests the tag's page. The observers are attached before loading starts.
        parseIntent()
        initViewModel()
        initUI()
        loadData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)

        binding?.actionbarLeft?.setOnClickListener {
            finish()
        }
        binding?.titleName?.text = tagName

        recycler_view = findViewById(R.id.recycler_view)
        mSmartRefreshLayout = findViewById(R.id.content)
        // When offline, the spinner is stopped at once and a toast is shown. When online,
        // loading() stops it once the view model reports a state.
        mSmartRefreshLayout?.setOnRefreshListener { refreshLayout: j_2 ->
            if (!NetTools.getInstance().isConnected()) {
                mSmartRefreshLayout?.finishRefresh()
                TGTToast.showToast(resources.getString(R.string.net_not_work))
            } else {
                loadData()
            }
        }

        mExceptionLayout = findViewById(R.id.exception_layout)
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
        recycler_view?.adapter = dataAdapter
        dataAdapter.setPlayViewMoel(viewModel)

        //设置为2列的网格
        val gridLayoutManager = GridLayoutManager(this, 2)
        recycler_view?.layoutManager = gridLayoutManager
        // Items with view type 0 take one of the two columns, so they sit two per row. Every other
        // view type spans the full width.
        gridLayoutManager.spanSizeLookup = (object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (dataAdapter.getItemViewType(position) == 0) {
                    1
                } else {
                    2
                }
            }
        })
    }

    private fun initViewModel() {
        // Each emitted list replaces the adapter's whole data set.
        viewModel.summarData.observe(this, Observer<java.util.ArrayList<OasisItemBean>> { list: java.util.ArrayList<OasisItemBean> ->
            setSummarData(list)
        })

        viewModel.loading.observe(this, Observer { state: Int -> loading(state) })

        viewModel.gotoDetails.observe(this, Observer {
            gotoDetail(it)
        })
    }

    //加载数据
    private fun loadData() {
        // Every load requests page 0 of the current tag. A missing tagId therefore asks for tag 0.
        viewModel.changeLabelPage(tagId, 0)
    }

    //改变各种状态
    private fun loading(state: Int) {
        // Any reported state ends a running pull-to-refresh. States 0 (loading) and 1 (result)
        // keep a transparent background, while 2 (nothing) and 3 (network error) use a dark one.
        // Other values only end the refresh.
        mSmartRefreshLayout?.finishRefresh()
        when (state) {
            0 -> {
                mExceptionLayout?.showLoading()
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            1 -> {
                mExceptionLayout?.showResult()
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            2 -> {
                mExceptionLayout?.showNothing()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
            3 -> {
                mExceptionLayout?.showNetError()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
        }
    }

    private fun parseIntent() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // The channel is read first because the tracking values below are copied only when it
            // is present.
            if (bundle["channel"] != null) mChannel = bundle["channel"] as Channel

            if (mChannel != null) {
                modId = bundle.getInt("modId")
                eventId = bundle.getInt("eventId")
                mPos1 = bundle.getInt("pos1")
                mPos2 = bundle.getInt("pos2")
                mRoleId = bundle.getLong("roleId")
            }
            tagId = bundle.getInt("tagId")
            // A missing tagId reads as 0 from the Bundle, and a missing tagName falls back to an
            // empty string.
            tagName = bundle.getString("tagName") ?: ""
        }
    }

    private fun setSummarData(datas: ArrayList<OasisItemBean>) {
        // notifyDataSetChanged redraws every row, because the adapter receives a whole new list
        // each time.
        dataAdapter.setData(datas)
        dataAdapter.notifyDataSetChanged()
    }

    private fun gotoDetail(bean: OasisItemBean) {
        val data: HashMap<String, String> = HashMap()
        // Location is reported one-based, so a bean with index 0 is logged as location 1. Type 2
        // is logged as "2", and any other type is logged as "1".
        data["location"] = (bean.index + 1).toString()
        if (bean.type == 2) {
            data["type"] = "2"
        } else {
            data["type"] = "1"
        }
        data["ext2"] = "10"
        data["ext5"] = "$tagId" //标签的Id
        // Null openId and modId are sent as empty strings, so the map holds no nulls.
        data["ext6"] = bean.openId ?: ""
        data["ext10"] = bean.modId ?: ""
        DataReportManager.reportModuleLogData(
            115007,
            200054, 2, 15, 35, data
        )
        //单击游戏卡片

        val data2: HashMap<String, String> = HashMap()
        // This second report uses a different module id and records the first report's id as its
        // source.
        data2["source_id"] = "115007"
        data2["ext10"] = bean.modId ?: ""
        data2["ext2"] = "10"
        DataReportManager.reportModuleLogData(
            115006,
            500001, 5, 15, 27, data2
        )


        //判断是远端网页还是详情
        if (bean.type == 2) {
            //远端网页
            TGTUtils.openUrl(this, "\u4e92\u52a8\u5267\u60c5", null, bean.clickUrl, false)
        } else {
            //详情
            val intent = Intent(this, OasisDetailsActivity::class.java)
            // The details screen receives this screen's tracking values and channel. gameModId
            // carries the tapped card's id, and channelId falls back to 0 when no channel was
            // parsed.
            val bundle = Bundle()
            bundle.putInt("modId", modId)
            bundle.putString("gameModId", bean.modId)
            bundle.putInt("eventId", eventId)
            bundle.putSerializable("channel", mChannel)
            bundle.putInt("pos1", mPos1)
            bundle.putInt("pos2", mPos2)
            bundle.putLong("channelId", mChannel?.channelId ?: 0L)

            intent.putExtras(bundle)
            startActivity(intent)
        }

    }
}
