/*
 * Shows a season handbook screen for one role: a banner with level, experience and countdown, a
 * horizontal list of reward rows, a top panel that mirrors the row at the list's trailing edge,
 * and a large preview of the chosen reward. Data flows one way, from SeasonHandbookViewModel
 * LiveData into the views, through the observers registered in initViewModel. ShareViewModel is
 * scoped to the activity; it supplies the role id and buy-dialog signals and receives the empty
 * flag and the home config back. Nothing loads until initRole or changeRole delivers a role id,
 * and pull-to-refresh and the error retry reuse the stored id. An integer loading state decides
 * which ExceptionLayout view is shown and ends any running refresh.
 */
package com.tencent.gamehelper.ui.handbook.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.a.j_2
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.FragmentSeasonHandbookBinding
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.adapter.HandbookAdapter
import com.tencent.gamehelper.ui.handbook.home.model.BannerBean
import com.tencent.gamehelper.ui.handbook.home.model.HandbookItemBean
import com.tencent.gamehelper.ui.handbook.home.model.HandbookProductBean
import com.tencent.gamehelper.ui.handbook.home.model.HomeConfigBean
import com.tencent.gamehelper.ui.handbook.home.net.season.EliteBuyDesc
import com.tencent.gamehelper.ui.handbook.home.other.HandbookPreDialog
import com.tencent.gamehelper.ui.handbook.home.other.HandbookUtil
import com.tencent.gamehelper.ui.handbook.home.viewmodel.SeasonHandbookViewModel
import com.tencent.gamehelper.ui.handbook.home.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.utils.AssetResUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.gamehelper.widget.ExceptionLayout
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the binding plus state that outlives a single view: the role id, the purchase dialog and
 * the adapter are fields of the fragment, so they persist when only the view is destroyed and
 * recreated.
 */
class SeasonHandbookFragment : BaseContentFragment() {
    private var binding : FragmentSeasonHandbookBinding? = null
    /**
     * Stays 0 until initRole or changeRole supplies an id; pull-to-refresh and the network-error
     * retry both reload with whatever value is stored here.
     */
    private var currentRoldId: Long = 0// 当前选中的角色id
    /**
     * Created once in initUI and then reused; the observers push the role id, report map and
     * purchase data into it, and both the buy button and the showBuyDialog signal open it.
     */
    private var preDialog: HandbookPreDialog? = null
    private var currentShowItem: HandbookItemBean = HandbookItemBean()// 当前展示在最上方的道具
    /**
     * Lazy and owned by the fragment, so the same adapter and its data are attached to the new
     * RecyclerView after the view is recreated.
     */
    private val contentAdapter: HandbookAdapter by lazy { HandbookAdapter() }

    /**
     * Scoped to this fragment, so its LiveData values survive view recreation and are delivered
     * again to the observers registered in onViewCreated.
     */
    private val viewModel: SeasonHandbookViewModel by lazy {
        ViewModelProvider(this).get(SeasonHandbookViewModel::class.java)
    }

    /**
     * Scoped to the activity, so the same instance is shared with any other screen of that
     * activity that asks the provider for it.
     */
    internal val shareViewModel : ShareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates with attachToRoot false and leaves attaching the root to the fragment
        // machinery; binding is null until this runs, so every later access uses a safe call or
        // follows a null check.
        binding = DataBindingUtil.inflate<FragmentSeasonHandbookBinding>(LayoutInflater.from(activity), R.layout.fragment_season_handbook, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // UI setup runs before the observers are registered, so the adapter, dialog and listeners
        // already exist when any LiveData value is delivered.
        initUI()
        initViewModel()
    }


    override fun updateView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initUI() {
        initRefreshLayout()
        initExceptionLayout()

        // 取消条目change动画
        (binding?.itemListRecycleView?.getItemAnimator() as SimpleItemAnimator?)?.supportsChangeAnimations = false

        contentAdapter.setVM(viewModel)
        // The null check keeps a single dialog across view recreation, so the role id and data
        // already pushed into it are not lost.
        if (preDialog == null) {
            preDialog = HandbookPreDialog(requireActivity())
        }

        binding?.itemListRecycleView?.adapter = contentAdapter
        // Horizontal and not reversed; the scroll listener below relies on this
        // LinearLayoutManager for findLastVisibleItemPosition.
        binding?.itemListRecycleView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding?.itemListRecycleView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            // Takes the row at the last visible position, then follows that row's index field to
            // the row that fills the top panel. For example, if position 7 is last visible and its
            // index is 3, row 3 is shown. If the index points outside the data, row 7 itself is
            // used. RecyclerView also calls this after a layout pass, so the panel fills without a
            // user scroll.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val index = layoutManager?.findLastVisibleItemPosition()?: 0
                val item = contentAdapter.getData().getOrNull(index)

                if(item != null) {
                    val realItem = contentAdapter.getData()?.getOrNull(item.index)
                    if (realItem != null) {
                        updateShowItem(realItem)
                    } else {
                        updateShowItem(contentAdapter.getData()?.getOrNull(index))
                    }
                }
            }
        })

        binding?.buyHandbookButton?.setOnClickListener {
            // Opens the purchase dialog and logs the tap with the shared report map, which is null
            // if none has been posted yet.
            preDialog?.showDialog()
            DataReportManager.reportModuleLogData(
                105046,
                200280,
                2,
                5,
                33,
                shareViewModel.reportExt10?.value
            )
        }

        binding?.getButton?.setOnClickListener {
            HandbookUtil.gotoGame(activity)
        }
    }

    private fun initExceptionLayout() {
        // Configures the empty state once, with a button that opens the game; the loading handler
        // later replaces this operation for states 2 and 3.
        binding?.exceptionLayout?.showNothingRefreshBtn()
        binding?.exceptionLayout?.setNothingRefreshBtnText("前往游戏")
        binding?.exceptionLayout?.setNothingTip("赛季手册筹备施工中，请前往游戏访问")
        binding?.exceptionLayout?.setNothingRefreshBtnBkgColor(R.drawable.radius2_g_brand_bg)
        binding?.exceptionLayout?.setBackgroundResource(R.color.Black_Bg)
        binding?.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                HandbookUtil.gotoGame(activity)
            }
        })
    }

    private fun initRefreshLayout() {
        // Does nothing when the binding or its refresh view is absent, which leaves
        // pull-to-refresh unconfigured.
        if (binding?.smartRefreshLayout == null) {
            return
        }
        // Only pull-down refresh is used; the list has no paging.
        binding?.smartRefreshLayout?.setEnableLoadMore(false)
        binding?.smartRefreshLayout?.setRefreshHeader(CustomRefreshHeader(activity, true))
        binding?.smartRefreshLayout?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.b.d {
            override fun onRefresh(it: j_2) {
                // When offline, the spinner stops at once and a toast is shown without calling the
                // view model, so the current content stays on screen.
                if (!NetTools.getInstance().isConnected) {
                    if (binding?.smartRefreshLayout != null) {
                        binding?.smartRefreshLayout?.finishRefresh()
                    }
                    TGTToast.showToast(resources.getString(R.string.net_not_work))
                    return
                }
                // Passes refresh true, so the full-page loading view is skipped; the loading
                // handler stops the header spinner for every state except 0. The preview area is
                // hidden until clickItem shows it again.
                loadData(true, currentRoldId)
                binding?.itemHotBkgLayout?.visibility = View.INVISIBLE// 刷新时隐藏大图
            }

        })
    }

    private fun initViewModel() {
        // Each observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed and added again in onViewCreated, where LiveData delivers the latest value
        // again to rebuild the screen.
        viewModel.loading?.observe(
            viewLifecycleOwner,
            Observer {
                loading(it)
            }
        ) // 数据加载状态

        viewModel.dataList?.observe(
            viewLifecycleOwner,
            Observer {
                setData(it)
            }
        ) // 页面数据

        viewModel.emptyTip?.observe(
            viewLifecycleOwner,
            Observer {
                emptyTip(it)
            }
        ) // 无数据提示

        viewModel.emptyBkg?.observe(
            viewLifecycleOwner,
            Observer {
                emptyBkg(it)
            }
        ) // 无数据背景

        viewModel.homeConfig?.observe(viewLifecycleOwner, Observer { homeConfigBean(it) })// 展示赛季手册基础icon，标题等信息

        viewModel.bannerData?.observe(viewLifecycleOwner, Observer{ bannerData(it) })// 赛季手册banner信息

        viewModel.clickItem?.observe(viewLifecycleOwner, Observer{ clickItem(it) })// 当点击条目的时候展示大图条目信息

        viewModel.preDialogData?.observe(viewLifecycleOwner, Observer{preDialogData(it)})

        // Only these two role observers start a load, and only when they carry a non-null id.
        shareViewModel.initRole?.observe(viewLifecycleOwner, Observer{ initRole(it) }) // 初始化角色信息及数据
        shareViewModel.changeRole?.observe(viewLifecycleOwner, Observer{changeRole(it)}) // 切换角色信息及数据
        shareViewModel.showBuyDialog?.observe(viewLifecycleOwner, Observer{showBuyDialog(it)})
        shareViewModel.reportExt10?.observe(viewLifecycleOwner, Observer{reportExt10(it)})
    }

    /**
     * Forwards the report map, null included, to the dialog.
     */
    private fun reportExt10(it: HashMap<String, String>?) {
        // 上报信息
        preDialog?.setReport(it)
    }

    /**
     * Any emission opens the dialog; the posted Boolean is not read.
     */
    private fun showBuyDialog(it: Boolean?) {
        preDialog?.showDialog()
    }

    /**
     * Hands the purchase description to the dialog, passing null through unchanged.
     */
    private fun preDialogData(it: EliteBuyDesc?) {
        preDialog?.setData(it)
    }

    /**
     * First load for a role: stores the id, updates the dialog, and loads with refresh false so
     * the loading view appears. A null id is ignored and the previous id stays.
     */
    private fun initRole(it: Long?) {
        if (it != null) {
            currentRoldId = it
            preDialog?.setRoleId(currentRoldId)
            loadData(false, currentRoldId)
        }
    }

    /**
     * Same steps as initRole, but loads with refresh true, so the existing content stays visible
     * instead of switching to the loading view.
     */
    private fun changeRole(it: Long?) {
        if(it != null) {
            currentRoldId = it
            preDialog?.setRoleId(currentRoldId)
            loadData(true, currentRoldId)
        }
    }

    // 加载手册数据，非刷新时先展示加载状态
    private fun loadData(refresh: Boolean = false, roleId: Long = 0) {
        // Posting 0 reaches the loading observer, which calls showLoading; postValue delivers
        // later on the main thread, so the request may already be running when the loading view
        // appears.
        if (!refresh) {
            viewModel.loading?.postValue(0)
        }
        viewModel.getData(roleId)
    }

    /**
     * Maps the loading state to ExceptionLayout. 0 shows the spinner, 1 the content, 2 the empty
     * view whose button opens the game, and 3 the network-error view whose button retries with the
     * stored role id. Any other value shows the empty view and keeps whatever operation was last
     * set. Every state except 0 ends a running pull-to-refresh.
     */
    private fun loading(it: Int) {
        if (it == 0) {
            binding?.exceptionLayout?.showLoading()
        } else if (it == 1) {
            binding?.exceptionLayout?.showResult()
            binding?.smartRefreshLayout?.finishRefresh()
            // Only this success branch clears the shared empty flag; emptyTip sets it back to
            // true.
            shareViewModel?.empty?.postValue(false)
        } else if (it == 2) {
            binding?.exceptionLayout?.showNothing()
            binding?.smartRefreshLayout?.finishRefresh()
            binding?.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
                override fun refresh() {
                    HandbookUtil.gotoGame(activity)
                }
            })
        } else if (it == 3) {
            binding?.exceptionLayout?.showNetError()
            binding?.smartRefreshLayout?.finishRefresh()
            binding?.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
                override fun refresh() {
                    // The retry uses refresh false, so the loading view replaces the error view
                    // while the request runs.
                    loadData(false, currentRoldId)
                }
            })
        } else {
            binding?.exceptionLayout?.showNothing()
            binding?.smartRefreshLayout?.finishRefresh()
        }
    }

    /**
     * Gives the rows to the adapter, then finds the last row whose selectBkg is true, since later
     * matches overwrite earlier ones. It scrolls to the position before that row so its neighbour
     * is brought into view too. For example, a selected row at 5 scrolls to 4. A selected row at 0
     * or 1, no selected row, or a null list leaves the scroll position alone.
     */
    private fun setData(it: ArrayList<HandbookItemBean>?) {
        contentAdapter.setData(it)
        var index = 0
        it?.forEachIndexed { i, it ->
            if(it?.selectBkg == true){
                index = i
            }
        }
        if (index > 1) {
            binding?.itemListRecycleView?.scrollToPosition(index - 1)
        }
    }

    // 设置无数据提示
    private fun emptyTip(it: String?) {
        // A null or empty tip keeps the text set in initExceptionLayout or by an earlier call.
        if (!it.isNullOrEmpty()) {
            binding?.exceptionLayout?.setNothingTip(it)
        }

        // Reports the page as empty whenever a tip arrives, even a blank one.
        shareViewModel?.empty?.postValue(true)
    }

    // 设置无数据背景
    private fun emptyBkg(it: String?) {
        // The image changes only for a non-empty URL; otherwise the previous one stays.
        if (!it.isNullOrEmpty()) {
            binding?.exceptionLayout?.setNothingImgUrl(it)
        }
    }

    // 初始化赛季手册基础icon，标题等信息
    private fun homeConfigBean(it: HomeConfigBean?) {
        // A null config changes nothing and is not forwarded to the shared view model.
        if (it == null) {
            return
        }

        if (binding != null) {
            // Converts the screen width with px2dip and compares it to 360. Above 360 the banner
            // is cropped to fill its view; at 360 or below the whole image is fitted.
            if (DeviceUtils.px2dip(activity, DeviceUtils.getScreenWidth(activity) * 1.0f) > 360) {
                binding?.bannerSeasonBkg?.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                binding?.bannerSeasonBkg?.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }

            // These non-null assertions are covered by the binding check above.
            GlideUtil.with(this).load(it.banner).apply(OptionsUtil.sEmptyOptions).into(binding!!.bannerSeasonBkg)
            GlideUtil.with(this).load(it.braveIcon).apply(OptionsUtil.sEmptyOptions).into(binding!!.itemListLeftIcon1)
            GlideUtil.with(this).load(it.eliteIconSmallIcon).apply(OptionsUtil.sEmptyOptions).into(binding!!.itemListLeftIcon2)
            GlideUtil.with(this).load(it.starIcon).apply(OptionsUtil.sEmptyOptions).into(binding!!.startIcon)
            GlideUtil.with(this).load(it.initBigIcon).apply(OptionsUtil.sEmptyOptions).into(binding!!.bigIcon)

            // isMaxLevel 1 hides the experience row. isCountdownHidden 0 shows the countdown and
            // any other value hides it. A passType above 1 hides the buy button and its divider.
            if (it.isMaxLevel == 1) {
                binding?.expLayout?.visibility = View.GONE
            } else {
                binding?.expLayout?.visibility = View.VISIBLE
            }

            if (it.isCountdownHidden == 0) {
                binding?.bannerTimeTitle?.visibility = View.VISIBLE
                binding?.bannerTime?.visibility = View.VISIBLE
            } else {
                binding?.bannerTimeTitle?.visibility = View.GONE
                binding?.bannerTime?.visibility = View.GONE
            }

            if (it.passType > 1) {
                binding?.buyHandbookButton?.visibility = View.GONE
                binding?.buttonLine?.visibility = View.GONE
            } else {
                binding?.buyHandbookButton?.visibility = View.VISIBLE
                binding?.buttonLine?.visibility = View.VISIBLE
            }

            // isDark 0 selects the Black colors for the texts and the experience track; any other
            // value selects the White set.
            if(it.isDark == 0) {
                binding?.lv?.setTextColor(resources.getColor(R.color.Black_A65))
                binding?.bannerExp?.setTextColor(resources.getColor(R.color.Black_A65))
                binding?.bannerTime?.setTextColor(resources.getColor(R.color.Black_A65))
                binding?.bannerSeasonName?.setTextColor(resources.getColor(R.color.Black_A45))
                binding?.bannerTimeTitle?.setTextColor(resources.getColor(R.color.Black_A45))
                binding?.expViewLyaout?.setBackgroundColor(resources.getColor(R.color.Black_A25))
            } else {
                binding?.lv?.setTextColor(resources.getColor(R.color.White_A85))
                binding?.bannerExp?.setTextColor(resources.getColor(R.color.White_A85))
                binding?.bannerTime?.setTextColor(resources.getColor(R.color.White_A85))
                binding?.bannerSeasonName?.setTextColor(resources.getColor(R.color.White_A65))
                binding?.bannerTimeTitle?.setTextColor(resources.getColor(R.color.White_A65))
                binding?.expViewLyaout?.setBackgroundColor(resources.getColor(R.color.White_A30))
            }
        }

        // Posted even when the binding is null, so the shared view model always receives a
        // non-null config.
        shareViewModel?.homeConfigBean?.postValue(it)
    }

    // 更新赛季手册banner信息
    private fun bannerData(it:BannerBean?) {
        if (it != null && binding != null) {
            binding?.bannerSeasonName?.text = "赛季手册：" + it.topicName
            binding?.lv?.text = "Lv." + it.level
            // Shown as current over maximum, for example 40/100.
            binding?.bannerExp?.text = it.currLevelExp.toString() + "/" + it.currLevelMaxExp
            binding?.bannerTimeTitle?.text = it.name + "赛季结束倒计时"
            binding?.bannerTime?.setText(it.remainingTime)

            // The cast requires the layout params of expView to be LinearLayout.LayoutParams; any
            // other type, or none at all, throws here.
            var layoutParams = binding?.expView?.getLayoutParams() as LinearLayout.LayoutParams

            // The bar width is progressNum times 100, converted through dp2px. A progressNum of 1
            // gives 100 before conversion, and 0 collapses the bar.
            layoutParams?.width = DeviceUtils.dp2px(activity, it.progressNum * 100)
            binding?.expView?.setLayoutParams(layoutParams)
        }
    }

    // 取消所有条目的点击效果
    private fun cancelAllItemClick() {
        // Clears the click flag of every slot in every row. It also hides each top-panel overlay
        // whose slot exists in at least one row, so only the slot tapped next shows as selected.
        contentAdapter.getData().forEach {
            clearClick(it)
        }
    }

    // 清除条目中各道具的点击状态
    private fun clearClick(it: HandbookItemBean?) {
        // Skips null rows; only slots present in the row are touched.
        if (it == null) {
            return
        }

        if (it.item1 != null) {
            it.item1?.click = false
            binding?.itemListClick?.visibility = View.GONE
        }

        if (it.item2 != null) {
            it.item2?.click = false
            binding?.itemListClick2?.visibility = View.GONE
        }

        if (it.item3 != null) {
            it.item3?.click = false
            binding?.itemListClick3?.visibility = View.GONE
        }
    }

    // 当点击条目的时候展示大图条目信息
    private fun clickItem(it: HandbookProductBean?) {
        // Clears the three top-panel overlays and shows the preview area that refresh hides;
        // showBigItem then fills the preview.
        binding?.itemListClick3?.visibility = View.GONE
        binding?.itemListClick2?.visibility = View.GONE
        binding?.itemListClick?.visibility = View.GONE
        binding?.itemHotBkgLayout?.visibility = View.VISIBLE
        showBigItem(it)
    }

    /**
     * Fills the top panel from one row, and all three slots follow the same rules. A missing slot
     * hides its layout. Status 0 shows the Lock view, halves the icon opacity, and shows the plus
     * tip only when passType is 3. Status 1 shows the Take view, and any other status shows the
     * Have view. Each overlay follows the slot's stored click flag.
     */
    private fun updateShowItem(it: HandbookItemBean?) {
        if (it == null) {
            return
        }

        binding?.itemListRightTitle?.text = "Lv." + it?.lv// 条目称号

        if (it?.item1 != null) {
            binding?.itemListClick?.visibility = if (it!!.item1?.click == true) View.VISIBLE else View.GONE
            binding?.itemListItemBigLayout?.visibility = View.VISIBLE
            binding?.itemListInfo?.text = "" + it.item1?.num

            // The listener is replaced each time the panel updates and captures this row. A tap
            // clears every click flag, marks this slot, refreshes the adapter so the list shows
            // the new selection, and opens the preview for this slot.
            binding?.itemListItemBigLayout?.setOnClickListener { _ ->
                // 选择这个条目
                cancelAllItemClick()
                it.item1?.click = true
                binding?.itemListClick?.visibility = View.VISIBLE
                contentAdapter.notifyDataSetChanged()// 刷新列表中的点击状态
                showBigItem(it?.item1)
            }

            // A null quality is looked up as 0.
            binding?.itemListBkg?.setImageResource(AssetResUtil.getWindowItemQualityBg(it.item1?.quality?: 0))
            if (it.item1 != null && it.item1?.status == 0) {
                binding?.itemListLock?.visibility = View.VISIBLE
                binding?.itemListHave?.visibility = View.GONE
                binding?.itemListTake?.visibility = View.GONE
                binding?.itemListIcon?.alpha = 0.5f

                if (it.item1 != null && it.item1?.passType == 3) {
                    binding?.vipPlusTips?.visibility = View.VISIBLE
                } else {
                    binding?.vipPlusTips?.visibility = View.GONE
                }

            } else if (it.item1 != null && it.item1?.status == 1) {
                binding?.itemListIcon?.alpha = 1f
                binding?.itemListHave?.visibility = View.GONE
                binding?.itemListLock?.visibility = View.GONE
                binding?.itemListTake?.visibility = View.VISIBLE
                binding?.vipPlusTips?.visibility = View.GONE
            } else {
                binding?.itemListIcon?.alpha = 1f
                binding?.itemListHave?.visibility = View.VISIBLE
                binding?.itemListLock?.visibility = View.GONE
                binding?.itemListTake?.visibility = View.GONE
                binding?.vipPlusTips?.visibility = View.GONE
            }

            // Loads with the view's context; the assertion expects the binding to still exist when
            // the scroll listener fires.
            GlideUtil.with(view?.context).load(it.item1?.icon).apply(OptionsUtil.sEmptyOptions).into(binding!!.itemListIcon)
        } else {
            binding?.itemListItemBigLayout?.visibility = View.GONE
        }

        // Slots 2 and 3 repeat the slot 1 logic, each with its own views and tip.
        if (it?.item2 != null) {
            binding?.itemListItemBigLayout2?.visibility = View.VISIBLE
            binding?.itemListInfo2?.text = "" + it.item2?.num

            binding?.itemListItemBigLayout2?.setOnClickListener { _ ->
                cancelAllItemClick()
                it?.item2?.click = true
                binding?.itemListClick2?.visibility = View.VISIBLE
                contentAdapter.notifyDataSetChanged()
                showBigItem(it?.item2)
            }

            binding?.itemListClick2?.visibility = if (it!!.item2?.click == true) View.VISIBLE else View.GONE

            binding?.itemListBkg2?.setImageResource(AssetResUtil.getWindowItemQualityBg(it.item2?.quality?: 0))
            if (it.item2 != null && it.item2?.status == 0) {
                binding?.itemListLock2?.visibility = View.VISIBLE
                binding?.itemListHave2?.visibility = View.GONE
                binding?.itemListTake2?.visibility = View.GONE
                binding?.itemListIcon2?.alpha = 0.5f

                if (it.item2 != null && it.item2?.passType == 3) {
                    binding?.vipPlusTips2?.visibility = View.VISIBLE
                } else {
                    binding?.vipPlusTips2?.visibility = View.GONE
                }

            } else if (it.item2 != null && it.item2?.status == 1) {
                binding?.itemListIcon2?.alpha = 1f
                binding?.itemListLock2?.visibility = View.GONE
                binding?.itemListHave2?.visibility = View.GONE
                binding?.itemListTake2?.visibility = View.VISIBLE

                binding?.vipPlusTips2?.visibility = View.GONE
            } else {
                binding?.itemListIcon2?.alpha = 1f
                binding?.itemListLock2?.visibility = View.GONE
                binding?.itemListHave2?.visibility = View.VISIBLE
                binding?.itemListTake2?.visibility = View.GONE

                binding?.vipPlusTips2?.visibility = View.GONE
            }

            GlideUtil.with(view?.context).load(it.item2?.icon).apply(OptionsUtil.sEmptyOptions).into(binding!!.itemListIcon2)
        } else {
            binding?.itemListItemBigLayout2?.visibility = View.GONE
        }

        if (it?.item3 != null) {
            binding?.itemListItemBigLayout3?.visibility = View.VISIBLE
            binding?.itemListInfo3?.text = "" + it.item3?.num

            binding?.itemListItemBigLayout3?.setOnClickListener { _ ->
                cancelAllItemClick()
                it?.item3?.click = true
                binding?.itemListClick3?.visibility = View.VISIBLE
                contentAdapter.notifyDataSetChanged()
                showBigItem(it?.item3)
            }

            binding?.itemListClick3?.visibility = if (it!!.item3?.click == true) View.VISIBLE else View.GONE

            binding?.itemListBkg3?.setImageResource(AssetResUtil.getWindowItemQualityBg(it.item3?.quality?: 0))
            if (it.item3 != null && it.item3?.status == 0) {
                binding?.itemListLock3?.visibility = View.VISIBLE
                binding?.itemListHave3?.visibility = View.GONE
                binding?.itemListTake3?.visibility = View.GONE
                binding?.itemListIcon3?.alpha = 0.5f

                if (it.item3 != null && it.item3?.passType == 3) {
                    binding?.vipPlusTips3?.visibility = View.VISIBLE
                } else {
                    binding?.vipPlusTips3?.visibility = View.GONE
                }

            } else if (it.item3 != null && it.item3?.status == 1) {
                binding?.itemListIcon3?.alpha = 1f
                binding?.itemListLock3?.visibility = View.GONE
                binding?.itemListHave3?.visibility = View.GONE
                binding?.itemListTake3?.visibility = View.VISIBLE

                binding?.vipPlusTips3?.visibility = View.GONE
            } else {
                binding?.itemListIcon3?.alpha = 1f
                binding?.itemListLock3?.visibility = View.GONE
                binding?.itemListHave3?.visibility = View.VISIBLE
                binding?.itemListTake3?.visibility = View.GONE

                binding?.vipPlusTips3?.visibility = View.GONE
            }

            GlideUtil.with(view?.context).load(it.item3?.icon).apply(OptionsUtil.sEmptyOptions).into(binding!!.itemListIcon3)
        } else {
            binding?.itemListItemBigLayout3?.visibility = View.GONE
        }
    }

    // 展示大图信息
    private fun showBigItem(it: HandbookProductBean?) {
        // Returns without changes for a null product or a missing binding. Otherwise the large
        // icon replaces the initial one set in homeConfigBean.
        if (it == null || binding == null) {
            return
        }

        GlideUtil.with(view?.context).load(it.bigIcon).apply(OptionsUtil.sEmptyOptions).into(binding!!.bigIcon)

        // A charm of 0 hides the badge; any other value shows it with a plus sign, for example 20
        // shows "+20".
        if (it.charm == 0) {
            binding?.itemHotBkg?.visibility = View.GONE
            binding?.itemHotNumber?.visibility = View.GONE
        } else {
            binding?.itemHotNumber?.visibility = View.VISIBLE
            binding?.itemHotBkg?.visibility = View.VISIBLE
            binding?.itemHotNumber?.text = "+" + it.charm
        }

        binding?.itemNameBkg?.setImageResource(AssetResUtil.getWindowItemQualityBannerBg(it.quality))
        // A quantity above 1 is appended, so a num of 3 gives the name followed by " x 3"; 0 or 1
        // shows the name alone.
        if (it.num > 1) {
            binding?.itemName?.text = it.name + " x " + it.num
        } else {
            binding?.itemName?.text = it.name
        }
    }
}
