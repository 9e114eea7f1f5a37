/*
 * Shows the shop items for tab 1002 in a three-column grid and relays state between two
 * activity-scoped view models. onViewCreated binds the views, reads an optional "tab_instance_id"
 * argument, then runs initUI, initViewModel and loadData in that order, so the list and exception
 * layout exist before any observer fires. ShopViewModel supplies the item list, page status,
 * action bar and coin info. ShareViewModel supplies change, cancel, currency and charm events.
 * Coin info is copied from the shop model into the shared one, while currencies and charm are
 * copied from the shared model into the shop model.
 */
package com.tencent.gamehelper.ui.avatar.shop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.gamehelper.ui.avatar.shop.adapter.NameColorShopAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelCoinInfoBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.view.AvatarActionView
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShopViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.widget.ExceptionLayout

/**
 * 名字颜色
 */
class NameColorShopFragment : BaseContentFragment() {

    /**
     * Bound in onViewCreated; most uses go through safe calls, so they do nothing while unbound.
     */
    private var exceptionLayout: ExceptionLayout<*>? = null
    private var contentRecycler: RecyclerView? = null
    private var avatarActionView: AvatarActionView? = null

    private val contentAdapter: NameColorShopAdapter by lazy { NameColorShopAdapter() }
    /**
     * Both view models are obtained from the activity, so every fragment of that activity that
     * asks for the same class gets the same instance.
     */
    private val shopViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
    }
    private val sharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }

    private var tabInstanceId: String? = null

    override fun updateView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(R.id.exceptionLayout)
        contentRecycler = view.findViewById(R.id.contentRecycler)
        avatarActionView = view.findViewById(R.id.avatarActionView)

        // When the argument is absent this stays null and no item is preselected.
        tabInstanceId = arguments?.getString("tab_instance_id")
        initUI()
        initViewModel()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 1002 is the name colour tab id
    private fun loadData() {
        shopViewModel.loadShopAvatar(1002)
    }

    private fun initUI() {
        exceptionLayout?.setNothingTip("敬请期待")
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })

        contentAdapter.setViewModel(shopViewModel)
        contentAdapter.setViewModel(sharedViewModel)

        (contentRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val pool = RecyclerView.RecycledViewPool()
        // View type 0 may keep up to 100 scrapped holders in this pool, instead of the default
        // five.
        pool.setMaxRecycledViews(0, 100)

        contentRecycler?.setRecycledViewPool(pool)
        contentRecycler?.setAdapter(contentAdapter)
        contentRecycler?.run {
            val manger = GridLayoutManager(this@NameColorShopFragment.context, 3)
            manger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, types [1, 0, 0, 0, 0] give one full-width row, then a row of three,
                // then a row with one item. Positions index the adapter's dataList, so that list
                // must match the adapter's item count.
                override fun getSpanSize(position: Int): Int {
                    // type 1 items take the full row
                    return if (contentAdapter.dataList[position].type == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
            layoutManager = manger
        }
        avatarActionView?.setViewModel(sharedViewModel)
    }

    private fun initViewModel() {
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again if the view is recreated.
        shopViewModel.listNameColor.observe(viewLifecycleOwner, object : Observer<List<AvatarShopItemBean>?> {
            override fun onChanged(it: List<AvatarShopItemBean>?) {
                updateItemContent(it)

            }
        })
        shopViewModel.statusNameColor.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(it: Int?) {
                updateItemPageStatus(it!!)

            }
        })
        shopViewModel.actionbar.observe(viewLifecycleOwner, object : Observer<List<ShopViewModelItemBean>?> {
            override fun onChanged(it: List<ShopViewModelItemBean>?) {
                updateActionbar(it)

            }
        })
        shopViewModel.coinInfo.observe(viewLifecycleOwner, object : Observer<ShopViewModelCoinInfoBean?> {
            override fun onChanged(it: ShopViewModelCoinInfoBean?) {
                updateCoinInfo(it)
            }
        })
        sharedViewModel.changeData.observe(viewLifecycleOwner, object : Observer<ChangeDataBean?> {
            override fun onChanged(it: ChangeDataBean?) {
                changeData(it)
            }
        })
        sharedViewModel.cancelShopClick.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(it: Int?) {
                cancelClick(it!!)
            }
        })
        sharedViewModel.cancelAllClick.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            // The value is ignored: true and false both clear this tab's selection through the
            // same path as a single cancel for 1002.
            override fun onChanged(it: Boolean?) {
                cancelClick(1002)
            }
        })
        sharedViewModel.currenciesList.observe(viewLifecycleOwner, object : Observer<List<CurrencyInfo>?> {
            override fun onChanged(it: List<CurrencyInfo>?) {
                updateCurrenciesList(it)

            }
        })
        sharedViewModel.charm.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(it: Int?) {
                updateCharm(it!!)

            }
        })
    }

    /**
     * Events for other tabs are dropped. isChange maps to the second argument, so true gives
     * loadShopAvatar(1002, 1) and false gives loadShopAvatar(1002, 2).
     */
    private fun changeData(bean: ChangeDataBean?) {
        bean ?: return
        if (bean.tabType == 1002) {
            shopViewModel.loadShopAvatar(1002, if (bean.isChange) 1 else 2)
        }
    }

    /**
     * Any status other than these four codes leaves the exception layout in its current state.
     */
    private fun updateItemPageStatus(status: Int) {
        when (status) {
            // loading
            10000 -> exceptionLayout!!.showLoading()
            // data
            30000 -> exceptionLayout!!.showResult()
            // network error
            40000 -> exceptionLayout!!.showNetError()
            // nothing
            50000 -> exceptionLayout!!.showNothing()
        }
    }

    private fun updateItemContent(itemList: List<AvatarShopItemBean>?) {
        // The adapter receives the new list before setClick, so the preselection looks up items in
        // this list.
        contentAdapter.setData(itemList)
        // tabInstanceId is only set from the arguments; it picks its item in the first list
        // delivered, and is then cleared.
        if (!TextUtils.isEmpty(tabInstanceId)) {
            sharedViewModel.setClick(tabInstanceId, contentAdapter, contentRecycler)
            tabInstanceId = null
        }
    }

    /**
     * Only entries with subTypeId 1002 update the action view. If several match, each one updates
     * it in turn and the last one is what stays shown.
     */
    private fun updateActionbar(actionbarData: List<ShopViewModelItemBean>?) {
        actionbarData?.forEach {
            if (it.subTypeId == 1002) {
                avatarActionView?.updateData(it.bean?.action)
            }
        }
    }

    /**
     * A null value or another tab's coin info is ignored. postValue hands the value over
     * asynchronously to the shared model's observers.
     */
    private fun updateCoinInfo(coinInfo: ShopViewModelCoinInfoBean?) {
        coinInfo ?: return
        if (coinInfo.subTypeId == 1002) {
            sharedViewModel.coinInfo.postValue(coinInfo.bean)
        }
    }

    /**
     * Only id 1002 is handled. The adapter's selection is cleared first, then each matching
     * action-bar bean is set to show = false in place and re-rendered.
     */
    private fun cancelClick(clickId: Int) {
        when (clickId) {
            1002 -> {
                contentAdapter.cancelClick()
                shopViewModel.actionbar.value?.forEach {
                    if (it.subTypeId == 1002) {
                        it.bean?.action?.show = false
                        avatarActionView?.updateData(it.bean?.action)
                    }
                }
            }
        }
    }

    /**
     * Runs in the opposite direction to updateCoinInfo, copying the shared model's value into the
     * shop model.
     */
    private fun updateCurrenciesList(currencies: List<CurrencyInfo>?) {
        shopViewModel.currenciesList.postValue(currencies)
    }

    /**
     * Like the currency relay, this copies the shared charm value into the shop model through
     * postValue.
     */
    private fun updateCharm(charm: Int) {
        shopViewModel.charm.postValue(charm)
    }
}
