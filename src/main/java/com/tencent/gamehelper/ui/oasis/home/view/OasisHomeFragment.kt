/*
 * Shows a pull-to-refresh, two-column grid of home entries followed by an information section, and
 * turns view-model events into activity launches. Loading starts with `loadButton`. When the view
 * model publishes button info, it is passed back into `loadHomePageV2`. When it publishes the home
 * list, that list is copied, a title row and a loading row are appended, and the information list
 * is then requested. Information results are spliced in between those two marker rows, found by
 * their type. The activity-scoped view model is shared with the adapter. Every launch forwards the
 * same `modId`, `eventId`, channel and position extras that `onCreate` read from the arguments.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.live.LazyFragment
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.InformationData
import com.tencent.gamehelper.ui.information.InformationListViewModel
import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeFlatAdapter
import com.tencent.gamehelper.ui.oasis.home.decoration.FlatInfoItemDecoration
import com.tencent.gamehelper.ui.oasis.home.model.InformationSectionBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.view.OasisPlayActivity
import com.tencent.gamehelper.ui.oasis.play.view.OasisTogePlayActivity
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

class OasisHomeFragment : LazyFragment() {
    /**
     * `mPos1` and `mPos2` are copied from the arguments and passed on unchanged in every launch
     * bundle; they stay 0 when no channel argument is given.
     */
    private var mPos1 = 0
    private var mPos2 = 0
    private var mChannel: Channel? = null
    /**
     * Scoped to the activity under the key "OasisHomeFragment", so other owners in the same
     * activity that use this key get the same instance. `requireActivity()` needs the fragment to
     * be attached, and the lazy delegate delays that until first use in `onCreate`.
     */
    private val oasisHomeViewModel by lazy { ViewModelProvider(requireActivity()).get("OasisHomeFragment", OasisHomeViewModel::class.java) }
    /**
     * Uses the same key, but this fragment is the store owner, so this instance is separate from
     * the activity-scoped one and is handed to the adapter.
     */
    private val mInformationListViewModel by lazy { ViewModelProvider(this).get("OasisHomeFragment", InformationListViewModel::class.java) }
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mFlatRecyclerView: RecyclerView? = null
    private var flatAdapter: OasisHomeFlatAdapter? = null
    private var mExceptionLayout: ExceptionLayout<*>? = null
    /**
     * Set true by loading state 1 and never reset, so after the first success, states 0 and 3 stop
     * forcing the exception layout visible.
     */
    private var hasLoadedData = false
    private var isRefresh = true
    
    /**
     * `modId`, `eventId` and `mRoleId` keep 0 unless a channel argument is present, because
     * `onCreate` reads them only in that case.
     */
    private var modId: Int = 0
    private var eventId: Int = 0
    private var mRoleId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.oasis_fragment
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mSmartRefreshLayout = view?.findViewById(R.id.oasis_home_smart_refresh_layout)
        mFlatRecyclerView = view?.findViewById(R.id.oasis_home_flat_recycler_view)
        mExceptionLayout = view?.findViewById(R.id.oasis_home_exception_layout)
        // Stays hidden until `onHomePageDataV2` receives the first home list.
        mSmartRefreshLayout?.visibility = View.GONE
        initSmartRefreshLayout()
        initFlatRecyclerView()
        initExceptionLayout()
    }

    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {
        loadData()
        DataReportManager.reportModuleLogData(115004, 500001, 5, 15, 27, null)
        // This started report is reset in `onStop`, so each visit that reaches `lazyInit` starts a
        // fresh one.
        DataReportManager.startReportModuleLogData(115004, 100001, 1, 15, 27, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the arguments are read; `initViewModel` itself guards
        // against registering twice.
        initViewModel()
        arguments?.let {
            // The channel is the gate: the other extras are read only when a channel was supplied.
            if (it.get("channel") != null) {
                this.mChannel = it.get("channel") as Channel
            }
            if (this.mChannel != null) {
                this.modId = it.getInt("modId")
                this.eventId = it.getInt("eventId")
                this.mPos1 = it.getInt("pos1")
                this.mPos2 = it.getInt("pos2")
                this.mRoleId = it.getLong("roleId")
                // Stored on the shared view model so that other users of that instance see the
                // current channel; a null `channelId` becomes 0L.
                oasisHomeViewModel.currentChannelId = mChannel?.channelId ?: 0L
            }
        }
    }

    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport(115004)
    }

    private var first = true

    private fun initViewModel() {
        // 观察者只注册一次
        if (first) {
            // 逻辑层通知界面层跳转
            oasisHomeViewModel.apply {
                // Observers are bound to the fragment's lifecycle, so they are removed when this
                // fragment is destroyed. The first flag only stops this fragment instance from
                // registering twice.
                funcJump.observe(this@OasisHomeFragment, Observer {
                    funcJump(it)
                })
            }
            oasisHomeViewModel.apply {
                funcJump2.observe(this@OasisHomeFragment, Observer {
                    funcJump2(it)
                })
            }
            oasisHomeViewModel.apply {
                gotoTogeDetails.observe(this@OasisHomeFragment, Observer {
                    gotoTogeDetails(it)
                })
            }
            oasisHomeViewModel.apply {
                // Each home list triggers `onHomePageDataV2`, which rebuilds the adapter data and
                // requests the information section again.
                homePageDataV2.observe(this@OasisHomeFragment, Observer {
                    onHomePageDataV2(it)
                })
            }
            oasisHomeViewModel.apply {
                // Button info is sent straight back to the view model as the input for loading the
                // home page.
                buttonInfo.observe(this@OasisHomeFragment, Observer {
                    buttonInfo(it)
                })
            }
            oasisHomeViewModel.apply {
                gotoDetails.observe(this@OasisHomeFragment, Observer {
                    gotoDetails(it)
                })
            }
            oasisHomeViewModel.apply {
                gotoBannerDetails.observe(this@OasisHomeFragment, Observer {
                    gotoDetailsId(it)
                })
            }
            oasisHomeViewModel.apply {
                loading.observe(this@OasisHomeFragment, Observer {
                    loading(it)
                })
            }
            oasisHomeViewModel.apply {
                // The emitted value is ignored; any emission starts the refresh animation, which
                // runs the listener set in `initSmartRefreshLayout` and so follows the same path
                // as a manual pull.
                autoRefresh.observe(this@OasisHomeFragment, Observer {
                    autoRefresh()
                })
            }
            oasisHomeViewModel.apply {
                this.informationSectionData.observe(this@OasisHomeFragment, Observer {
                    onInformationData(it)
                })
            }
            first = false
        }
    }

    /**
     * 初始化下拉刷新
     */
    private fun initSmartRefreshLayout() {
        mSmartRefreshLayout?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.b.d {
            override fun onRefresh(it: j_2) {
                // When offline, the request is skipped and the spinner is closed at once, so the
                // layout does not stay in the refreshing state.
                if (!NetTools.getInstance().isConnected) { // 无网时
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout?.finishRefresh(false) // 不显示刷新成功提示
                    }
                    TGTToast.showToast(getString(R.string.net_not_work))
                } else {
                    refresh()
                }
            }
        })
    }

    /**
     * 初始化recycler view
     */
    private fun initFlatRecyclerView() {
        // The adapter gets the channel read in `onCreate`; if no channel argument was given, it
        // receives null here and in the wrapper.
        flatAdapter = OasisHomeFlatAdapter()
        flatAdapter?.viewModel = oasisHomeViewModel
        flatAdapter?.channel = mChannel
        flatAdapter?.informationListViewModel = mInformationListViewModel
        val wrapper = InfoWrapper().apply {
            channel = mChannel
            entryPoint = "oasis_flat"
        }
        val screenMarginPx = resources.getDimensionPixelSize(
            R.dimen.info_item_decoration_flat_oasis
        )
        val itemGapPx = resources.getDimensionPixelSize(
            R.dimen.info_item_decoration_flat
        )
        flatAdapter?.infoWrapper = wrapper
        // The same two pixel values go to the item decoration below, so the adapter margins and
        // the decoration spacing stay consistent; keep them in sync if either changes.
        flatAdapter?.setInfoMargin(screenMarginPx, itemGapPx)
        mFlatRecyclerView?.let { recyclerView ->
            val layoutManager = GridLayoutManager(recyclerView.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val itemType = flatAdapter?.getItemViewType(position)
                        // 资讯条目两列展示，其余占满一行
                        return when (itemType) {
                            10,
                            11 -> 1
                            else -> 2
                        }
                    }
                }
                initialPrefetchItemCount = 4
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = flatAdapter
            // Without an item animator, the full-list and single-item notifications in
            // `onInformationData` redraw rows in place with no change animation.
            recyclerView.itemAnimator = null
            recyclerView.setItemViewCacheSize(10)
            recyclerView.addItemDecoration(FlatInfoItemDecoration(screenMarginPx, itemGapPx))
        }
    }

    /**
     * 初始化异常layout
     */
    private fun initExceptionLayout() {
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                // The retry button reruns the initial load path rather than the pull-refresh path,
                // so `isRefresh` is not set.
                loadData()
            }
        })
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // This is the entry point of the load chain; the home list itself is requested only when
        // the `buttonInfo` observer fires.
        oasisHomeViewModel.loadButton()
    }

    /**
     * 自动刷新
     */
    private fun autoRefresh() {
        mSmartRefreshLayout?.autoRefresh()
    }

    /**
     * The bean, possibly null, is forwarded unchanged; handling a null value is up to
     * `loadHomePageV2`.
     */
    private fun buttonInfo(it: OasisHomeBean?) {
        oasisHomeViewModel.loadHomePageV2(it)
    }

    /**
     * 顶部功能按钮详情
     */
    private fun funcJump(it: OasisHomeListButtonDataBean) {
        // 标记红点访问过点击时间
        val key = "FUNCTION_BUTTON_RED_CLICK_TIME_" + it.buttonId
        // The key includes `buttonId`, so each button keeps its own stored value, and each click
        // overwrites it with that button's `redEnd`.
        ConfigManager.getInstance().putLongConfig(key, it.redEnd)

        // Posted before the destination check, so it fires for every branch, including a TOGE
        // click that later returns for lack of a role.
        EventCenter.getInstance().postEvent(EventId.UPDATE_INFO_UPDATE_TAB, null)

        // The destination is chosen by comparing the `uri` string with activity class names; any
        // other value goes to the generic `ButtonHandler` path.
        if (it.uri == OasisPlayActivity::class.java.name) {
            val intent = Intent(context, OasisPlayActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val b = Bundle()
            b.putInt("modId", modId)
            b.putBoolean("tabIsNew", it.tabIsNew)
            b.putInt("eventId", eventId)
            b.putSerializable("channel", mChannel)
            b.putInt("pos1", mPos1)
            b.putInt("pos2", mPos2)
            b.putLong("channelId", mChannel?.channelId ?: 0L)
            // Only this branch sends `isResetClick`.
            b.putBoolean("isResetClick", true)
            intent.putExtras(b)
            context?.startActivity(intent)

            // 把点击状态改为false
            it.tabIsNew = false
        } else if (it.uri == OasisTogePlayActivity::class.java.name) { // TOGE身份跳转
            // 先判断是否有角色
            if (AccountMgr.getInstance().currentRole == null) {
                TGTToast.showToast("请前往游戏内创建角色")
                // Returning here skips the launch and the report, but the stored click time and
                // the posted event above have already taken effect.
                return
            }

            val intent = Intent(context, OasisTogePlayActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val b = Bundle()
            b.putInt("modId", modId)
            b.putBoolean("tabIsNew", it.tabIsNew)
            b.putInt("eventId", eventId)
            b.putSerializable("channel", mChannel)
            b.putInt("pos1", mPos1)
            b.putInt("pos2", mPos2)
            b.putLong("channelId", mChannel?.channelId ?: 0L)
            intent.putExtras(b)
            context?.startActivity(intent)

            // 把点击状态改为false
            it.tabIsNew = false

            // 上报
            val map = HashMap<String, String>()
            map["type"] = "4"
            map["source_id"] = "$modId"
            // Only the TOGE branch reports; `source_id` carries this fragment's `modId` as text.
            DataReportManager.reportModuleLogData(115004, 200332, 2, 15, 33, map)
        } else {
            val function = HomePageFunction()
            // The type arrives as a string. For example, "3" becomes 3, while an empty or
            // non-numeric value becomes 0.
            function.type = it.type.toIntOrNull() ?: 0
            function.uri = it.uri
            // This writes into the bean's own `param` object, which is then handed to the handler,
            // so the bean keeps the added `tabIsNew` entry.
            it.param.put("tabIsNew", it.tabIsNew)
            function.param = it.param
            ButtonHandler.handleButtonClick(context, function)
        }
    }

    /**
     * 跳转到OasisPlayActivity并回显对应tab
     */
    private fun funcJump2(it: OasisItemBean) {
        // `tabName` together with `isEcho` = true selects a tab in the launched activity; unlike
        // `funcJump`, no `tabIsNew` is sent.
        val intent = Intent(context, OasisPlayActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val b = Bundle()
        b.putInt("modId", modId)
        b.putInt("eventId", eventId)
        b.putString("tabName", it.tabName)
        b.putSerializable("channel", mChannel)
        b.putInt("pos1", mPos1)
        b.putInt("pos2", mPos2)
        b.putLong("channelId", mChannel?.channelId ?: 0L)
        b.putBoolean("isEcho", true)
        intent.putExtras(b)
        context?.startActivity(intent)
    }

    private fun gotoDetails(it: OasisItemBean) {
        // Type 2 opens a web page from `clickUrl`; every other type opens the details activity
        // with the item's `modId` as `gameModId`.
        if (it.type == 2) { // 类型2打开互动剧情网页
            TGTUtils.openUrl(mContext, "互动剧情", null, it.clickUrl, false)
        } else {
            val intent = Intent(context, OasisDetailsActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val b = Bundle()
            b.putInt("modId", modId)
            b.putString("gameModId", it.modId)
            b.putInt("eventId", eventId)
            b.putSerializable("channel", mChannel)
            b.putInt("pos1", mPos1)
            b.putInt("pos2", mPos2)
            b.putLong("channelId", mChannel?.channelId ?: 0L)
            intent.putExtras(b)
            context?.startActivity(intent)
        }
    }

    /**
     * When the item is null, `clickType` is not 2, so the details branch runs with a null
     * `gameModId`.
     */
    private fun gotoDetailsId(it: LobbyItem?) {
        if (it?.clickType == 2) { // 类型2打开互动剧情网页
            TGTUtils.openUrl(mContext, "互动剧情", null, it.clickUrl, false)
        } else {
            val intent = Intent(context, OasisDetailsActivity::class.java)
            val b = Bundle()
            b.putInt("modId", modId)
            b.putString("gameModId", it?.modId)
            b.putInt("eventId", eventId)
            b.putSerializable("channel", mChannel)
            b.putInt("pos1", mPos1)
            b.putInt("pos2", mPos2)
            b.putLong("channelId", mChannel?.channelId ?: 0L)
            intent.putExtras(b)
            context?.startActivity(intent)
        }
    }

    private fun gotoTogeDetails(it: OasisHomeTogeListItemBean) {
        // 跳转toge详情
        val intent = Intent(context, WOasisDetailsActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val b = Bundle()
        b.putInt("modId", modId)
        // For TOGE items, `ugcmId` is passed under the same `gameModId` key used by the other
        // detail launches.
        b.putString("gameModId", it.ugcmId)
        b.putInt("eventId", eventId)
        b.putSerializable("channel", mChannel)
        b.putInt("pos1", mPos1)
        b.putInt("pos2", mPos2)
        b.putLong("channelId", mChannel?.channelId ?: 0L)
        intent.putExtras(b)
        context?.startActivity(intent)
    }

    /**
     * 首页数据
     */
    private fun onHomePageDataV2(list: ArrayList<OasisHomeBean>) {
        mSmartRefreshLayout?.visibility = View.VISIBLE
        // 在列表末尾追加资讯板块的标题和加载项
        val dataList = ArrayList<OasisHomeBean>(list)
        // The title row (type 9) and the loading row (type 13) are the markers that
        // `onInformationData` finds by type; information rows always go between them.
        dataList.add(OasisHomeBean().apply {
            type = 9
            informationSection = InformationSectionBean()
        })
        dataList.add(OasisHomeBean().apply {
            type = 13
            informationSection = InformationSectionBean().apply {
                isLoading = true
            }
        })

        // `setData` replaces all rows, so information loaded earlier is dropped and requested
        // again below.
        flatAdapter?.setData(dataList)
        if (isRefresh) {
            isRefresh = false
        }
        // Requested only after the marker rows exist, so a result arriving later can be placed
        // between them.
        oasisHomeViewModel.loadInformationForFlatList(mChannel, true)
    }

    /**
     * Results are dropped silently when any piece is null, when no adapter data has been set yet,
     * or when either marker row is missing.
     */
    private fun onInformationData(dataResource: DataResource<InformationData>?) {
        if (dataResource == null) return
        val data = dataResource.data ?: return
        val infoList = data.infoList ?: return
        val adapter = flatAdapter ?: return
        val dataList = adapter.data ?: return
        // Only the first row of each marker type counts; `indexOfFirst` returns -1 when a type is
        // absent.
        val titleIndex = dataList.indexOfFirst { it.type == 9 }
        val loadingIndex = dataList.indexOfFirst { it.type == 13 }
        if (titleIndex < 0 || loadingIndex < 0) return

        val titleBean = dataList[titleIndex]
        val loadingBean = dataList[loadingIndex]
        val titleSection = titleBean.informationSection ?: return
        val loadingSection = loadingBean.informationSection ?: return

        // Only these three status values change anything; any other status leaves the list
        // untouched.
        when (dataResource.status) {
            30000 -> {
                // 替换标题和加载项之间的全部资讯
                if (titleIndex + 1 < loadingIndex) {
                    dataList.subList(titleIndex + 1, loadingIndex).clear()
                }
                val infoBeans = ArrayList<OasisHomeBean>(infoList.size)
                for (info in infoList) {
                    val item = OasisHomeBean()
                    item.type = mapInfoViewType(info)
                    item.infoBean = info
                    item.infoViewType = resolveInfoViewType(info)
                    infoBeans.add(item)
                }
                dataList.addAll(titleIndex + 1, infoBeans)
                titleSection.infoList.clear()
                titleSection.infoList.addAll(infoList)
                titleSection.hasMore = dataResource.isHasMore
                titleSection.isLoading = false
                titleSection.isError = false

                loadingSection.hasMore = dataResource.isHasMore
                loadingSection.isLoading = false
                loadingSection.isError = false
                // `dataSource` is the same list object as `titleSection.infoList`, so the later
                // `addAll` for the next page is visible through this wrapper without replacing it.
                adapter.infoWrapper = InfoWrapper().apply {
                    channel = mChannel
                    entryPoint = "oasis_flat"
                    dataSource = titleSection.infoList
                }
                adapter.notifyDataSetChanged()
            }
            // 20000 appends a page in front of the loading row and keeps earlier rows. Error flags
            // are cleared.
            20000 -> {
                // 在加载项前追加下一页资讯
                val loadingPageIndex = dataList.indexOfFirst { it.type == 13 }
                if (loadingPageIndex < 0) return
                val infoBeans = ArrayList<OasisHomeBean>(infoList.size)
                for (info in infoList) {
                    val item = OasisHomeBean()
                    item.type = mapInfoViewType(info)
                    item.infoBean = info
                    item.infoViewType = resolveInfoViewType(info)
                    infoBeans.add(item)
                }
                dataList.addAll(loadingPageIndex, infoBeans)
                // Appends to the list that the adapter's wrapper already references.
                titleSection.infoList.addAll(infoList)
                titleSection.hasMore = dataResource.isHasMore
                titleSection.isLoading = false
                titleSection.isError = false
                loadingSection.hasMore = dataResource.isHasMore
                loadingSection.isLoading = false
                loadingSection.isError = false
                adapter.notifyDataSetChanged()
            }
            40000 -> {
                titleSection.isLoading = false
                titleSection.isError = true
                loadingSection.isLoading = false
                loadingSection.isError = true
                // Only the loading row is redrawn; the title section's flags are updated, but its
                // row is not notified.
                adapter.notifyItemChanged(loadingIndex)
            }
        }
    }

    /**
     * A resolved type of 1 or 14 maps to row type 11; every other value maps to 10. For example,
     * `f_type` 0 with `f_isVideo` 1 resolves to 14 and maps to 11; `f_type` 0 without video stays
     * 0 and maps to 10.
     */
    private fun mapInfoViewType(info: InformationBean): Int {
        val infoViewType = resolveInfoViewType(info)
        return if (infoViewType == 1 || infoViewType == 14) {
            11
        } else {
            10
        }
    }

    /**
     * Only a video item with `f_type` 0 is changed, to 14; every other item keeps its own
     * `f_type`.
     */
    private fun resolveInfoViewType(info: InformationBean): Int {
        if (info.f_type == 0 && info.f_isVideo == 1) {
            return 14
        }
        return info.f_type
    }

    /**
     * 刷新
     */
    private fun refresh() {
        // Restarts the whole chain from the buttons, so the home list and the information section
        // are both reloaded.
        isRefresh = true
        oasisHomeViewModel.loadButton()
    }

    /**
     * 处理各种loading
     */
    private fun loading(it: Int) {
        // Every loading state, including state 0, ends any pull-refresh animation in progress.
        mSmartRefreshLayout?.apply { finishRefresh() }
        when (it) {
            // State 0 shows the loading overlay only until the first successful load; after that,
            // a reload keeps the current content on screen.
            0 -> {
                if (!hasLoadedData) {
                    mExceptionLayout?.visibility = View.VISIBLE
                    mExceptionLayout?.showLoading()
                    mExceptionLayout?.setBackgroundResource(R.color.Transparent)
                }
            }
            // State 1 leaves visibility unchanged and relies on `showResult()` to reveal the
            // content.
            1 -> {
                hasLoadedData = true
                mExceptionLayout?.showResult()
                mExceptionLayout?.setBackgroundResource(R.color.Transparent)
            }
            // State 2 shows the empty view on a black background whether or not data was loaded
            // before.
            2 -> {
                mExceptionLayout?.showNothing()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
            // State 3 always shows the network error, but forces the layout visible only before
            // the first successful load.
            3 -> {
                if (!hasLoadedData) {
                    mExceptionLayout?.visibility = View.VISIBLE
                }
                mExceptionLayout?.showNetError()
                mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            }
        }
    }

}
