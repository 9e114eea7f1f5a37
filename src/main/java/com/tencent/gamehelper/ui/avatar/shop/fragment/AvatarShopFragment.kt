/*
 * Shows the avatar shop for tab 1001 as a three-column grid and keeps it in step with two view
 * models scoped to the activity. onViewCreated finds the views, reads the tab argument, then calls
 * initUI, initViewModel and loadData in that order, so the adapter and layout manager exist before
 * any observer delivers data. loadShopAvatar(1001) on ShopViewModel drives the item list, page
 * status, action bar and coin info. Events on ShareViewModel trigger reloads and clear selections,
 * and the fragment relays currencies and charm from ShareViewModel to ShopViewModel and coin info
 * the other way.
 */
package com.tencent.gamehelper.ui.avatar.shop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarShopAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelCoinInfoBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.view.AvatarActionView
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShopViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.widget.ExceptionLayout

class AvatarShopFragment : BaseContentFragment() {

    private var tabInstanceId: String? = null
    private val contentAdapter by lazy {
        AvatarShopAdapter()
    }

    /**
     * Scoped to the activity, so every fragment in the same activity that asks for ShopViewModel
     * gets this same instance and its state.
     */
    private val shopViewModel by lazy {
        ViewModelProvider(requireActivity())[ShopViewModel::class.java]
    }

    private val sharedViewModel by lazy {
        ViewModelProvider(requireActivity())[ShareViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.tencent.gamehelper.ui.shop.R.layout.fragment_avatar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(com.tencent.gamehelper.ui.shop.R.id.exceptionLayout)
        contentRecycler = view.findViewById(com.tencent.gamehelper.ui.shop.R.id.contentRecycler)
        avatarActionView = view.findViewById(com.tencent.gamehelper.ui.shop.R.id.avatarActionView)

        // Read before the observers are registered, so updateItemContent can use it when the first
        // list arrives.
        tabInstanceId = arguments?.getString("tab_instance_id")

        initUI()
        initViewModel()
        loadData()
    }

    override fun updateView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initUI() {
        exceptionLayout?.setNothingTip("敬请期待")
        // The retry action in the exception layout reruns the same load as the first one.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })

        // The adapter receives both view models; the two calls pass different types.
        contentAdapter.setViewModel(shopViewModel)
        contentAdapter.setViewModel(sharedViewModel)

        /*
       * 取消局部刷新的动画效果
       * */
        (contentRecycler?.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }

        // A new pool for this list only, keeping up to 100 detached views of view type 0 instead
        // of the library's smaller default.
        RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 100)
            contentRecycler?.setRecycledViewPool(this)
        }
        contentRecycler?.adapter = contentAdapter
        contentRecycler?.layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Each row has 3 spans: an item with type 1 takes all 3 and fills its own row, any
                // other type takes 1, so three such items share a row. Every element of dataList
                // must be an AvatarShopItemBean or the cast throws.
                override fun getSpanSize(position: Int): Int {
                    val item = contentAdapter.dataList[position] as AvatarShopItemBean
                    return if (item.type == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
        }

        avatarActionView?.setViewModel(sharedViewModel)
    }

    private fun initViewModel() {
        shopViewModel.apply {
            // Observers are bound to the view lifecycle, so they stop when the view is destroyed
            // and are added again for each new view.
            listAvatar.observe(viewLifecycleOwner) {
                updateItemContent(it)
            }
            statusAvatar.observe(viewLifecycleOwner) {
                updateItemPageStatus(it)
            }
            actionbar.observe(viewLifecycleOwner) {
                updateActionbar(it)
            }
            coinInfo.observe(viewLifecycleOwner) {
                updateCoinInfo(it)
            }
        }
        sharedViewModel.apply {
            changeData.observe(viewLifecycleOwner) {
                changeData(it)
            }
            cancelShopClick.observe(viewLifecycleOwner) {
                cancelClick(it)
            }
            cancelAllClick.observe(viewLifecycleOwner) {
                // The event value is ignored; cancelling everything runs the same path as
                // cancelClick(1001).
                cancelClick(1001)
            }
            currenciesList.observe(viewLifecycleOwner) {
                updateCurrenciesList(it)
            }
            charm.observe(viewLifecycleOwner) {
                updateCharm(it)
            }
        }
    }

    private fun loadData() {
        shopViewModel.loadShopAvatar(1001)
    }

    /**
     * 10000 shows loading, 30000 the content, 40000 a network error and 50000 the empty tip; any
     * other code leaves the layout as it is. This requires the exception layout view to have been
     * found.
     */
    private fun updateItemPageStatus(status: Int) {
        when (status) {
            10000 -> {
                exceptionLayout!!.showLoading()
            }
            30000 -> {
                exceptionLayout!!.showResult()
            }
            40000 -> {
                exceptionLayout!!.showNetError()
            }
            50000 -> {
                exceptionLayout!!.showNothing()
            }
            else -> {

            }
        }
    }

    private fun updateItemContent(it: List<AvatarShopItemBean>?) {
        contentAdapter.setData(it)
        // The tab argument picks its item in the first list that arrives, then is cleared, so later
        // loads see null.
        if (!TextUtils.isEmpty(tabInstanceId)) {
            sharedViewModel.setClick(tabInstanceId, contentAdapter, contentRecycler)
            tabInstanceId = null
        }
    }

    /**
     * Only entries with subTypeId 1001 update the action view; if several match, each updates it
     * in turn and the last one stays.
     */
    private fun updateActionbar(it: List<ShopViewModelItemBean>?) {
        it?.forEach {
            if (it.subTypeId == 1001) {
                avatarActionView?.updateData(it.bean?.action)
            }
        }
    }

    /**
     * Coin info for tab 1001 is copied from the shop view model into the shared one; other tabs
     * are ignored.
     */
    private fun updateCoinInfo(it: ShopViewModelCoinInfoBean?) {
        it?.let {
            if (it.subTypeId == 1001) {
                //回写共享数据
                sharedViewModel.coinInfo.postValue(it.bean)
            }
        }
    }

    /**
     * 全部取消，单个取消
     */
    private fun cancelClick(data: Int) {
        // Only 1001 is handled: the adapter drops its selection, then the action held in the
        // current actionbar value is marked hidden and redrawn. No new value is posted to that
        // LiveData.
        when (data) {
            1001 -> {
                contentAdapter.cancelClick()
                shopViewModel.actionbar.value?.forEach {
                    if (it.subTypeId == 1001) {
                        val actionbarBean = it.bean
                        actionbarBean?.action?.show = false
                        avatarActionView?.updateData(it.bean?.action)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * postValue delivers on the main thread later, so ShopViewModel observers see the list after
     * this call returns.
     */
    private fun updateCurrenciesList(data: List<CurrencyInfo>?) {
        shopViewModel.currenciesList.postValue(data)
    }

    private fun updateCharm(data: Int) {
        shopViewModel.charm.postValue(data)
    }

    /**
     * 刷新数据
     */
    private fun changeData(it: ChangeDataBean?) {
        // Only tab 1001 reloads: isChange true passes 1 as the second argument, false passes 2.
        it?.let {
            when (it.tabType) {
                1001 -> {
                    shopViewModel.loadShopAvatar(
                        1001,
                        if (it.isChange) 1 else 2
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Set in onViewCreated; null before then and if the layout lacks the id.
     */
    private var exceptionLayout: ExceptionLayout<*>? = null
    private var contentRecycler: RecyclerView? = null
    private var avatarActionView: AvatarActionView? = null

}
