/*
 * Lets the user pick up to a configured number of goods from a paged two-column grid and returns
 * the picked ids and names to the hosting activity as its result. onViewCreated builds the views
 * first, then seeds the adapter with the ids passed in the activity intent under "extra_ids" and
 * requests page 1. Each page comes back through mObserver, which replaces or appends the adapter
 * data depending on the status. The adapter owns the selection and reports every change through
 * IAdapterListener, which the fragment uses to enable or disable the confirm button. Cancel
 * returns the initial ids and confirm returns the current selection, both with RESULT_OK.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.a.a.e
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.InformationItemDecoration
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.ui.product.net.GMallShopItemConfig
import com.tencent.gamehelper.ui.product.net.PriceConfig
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetInfoGoodsList
import com.tencent.tlog.b

class GoodsSelectFragment : PGBaseFragment() {
    private lateinit var mCancelBtn: TextView
    private lateinit var mEnterBtn: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyView: TglEmptyView
    private var selectMaxNum = 10

    /**
     * Lazily built on first access, which happens in initView, after the fragment is attached, so
     * requireContext has a context to return.
     */
    private val mAdapter: GoodsAdapter by lazy { GoodsAdapter(requireContext()) }
    var originalSelectedIds: List<String> = emptyList()
    /**
     * Acts on each page result by status: 30000 replaces the adapter data, 20000 appends to it,
     * and 40000 shows the empty view on page 1 or undoes the page step for a later page.
     */
    private var mObserver: Observer<DataResource<GetInfoGoodsList.Response>> = Observer { resource ->
        when(resource.status){
            30000 -> {
                // Only an empty first page shows the empty state; a null list fails the size == 0
                // test and falls through to setNewData.
                if(resource.data?.list?.size == 0 && pageNo == 1){
                    mEmptyView.showEmpty("暂无可查看内容",true)
                    return@Observer
                }
                mEmptyView.showResult()
                b.a("devuser","getTglArticles data "+resource.data)
                mAdapter.setNewData(resource.data?.list)
                // A null hasMore is not false, so here loading only ends when the response says
                // false explicitly.
                if(resource.data?.hasMore == false){
                    mAdapter.loadMoreEnd()
                }
            }
            20000 -> {
                mEmptyView.showResult()
                mAdapter.addData(resource.data?.list!!)
                // In this branch a null hasMore takes the else path and ends loading.
                if(resource.data?.hasMore == true){
                    mAdapter.loadMoreComplete()
                }else{
                    mAdapter.loadMoreEnd()
                }
            }
            40000 -> {
                if(pageNo == 1){
                    mEmptyView.showEmpty("暂无可查看内容",true)
                }else{
                    // loadMoreData raised pageNo before requesting, so undoing it makes the next
                    // load-more ask for the same page; for example, a failed page 3 leaves pageNo
                    // at 2 and the retry requests 3 again.
                    pageNo--
                    mAdapter.loadMoreFail()
                }
            }
        }
    }

    lateinit var viewModel: TglViewModel

    private fun initData() {
        // Scoped to this fragment, so it lives only as long as the fragment does.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        // A missing extra gives an empty list, so nothing is preselected.
        val originalIds = activity?.intent?.getStringArrayListExtra("extra_ids") ?: emptyList()
        originalSelectedIds = originalIds
        // The adapter's copy backs resetToOriginal and the cancel result; initIds only gates the
        // one-time preselection in convert.
        mAdapter.originalSelectedIds.addAll(originalSelectedIds)
        mAdapter.initIds = originalSelectedIds
        refreshData()
    }

    private fun initView() {
        mCancelBtn = findViewById(R.id.btn_cancel)
        mCancelBtn.setOnClickListener {
            mAdapter.resetToOriginal()
            val result = Intent().apply {
                // Names are found only for ids whose items are in the loaded data, so the names
                // list can be shorter than the ids list.
                putStringArrayListExtra("extra_ids", ArrayList(mAdapter.originalSelectedIds))
                putStringArrayListExtra("extra_names",
                    ArrayList(mAdapter.originalSelectedIds.mapNotNull { id -> mAdapter.data.find { it.id == id }?.name })
                )
            }
            // Cancel also reports RESULT_OK, so the caller tells cancel from confirm only by the
            // returned ids.
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }

        mEnterBtn = findViewById(R.id.btn_enter)
        // 初始状态为灰色
        mEnterBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
        mEnterBtn.setTextColor(mContext!!.resources.getColor(R.color.Black_A25))
        mEnterBtn.setOnClickListener {
            val result = Intent().apply {
                // Both lists are mapped from the same selectedItems in selection order, so they
                // match index by index; a name may be null.
                putStringArrayListExtra("extra_ids", ArrayList(mAdapter.getSelectedIds()))
                putStringArrayListExtra("extra_names", ArrayList(mAdapter.getSelectedNames()))
            }
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }
        // Stays disabled until the listener reports a non-empty selection.
        mEnterBtn.isClickable = false

        // 初始化 RecyclerView
        mRecyclerView = findViewById(R.id.goodslist)
        mRecyclerView.layoutManager = PGGridLayoutManager(mContext, 2)
        mRecyclerView.addItemDecoration(
            InformationItemDecoration(
                ContextHolder.getApplicationContext().resources.getDimension(
                    R.dimen.info_item_decoration
                ).toInt()
            )
        )
        mEmptyView = findViewById(R.id.empty_view)
        mEmptyView.setContent(mRecyclerView)

        // 设置适配器
        mAdapter.selectMax = ConfigManager.getInstance().getIntConfig(
            AccountMgr.getInstance().getUserIdKey("PERMISSION_HAS_SALE_NUM"),
            10
        )
        // selectMax has just been read from a per-user config key, defaulting to 10, and must be
        // set before any click because the click handler checks it.
        mRecyclerView.adapter = mAdapter

        // 监听选择变化以更新按钮颜色
        mAdapter.listener = object : IAdapterListener {
            // Called after each click and once after preselection in convert; an empty selection
            // greys out and disables the button, otherwise the count is shown, for example three
            // picks show 完成(3).
            override fun onItemsSelected(items: List<GMallShopItemConfig?>) {
                if (items.isEmpty()) {
                    mEnterBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    mEnterBtn.setTextColor(mContext!!.resources.getColor(R.color.Black_A25))
                    mEnterBtn.text = "完成"
                    mEnterBtn.isClickable = false
                } else {
                    mEnterBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg)
                    mEnterBtn.setTextColor(resources.getColor(R.color.Black_A85))
                    mEnterBtn.text = "完成(${items.size})"
                    mEnterBtn.isClickable = true
                }
            }
        }

        // This end text is shown after loadMoreEnd is called.
        mAdapter.loadMoreView = CustomLoadMoreView().apply { this.setLoadEndText("-没有更多内容了哦-") }
        mAdapter.setOnLoadMoreListener(object : com.chad.library.a.a.b.l {
            override fun onLoadMoreRequested() {
                loadMoreData()
            }
        })
    }

    private fun loadData() {
        // Observes the object returned for the current pageNo with the view's lifecycle, so
        // updates stop once the view is destroyed.
        viewModel.getInfoGoodsList(pageNo).observe(viewLifecycleOwner, mObserver)
    }

    private fun loadMoreData() {
        pageNo++
        loadData()
    }

    private fun refreshData() {
        // Resetting to 1 makes the observer apply its first-page empty checks to this result.
        pageNo = 1
        loadData()
    }

    /**
     * Shared by the load methods and mObserver, which reads it to tell the first page from later
     * ones.
     */
    var pageNo = 1

    /**
     * Binds one goods cell per item and owns the selection, whose list order is the selection
     * order shown as number badges.
     */
    class GoodsAdapter(val context: Context) : com.chad.library.a.a.b<GMallShopItemConfig, e>(R.layout.tgl_item_goods) {
        var selectedItems: MutableList<GMallShopItemConfig> = mutableListOf()
        var originalSelectedIds: MutableList<String> = mutableListOf()
        var listener: IAdapterListener? = null
        var selectMax: Int = 10
        /**
         * Non-empty only until the first preselection pass in convert has run.
         */
        var initIds: List<String> = listOf()

        fun getSelectedIds(): List<String> {
            return selectedItems.map { it.id }
        }

        fun getSelectedNames(): List<String?> {
            return selectedItems.map { it.name }
        }

        fun setSelectMaxNum(selectMaxNum: Int) {
            selectMax = selectMaxNum
        }

        /**
         * Rebuilds the selection in the order of the original ids, keeping only ids whose items
         * are in the loaded data.
         */
        fun resetToOriginal() {
            selectedItems.clear()
            originalSelectedIds.forEach { id ->
                data.find { it.id == id }?.let { selectedItems.add(it) }
            }
            notifyDataSetChanged()
        }

        override fun convert(helper: e?, item: GMallShopItemConfig?) {
            GlideUtil.with(context).load(item?.coverImage)
                .apply(OptionsUtil.sDefault3x4Options)
                .into(helper!!.getView<ImageView>(R.id.goods_icon))
            helper.setText(R.id.goods_title, item?.name.toString())

            // Runs during a bind while initIds is non-empty and nothing is selected: it matches
            // the original ids against the loaded data, then clears initIds so the pass runs only
            // once.
            if (initIds.isNotEmpty() && selectedItems.isEmpty()) {
                originalSelectedIds.forEach { id ->
                    data.find { it.id == id }?.let {
                        if (!selectedItems.contains(it))
                            selectedItems.add(it)
                    }
                }
                initIds = listOf()
                listener?.onItemsSelected(selectedItems)
            }
            // The badge is the 1-based position in selectedItems; the third pick shows 3.
            val isSelected = selectedItems.any { it.id == item?.id }
            val selectedIndex = selectedItems.indexOfFirst { it.id == item?.id }
            if (isSelected) {
                helper.getView<ImageView>(R.id.goods_select).background = context.resources.getDrawable(R.drawable.cg_radiobox_on3)
                helper.getView<ImageView>(R.id.item_mask).visibility = View.VISIBLE
                helper.setText(R.id.goods_select_text, (selectedIndex + 1).toString()) // 显示选择的序号
                helper.getView<TextView>(R.id.goods_select_text).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(R.id.goods_select).background = context.resources.getDrawable(R.drawable.cg_radiobox_dark3)
                helper.getView<ImageView>(R.id.item_mask).visibility = View.GONE
                helper.getView<TextView>(R.id.goods_select_text).visibility = View.GONE
            }

            // Set again on every bind, so a recycled view always acts on its current item.
            helper.itemView.setOnClickListener {
                item ?: return@setOnClickListener
                val selected = selectedItems.any { it.id == item.id }
                if (selected) {
                    // Removing an item shifts every later pick down one place, so their badges
                    // change too.
                    selectedItems.removeAll { it.id == item.id }
                } else {
                    // The cap is checked only when adding; with selectMax 10 and ten picked, the
                    // toast shows and nothing changes.
                    if (selectedItems.size >= selectMax) {
                        Toast.makeText(context, "最多只能选择${selectMax}个商品", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    selectedItems.add(item)
                }
                listener?.onItemsSelected(selectedItems)
                // A full refresh is needed because other cells' badge numbers may have changed.
                notifyDataSetChanged()
            }

            // Price stays 0 and the coin icon is not set when there is no price config or its pay
            // type is neither 1 nor 2.
            var price = 0L
            val payType = getPayType(item!!)
            when (payType?.payType) {
                1 -> {
                    price = payType.curPrice
                    helper.getView<ImageView>(R.id.goods_coin_icon).background = context.resources.getDrawable(R.drawable.icon_handbook_dialog_pre_money)
                }

                2 -> {
                    price = payType.curPrice
                    helper.getView<ImageView>(R.id.goods_coin_icon).background = context.resources.getDrawable(R.drawable.icon_handbook_dialog_pre_money_jyb)
                }
            }
            helper.setText(R.id.goods_coin_price, price.toString())
        }

        private fun getPayType(item: GMallShopItemConfig?): PriceConfig? {
            // Only the first price config is used.
            return item?.priceCfgs?.firstOrNull() // 获取第一个 PriceConfig 或返回 null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_tgl_goodsselect, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: initData starts the first load, and its observer uses the empty
        // view and the adapter's listener.
        initView()
        initData()
    }

    /**
     * Notified by the adapter with the full current selection after each change.
     */
    interface IAdapterListener {
        fun onItemsSelected(items: List<GMallShopItemConfig?>)
    }
}
