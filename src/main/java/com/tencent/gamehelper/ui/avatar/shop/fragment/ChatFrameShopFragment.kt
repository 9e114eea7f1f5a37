/*
 * Shows a three-column grid of chat-frame shop items for subtype 1004, fed by two view models
 * scoped to the activity, so other fragments of the same activity share them. onViewCreated binds
 * the views, sets up the adapter and grid, subscribes to LiveData and then asks ShopViewModel for
 * the list. Lists, page statuses, action-bar entries and coin info from ShopViewModel go to the
 * adapter, the exception layout, the action view or ShareViewModel. Events from ShareViewModel,
 * such as data changes, cancelled clicks, currencies and charm, are relayed back into
 * ShopViewModel or clear the current selection.
 */
package com.tencent.gamehelper.ui.avatar.shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.tencent.gamehelper.ui.avatar.shop.adapter.ChatFrameShopAdapter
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
 * 聊天头像框商品页
 */
class ChatFrameShopFragment : BaseContentFragment() {

    //tab instance id from arguments
    private var tabInstanceId: String? = null

    /**
     * Assigned in onViewCreated and null before then.
     */
    private var exceptionLayout: ExceptionLayout<*>? = null
    private var contentRecycler: RecyclerView? = null
    private var avatarActionView: AvatarActionView? = null

    /**
     * The lazy delegate belongs to the fragment instance, so the same adapter is reused if the
     * view is created again.
     */
    private val contentAdapter: ChatFrameShopAdapter by lazy { ChatFrameShopAdapter() }

    /**
     * Scoped to the activity rather than the fragment, so the state is shared with other screens
     * of that activity.
     */
    private val shopViewModel: ShopViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
    }

    private val sharedViewModel: ShareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(R.id.exceptionLayout)
        contentRecycler = view.findViewById(R.id.contentRecycler)
        avatarActionView = view.findViewById(R.id.avatarActionView)

        // Read before the observers are registered, so the first list that arrives can use it in
        // updateItemContent.
        tabInstanceId = arguments?.getString("tab_instance_id")

        // The adapter and layout manager must exist before list updates reach them, and observers
        // are registered before loadData so its results are caught.
        initUI()
        initViewModel()

        loadData()
    }

    private fun initUI() {
        exceptionLayout?.setNothingTip("敬请期待")
        // The retry action of the error or empty view reruns the same 1004 load.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }
        })
        // Both models go to the adapter through separate setViewModel calls.
        contentAdapter.setViewModel(shopViewModel)
        contentAdapter.setViewModel(sharedViewModel)
        (contentRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val viewedPool = RecyclerView.RecycledViewPool()
        // Keeps up to 100 recycled views of view type 0 in a pool owned by this recycler.
        viewedPool.setMaxRecycledViews(0, 100)
        contentRecycler?.setRecycledViewPool(viewedPool)
        contentRecycler?.adapter = contentAdapter
        contentRecycler?.let {
            // Three spans per row, and getSpanSize decides how many each item takes.
            val layoutManager = GridLayoutManager(context, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The cast expects every adapter entry to be an AvatarShopItemBean.
                    val data = contentAdapter.dataList[position] as AvatarShopItemBean
                    // type 1 items span the full row
                    return when (data.type) {
                        // With items of types [1, other, other, other, other], the first row holds
                        // the type-1 item alone, the next row has three items and the last row has
                        // one.
                        1 -> {
                            3
                        }
                        else -> 1
                    }
                }
            }
            it.layoutManager = layoutManager
        }
        avatarActionView?.setViewModel(sharedViewModel)
    }

    private fun initViewModel() {
        shopViewModel.listChatFrame.observe(viewLifecycleOwner) {
            updateItemContent(it)
        }
        shopViewModel.statusChatFrame.observe(viewLifecycleOwner) {
            updateItemPageStatus(it)
        }
        shopViewModel.actionbar.observe(viewLifecycleOwner) {
            updateActionbar(it)
        }
        shopViewModel.coinInfo.observe(viewLifecycleOwner) {
            updateCoinInfo(it)
        }
        sharedViewModel.changeData.observe(viewLifecycleOwner) {
            changeData(it)
        }
        sharedViewModel.cancelShopClick.observe(viewLifecycleOwner) {
            cancelClick(it)
        }
        // The posted value is ignored, and every emission clears the 1004 selection.
        sharedViewModel.cancelAllClick.observe(viewLifecycleOwner) {
            cancelClick(1004)
        }
        // Currencies and charm are copied from the shared model into ShopViewModel with postValue.
        sharedViewModel.currenciesList.observe(viewLifecycleOwner) {
            updateCurrenciesList(it)
        }
        sharedViewModel.charm.observe(viewLifecycleOwner) {
            updateCharm(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadData() {
        shopViewModel.loadShopAvatar(1004)
    }

    private fun updateItemContent(list: List<AvatarShopItemBean>) {
        contentAdapter.setData(list)
        // The tab instance id picks its item in the first list that arrives, then is cleared, so
        // later updates see null.
        if (!tabInstanceId.isNullOrEmpty()) {
            // The shared model receives the adapter and recycler so it can find and select the
            // matching item.
            sharedViewModel.setClick(tabInstanceId, contentAdapter, contentRecycler)
            tabInstanceId = null
        }
    }

    /**
     * 10000 shows loading, 30000 the result, 40000 a network error and 50000 the empty tip. Any
     * other value leaves the layout as it is.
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
        }
    }

    private fun updateActionbar(data: List<ShopViewModelItemBean>?) {
        // Only entries with subtype 1004 update the action view. If there are several, the last
        // one's action is what stays shown.
        data?.forEach {
            if (it.subTypeId == 1004) {
                avatarActionView?.updateData(it.bean?.action)
            }
        }
    }
    private fun updateCoinInfo(data: ShopViewModelCoinInfoBean?) {
        // Null data or coin info for another subtype is dropped.
        if (data != null && data.subTypeId == 1004) {
            sharedViewModel.coinInfo.postValue(data.bean)
        }
    }

    private fun updateCurrenciesList(list: List<CurrencyInfo>) {
        shopViewModel.currenciesList.postValue(list)
    }
    private fun updateCharm(charm: Int) {
        shopViewModel.charm.postValue(charm)
    }

    private fun changeData(data: ChangeDataBean?) {
        // Reloads 1004 with mode 1 when isChange is true and mode 2 when it is false. Other tab
        // types are ignored.
        if (data != null && data.tabType == 1004) {
            data.isChange.let {
                shopViewModel.loadShopAvatar(1004, if (it) 1 else 2)
            }
        }
    }

    private fun cancelClick(data: Int) {
        // Only 1004 is handled. The selection in the adapter is cleared, and the matching
        // action-bar bean is hidden in place inside the LiveData's current value without posting a
        // new value, then redrawn through the action view.
        when (data) {
            1004 -> {
                contentAdapter.cancelClick()
                shopViewModel.actionbar.value?.let {
                    it.forEach { item ->
                        if (item.subTypeId == 1004) {
                            item.bean?.action?.show = false
                            avatarActionView?.updateData(item.bean?.action)
                        }
                    }
                }
            }
        }
    }

    override fun updateView() {
    }
}
