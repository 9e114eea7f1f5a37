/*
 * Shows the bag's name-color items in a three-column grid, using a bag view model and a share view
 * model that are both scoped to the activity. Loading starts in onViewCreated. Status updates
 * clear the isFirstLoadData and isLoadData flags. If a show request arrives while loading is still
 * running, isFragmentFirstShow holds it back until the result status arrives, and postShowFragment
 * then runs. The icon list captured by postShowFragment is passed back to the bag view model in
 * onDestroy.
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

import com.tencent.gamehelper.ui.avatar.shop.adapter.NameColorBagAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.view.AvatarActionView
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.widget.ExceptionLayout

class NameColorBagFragment : BaseContentFragment() {

    override fun updateView() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_avatar, container, false)
        return root
    }

    /**
     * Scoped to the activity, so sibling fragments share this instance; requireActivity means the
     * first access must happen while the fragment is attached.
     */
    private val bagViewModel: BagViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BagViewModel::class.java)
    }
    private val shareViewModel: ShareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }
    /**
     * Set when a show request is held back because data is still loading.
     */
    private var isFragmentFirstShow: Boolean = false
    private var isFirstLoadData: Boolean = true
    private var isLoadData: Boolean = false
    private var tabInstanceId: String? = null
    /**
     * Starts empty, so onDestroy clears an empty list if postShowFragment never ran.
     */
    private var showIconList: List<AvatarShopItemBean> = mutableListOf()
    private var obtainTime: Long = 0L
    private val contentAdapter: NameColorBagAdapter by lazy {
        NameColorBagAdapter()
    }

    private var exceptionLayout: ExceptionLayout<*>? = null
    private var contentRecycler: RecyclerView? = null
    private var avatarActionView: AvatarActionView? = null

    override fun onDestroy() {
        bagViewModel.clearShowIcon(showIconList)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(R.id.exceptionLayout)
        contentRecycler = view.findViewById(R.id.contentRecycler)
        avatarActionView = view.findViewById(R.id.avatarActionView)
        // Read once here and consumed by the first list delivery in updateItemContent.
        tabInstanceId = arguments?.getString("tab_instance_id")
        initUI()
        initViewModel()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initUI() {
        exceptionLayout?.setNothingTip("暂时没有可使用的装饰品哦")
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
               loadData()
            }
        })
        contentAdapter.setViewModel(bagViewModel)
        contentAdapter.setViewModel(shareViewModel)
        (contentRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val viewPool = RecyclerView.RecycledViewPool()
        // Lets the pool keep up to 100 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 100)
        contentRecycler?.setRecycledViewPool(viewPool)
        contentRecycler?.adapter = contentAdapter
        contentRecycler?.layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of type 1 take the whole row (3 of 3 spans) and other items take one
                    // third; for example, the list [type 1, type 0, type 0, type 0] lays out as
                    // one full row followed by one row of three.
                    val data = contentAdapter.dataList[position] as AvatarShopItemBean
                    return if (data.type == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
        avatarActionView?.setViewModel(shareViewModel)
    }

    private fun initViewModel() {
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // attached again on the next onViewCreated.
        bagViewModel.statusNameColor.observe(viewLifecycleOwner, Observer(::updateItemPageStatus))
        bagViewModel.listNameColor.observe(viewLifecycleOwner, Observer(::updateItemContent))
        bagViewModel.actionbar.observe(viewLifecycleOwner, Observer(::updateActionbar))
        shareViewModel.changeData.observe(viewLifecycleOwner, Observer(::changeData))
        shareViewModel.cancelBagClick.observe(viewLifecycleOwner, Observer {
            cancelClick(it)
        })
        shareViewModel.cancelAllClick.observe(viewLifecycleOwner, Observer {
            cancelClick(1002)
        })
        shareViewModel.fragmentShowNameColor.observe(viewLifecycleOwner, Observer {
            // A show request during a load is only recorded here; updateItemPageStatus replays it
            // when status 30000 arrives.
            if (isFirstLoadData || isLoadData) {
                isFragmentFirstShow = true
            } else {
                postShowFragment()
            }
        })
    }

    private fun loadData() {
        isLoadData = true
        bagViewModel.loadBgAvatar(1002)
    }

    private fun postShowFragment() {
        showIconList = bagViewModel.getShowIconList(1002)
        obtainTime = bagViewModel.getObtainTime(1002)
        bagViewModel.postShowFragment(1002.toString(), obtainTime)
    }

    private fun updateActionbar(data: AvatarShopItemBean?) {
        avatarActionView?.updateData(data?.action)
    }

    private fun updateItemContent(data: List<AvatarShopItemBean>?) {
        contentAdapter.setData(data)
        tabInstanceId?.let {
            // Applied only on the first list after creation; the id is then cleared so later
            // reloads don't repeat it.
            shareViewModel.setClick(it, contentAdapter, contentRecycler)
            tabInstanceId = null
        }
    }

    private fun updateItemPageStatus(status: Int?) {
        when (status) {
            // 50000, 40000 and 30000 end a load and clear both flags; 10000 only shows loading and
            // leaves the flags unchanged.
            50000 -> {
                exceptionLayout?.showNothing()
                isFirstLoadData = false
                isLoadData = false
            }
            10000 -> {
                exceptionLayout?.showLoading()
            }
            40000 -> {
                exceptionLayout?.showNetError()
                isFirstLoadData = false
                isLoadData = false
            }
            30000 -> {
                exceptionLayout?.showResult()
                isFirstLoadData = false
                isLoadData = false
                if (isFragmentFirstShow) {
                    isFragmentFirstShow = false
                    postShowFragment()
                }
            }
            else -> {}
        }
    }

    private fun changeData(data: ChangeDataBean?) {
        // Changes are ignored until the first load has ended; isChange selects mode 1, otherwise
        // mode 2 is passed.
        if (data != null && data.tabType == 1002 && !isFirstLoadData) {
            isLoadData = true
            bagViewModel.loadBgAvatar(1002, if (data.isChange) 1 else 2)
        }
    }

    private fun cancelClick(type: Int) {
        // Only type 1002 is handled; cancelAllClick also routes here with 1002.
        when (type) {
            1002 -> {
                contentAdapter.cancelClick()
                val data = bagViewModel.actionbar.value
                // This changes the action object held in the LiveData value in place, so observers
                // get no new emission; the view is therefore updated directly.
                data?.action?.show = false
                avatarActionView?.updateData(data?.action)
            }
        }
    }
}
