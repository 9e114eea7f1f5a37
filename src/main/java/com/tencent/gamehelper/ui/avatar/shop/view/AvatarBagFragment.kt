/*
 * Shows the user's avatar frames in a three-column grid, with an ExceptionLayout for page states
 * and an action bar view for the selected item. Each resume asks bagViewModel to load, and its
 * status, avatars and actionbar LiveData then drive the layout, the adapter and the action bar.
 * Two activity-scoped view models carry requests from outside, to refresh the data or to cancel
 * the current selection. Views are looked up through view!!, so setup must wait until
 * onViewCreated: initUI wires the grid first, then initViewModel registers observers bound to the
 * view lifecycle.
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
import com.tencent.gamehelper.ui.avatar.shop.adapter.AvatarBagAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarBagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.AvatarShareViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.widget.ExceptionLayout

class AvatarBagFragment : BaseContentFragment() {

    companion object{
        private const val SPAN_COUNT = 3
    }

    private val contentAdapter : AvatarBagAdapter by lazy {
        AvatarBagAdapter()
    }

    private val bagViewModel by lazy {
        ViewModelProviders.of(this).get(AvatarBagViewModel::class.java)
    }

    /**
     * Scoped to the hosting activity so other fragments of that activity get the same instance;
     * throws if the fragment is not attached.
     */
    private val sharedViewModel by lazy {
        ViewModelProviders.of(activity ?: throw NullPointerException()).get(AvatarShareViewModel::class.java)
    }

    // The adapter and the action bar take the newer view models; bag clicks post to adapterBagViewModel.actionbar.
    private val adapterBagViewModel by lazy { ViewModelProviders.of(this).get(BagViewModel::class.java) }
    private val adapterShareViewModel by lazy { ViewModelProviders.of(activity ?: throw NullPointerException()).get(ShareViewModel::class.java) }

    // Views of fragment_avatar_mine, looked up on use (after onCreateView).
    private val exceptionLayout get() = view!!.findViewById<ExceptionLayout<View>>(R.id.exceptionLayout)
    private val contentRecycler get() = view!!.findViewById<RecyclerView>(R.id.contentRecycler)
    /**
     * Unlike the two getters above, this yields null when there is no view, so calls on the action
     * bar are skipped instead of throwing.
     */
    private val avatarActionView get() = view?.findViewById<AvatarActionView>(R.id.avatarActionView)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_avatar_mine, container, false)
    }

    override fun updateView() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first time, so returning to this page refetches
        // the bag.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initUI wires the adapter and layout manager before any observer can push data into them.
        initUI()
        initViewModel()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createLayoutManager() : GridLayoutManager{
        return GridLayoutManager(context, SPAN_COUNT)
    }

    private fun initUI(){
        exceptionLayout.setNothingTip("暂无头像框，去商城看看~")
        exceptionLayout.setOperation(object : ExceptionLayout.IOperation{
            override fun refresh() {
                loadData()
            }
        })
        contentAdapter.setViewModel(adapterBagViewModel)
        // The adapter gets both the fragment-scoped bag model and the activity-scoped share model.
        contentAdapter.setViewModel(adapterShareViewModel)
        (contentRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val recyclerViewPool = RecyclerView.RecycledViewPool()
        // Keeps up to 100 spare holders of view type 0 rather than the small default pool, so
        // scrolling back reuses holders instead of inflating new ones.
        recyclerViewPool.setMaxRecycledViews(0, 100)
        contentRecycler?.setRecycledViewPool(recyclerViewPool)
        contentRecycler.adapter = contentAdapter
        val gridLayoutManager = createLayoutManager()
        // An item of type 1 fills all three columns as a full-width row, while any other item
        // takes one cell; a type-1 item followed by six others gives one full row and then two
        // rows of three.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(p0: Int): Int {
                return when((contentAdapter.dataList[p0] as AvatarShopItemBean).type){
                    1 ->SPAN_COUNT
                    else ->1
                }
            }
        }
        contentRecycler.layoutManager = gridLayoutManager

        avatarActionView?.setViewModel(adapterShareViewModel)
    }

    private fun initViewModel(){
        // 页面状态
        bagViewModel.status.observe(viewLifecycleOwner, Observer<Int> ({ this.updateItemPageStatus(it)}))
        // 数据更新
        bagViewModel.avatars.observe(viewLifecycleOwner, Observer<List<AvatarShopItemBean>> {this.updateItemContent(it)})
        // 工具条数据更新
        bagViewModel.actionbar.observe(viewLifecycleOwner, Observer<AvatarShopItemBean> {this.updataActionbar(it)})
        // Both bag models feed the same action bar, so it shows whichever one posted last.
        adapterBagViewModel.actionbar.observe(viewLifecycleOwner, Observer<AvatarShopItemBean> {this.updataActionbar(it)})
        // 更新基础数据
        sharedViewModel.changeData.observe(viewLifecycleOwner, Observer<Boolean> ({this.changeData(it)}))
        sharedViewModel.cancelBagClick.observe(viewLifecycleOwner, Observer<Boolean> ({ this.cancelClick(it)}))
    }

    private fun cancelClick(data : Boolean?){
        contentAdapter.cancelClick()
        // Takes the adapter-side selection first and falls back to the bag model's, then hides its
        // action so the action bar closes after the adapter has cleared its selection.
        val shopItemBean = adapterBagViewModel.actionbar.value ?: bagViewModel.actionbar.value
        shopItemBean?.action?.show = false
        avatarActionView?.updateData(shopItemBean?.action)
    }
    private fun changeData(data : Boolean?){
        refreshData(data)
    }

    private fun updateItemContent(data : List<AvatarShopItemBean>?){
        contentAdapter.setData(data)
    }

    /**
     * Maps 10000 to loading, 30000 to results, 40000 to a network error and 50000 to the empty
     * tip; any other value, null included, leaves the layout as it is.
     */
    private fun updateItemPageStatus(status : Int?){
        when(status){
            10000 -> {
                exceptionLayout.showLoading()
            }
            30000 -> {
                exceptionLayout.showResult()
            }
            40000 -> {
                exceptionLayout.showNetError()
            }
            50000 -> {
                exceptionLayout.showNothing()
            }
        }
    }

    private fun loadData(){
        bagViewModel.loadBgAvatar()
    }

    private fun updataActionbar(data : AvatarShopItemBean?){
        avatarActionView?.updateData(data?.action)
    }

    private fun refreshData(data : Boolean?){
        // A null flag is passed on as false.
        bagViewModel.refreshData(data?:false)
    }
}
