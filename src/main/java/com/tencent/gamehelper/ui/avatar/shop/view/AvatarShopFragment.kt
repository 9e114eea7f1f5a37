/*
 * Shows the avatar shop as a grid of items and passes coin data from its own view model on to one
 * shared with the host activity. onViewCreated first builds the UI (error layout, adapter wiring,
 * grid spans, action bar) and then subscribes to LiveData. onResume asks the fragment-scoped model
 * to load, and the results come back through the avatars and status observers into the adapter and
 * the ExceptionLayout. Events on the activity-scoped model either trigger a refresh or clear the
 * current selection and hide the action bar.
 */
package com.tencent.gamehelper.ui.avatar.shop.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarShopAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarShareViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarShopViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShopViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.widget.ExceptionLayout

class AvatarShopFragment : BaseContentFragment() {

    /**
     * Because it is lazy and tied to the fragment instance, the same adapter is reattached if the
     * view is destroyed and rebuilt.
     */
    private val contentAdapter: AvatarShopAdapter by lazy {
        return@lazy AvatarShopAdapter()
    }

    companion object {
        /**
         * Number of grid columns, and also the span width a full-row item takes.
         */
        private val SPAN_COUNT = 3
    }

    /**
     * Scoped to this fragment, so it outlives configuration changes but is not shared.
     */
    private val shopViewModel: AvatarShopViewModel by lazy {
        ViewModelProviders.of(this).get(AvatarShopViewModel::class.java)
    }

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance; the
     * fragment must be attached on first access because of activity!!.
     */
    private val sharedViewModel: AvatarShareViewModel by lazy {
        ViewModelProviders.of(activity!!).get(AvatarShareViewModel::class.java)
    }

    // The adapter and the action bar take the newer view models.
    private val adapterShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    /**
     * This single activity-scoped instance is given to both the adapter and the AvatarActionView,
     * so they see the same state.
     */
    private val adapterShareViewModel by lazy { ViewModelProviders.of(activity!!).get(ShareViewModel::class.java) }

    override fun updateView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar_shop, container, false)
    }

    /**
     * initUI runs first so the adapter and layout manager are attached before any observer
     * delivers data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI()
        initViewModel()
    }

    private fun initViewModel() {
        with(shopViewModel) {
            // Using viewLifecycleOwner removes these observers when the view is destroyed, so a
            // rebuilt view does not stack duplicate observers.
            avatars.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                updateItemContent(it)
            })
            status.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                updateItemPageStatus(it)
            })

            actionbar.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                updataActionbar(it)
            })

            coins.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                updataCoins(it)
            })
            coinInfo.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer { updateCoinInfo(it) })
            coinsUri.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer { updataCoinUri(it) })
            coinsDataUri.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer { updataCoinDataUri(it) })
        }

        with(sharedViewModel) {
            changeData.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                // A null event is treated as false.
                changeData(it ?: false)
            })

            cancelShopClick.observe(this@AvatarShopFragment.viewLifecycleOwner, Observer {
                cancelClick(it ?: false)
            })
        }
    }

    /**
     * Clears the adapter's selection, then hides the action by mutating the held bean in place and
     * pushing it to the view; actionbar is not re-posted, so its observers are not notified.
     */
    private fun cancelClick(flag: Boolean) {
        contentAdapter.cancelClick()
        val actionbar = shopViewModel.actionbar.value
        actionbar?.action?.show = false
        view?.findViewById<AvatarActionView>(R.id.avatarActionView)?.updateData(actionbar?.action)
    }

    private fun changeData(flag: Boolean) {
        refreshData(flag)
    }

    private fun initUI() {
        view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)
                ?.setNothingTip(resources.getString(R.string.nothing_to_see_moment))

        // The retry action in the error layout reloads the shop.
        view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)?.setOperation(
                object : ExceptionLayout.IOperation {
                    override fun refresh() {
                        loadData()
                    }
                })

        with(contentAdapter) {
            // setViewModel is overloaded, one call per view model type.
            setViewModel(adapterShopViewModel)
            setViewModel(adapterShareViewModel)
        }
        (view?.findViewById<RecyclerView>(R.id.contentRecycler)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val recycledViewPool = RecyclerView.RecycledViewPool()
        // Holds up to 100 holders of view type 0 instead of the small default, so the grid reuses
        // more holders while scrolling.
        recycledViewPool.setMaxRecycledViews(0, 100)
        view?.findViewById<RecyclerView>(R.id.contentRecycler)?.setRecycledViewPool(recycledViewPool)
        view?.findViewById<RecyclerView>(R.id.contentRecycler)?.adapter = contentAdapter
        view?.findViewById<RecyclerView>(R.id.contentRecycler)?.layoutManager = createLayoutManager().apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With SPAN_COUNT 3, a type 1 item returns 3 and fills its row, while any other
                // item returns 1, so three of them share a row.
                override fun getSpanSize(position: Int): Int {
                    // items of type 1 take the full row
                    return if ((contentAdapter.dataList[position] as AvatarShopItemBean).type == 1) SPAN_COUNT else 1
                }
            }
        }

        view?.findViewById<AvatarActionView>(R.id.avatarActionView)?.setViewModel(adapterShareViewModel)
    }

    private fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, SPAN_COUNT)
    }

    private fun loadData() {
        shopViewModel.loadShopAvatar()
    }

    /**
     * Passes isBag straight through.
     */
    private fun refreshData(isBag: Boolean) {
        shopViewModel.refreshData(isBag)
    }

    private fun updataActionbar(data: AvatarShopItemBean?) {
        view?.findViewById<AvatarActionView>(R.id.avatarActionView)?.updateData(data?.action)
    }

    /**
     * These forwarders use postValue, which delivers on the main thread later; if several posts
     * land before it runs, only the last value is seen.
     */
    private fun updataCoinDataUri(data: String?) {
        sharedViewModel.coinsDataUri.postValue(data)
    }

    private fun updataCoinUri(data: String?) {
        sharedViewModel.coinsUri.postValue(data)
    }

    private fun updataCoins(data: Int?) {
        sharedViewModel.coins.postValue(data)
    }

    private fun updateCoinInfo(data: AvatarCoinInfo?) {
        sharedViewModel.coinInfo.postValue(data)
    }

    private fun updateItemContent(data: List<AvatarShopItemBean>?) {
        contentAdapter.setData(data)
    }

    /**
     * Any other code, including null, leaves the layout unchanged.
     */
    private fun updateItemPageStatus(status: Int?) {
        // page status codes: 10000 loading, 30000 result, 40000 net error, 50000 nothing
        when (status) {
            40000 -> view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)!!.showNetError()
            10000 -> view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)!!.showLoading()
            30000 -> view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)!!.showResult()
            50000 -> view?.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)!!.showNothing()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back to the screen fetches fresh data.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
