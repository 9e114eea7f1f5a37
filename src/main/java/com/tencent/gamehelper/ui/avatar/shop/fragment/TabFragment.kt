/*
 * Shows the sub-categories of either the shop (argument TAB equal to 1) or the bag (any other
 * value) as pages in a ViewPager, with a segmented indicator kept in step with it. onViewCreated
 * reads the arguments first, then sets up the empty and error layout and subscribes to status and
 * sub-type LiveData. That data comes from a fragment-scoped MineBagViewModel and an
 * activity-scoped ShareViewModel. Each sub-type list that arrives rebuilds the pager and indicator
 * through updateSubTypes, then selects either the first sub-type or the one named by
 * tab_sub_type_id. Page changes write the selected sub-type id back into ShareViewModel, where
 * other fragments of the same activity can observe it.
 */
package com.tencent.gamehelper.ui.avatar.shop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.ScrollableSegmentControllView
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.avatar.shop.adapter.MineBagIndicatorPagerAdapter
import com.tencent.gamehelper.ui.avatar.shop.adapter.MineBagPagerAdapter
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.MineBagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.widget.ExceptionLayout

/**
 * 背包或商城页签，TAB为1时为商城，否则为背包
 */
class TabFragment : BaseContentFragment() {

    private var shopIndicator: ScrollableSegmentControllView? = null
    private var shopViewpager: ViewPager? = null
    private var exceptionLayout: ExceptionLayout<View>? = null
    /**
     * Kept so that initShopIndicator can remove the previous listener before adding a new one;
     * otherwise every rebuilt list would stack another listener and report each page change
     * several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Created once per fragment instance and reused on every rebuild; it is bound to
     * childFragmentManager, so its page fragments belong to this fragment.
     */
    private val pagerAdapter by lazy { MineBagPagerAdapter(childFragmentManager) }
    private val bagViewModel: MineBagViewModel by lazy {
        ViewModelProvider(this).get(
            MineBagViewModel::class.java
        )
    }
    /**
     * Scoped to the activity, so its LiveData is shared with other fragments hosted by the same
     * activity.
     */
    private val shareViewModel: ShareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            ShareViewModel::class.java
        )
    }

    /**
     * Only the value 1 means shop; null or any other value is treated as bag by every check below.
     */
    private var tab: Int? = 0
    private var tabNumber: String? = ""
    private var tabSubTypeId: String? = ""
    private var tabInstanceId: String? = ""

    override fun updateView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        shopIndicator =
            view.findViewById<ScrollableSegmentControllView>(R.id.shopIndicator)
        shopViewpager = view.findViewById<ViewPager>(R.id.shopViewpager)
        exceptionLayout = view.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)

        // With no arguments at all this yields null (bag), but with arguments that lack "TAB" it
        // defaults to 1 (shop).
        tab = arguments?.getInt("TAB", 1)
        tabNumber = arguments?.getString("tab_number")
        //指定二级页签
        tabSubTypeId = arguments?.getString("tab_sub_type_id")
        tabInstanceId = arguments?.getString("tab_instance_id")

        initUI()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 获取指定Tab的Pos
     * @param bagTab 背包页面Tab
     */
    private fun getScrollPosition(bagTab: Int, data: List<SubTypeInfo>?): Int {
        // Returns the index of the last item whose id matches, or 0 when nothing matches or the
        // list is null. For example, ids [1001, 1002, 1003] with bagTab 1003 give 2.
        val datalist = data ?: ArrayList()
        var result = 0
        datalist.forEachIndexed { index, myBagTypesItem ->
            if (bagTab == myBagTypesItem.id) {
                result = index
            }
        }
        return result
    }

    /**
     * 初始换指示器
     */
    private fun initShopIndicator(data: List<SubTypeInfo>?) {

        // Shop or bag decides which three page fragment types the adapter is given before it
        // receives the data.
        pagerAdapter.setTabInstanceId(tabInstanceId)
        if (tab == 1) {
            //商城
            pagerAdapter.avatarTabFragment = AvatarShopFragment()
            pagerAdapter.nameColorTabFragment = NameColorShopFragment()
            pagerAdapter.chatFrameTabFragment = ChatFrameShopFragment()
        } else {
            //背包
            pagerAdapter.avatarTabFragment = AvatarBagFragment()
            pagerAdapter.nameColorTabFragment = NameColorBagFragment()
            pagerAdapter.chatFrameTabFragment = ChatFrameBagFragment()
        }

        pagerAdapter.setData(data)

        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // recreate them.
        shopViewpager?.offscreenPageLimit = 3
        shopViewpager?.adapter = pagerAdapter
        pageChangeListener?.let { shopViewpager?.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                shopIndicator?.switchSegmentAnimated(position, false)
                shopIndicator?.scrollToPos(position)
                val list = pagerAdapter.getData()
                // Guards against a position outside the adapter's list, so list[position] below
                // cannot throw.
                if (position < list.size) {
                    if (tab == 1) {
                        //商城
                        DataReportManager.reportModuleLogData(
                            105030,
                            200404,
                            2,
                            5,
                            33,
                            mapOf("type" to list[position].id.toString())
                        )
                    } else {
                        //背包
                        DataReportManager.reportModuleLogData(
                            105030,
                            200405,
                            2,
                            5,
                            33,
                            mapOf("type" to list[position].id.toString())
                        )
                        //仅仅打开背包用这个
                        shareViewModel.postShowFragment(list[position].id)
                    }

                    updateTabType(list[position].id)
                }
            }
        }
        pageChangeListener = listener
        shopViewpager?.addOnPageChangeListener(listener)

        // Resets the indicator to the first segment to match the freshly attached adapter.
        shopIndicator?.switchSegment(0)
        shopIndicator?.setDivideEqually(false)
        val padding = DeviceUtils.dp2px(context, 4f)
        shopIndicator?.setWordingPadding(padding, 0, padding, 0)
        shopIndicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(previousSegmentIndex: Int, newSegmentIndex: Int) {
                //移动到指定的位置
                shopViewpager?.currentItem = newSegmentIndex
            }
        })
        shopIndicator?.setAdapter(
            MineBagIndicatorPagerAdapter(requireContext(), data ?: ArrayList()))

        // With one item or fewer there is nothing to switch between; lists from updateSubTypes are
        // never empty, so in practice this hides a single tab.
        shopIndicator?.visibility = if (data == null || data.isEmpty() || data.size == 1) {
            //1个或者0个的时候隐藏
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun initUI() {
        if (tab == 1) {
            //商城
            exceptionLayout?.setNothingTip("敬请期待")
        } else {
            //背包
            exceptionLayout?.setNothingTip("暂无头像框，去商城看看~")
        }
        // Retry from the error or empty view reloads the sub-types, and the observers then rebuild
        // the pages.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
    }

    private fun initViewModel() {
        // The status is observed in both modes, and updateItemPageStatus maps it onto the
        // exception layout.
        bagViewModel.status.observe(viewLifecycleOwner, Observer<Int> { updateItemPageStatus(it) })
        // Both view models feed the same updateSubTypes, so whichever source emits last rebuilds
        // the pager.
        if (tab != 1) {
            bagViewModel.mySubTypesList.observe(
                viewLifecycleOwner,
                Observer<List<SubTypeInfo>> { updateSubTypes(it) })
            shareViewModel.mySubTypesList.observe(
                viewLifecycleOwner,
                Observer<List<SubTypeInfo>> { updateSubTypes(it) })
        } else {
            bagViewModel.shopSubTypesList.observe(
                viewLifecycleOwner,
                Observer<List<SubTypeInfo>> { updateSubTypes(it) })
            shareViewModel.shopSubTypesList.observe(
                viewLifecycleOwner,
                Observer<List<SubTypeInfo>> { updateSubTypes(it) })
        }
    }

    private fun loadData() {
        bagViewModel.loadSubTypes()
    }

    /**
     * 更新背包页面加载状态
     */
    private fun updateItemPageStatus(byType: Int?) {
        // Each listed code switches the layout to a different state; any other value leaves the
        // layout unchanged.
        when (byType) {
            10000 -> {
                exceptionLayout?.showLoading()
            }
            30000 -> {
                exceptionLayout?.showResult()
            }
            40000 -> {
                exceptionLayout?.showNetError()
            }
            50000 -> {
                exceptionLayout?.showNothing()
            }
        }
    }

    /**
     * 更新背包二级分类列表
     */
    private fun updateSubTypes(list: List<SubTypeInfo>?) {
        // A null or empty list is replaced by a single default item with id 1001, so the pager
        // always has at least one page.
        val items = if (list.isNullOrEmpty()) {
            arrayListOf(SubTypeInfo(1001, "头像框"))
        } else {
            list as ArrayList<SubTypeInfo>
        }

        //更新状态码
        bagViewModel.status.postValue(30000)
        initShopIndicator(items)
        // With no preset sub-type, the first item's id (or 1001) becomes the current type for this
        // mode.
        if (tabSubTypeId.isNullOrEmpty()) {
            var tabType = items.firstOrNull()?.id ?: 1001
            if (tab != 1) {
                shareViewModel.bagTabType.value = tabType
            } else {
                shareViewModel.shopTabType.value = tabType
            }
            // Posts the shared type only when tabNumber equals tab minus one as a string, or when
            // it is empty in shop mode. For example, tab 2 with tabNumber "1" matches; a null tab
            // gives "null".
            if ((tab?.minus(1)).toString() == tabNumber || (TextUtils.isEmpty(tabNumber) && tab == 1)) {
                shareViewModel.tabType.postValue(tabType)
            }
        } else {
            // A non-numeric id becomes 0, which normally matches no item, so getScrollPosition
            // falls back to position 0.
            val tabType = tabSubTypeId?.toIntOrNull() ?: 0
            val res = getScrollPosition(tabType, items)
            shopIndicator?.scrollToPos(res)
            shopViewpager?.setCurrentItem(res, true)
            val list = pagerAdapter.getData()
            // Position 0 is handled here directly, because selecting the page already shown need
            // not trigger onPageSelected, which would otherwise call updateTabType.
            if (res == 0 && list.isNotEmpty()) {
                updateTabType(list[res].id)
            }
        }
    }

    /**
     * The mode-specific type is set synchronously with value, while the shared tabType,
     * cancelAllClick and restoreDefaultClick are posted. Observers therefore see the mode type
     * first and the posted updates on a later main-thread pass.
     */
    private fun updateTabType(tabType: Int) {
        //更新背包tab类型
        if (tab != 1) {
            shareViewModel.bagTabType.value = tabType
        } else {
            //更新商城tab类型
            shareViewModel.shopTabType.value = tabType
        }
        shareViewModel.tabType.postValue(tabType)
        shareViewModel.cancelAllClick.postValue(true)
        shareViewModel.restoreDefaultClick.postValue(tabType)
    }
}
