/*
 * Shows the chat-frame items of tab type 1004 in a three-column grid and keeps them in step with
 * an activity-wide BagViewModel and ShareViewModel. onViewCreated binds the views, sets up the
 * adapter and observers, then requests the first load. BagViewModel's status LiveData drives the
 * ExceptionLayout, and its list LiveData feeds the adapter. The flags isFirstLoadData, isLoadData
 * and isFragmentFirstShow hold back a "fragment shown" event that arrives during a load, and
 * replay it once status 30000 is reported.
 */
package com.tencent.gamehelper.ui.avatar.shop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.gamehelper.ui.avatar.shop.adapter.ChatFrameBagAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.view.AvatarActionView
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.widget.ExceptionLayout

class ChatFrameBagFragment: BaseContentFragment() {
    private var exceptionLayout: ExceptionLayout<*>? = null
    private var contentRecycler: RecyclerView? = null
    private var avatarActionView: AvatarActionView? = null
    /**
     * Scoped to the activity, so every fragment of that activity shares the same instance; lazy,
     * so requireActivity() runs only on first use, after attachment.
     */
    private val bagViewModel by lazy { ViewModelProvider(requireActivity()).get(BagViewModel::class.java) }
    private val shareViewModel by lazy { ViewModelProvider(requireActivity()).get(ShareViewModel::class.java) }
    /**
     * Stays true until the first load reaches status 30000, 40000 or 50000; while it is true,
     * changeData drops every event.
     */
    private var isFirstLoadData = true
    /**
     * True from a load request until its status leaves loading.
     */
    private var isLoadData = false
    /**
     * Records a show event that came during a load; it is cleared and acted on at status 30000.
     */
    private var isFragmentFirstShow = false
    private var obtainTime: Long = 0L
    private var tabInstanceId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(R.id.exceptionLayout)
        contentRecycler = view.findViewById(R.id.contentRecycler)
        avatarActionView = view.findViewById(R.id.avatarActionView)
        // Read once here and cleared after the first list delivery in updateItemContent.
        tabInstanceId = arguments?.getString("tab_instance_id")
        initUI()
        initViewModel()
        loadData()
    }

    override fun updateView() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Passes the icons captured by the last postShowFragment call, or an empty list if it
        // never ran.
        bagViewModel.clearShowIcon(showIconList)
        super.onDestroy()
    }

    private fun initUI() {
        this.exceptionLayout?.setNothingTip("暂时没有可使用的装饰品哦")
        this.exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                this@ChatFrameBagFragment.loadData()
            }
        })

        // Both view models go to the adapter before it is attached.
        contentAdapter.setViewModel(bagViewModel)
        contentAdapter.setViewModel(shareViewModel)

        (this.contentRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        val pool = RecyclerView.RecycledViewPool()
        // Lets the pool of this RecyclerView keep up to 100 spare holders of view type 0.
        pool.setMaxRecycledViews(0, 100)
        this.contentRecycler?.setRecycledViewPool(pool)
        this.contentRecycler?.adapter = contentAdapter
        if (this.contentRecycler != null) {
            val gridLayoutManager = GridLayoutManager(this.context, 3)
            // An item of type 1 fills all 3 columns; any other type fills 1 column, so three such
            // items share a row.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemType = (contentAdapter.dataList.get(position) as AvatarShopItemBean).type
                    return when (itemType) {
                        1 -> {
                            3
                        }
                        else -> {
                            1
                        }
                    }
                }
            }
            this.contentRecycler?.layoutManager = gridLayoutManager
        }
        avatarActionView?.setViewModel(shareViewModel)
    }

    private fun initViewModel() {
        // Bound to viewLifecycleOwner, so these observers are removed with the view and added
        // again on recreation.
        this.bagViewModel.statusChatFrame.observe(viewLifecycleOwner, Observer { this.updateItemPageStatus(it) })
        this.bagViewModel.listChatFrame.observe(viewLifecycleOwner, Observer { this.updateItemContent(it) })
        this.bagViewModel.actionbar.observe(viewLifecycleOwner, Observer { this.updateActionbar(it) })
        this.shareViewModel.changeData.observe(viewLifecycleOwner, Observer { this.changeData(it) })
        this.shareViewModel.cancelBagClick.observe(viewLifecycleOwner, Observer { this.cancelClick(it) })
        // A cancel-all event passes 1004 so that cancelClick's tab filter lets it through.
        this.shareViewModel.cancelAllClick.observe(viewLifecycleOwner, Observer { this.cancelClick(1004) })
        this.shareViewModel.fragmentShowChatFrame.observe(viewLifecycleOwner, Observer {
            // During a load the show is only flagged; postShowFragment then runs from
            // updateItemPageStatus when status 30000 arrives.
            if (isFirstLoadData || isLoadData) {
                isFragmentFirstShow = true
            } else {
                postShowFragment()
            }
        })
    }

    private fun loadData() {
        isLoadData = true
        bagViewModel.loadBgAvatar(1004)
    }

    private var showIconList: List<AvatarShopItemBean> = arrayListOf()
    private fun postShowFragment() {
        // Captures the icon list and obtain time at show time; onDestroy later clears this
        // snapshot.
        showIconList = bagViewModel.getShowIconList(1004)
        obtainTime = bagViewModel.getObtainTime(1004)
        bagViewModel.postShowFragment(1004.toString(), obtainTime)
    }

    private fun updateActionbar(data: AvatarShopItemBean?) {
        this.avatarActionView?.updateData(data?.action)
    }

    private fun updateItemContent(data: List<AvatarShopItemBean>?) {
        this.contentAdapter.setData(data)
        // Applies the incoming tab instance once, on the first list delivery after view creation.
        tabInstanceId?.let {
            shareViewModel.setClick(it, this.contentAdapter, this.contentRecycler)
            tabInstanceId = null
        }
    }

    private fun updateItemPageStatus(status: Int?) {
        // 10000 means loading, 30000 a result, 40000 a network error and 50000 an empty list; each
        // of the last three ends the load.
        when (status) {
            10000 -> {
                this.exceptionLayout?.showLoading()
            }
            30000 -> {
                exceptionLayout?.showResult()
                isFirstLoadData = false
                isLoadData = false

                // 已加载过
                if (isFragmentFirstShow) {
                    isFragmentFirstShow = false
                    postShowFragment()
                }
            }
            40000 -> {
                exceptionLayout?.showNetError()
                isFirstLoadData = false
                isLoadData = false
            }
            50000 -> {
                exceptionLayout?.showNothing()
                isFirstLoadData = false
                isLoadData = false
            }
        }
    }

    private fun changeData(data: ChangeDataBean?) {
        // Ignores events for other tabs, and any event before the first load has ended.
        if (data?.tabType != 1004) return
        if (isFirstLoadData) return
        isLoadData = true
        bagViewModel.loadBgAvatar(
            1004,
            if (data.isChange) 1 else 2
        )
    }

    private fun cancelClick(data: Int) {
        if (data != 1004) return
        this.contentAdapter.cancelClick()

        val actionData = this.bagViewModel.actionbar.value
        // Hides the action on the current actionbar value before the view is redrawn from it.
        actionData?.apply {
            action?.show = false
        }
        this.avatarActionView?.updateData(actionData?.action)
    }

    /**
     * Created on first use in initUI; as a fragment field it keeps its data after the view is
     * destroyed.
     */
    private val contentAdapter: ChatFrameBagAdapter by lazy {
        ChatFrameBagAdapter()
    }
}
