/*
 * Shows one category of loot items in a four-column grid and opens a detail screen when an item is
 * tapped. The starting list is read in onCreate from DataHolder, under a key built from the
 * category argument. A CollectMessageFragmentEvent posted on EventBus replaces that list when its
 * category matches. A SubWayAssetsViewModel scoped to the host activity is shared with the
 * adapter, and its list and edit-status LiveData only trigger adapter refreshes. Views are bound
 * in onCreateView, and onViewCreated sets up the observers before the first updateUI call.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.GridSpacingItemDecoration
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.adapter.ItemAdapter
import com.tencent.gamehelper.subwayassets.data.CollectMessageFragmentEvent
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class SubWayAssetsFragment : PGBaseFragment() {
    /**
     * Created with the fragment rather than the view, so the click listener set in onCreate stays
     * attached when the view is recreated.
     */
    private val adapter = ItemAdapter()
    private var dataList: List<EscapeLootItemShowData> = mutableListOf()
    private var prizeNowUserRoleName: String = ""
    private var prizeNowUserServerName: String = ""
    private var prizeNowUserSeasonName: String = ""
    private var prizeCategory: Int = 0
    private var seasonID: Int = 0
    private var appRoleID: Long = 0L
    private var userId: Long = 0L
    /**
     * True when the shown user's id equals the logged-in user's id. It is decided in onCreate
     * after the arguments are read, and is reported as ext9.
     */
    private var isHost: Boolean = true
    /**
     * Time of the last accepted item tap, used to drop taps that come less than 1000 ms apart.
     */
    private var lastClickTime = 0L

    /**
     * Resolved from requireActivity(), so every fragment of the same activity gets the same
     * instance and the same edit state.
     */
    private val subWayAssetsViewModel: SubWayAssetsViewModel by lazy { ViewModelProvider(requireActivity()).get(SubWayAssetsViewModel::class.java) }

    private lateinit var none: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var exceptionLayout: ExceptionLayout<View>

    /**
     * Starts as the logged-in user. Arguments in onCreate overwrite it, and getLong gives 0 when
     * the key is absent.
     */
    init {
        userId = AccountMgr.getInstance().myselfUserId
    }

    private fun initViewModel() {
        // Bound to viewLifecycleOwner, so the observers stop with the view and are added again
        // each time the view is recreated.
        subWayAssetsViewModel.listAlterationData.observe(viewLifecycleOwner, object : Observer<List<EscapeLootItemShowData>> {
            override fun onChanged(t: List<EscapeLootItemShowData>) {
                adapter.notifyDataSetChanged()
            }

        })
        // Edit-mode changes push the new flag to the adapter and redraw every row.
        subWayAssetsViewModel.editStatusAlterationData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                adapter.setEdit(t!!)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 更新UI
     */
    private fun updateUI(data: List<EscapeLootItemShowData>?) {
        // A null list and an empty list both show the empty-state container and hide the grid.
        if (data.isNullOrEmpty()) {
            none.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            exceptionLayout.showNothingOnly()
        } else {
            none.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            exceptionLayout.showResult()

            // Edit state is read from the shared view model at this moment, so a list that arrives
            // during editing keeps the adapter in edit mode.
            val edit = subWayAssetsViewModel.edit
            adapter.setEdit(edit)
            adapter.setItems(requireContext(), data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let {
            prizeNowUserRoleName = it.getString("prizeNowUserRoleName") ?: ""
            prizeNowUserServerName = it.getString("prizeNowUserServerName") ?: ""
            prizeNowUserSeasonName = it.getString("prizeNowUserSeasonName") ?: ""
            prizeCategory = it.getInt("prizeCategory")
            seasonID = it.getInt("seasonID")
            appRoleID = it.getLong("appRoleID")
            userId = it.getLong("userId")
        }


        // Only an ArrayList stored under the key yields data, and elements of other types are
        // dropped. Any other value gives an empty list. For prizeCategory 4 the key is
        // "prizeSubList4".
        val list = DataHolder.getInstance().getData("prizeSubList$prizeCategory")
        dataList = if (list is ArrayList<*>) {
            list.filterIsInstance<EscapeLootItemShowData>()
        } else {
            mutableListOf()
        }
        isHost = userId == AccountMgr.getInstance().myselfUserId
        adapter.setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
            override fun onItemClick(item: EscapeLootItemShowData) {
                val now = System.currentTimeMillis()
                // Example: a tap at 5,000 ms after one accepted at 4,400 ms is only 600 ms later
                // and is ignored, while a tap at 5,400 ms is accepted.
                if (now - lastClickTime < 1000) {
                    return
                }
                lastClickTime = now
                val intent = Intent(requireContext(), SubwayAssetsDetailActivity::class.java)
                // A null detail list is replaced with an empty ArrayList so the extra is always
                // present.
                val safeItemList = item.detailList ?: ArrayList()
                intent.putExtra("item_detail", safeItemList as Serializable)
                intent.putExtra("item_category", item.category)
                intent.putExtra("prizeNowUserRoleName", prizeNowUserRoleName)
                intent.putExtra("prizeNowUserServerName", prizeNowUserServerName)
                intent.putExtra("prizeNowUserSeasonName", prizeNowUserSeasonName)
                intent.putExtra("seasonID", seasonID)
                intent.putExtra("appRoleID", appRoleID)
                intent.putExtra("userId", userId)
                // 将视图转换为 Bitmap
                val view = activity?.window?.decorView
                val bitmap: Bitmap? = Util.getViewBitmap(view)
                DataHolder.getInstance().setData("subwayAssetBitmap", bitmap)

                viewDetailsModuleLogData(item)
                startActivity(intent)
            }
        })
    }

    /**
     * 查看战利品详情弹窗曝光
     */
    private fun viewDetailsModuleLogData(item: EscapeLootItemShowData){
        // Categories 1, 2 and 3 map to the type values "1", "5" and "98", and any other category
        // sends an empty type.
        val ext = HashMap<String, String>()
        //物品分类
        when (item.category){
            1-> {
                ext["type"] = "1"
            }
            2->{
                ext["type"] = "5"
            }
            3->{
                ext["type"] = "98"

            }
            else->{
                ext["type"] = ""
            }
        }
        //物品品质
        ext["ext2"] = item.detailList[0].cfg.quality.toString()
        ext["ext3"] = if (item.detailList.size > 1) "2" else "1"
        ext["ext5"] = item.detailList[0].cfg.id.toString()
        // ext9 is "1" for the host and "2" for anyone else.
        ext["ext9"] = if (isHost){ 1.toString() }else{2.toString() }
        DataReportManager.reportModuleLogData(104055,200212,2,4,33,ext)
    }


    /**
     * Delivered on the main thread, so updateUI can touch views directly. Events for other
     * categories are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectMessageEvent(event: CollectMessageFragmentEvent) {
        if (prizeCategory == event.category) {
            dataList = event.item
            updateUI(dataList)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subway_assets, container, false)
        recyclerView = view.findViewById(R.id.item_list) as RecyclerView
        none = view.findViewById(R.id.none)
        exceptionLayout = view.findViewById(R.id.exception_layout)
        exceptionLayout.setTransparentMode()
        // Category 4 gets its own empty-state tip, and the adapter also hides its like controls.
        exceptionLayout.setNothingTip(if (prizeCategory == 4) "本赛季暂无已收藏的战利品\n在物品详情弹窗中，点击【收藏】按钮，\n即可将对应物品展示在本页面" else "暂时没有可展示的战利品哦")
        exceptionLayout.setNothingImgRes(R.drawable.cg_bg_emptycontent_dark)
        if (prizeCategory == 4) adapter.setHideLike(true)
        exceptionLayout.setNothingTipTextColor(resources.getColor(R.color.White_A45))
        // The span count of 4 matches the 4 passed to the spacing decoration, so the spacing lines
        // up with the columns.
        recyclerView.layoutManager = GridLayoutManager(context, 4)

        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, DeviceUtils.dp2px(context, 1f), DeviceUtils.dp2px(context, 1.33f)))
        adapter.setViewModel(subWayAssetsViewModel)
        recyclerView.adapter = adapter
        return view
    }
    /**
     * Unregisters here because registration happens in onCreate, which keeps the EventBus
     * subscription tied to the fragment's whole lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the first updateUI, so later view model changes refresh
        // this view.
        initViewModel()
        updateUI(dataList)
    }
}
