/*
 * Shows the bag tab's decoration items in a three-column grid fed by BagViewModel, and uses
 * ExceptionLayout for the loading, error, empty and result states. User events from ShareViewModel
 * can trigger a reload, clear the current selection, or ask to report that the fragment is
 * showing. Two flags, isFirstLoadData and isLoadData, keep that report from running while a load
 * is still pending. A deferred report is then sent from the status handler once a load reports
 * 30000.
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
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarBagAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.view.AvatarActionView
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.widget.ExceptionLayout

class AvatarBagFragment : BaseContentFragment() {
    /**
     * Filled only by postShowFragment and handed back to clearShowIcon in onDestroy; it stays
     * empty if no report was ever posted.
     */
    private var showIconList = listOf<AvatarShopItemBean>()
    private var obtainTime = 0L

    /**
     * 背包数据fragment首次加载与更新先后顺序问题（1首次加载。2store更新竞态问题）
     */
    private var isFirstLoadData = true
    /**
     * True from the moment a request is issued until a status of 40000, 30000 or 50000 arrives.
     */
    private var isLoadData = false
    /**
     * Records a show request that arrived during loading, so it can be replayed after the next
     * successful load.
     */
    private var isFragmentFirstShow = false
    /**
     * Read from the arguments and passed to setClick after the first list arrives, then set to
     * null so it is applied only once.
     */
    private var tabInstanceId: String? = null
    private var exceptionLayout:ExceptionLayout<*>? = null
    private var contentRecycler:RecyclerView? = null
    private var avatarActionView:AvatarActionView? = null
    private val contentAdapter: AvatarBagAdapter by lazy {
        AvatarBagAdapter()
    }
    private val bagViewModel: BagViewModel by lazy {
        // Both view models are scoped to the host activity, so their data outlives this fragment's
        // view.
        ViewModelProvider(requireActivity()).get(BagViewModel::class.java)
    }

    private val shareViewModel: ShareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar, container, false)
    }

    override fun onDestroy() {
        // Passes back whatever the last postShowFragment captured, or an empty list.
        bagViewModel.clearShowIcon(showIconList)
        super.onDestroy()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        exceptionLayout = view.findViewById(R.id.exceptionLayout)
        contentRecycler = view.findViewById(R.id.contentRecycler)
        avatarActionView = view.findViewById(R.id.avatarActionView)
        tabInstanceId = arguments?.getString("tab_instance_id")
        initUI()
        initViewModel()
        loadData()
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
        // Turning off change animations stops updated items from cross-fading when only their
        // contents change.
        val itemAnimator = contentRecycler?.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        val pool = RecyclerView.RecycledViewPool()
        // Keeps up to 100 recycled holders of view type 0, instead of the default small pool, for
        // long grids.
        pool.setMaxRecycledViews(0, 100)
        contentRecycler?.setRecycledViewPool(pool)

        contentRecycler?.adapter = contentAdapter
        contentRecycler?.apply {
            val gridLayoutManager = GridLayoutManager(this@AvatarBagFragment.context, 3);
            // Items of type 1 span all three columns and everything else takes one cell. For
            // example, a type-1 item followed by five others lays out as one full-width row, then
            // a row of three and a row of two.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (contentAdapter.dataList.get(position).type == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
            layoutManager = gridLayoutManager
        }

        avatarActionView?.setViewModel(shareViewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateView() {
    }

    private fun loadData() {
        // Set before the request so that fragmentShowAvatar events arriving while it runs are
        // deferred rather than posted.
        isLoadData = true
        bagViewModel.loadBgAvatar(1001)
    }

    private fun initViewModel() {
        bagViewModel.statusAvatar.observe(viewLifecycleOwner, Observer {
            updateItemPageStatus(it)
        })

        bagViewModel.listAvatar.observe(viewLifecycleOwner, Observer {
            updateItemContent(it)
        })

        bagViewModel.actionbar.observe(viewLifecycleOwner, Observer {
            updateActionbar(it)
        })

        shareViewModel.changeData.observe(viewLifecycleOwner) {
            changeData(it)
        }

        shareViewModel.cancelBagClick.observe(viewLifecycleOwner) {
            cancelClick(it)
        }

        shareViewModel.cancelAllClick.observe(viewLifecycleOwner) {
            cancelClick(1001)
        }

        shareViewModel.fragmentShowAvatar.observe(viewLifecycleOwner) {
            // While the first load or any later load is pending, the request is only remembered;
            // otherwise it is posted at once.
            if (isFirstLoadData || isLoadData) {
                isFragmentFirstShow = true
            } else {
                postShowFragment()
            }
        }
    }
    private fun changeData(changeDataBean: ChangeDataBean?) {
        // Changes are ignored until the first load has finished. isChange selects 1 and anything
        // else selects 2 as the second argument.
        if (changeDataBean?.tabType == 1001 && !isFirstLoadData) {
            isLoadData = true
            bagViewModel.loadBgAvatar(1001, if(changeDataBean.isChange) 1 else 2)
        }
    }
    private fun cancelClick(tabType: Int) {
        // Only tab type 1001 is handled here; other values do nothing.
        when(tabType) {
            1001 -> {
                contentAdapter.cancelClick()
                val action = bagViewModel.actionbar.value
                // Mutates the action held in the current actionbar value rather than posting a new
                // value, then pushes it to the view directly.
                action?.action?.show = false
                avatarActionView?.updateData(action?.action)
            }
        }
    }
    private fun updateActionbar(it:AvatarShopItemBean?) {
        avatarActionView?.updateData(it?.action)
    }
    private fun updateItemContent(it:List<AvatarShopItemBean>?) {
        contentAdapter.setData(it)
        // Applied only on the first list delivery, because tabInstanceId is cleared right after.
        tabInstanceId?.let {
            shareViewModel.setClick(tabInstanceId, contentAdapter, contentRecycler)
            tabInstanceId = null
        }
    }
    private fun updateItemPageStatus(it: Int?) {
        when(it) {
            // 10000 only shows loading and leaves the flags untouched, so deferral stays active.
            10000 -> {
                exceptionLayout?.showLoading()
            }
            40000 -> {
                // On 40000 and 50000 the flags are cleared but a deferred show is not replayed; it
                // waits for a later 30000.
                exceptionLayout?.showNetError()
                isFirstLoadData = false
                isLoadData = false
            }
            30000 -> {
                exceptionLayout?.showResult()
                isFirstLoadData = false
                isLoadData = false
                // Replays the show request that was deferred while loading, once per request.
                if (isFragmentFirstShow) {
                    isFragmentFirstShow = false
                    postShowFragment()
                }
            }
            50000 -> {
                exceptionLayout?.showNothing()
                isFirstLoadData = false
                isLoadData = false
            }
        }
    }
    private fun postShowFragment() {
        // The icon list and obtain time are snapshotted before posting; onDestroy later clears the
        // same list.
        showIconList = bagViewModel.getShowIconList(1001)
        obtainTime = bagViewModel.getObtainTime(1001)
        bagViewModel.postShowFragment(1001.toString(), obtainTime)
    }
}
