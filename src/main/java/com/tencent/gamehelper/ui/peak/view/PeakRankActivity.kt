/*
 * Shows the peak-match ranking in five tabs: nationwide, province, city, district and friends. A
 * ViewPager and a segmented indicator are kept on the same tab. On creation the activity wires its
 * views, subscribes to PeakRankViewModel and ShareRankViewModel, sets up the exception layout, and
 * only then asks for role info. An incoming initial role id starts a city request. The city
 * response fills cityConfig, builds a province/city/district tree for the wheel picker, and posts
 * the region and zone ids into ShareRankViewModel. Role switching, pull-to-refresh and the region
 * picker all write back into that shared view model, while integer loading states decide which
 * result or placeholder view is shown.
 */
package com.tencent.gamehelper.ui.peak.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.common.ui.SegmentedControlView
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityPeakrankBinding
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.other.HandbookUtil
import com.tencent.gamehelper.ui.peak.adapter.PeakCityWheelAdapter
import com.tencent.gamehelper.ui.peak.adapter.PeakRankPagerAdapter
import com.tencent.gamehelper.ui.peak.model.TabBean
import com.tencent.gamehelper.ui.peak.model.TreeNode
import com.tencent.gamehelper.ui.peak.net.PeakCityResponse
import com.tencent.gamehelper.ui.peak.viewmodel.PeakRankViewModel
import com.tencent.gamehelper.ui.peak.viewmodel.ShareRankViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.gamehelper.widget.ExceptionLayout
import java.util.HashMap

/**
 * 巅峰赛 页面
 */
class PeakRankActivity :BaseActivity(){
    /**
     * Null until onPgCreate inflates the layout, which is why every view access goes through ?.
     */
    private var binding : ActivityPeakrankBinding?=null
    /**
     * Created only when a city response carries configs, so the picker receives null until then;
     * it holds the province tree and the default selected ids.
     */
    private var typeAdapter :PeakCityWheelAdapter?=null
    /**
     * Mirrors shareViewModel.isOpen and is read only to choose report type "1" (open) or "2"
     * (closed).
     */
    private var isOpen :Boolean = false;

    /**
     * Tab order here decides both the pager pages and the indicator titles, index for index.
     */
    var list = mutableListOf<TabBean>()

    /**
     * Keyed by warzone id as a string, which is why cityData converts warzoneId with a string
     * template before lookup; emptied on role switch.
     */
    private var cityConfig : Map<String, PeakCityResponse.PeakCityConfig> = mutableMapOf();

    /**
     * District id picked in the wheel dialog, 0 meaning none; sent with the role id to
     * getpeakrankcity and reset to 0 when the role changes.
     */
    private var currentCityId :Int = 0

    /**
     * Last role id delivered through initRoleId.
     */
    private var currentRoldId :Long = 0

    /**
     * Lazy, so the provider is first queried after the activity exists; both view models are
     * scoped to this activity and survive configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PeakRankViewModel::class.java) }

    private val shareViewModel by lazy { ViewModelProvider(this).get(ShareRankViewModel::class.java) }

    private var pagerAdapter : PeakRankPagerAdapter?=null

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // attachToParent is true, so the inflated root is added directly into containerView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_peakrank,
            containerView,true)
        initUI()
        initViewModel()
        initExceptionLayout()
        // initData runs last so every observer is already registered when role info is requested.
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Starts module reporting on every resume; paired with resetReport in onStop.
        DataReportManager.startReportModuleLogData(104053,
            100001,1,
            4,27,null)
    }

    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport()
    }

    /**
     * 初始化数据
     */
    private fun initData(){
        // Results come back only through the observers: role name, role id, initial role id and
        // loading state.
        viewModel.getRoleInfo()
    }


    /**
     * 初始化viewModel
     */
    private fun initViewModel(){
        viewModel.loading.observe(this,Observer(::loading))
        viewModel.roleName.observe(this,Observer(::roleName))
        viewModel.roleId.observe(this,Observer(::roleId))
        // This observer starts the chain: role id, then the city request, then cityData.
        viewModel.initRoleId.observe(this,Observer(::initRoleId))
        viewModel.cityData.observe(this,Observer(::cityData))

        shareViewModel?.isOpen?.observe(this,Observer(::isOpen))
    }

    private fun isOpen(isOpenTemp : Boolean?){
        // A null value counts as not open.
        isOpen = isOpenTemp ?: false
    }

    private fun cityData(data : PeakCityResponse?){
        if(data != null){
            // postValue is asynchronous, so the isOpen field updates later through its observer.
            shareViewModel?.isOpen?.postValue(data.peakOpen)
            if(data.configs != null){
                cityConfig = data.configs!!
                // Tree order follows first appearance in configs, because the maps built in
                // convertToTree keep insertion order.
                val treeNodeList : List<TreeNode> = convertToTree(cityConfig)
                val zoneId = "${data.warzoneId}"
                // Region text is province-city-district joined by hyphens, e.g. "P-C-D".
                binding?.regionText?.text = "${getCityBean(zoneId)?.province_name}" +
                        "-${getCityBean(zoneId)?.city_name}" +
                        "-${getCityBean(zoneId)?.district_name}"

                // Default wheel selection in province, city, district order; a part missing from
                // the config becomes 0.
                val idList = mutableListOf<Int>()
                idList.add(getCityBean(zoneId)?.province_id ?: 0)
                idList.add(getCityBean(zoneId)?.city_id ?: 0)
                idList.add(getCityBean(zoneId)?.id ?: 0)
                shareViewModel?.provinceId?.postValue(getCityBean(zoneId)?.province_id)
                shareViewModel?.cityId?.postValue(getCityBean(zoneId)?.city_id)
                shareViewModel?.directionId?.postValue(getCityBean(zoneId)?.id)
                typeAdapter = PeakCityWheelAdapter(treeNodeList,idList)
            }
            // Nationwide and friend zone ids are posted whether or not configs was present.
            shareViewModel?.quanguoId?.postValue(data.quanguoWarzoneId)
            shareViewModel?.friendId?.postValue(data.haoyouWarzoneId)
            // warzoneId 0 overrides any region text set above with the "zone not set" label.
            if(data.warzoneId == 0){
                binding?.regionText?.text = "未设置战区"
            }
        }

    }

    /**
     * Deduplicates provinces and cities by id, so the first config seen supplies their names.
     * Districts are keyed by config id and added only when district_name is non-empty. A nested
     * pass then links cities under provinces and districts under cities by parentId. Example:
     * configs "11"→(p1,c10,"D1") and "12"→(p1,c10,"D2") give one province p1, holding city c10,
     * holding districts 11 and 12.
     */
    fun convertToTree(configs: Map<String, PeakCityResponse.PeakCityConfig>): List<TreeNode> {
        val provinceMap = mutableMapOf<Int, TreeNode>()
        val cityMapNode = mutableMapOf<Int, TreeNode>()
        val districtMap = mutableMapOf<Int, TreeNode>()

        for (cityConfig in configs.values) {
            // 构建省节点
            if (!provinceMap.containsKey(cityConfig.province_id)) {
                provinceMap[cityConfig.province_id] =
                    TreeNode(cityConfig.province_id, cityConfig.province_name)
            }

            // 构建市节点
            if (!cityMapNode.containsKey(cityConfig.city_id)) {
                cityMapNode[cityConfig.city_id] =
                    TreeNode(cityConfig.city_id, cityConfig.city_name, parentId = cityConfig.province_id)
            }

            // 构建区节点
            if (cityConfig.district_name.isNotEmpty()) {
                districtMap[cityConfig.id] =
                    TreeNode(cityConfig.id, cityConfig.district_name, parentId = cityConfig.city_id)
            }
        }

        // 组装树形结构
        for (province in provinceMap.values) {
            for (city in cityMapNode.values) {
                if (city.parentId == province.id) {
                    province.children.add(city)
                    for (district in districtMap.values) {
                        if (district.parentId == city.id) {
                            city.children.add(district)
                        }
                    }
                }
            }
        }

        // 返回顶层节点列表（省级）
        return provinceMap.values.toList()
    }

    /**
     * Returns the config for a zone id string, or null when that id is not a key.
     */
    private fun getCityBean(zoneId : String):PeakCityResponse.PeakCityConfig?{
        if(cityConfig != null){
            return cityConfig?.get(zoneId)
        }else{
            return null
        }

    }

    /**
     * On the first load currentCityId is still 0, so the city request carries no district.
     */
    private fun initRoleId(data : Long?){

        if(data != null){
            currentRoldId = data
            viewModel?.getpeakrankcity(data,currentCityId)
            // Tells pages sharing ShareRankViewModel which role is active.
            shareViewModel?.changeRole?.postValue(data)
        }
    }

    /**
     * 处理加载状态
     */
    private fun loading(state: Int){
        // State values other than the five handled here leave the view unchanged.
        when(state){
            // 加载成功
            1 -> {
                binding?.exceptionLayout?.showResult()
                // Stops the pull-to-refresh spinner once a final state arrives; the loading state
                // (0) leaves it running.
                binding?.smartLayout?.finishRefresh()
                val temps = HashMap<String, String>()
                temps["type"] = "1"
                // Success reports type "1"; the not-open state reports type "2" under the same
                // ids.
                DataReportManager.reportModuleLogData(104053,
                    500001,5,
                    4,27,temps)
            }
            // 加载中
            0 -> {
                binding?.exceptionLayout?.showLoading()
            }
            // 无数据
            2 -> {
                binding?.smartLayout?.finishRefresh()
                binding?.exceptionLayout?.resetNothingView()
                binding?.exceptionLayout?.showNothing()
            }
            // 战区未设置
            4 ->{
                binding?.smartLayout?.finishRefresh()
                // Inflated without a parent, so its size comes from the layoutParams passed to
                // setCustomNothingView.
                val inflate =
                    LayoutInflater.from(this@PeakRankActivity).
                    inflate(R.layout.peak_no_open_layout,null)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // An empty listener consumes taps so they do not reach views underneath the
                // placeholder.
                inflate?.setOnClickListener {
                    //屏蔽掉穿透的点击效果
                }

                val textView = inflate.findViewById<TextView>(R.id.tips)
                textView.text = "战区未设置"

                val button_layout = inflate.findViewById<View>(R.id.button_layout)
                // Only the zone-not-set state shows the button, which opens the game and reports
                // the current open flag.
                button_layout.visibility = View.VISIBLE

                button_layout.setOnClickListener {
                    HandbookUtil.gotoGame(this@PeakRankActivity);
                    val temps = HashMap<String, String>()
                    temps["type"] = if(isOpen) "1" else "2"
                    DataReportManager.reportModuleLogData(104053,
                        200304,2,
                        4,29,temps)
                }

                // States 3 and 4 install a custom placeholder, while state 2 calls
                // resetNothingView before showing its own.
                binding?.exceptionLayout?.setCustomNothingView(inflate,layoutParams)
                binding?.exceptionLayout?.showNothing()
            }
            // 巅峰赛未开启
            3 -> {
                binding?.smartLayout?.finishRefresh()
                val inflate =
                    LayoutInflater.from(this@PeakRankActivity).
                    inflate(R.layout.peak_no_open_layout,null)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                val textView = inflate.findViewById<TextView>(R.id.tips)
                textView.text = "巅峰赛将在赛季第二周开启"

                val button_layout = inflate.findViewById<View>(R.id.button_layout)
                button_layout.visibility = View.GONE

                inflate?.setOnClickListener {
                    //屏蔽掉穿透的点击效果
                }

                binding?.exceptionLayout?.setCustomNothingView(inflate,layoutParams)
                binding?.exceptionLayout?.showNothing()
                val temps = HashMap<String, String>()
                temps["type"] = "2"
                DataReportManager.reportModuleLogData(104053,
                    500001,5,
                    4,27,temps)

                // Feeds back into the isOpen field through its observer, so later reports send
                // type "2".
                shareViewModel?.isOpen?.postValue(false)
            }
        }

    }

    private fun roleName(data: String?){
        binding?.run {
            // A null name shows as empty text.
            roleName?.text = data ?: ""
        }
    }

    private fun roleId(data: Long?) {
        // Each new role id replaces the title click listener, so the selector always opens with
        // the latest id preselected.
        data?.apply {
            binding?.run {
                actionTitle?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v : View?) {
                        val roleSelector = RoleSelector(this@PeakRankActivity)
                        // Offers every role of the current user, with the current role marked as
                        // selected.
                        roleSelector.showSelector(AccountMgr.getInstance().getMyselfUserId(),
                            RoleManager.getInstance().getAllRoleList(),data ?:0L,object : RoleSelector.SelectRetListener{
                                override fun onSelectRet(selectedRoleId : Long) {
                                    // Picking the role already shown does nothing.
                                    if(data == null || (data != selectedRoleId)){
                                        viewModel?.onRoleChange(selectedRoleId)
                                        shareViewModel?.changeRole?.postValue(selectedRoleId)
                                        // Clears the district and config so state from the
                                        // previous role is not reused.
                                        currentCityId = 0;
                                        cityConfig = mutableMapOf()
                                        DataReportManager.reportModuleLogData(104053,400034,4,4,38,null)
                                    }
                                }
                            })
                    }
                })
            }
        }
    }

    /**
     * 初始化页面
     */
    private fun initUI(){
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this,true)
        binding?.run {
            actionbarLeft?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        // Custom header with its loading text made visible.
        val customRefreshHeader = CustomRefreshHeader(this, true)
        val loadingText = customRefreshHeader.findViewById<TextView>(R.id.loading_text)
        loadingText?.visibility = View.VISIBLE

        binding?.run {
            smartLayout?.setRefreshHeader(customRefreshHeader)
            // Only pull-to-refresh is enabled; there is no load-more.
            smartLayout?.setEnableLoadMore(false)
            smartLayout?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // When offline, the spinner is stopped and a toast is shown, and no refresh is
                    // posted.
                    if (!NetTools.getInstance().isConnected()) {
                        if (binding?.smartLayout != null) {
                            binding?.smartLayout?.finishRefresh()
                        }
                        TGTToast.showToast(resources.getString(R.string.net_not_work))
                        return
                    }
                    // Refresh is delegated to observers of the shared flag; the spinner ends right
                    // away instead of waiting for data.
                    shareViewModel?.refresh?.postValue(true)
                    binding?.smartLayout?.finishRefresh()
                }
            })
        }



        list = mutableListOf<TabBean>().apply {
            add(TabBean(1,"全国"))
            add(TabBean(2,"全省"))
            add(TabBean(3,"全市"))
            add(TabBean(4,"区县"))
            add(TabBean(5,"好友"))
        }

        pagerAdapter = PeakRankPagerAdapter(supportFragmentManager)
        pagerAdapter?.setData(list)

        binding?.run {
            viewpager?.adapter = pagerAdapter
            // With five pages, a limit of 5 keeps every page alive once created.
            viewpager?.offscreenPageLimit = 5

            indicator?.setNormalTextStyleId(R.style.T16R)
            indicator?.setHighlightTextStyleId(R.style.T16B)
            indicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
            indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
            indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
            // Matches the pager's initial item 0.
            indicator?.setDefaultPos(0)

            val padding8 = DeviceUtils.dp2px(this@PeakRankActivity,8f)
            val padding16 = DeviceUtils.dp2px(this@PeakRankActivity,16f)
            // 16dp on the left and right and 8dp at the bottom of each title.
            indicator?.setWordingPadding(padding16,0,padding16,padding8)
            indicator?.setDivideEqually(true)
            indicator?.setItemMargin(0, 0, 0, 0)
            // Count and titles read from list, so they stay aligned with the pager adapter's data.
            indicator?.setAdapter(object :SegmentedControlView.SimpleSegmentAdapter(){
                override fun getCount(): Int {
                    return list.size
                }
                override fun getTitle(position: Int): CharSequence? {
                    return list?.get(position)?.tabName
                }
            })
            // Together with the page listener below, this keeps the indicator and the pager on the
            // same index whichever one the user moves.
            indicator?.setOnSwitchListener(object :SegmentedControlView.OnSwitchListener{
                override fun onSegmentSwitched(previousSegmentIndex: Int, currentSegmentIndex: Int) {
                    if (viewpager == null) return
                    viewpager?.setCurrentItem(currentSegmentIndex, true)
                }
            })

            viewpager?.addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener(){
                override fun onPageSelected(position: Int) {
                    if (indicator == null) return
                    indicator?.switchSegment(position)
                }
            })

            // Both the region label and its change button open the same picker.
            regionChangeName?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showCityDialig()
                }
            })

            regionChange?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showCityDialig()
                }
            })
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (binding == null) return
        // On every focus change, including the first, the indicator is laid out again and reset.
        binding?.indicator?.requestLayout()
        binding?.indicator?.resetView()
    }

    /**
     * 初始化异常布局
     */
    private fun initExceptionLayout() {
        binding?.run {
            exceptionLayout?.showNothingRefreshBtn()
            exceptionLayout?.setNothingTip("网络异常，请稍候重试")
            exceptionLayout?.setNothingRefreshBtnBkgColor(R.drawable.radius2_g_brand_bg)
            exceptionLayout?.setBackgroundResource(R.color.Black_Bg)
            exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
                override fun refresh() {
                    // Retrying restarts the whole chain from role info.
                    initData()
                }
            })
        }
    }

    companion object{
        fun launch(context :Context?){
            // No extras are passed; the page loads everything itself.
            val intent = Intent(context,PeakRankActivity::class.java)
            context?.startActivity(intent)
        }
    }

    fun showCityDialig(){
        val pickerView = WheelDataPickerView(this)
        // Uses the adapter built from the last city response.
        pickerView.setAdapter(typeAdapter)
        pickerView.setCenterTitle("战区切换")
        pickerView.setLeftTopText(getString(R.string.cancel))
        pickerView.setRightTopText(getString(R.string.ok))
        val bottomDialog = DialogUtil.showBottomPopupWindow(this, pickerView)
        pickerView.setLeftTopBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (bottomDialog as BottomDialog).dissmissDialog(true)
            }
        })
        pickerView.setRightTopBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (bottomDialog as BottomDialog).dissmissDialog(true)
                // Names picked in the wheel are mapped back to ids by the adapter, e.g.
                // ["P","C","D"] → [1,10,11].
                val resultArray = pickerView.getResultArray()
                val idArray = typeAdapter?.getIdsFromNames(resultArray)
                // Makes the next opening of the picker start at this selection.
                typeAdapter?.setDefaultIds(idArray)

                // The third id is the district; with ids [1,10,11], currentCityId becomes 11.
                currentCityId = idArray?.getOrNull(2) ?: 0

                binding?.regionText?.text = "${resultArray?.getOrNull(0)}" + "-${resultArray?.getOrNull(1)}" +
                        "-${resultArray?.getOrNull(2)}"
                // Posting success state 1 swaps any placeholder for the results and sends the
                // success report.
                viewModel.loading?.postValue(1)
                shareViewModel?.provinceId?.postValue(idArray?.getOrNull(0))
                shareViewModel?.cityId?.postValue(idArray?.getOrNull(1))
                shareViewModel?.directionId?.postValue(idArray?.getOrNull(2))

            }
        })
        // Reports each time the picker is opened, typed by the current open flag.
        val temps = HashMap<String, String>()
        temps["type"] = if(isOpen) "1" else "2"
        DataReportManager.reportModuleLogData(104053,
            200283,2,
            4,33,temps)
    }

}
