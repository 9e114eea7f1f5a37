/*
 * Shows a two-column grid of play items from the view model, filtered by a type picked on a wheel
 * picker and ordered by a hot/new toggle. onPgCreate reads the launch extras, builds the views,
 * subscribes to the view model's LiveData and then asks for the first page with the current typeId
 * and sort. Results come back only through those observers: the item list fills the grid, the
 * loading state drives the exception layout, and an item click opens the details screen with the
 * launch extras passed on. typeId, typeIndex and sort are shared by the picker, the toggle and
 * every reload, so each change keeps the other's choice.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeGameCardActivityAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisTogeItemBean
import com.tencent.gamehelper.ui.oasis.play.adapter.PlayModelTypeActivityAdapter
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelActivityViewModel
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.tlog.TLog

class OasisTogePlayActivity : BaseActivity() {
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mChannel: Channel? = null
    private var modId = 0
    /**
     * When true, the first delivery of the item list switches the page to the new sort once, and
     * then this is cleared.
     */
    private var tabIsNew = false
    private var mRoleId : Long = 0
    private var eventId :Int =0
    private var mPos1 : Int = 0
    private var mPos2 : Int = 0
    var typeLayout: ConstraintLayout?=null
    var typeName: TextView? = null
    var recycler_view: RecyclerView? = null
    var hotTag: TextView? = null
    var newTag:TextView? = null
    /**
     * Obtained through ViewModelProvider with this activity as owner, so the instance is tied to
     * the activity's lifecycle rather than to each access.
     */
    val viewModel:OasisPlayModelActivityViewModel by lazy {
        ViewModelProvider(this).get(OasisPlayModelActivityViewModel::class.java)
    }
    /**
     * Makes onResume pass 6 as the third report argument on the first resume and 1 on every later
     * one.
     */
    private var isFirstVisit = true
    var backTitle :ImageView ?= null
    private val adapter by lazy { PlayModelTypeActivityAdapter() }
    private val dataAdapter by lazy { OasisHomeTogeGameCardActivityAdapter().apply {
        setSourceIs(115005)
    } }
    /**
     * Position of the current type in tagData, reused as the wheel picker's default row so it
     * reopens on the last choice.
     */
    var typeIndex = 0
    /**
     * Type id sent with each page request; it stays 0 until a type is confirmed in the picker.
     */
    var typeId = 0
    /**
     * 1 selects hot ordering and 2 selects new, as set by the two tag click handlers and tabIsNew.
     */
    var sort = 1
    var typeAdapter: WheelDataPickerView.WheelDataAdapter?=null
    companion object {
        /**
         * Starts without extras, so parseIntent logs a null bundle and all fields keep their
         * defaults. A null context returns before any Intent is built.
         */
        fun launch(context: Context?) {
            val intent = Intent(context ?: return, OasisTogePlayActivity::class.java)
            context?.startActivity(intent)
        }
        /**
         * The bundle keys here must match the ones parseIntent reads back.
         */
        fun launchWithParams(context: Context?, channel: Channel?,modId: Int,eventId: Int,pos1:Int,pos2: Int,roleId: Long, tabIsNew: Boolean = false) {
            val intent = Intent(context ?: return, OasisTogePlayActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("channel", channel)
            bundle.putInt("modId", modId)
            bundle.putInt("eventId", eventId)
            bundle.putInt("pos1", pos1)
            bundle.putInt("pos2", pos2)
            bundle.putLong("roleId", roleId)
            bundle.putBoolean("tabIsNew", tabIsNew)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * parseIntent must run first so tabIsNew and the ids are set before views and observers use
     * them. initUI must run before initViewModel because the observers touch views. loadData runs
     * last, once results have somewhere to go.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        parseIntent()
        initUI()
        initViewModel()
        loadData()
    }

    /**
     * Without a channel extra the method returns early, so modId, eventId, pos1, pos2, roleId and
     * tabIsNew all stay at their defaults.
     */
    private fun parseIntent() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle["channel"] != null) {
                mChannel = bundle["channel"] as Channel
            }
            if (mChannel == null) {
                return
            }
            modId = bundle.getInt("modId")
            tabIsNew = bundle.getBoolean("tabIsNew")
            eventId = bundle.getInt("eventId")
            mPos1 = bundle.getInt("pos1")
            mPos2 = bundle.getInt("pos2")
            mRoleId = bundle.getLong("roleId")
        } else {
            TLog.d("OasisPlayModelActivity", "bundle is NULL !!!")
            return
        }
    }

    private fun loadData() {
        viewModel.loadHomePage(typeId,sort)
    }

    /**
     * Each observer is bound to this activity's lifecycle, so updates reach it only while it is
     * active and stop when it is destroyed.
     */
    private fun initViewModel() {
        viewModel.tagData.observe(this,{setTagData(it)})
        viewModel.summarData.observe(this,{setSummarData(it)})
        viewModel.gotoTogeDetails.observe(this,{gotoTogeDetails(it)})
        viewModel.typeClick.observe(this, {changeType(it)})
        viewModel.changTypeData.observe(this,{changData(it)})
        viewModel.loading.observe(this,{loading(it)})
        viewModel.refresh.observe(this,{refresh(it)})
    }

    /**
     * The Boolean value is ignored. Any emission reloads the page with the current typeId and
     * sort.
     */
    private fun refresh(it: Boolean?) {
        viewModel.changePage(typeId,sort)
    }

    // 0 loading, 1 content, 2 empty, 3 network error
    private fun loading(it: Int) {
        // Stops the pull-to-refresh animation for every state, including unknown values that match
        // no branch below.
        mSmartRefreshLayout?.finishRefresh()
        when (it) {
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

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        setContentView(R.layout.activity_oasis_play_model)
        typeLayout = findViewById(R.id.typeLayout)
        typeName = findViewById(R.id.typeName)
        recycler_view = findViewById(R.id.recycler_view)
        hotTag = findViewById(R.id.hotTag)
        newTag = findViewById(R.id.newTag)
        backTitle = findViewById(R.id.back_title)
        mSmartRefreshLayout = findViewById(R.id.content)
        // When offline, the spinner is stopped and a toast is shown without calling the view
        // model. Otherwise it reloads through loadHomePage, not changePage.
        mSmartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (!NetTools.getInstance().isConnected()) {
                    mSmartRefreshLayout?.finishRefresh()
                    TGTToast.showToast(resources.getString(R.string.net_not_work))
                    return
                }
                loadData()
            }
        })
        mExceptionLayout = findViewById(R.id.exception_layout)
        // The retry action of the error or empty view calls the same full load as pull-to-refresh.
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })

        typeAdapter = object : WheelDataPickerView.WheelDataAdapter() {
            // Ignores both arguments and opens on typeIndex.
            override fun getDefaultPos(dataIndex: Int, currentValue: String): Int {
                return typeIndex
            }

            // Builds one column of tab names from the current tagData value. It is empty if no
            // tags have arrived yet.
            override fun getFirstColumnData(dataIndex: Int): ArrayList<String> {
                val itemlist = arrayListOf<String>()
                viewModel.tagData.value?.also {
                    for (item in it) {
                        itemlist.add(item.tabName)
                    }
                }
                return itemlist
            }

            override fun getColumnCount(): Int {
                return 1
            }
        }
        typeLayout?.setOnClickListener {
            var wheelDataView = WheelDataPickerView(this)
            wheelDataView.setAdapter(typeAdapter)
            wheelDataView.setCenterTitle("模式")
            wheelDataView.setLeftTopText(getString(R.string.cancel))
            wheelDataView.setRightTopText("确定")

            // The returned popup is treated as a BottomDialog in both button handlers, so a
            // different return type would throw ClassCastException there.
            var pop: Any
            pop = DialogUtil.showBottomPopupWindow(this,wheelDataView)
            wheelDataView.setLeftTopBtnOnClickListener {
                (pop as BottomDialog).dissmissDialog(true)
            }
            wheelDataView.setRightTopBtnOnClickListener {
                (pop as BottomDialog).dissmissDialog(true)
                var textIndex = 0
                // Only one column exists, so index 0 holds the chosen name. The label is updated
                // even if the later loop finds no match.
                var selectedItem = wheelDataView.resultArray[0]
                typeName?.text = selectedItem
                viewModel.tagData.value?.also {
                    // Matches by name. With tags [A id 3, B id 7], choosing B sets typeIndex 1 and
                    // typeId 7. If names repeat, the last match wins, and with no match both
                    // fields keep their old values.
                    for ((index,item) in it.withIndex()) {
                        if (selectedItem==item.tabName) {
                            textIndex = index
                            typeIndex = textIndex
                            typeId = it[typeIndex].tabId
                        }
                    }
                }
                // Reloads with the new type and the sort already chosen.
                viewModel.changePage(typeId,sort)
            }
        }

        adapter.setPlayViewMoel(viewModel)

        recycler_view?.adapter = dataAdapter
        dataAdapter.setPlayViewMoel(viewModel)
        val layoutManager = GridLayoutManager(this,2)
        recycler_view?.layoutManager = layoutManager
        // View type 0 takes one of the two spans, so two such cards share a row. Every other view
        // type fills the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (dataAdapter.getItemViewType(position) == 0) {
                    1
                } else {
                    2
                }
            }
        }

        // Highlights the hot tag and dims the new tag. Text appearance and colour change only on
        // API 23 and above, where setTextAppearance(int) and Context.getColor exist, so older
        // devices change only the backgrounds.
        hotTag?.setOnClickListener {
            hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            newTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if (Build.VERSION.SDK_INT >= 23) {
                hotTag?.setTextAppearance(R.style.T12M)
                newTag?.setTextAppearance(R.style.T12R)
                if (Build.VERSION.SDK_INT >= 23) {
                    hotTag?.setTextColor(getColor(R.color.Black_A85))
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    newTag?.setTextColor(getColor(R.color.Black_A65))
                }
            }
            // Switches to hot ordering, reloads with the current typeId, then reports with
            // source_id 1 and the type id in ext5.
            sort = 1
            viewModel.changePage(typeId,sort)
            val reportParams = HashMap<String, String>()

            reportParams.put("source_id", "1")
            reportParams.put("ext2", "10")
            reportParams.put("ext5", typeId.toString() + "")
            DataReportManager.reportModuleLogData(
                115015,
                200283,
                2,
                15,
                33,
                reportParams
            )
        }

        // Mirror of the hot handler: it highlights new, sets sort 2 and reports source_id 2.
        newTag?.setOnClickListener {
            newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if (Build.VERSION.SDK_INT >= 23) {
                newTag?.setTextAppearance(R.style.T12M)
                hotTag?.setTextAppearance(R.style.T12R)
                if (Build.VERSION.SDK_INT >= 23) {
                    newTag?.setTextColor(getColor(R.color.Black_A85))
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    hotTag?.setTextColor(getColor(R.color.Black_A65))
                }
            }
            sort = 2
            viewModel.changePage(typeId,sort)
            val reportParams = HashMap<String, String>()

            reportParams.put("source_id", "2")
            reportParams.put("ext2", "10")
            reportParams.put("ext5", typeId.toString() + "")
            DataReportManager.reportModuleLogData(
                115015,
                200283,
                2,
                15,
                33,
                reportParams
            )
        }

        backTitle?.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, before the first-visit branch below.
        DataReportManager.reportModuleLogData(115015, 500001, 5,15,27,null)

        if (isFirstVisit) {
            isFirstVisit = false
            val reportParams = HashMap<String, String>()
            reportParams.put("ext2", "10")
            DataReportManager.startReportModuleLogData(115015, 100001, 6,15,27, reportParams, null)
        } else {
            val reportParams = HashMap<String, String>()
            reportParams.put("ext2", "10")
            DataReportManager.startReportModuleLogData(115015, 100001, 1,15,27, reportParams, null)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears report state for module 115015 each time the screen is stopped, and onResume
        // starts it again.
        DataReportManager.resetReport(115015)
    }


    private fun setTagData(it: java.util.ArrayList<ModelTypeBean>  ) {

    }

    private fun setSummarData(it: java.util.ArrayList<OasisTogeItemBean>) {
        // Replaces the whole list and rebinds every row rather than applying item-level changes.
        dataAdapter.setData(it)
        dataAdapter.notifyDataSetChanged()
        // Runs after every list delivery, but only acts while the launch flag is still set.
        tabIsNew()
    }

    /**
     * Applies the same highlight as the new tag click and requests sort 2. Clearing the flag stops
     * this from repeating on later deliveries of the list, and no report is sent, unlike a real
     * click.
     */
    private fun tabIsNew() {
        if (tabIsNew) {
            newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if (Build.VERSION.SDK_INT >= 23) {
                newTag?.setTextAppearance(R.style.T12M)
                hotTag?.setTextAppearance(R.style.T12R)
                if (Build.VERSION.SDK_INT >= 23) {
                    newTag?.setTextColor(getColor(R.color.Black_A85))
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    hotTag?.setTextColor(getColor(R.color.Black_A65))
                }
            }
            sort = 2
            viewModel.changePage(typeId,sort)
            tabIsNew = false
        }
    }

    /**
     * Passes on the extras this activity was launched with, plus the clicked item's ugcmId. A null
     * item gives a null gameModId, and a missing channel gives channelId 0.
     */
    private fun gotoTogeDetails(it: OasisTogeItemBean?) {
        val intent = Intent(this, WOasisDetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        bundle.putString("gameModId", it?.ugcmId)
        bundle.putInt("eventId", eventId)
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0L)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Passes the clicked type position to the type adapter.
     */
    private fun changeType(it: Int) {
        adapter.setClick(it)
    }

    /**
     * Requests the page for the bean's tabId, or 0 when the bean or its id is null, with the
     * current sort. typeId and typeIndex are not updated, so a later toggle or picker reload goes
     * back to the stored typeId.
     */
    private fun changData(it: ModelTypeBean?) {
        viewModel.changePage(it?.tabId ?:0,sort)
    }
}
