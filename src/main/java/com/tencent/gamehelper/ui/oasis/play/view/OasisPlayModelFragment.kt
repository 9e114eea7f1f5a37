/*
 * Shows a two-column grid of cards fetched through OasisPlayModelViewModel, filtered by a chosen
 * category and ordered by one of three sort modes. onCreate copies launch arguments, then
 * onViewCreated binds views, wires listeners in initUI, subscribes to LiveData in initViewModel
 * and only then calls loadData, so the observers exist before the first request. typeId and sort
 * are shared state: the category picker, the three sort tags and tabIsNew update them and pass the
 * pair to viewModel.changePage. Integer loading states from the view model switch ExceptionLayout.
 * Tapping a card sends two reports and opens either a URL or OasisDetailsActivity with the stored
 * arguments.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeGameCardAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.play.adapter.PlayModelTypeAdapter
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

class OasisPlayModelFragment: BaseContentFragment() {
    var typeLayout : ConstraintLayout?= null
    var typeName : TextView ?=null
    var hotTag : TextView ?= null
    var scoreTag : TextView ?= null
    var newTag : TextView ?= null
    var recycler_view : RecyclerView?= null
    /**
     * Stays 0 until a category is confirmed in the picker, so the first request is sent with
     * category 0.
     */
    internal var typeId = 0//选中的分类id
    internal var sort = 0//排序 0 按热度排序   1 按评分排序 2按上架时间排序
    /**
     * Built in initUI; it feeds the picker with tab names read straight from viewModel.tagData.
     */
    internal var typeAdapter : WheelDataPickerView.WheelDataAdapter?=null
    /**
     * Position in tagData of the last confirmed category; the picker opens on it, and 0 selects
     * the first entry.
     */
    internal var typeIndex = 0
    /**
     * Set only when the arguments hold a "channel" entry; it is passed to OasisDetailsActivity
     * both whole and as channelId.
     */
    private var mChannel: Channel? = null
    /**
     * modId, eventId, mPos1 and mPos2 are copied from the arguments and forwarded unchanged in
     * gotoDetail.
     */
    private var modId:Int=0
    private var eventId:Int = 0
    private var mPos1: Int = 0
    private var mPos2: Int = 0
    private var mRoleId: Long = 0
    /**
     * When true, the first data delivery switches the list to sort 2 once; tabIsNew then resets
     * it.
     */
    private var tabIsNew = false
    private var mSmartRefreshLayout: SmartRefreshLayout ?= null
    private var mExceptionLayout: ExceptionLayout<*> ?= null
    /**
     * ViewModelProvider(this) scopes the view model to the fragment, not its view, and both
     * adapters are handed this same instance.
     */
    private val viewModel: OasisPlayModelViewModel by lazy { ViewModelProvider(this).get(OasisPlayModelViewModel::class.java) }
    private val adapter: PlayModelTypeAdapter by lazy { PlayModelTypeAdapter() }
    private val dataAdapter : OasisHomeTogeGameCardAdapter by lazy {
        OasisHomeTogeGameCardAdapter().apply {
            // 115005 is also the page id in most reports here; the second report in gotoDetail
            // uses 115006.
            setSourceIs(115005)
        }
    }

    override fun updateView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The cast throws if "channel" holds something other than a Channel.
            if (bundle.get("channel") != null) {
                this.mChannel = bundle.get("channel") as Channel
            }
            // Without a channel, the remaining arguments keep their defaults of 0 and false, so
            // the switch to sort 2 never happens.
            if (this.mChannel != null) {
                this.modId = bundle.getInt("modId")
                this.tabIsNew = bundle.getBoolean("tabIsNew")
                this.eventId = bundle.getInt("eventId")
                mPos1 = bundle.getInt("pos1")
                mPos2 = bundle.getInt("pos2")
                mRoleId = bundle.getLong("roleId")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_oasis_play_model, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        typeLayout = view.findViewById(R.id.typeLayout)
        typeName = view.findViewById(R.id.typeName)
        recycler_view = view.findViewById(R.id.recycler_view)
        hotTag = view.findViewById(R.id.hotTag)
        scoreTag = view.findViewById(R.id.scoreTag)
        newTag = view.findViewById(R.id.newTag)
        // initUI reads the fragment's view property, which is set once onCreateView has returned.
        // initViewModel must run before loadData so the first results reach an observer.
        initUI()
        initViewModel()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化界面
     */
    private fun initUI() {
        mSmartRefreshLayout = view?.findViewById(R.id.content)
        mSmartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Offline, the spinner is stopped at once and a toast is shown instead of sending
                // a request that would leave the refresh hanging.
                if (!NetTools.getInstance().isConnected) {
                    mSmartRefreshLayout?.finishRefresh()
                    TGTToast.showToast(resources.getString(R.string.net_not_work))
                    return
                }
                loadData()
            }
        })
        mExceptionLayout = view?.findViewById(R.id.exception_layout)
        // The retry action reloads with the current typeId and sort.
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }

        })

        typeAdapter = object :  WheelDataPickerView.WheelDataAdapter(){
            // One column only, so resultArray later carries a single selected name.
            override fun getColumnCount(): Int {
                return 1
            }

            // Rebuilt from tagData on each call; returns an empty list if the tags have not loaded
            // yet.
            override fun getFirstColumnData(index: Int): ArrayList<String> {
                val arrayList = ArrayList<String>()
                viewModel.tagData.value?.forEach {
                    arrayList.add(it.tabName)
                }
                return arrayList
            }

            override fun getDefaultPos(
                columnIndex: Int,
                firstData: String
            ): Int {
                // Opens the wheel on the last confirmed category rather than the top.
                return typeIndex
            }
        }

        typeLayout?.setOnClickListener {
            val view = WheelDataPickerView(requireContext())
            view.setAdapter(typeAdapter)
            view.setCenterTitle("模式")
            view.setLeftTopText(requireContext().getString(R.string.cancel))
            view.setRightTopText(requireContext().getString(R.string.ok))
            // Both button handlers cast the returned dialog to BottomDialog to close it.
            val dialog = DialogUtil.showBottomPopupWindow(activity, view)
            view.setLeftTopBtnOnClickListener {
                (dialog as BottomDialog).dissmissDialog(true)
            }
            view.setRightTopBtnOnClickListener {
                (dialog as BottomDialog).dissmissDialog(true)
                val result: Array<String> = view.resultArray
                val selectStr = result[0]
                // The label is updated before matching, so if no tab name matches, the label
                // changes while typeId and typeIndex keep their old values.
                typeName?.setText(selectStr)
                // Matching is by name and the loop does not stop early: with tabs ["A","B","A"]
                // and "A" chosen, typeIndex ends as 2.
                viewModel.tagData.value?.forEachIndexed { index, modelTypeBean ->
                    if(selectStr == modelTypeBean.tabName){
                        typeIndex = index
                        typeId = modelTypeBean.tabId
                    }
                }
                // The current sort is kept; only the category changes.
                viewModel.changePage(typeId,sort)
                val reportMap = HashMap<String, String>()
                // ext5 carries the chosen category id.
                reportMap["ext5"] = typeId.toString()
                DataReportManager.reportModuleLogData(
                    115005,
                    200283,
                    2,
                    15,
                    33,
                    reportMap
                )
            }
        }

        // This adapter gets the shared view model, and changeType forwards clicks to it through
        // setClick.
        adapter.setPlayViewMoel(viewModel)
        recycler_view?.adapter = dataAdapter
        dataAdapter.setPlayViewMoel(viewModel)
        val layoutManager = GridLayoutManager(context, 2)
        recycler_view?.layoutManager = layoutManager
        // View type 0 takes one of the two spans, so two such cards share a row; type 1 and any
        // other type fill the row. Types [1,0,0,0] give a full row, a pair of cards, then one
        // half-width card.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (dataAdapter.getItemViewType(position)) {
                    0 -> 1
                    1 -> 2
                    else -> 2
                }
            }
        }

        // Each sort tag highlights itself, dims the other two, sets sort, reloads and reports;
        // source_id is sort plus one (hot 1, score 2, new 3).
        hotTag?.setOnClickListener {
            hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            scoreTag?.setBackgroundResource(R.drawable.decoration_transparent)
            newTag?.setBackgroundResource(R.drawable.decoration_transparent)
            // setTextAppearance(int) and Context.getColor need API 23, so on older devices only
            // the backgrounds change.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                hotTag?.setTextAppearance(R.style.T12M)
                scoreTag?.setTextAppearance(R.style.T12R)
                newTag?.setTextAppearance(R.style.T12R)
                hotTag?.setTextColor(requireContext().getColor(R.color.Black_A85))
                scoreTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
                newTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
            }
            sort = 0
            viewModel.changePage(typeId, sort)
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "1"
            reportMap["source_id"] = "1"
            reportMap["ext2"] = "10"
            DataReportManager.reportModuleLogData(
                115005,
                200429,
                2,
                15,
                33,
                reportMap
            )
        }
        // Same steps as hotTag with sort 1 and source_id 2.
        scoreTag?.setOnClickListener {
            scoreTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            newTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                scoreTag?.setTextAppearance(R.style.T12M)
                hotTag?.setTextAppearance(R.style.T12R)
                newTag?.setTextAppearance(R.style.T12R)
                scoreTag?.setTextColor(requireContext().getColor(R.color.Black_A85))
                hotTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
                newTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
            }
            sort = 1
            viewModel.changePage(typeId, sort)
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "1"
            reportMap["source_id"] = "2"
            reportMap["ext2"] = "10"
            DataReportManager.reportModuleLogData(
                115005,
                200429,
                2,
                15,
                33,
                reportMap
            )
        }
        // Same steps with sort 2 and source_id 3; tabIsNew repeats this block.
        newTag?.setOnClickListener {
            newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            scoreTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                newTag?.setTextAppearance(R.style.T12M)
                hotTag?.setTextAppearance(R.style.T12R)
                scoreTag?.setTextAppearance(R.style.T12R)
                newTag?.setTextColor(requireContext().getColor(R.color.Black_A85))
                hotTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
                scoreTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
            }
            sort = 2
            viewModel.changePage(typeId, sort)
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "1"
            reportMap["source_id"] = "3"
            reportMap["ext2"] = "10"
            DataReportManager.reportModuleLogData(
                115005,
                200429,
                2,
                15,
                33,
                reportMap
            )
        }

    }

    /**
     * 初始化数据
     */
    private fun initViewModel() {
        // Observers are bound to viewLifecycleOwner, so they are removed with the view and added
        // again when it is recreated.
        viewModel.tagData.observe(viewLifecycleOwner){
            setTagData(it)
        }
        viewModel.summarData.observe(viewLifecycleOwner) {
            setSummarData(it)
        }
        viewModel.gotoDetails.observe(viewLifecycleOwner){
            gotoDetail(it)
        }
        viewModel.typeClick.observe(viewLifecycleOwner){
            changeType(it)
        }
        // changData reloads with the bean's tabId, or 0 if null, without updating typeId, so a
        // later sort tap sends the old typeId again.
        viewModel.changTypeData.observe(viewLifecycleOwner){
            changData(it)
        }
        viewModel.loading.observe(viewLifecycleOwner){
            loading(it)
        }
        viewModel.refresh.observe(viewLifecycleOwner){
            refresh(it)
        }
    }

    /**
     * 请求数据
     */
    private fun loadData() {
        // Called for the first load, pull-to-refresh and the retry action, always with the current
        // typeId and sort.
        viewModel.loadHomePage(typeId,sort)
    }

    private fun setTagData(it: ArrayList<ModelTypeBean>) {

    }

    /**
     * Replaces the whole list and redraws every item before checking the one-time switch to sort
     * 2.
     */
    private fun setSummarData(it: ArrayList<OasisItemBean>) {
        dataAdapter.setData(it)
        dataAdapter.notifyDataSetChanged()
        tabIsNew()
    }

    private fun changData(it:ModelTypeBean?){
        viewModel.changePage(it?.tabId ?: 0,sort)
    }

    private fun changeType(it:Int){
        adapter.setClick(it)
    }

    private fun gotoDetail(it: OasisItemBean?) {
        val dataMap = HashMap<String,String>()
        // With a null item, the openId and modId fields are sent as empty strings.
        dataMap["ext6"] = it?.openId ?: ""
        dataMap["ext10"] = it?.modId ?: ""
        dataMap["ext2"] = "10"
        DataReportManager.reportModuleLogData(
            115005,
            200054,
            2,
            15,
            35,
            dataMap
        )

        val map = HashMap<String, String>()
        // The second report logs the card click under page 115006 with source_id 115007.
        map["source_id"] = "115007"
        map["ext10"] = it?.modId ?: ""
        map["ext2"] = "10"
        DataReportManager.reportModuleLogData(
            115006,
            500001,
            5,
            15,
            27,
            map
        )

        // Items of type 2 open their clickUrl through TGTUtils.openUrl and skip the detail page.
        if(it != null && it.type == 2){
            TGTUtils.openUrl(mContext,"互动剧情",null,it.clickUrl,false )
            return
        }
        // The detail screen gets the launch arguments saved in onCreate plus the clicked item's
        // modId as gameModId; channelId is 0 when there is no channel.
        val intent = Intent(context, OasisDetailsActivity::class.java)
        val mBundle = Bundle()
        mBundle.putInt("modId", modId)
        mBundle.putString("gameModId", it?.modId)
        mBundle.putInt("eventId", eventId)
        mBundle.putSerializable("channel", mChannel)
        mBundle.putInt("pos1", mPos1)
        mBundle.putInt("pos2", mPos2)
        mBundle.putLong("channelId",mChannel?.channelId ?: 0L)
        intent.putExtras(mBundle)
        context?.startActivity(intent)
    }

    // 0 加载中, 1 显示内容, 2 无数据, 3 网络错误
    private fun loading(it: Int) {
        // Every state, including 0, ends the pull-to-refresh animation first.
        mSmartRefreshLayout?.finishRefresh()
        when(it){
            // The background is transparent for loading and content and Black_Bg for empty and
            // error states. Codes outside 0 to 3 only stop the refresh.
            0->mExceptionLayout?.showLoading().apply {
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            1->mExceptionLayout?.showResult().apply {
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            2->mExceptionLayout?.showNothing().apply {
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
            3->mExceptionLayout?.showNetError().apply {
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
        }
    }

    /**
     * The Boolean value is ignored; any emission reloads with the current typeId and sort.
     */
    private fun refresh(it: Boolean?) {
        viewModel.changePage(typeId, sort)
    }

    /**
     * 参数要求时，收到数据后切换一次到按上架时间排序
     */
    private fun tabIsNew() {
        // Mirrors the newTag click handler, run after data arrives instead of on a tap.
        if(tabIsNew){
            newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
            hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
            scoreTag?.setBackgroundResource(R.drawable.decoration_transparent)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                newTag?.setTextAppearance(R.style.T12M)
                hotTag?.setTextAppearance(R.style.T12R)
                scoreTag?.setTextAppearance(R.style.T12R)
                newTag?.setTextColor(requireContext().getColor(R.color.Black_A85))
                hotTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
                scoreTag?.setTextColor(requireContext().getColor(R.color.Black_A65))
            }
            sort = 2
            viewModel.changePage(typeId, sort)
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "1"
            reportMap["source_id"] = "3"
            reportMap["ext2"] = "10"
            DataReportManager.reportModuleLogData(
                115005,
                200429,
                2,
                15,
                33,
                reportMap
            )
            // Cleared here, so later data deliveries, including any caused by the changePage call
            // above, do not switch the sort again.
            tabIsNew = false
        }
    }

}
