/*
 * Shows one tab's sell items in a four-column grid and opens a detail page when an item is tapped.
 * onCreate reads the viewed user's details from the arguments and the item list from DataHolder
 * under "prizeSubList" plus tabType, and sets up the click handler. The click handler ignores taps
 * within one second of the last accepted one, stores a window screenshot in DataHolder, logs the
 * click and starts SubwaySellDetailActivity. onViewCreated first subscribes the adapter to the
 * shared ViewModel's list and edit-state LiveData, then calls updateUI. updateUI shows either the
 * empty state or the items, then clears the animate-all flag or scrolls to and animates the new
 * item.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Intent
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
import com.tencent.gamehelper.subwayassets.adapter.SellItemAdapter
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.widget.ExceptionLayout

class SubwaySellFragment : PGBaseFragment() {

    // 防止重复点击的时间戳
    private var lastClickTime = 0L

    lateinit var recyclerView: RecyclerView
    private lateinit var none: NestedScrollView
    private lateinit var exceptionLayout: ExceptionLayout<View>
    val adapter = SellItemAdapter()
    /**
     * Filled once in onCreate and passed to updateUI; it is not refilled when the ViewModel's list
     * changes.
     */
    private var dataList: MutableList<GetEscapeLootAlbumRsp.AlbumItem> = mutableListOf()

    private var prizeNowUserRoleName : String = ""
    private var prizeNowUserServerName : String = ""
    private var prizeNowUserSeasonName : String = ""
    private var dataTitle : String = ""
    private var tabType = 0
    private var appRoleID : Long = 0
    /**
     * Defaults to the current account, but is replaced by the "userId" argument whenever arguments
     * are present.
     */
    private var userId : Long = AccountMgr.getInstance().myselfUserId
    /**
     * The new item is matched against cfg.id; 0 means no new item, so no scroll or new-item
     * animation runs.
     */
    private var newItemId: Long = 0

    /**
     * True when the viewed user is the current account; it sets ext9 in the click report.
     */
    private var isHost :Boolean = true

    //ViewModel实例
    private val subWayAssetsViewModel: SubWayAssetsViewModel by lazy {
        // Scoped to the activity, so every fragment in that activity shares this instance and its
        // LiveData.
        ViewModelProvider(requireActivity()).get(SubWayAssetsViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            prizeNowUserRoleName = bundle.getString("prizeNowUserRoleName", "")
            prizeNowUserServerName = bundle.getString("prizeNowUserServerName", "")
            prizeNowUserSeasonName = bundle.getString("prizeNowUserSeasonName", "")
            dataTitle = bundle.getString("dataTitle", "")
            tabType = bundle.getInt("tabType")
            appRoleID = bundle.getLong("appRoleID")
            userId = bundle.getLong("userId")
            newItemId = bundle.getLong("newItemId")
        }

        // 获取传递的数据列表
        val rawDataList = DataHolder.getInstance().getData("prizeSubList$tabType") as? ArrayList<*>
        val processedList = mutableListOf<GetEscapeLootAlbumRsp.AlbumItem>()
        
        rawDataList?.forEach {
            if (it is GetEscapeLootAlbumRsp.AlbumItem) {
                processedList.add(it)
            }
        }

        dataList =  processedList

        // Must run after the arguments are read, because userId may have been replaced there.
        isHost = userId == AccountMgr.getInstance().myselfUserId

        // 设置item点击事件
        adapter.setOnItemClickListener(object : SellItemAdapter.OnItemClickListener {
            override fun onItemClick(item: GetEscapeLootAlbumRsp.AlbumItem) {
                val currentTime = System.currentTimeMillis()
                // lastClickTime only moves on an accepted tap. Example: accepted at 5000 ms, taps
                // at 5400 and 5900 are ignored, a tap at 6000 is accepted.
                if (currentTime - lastClickTime < 1000) {
                    return
                }
                lastClickTime = currentTime
                
                // 跳转到详情页
                val intent = Intent(requireContext(), SubwaySellDetailActivity::class.java)
                intent.putExtra("item", item)
                intent.putExtra("prizeNowUserRoleName", prizeNowUserRoleName)
                intent.putExtra("prizeNowUserServerName", prizeNowUserServerName)
                intent.putExtra("tabType", tabType)
                intent.putExtra("appRoleID", appRoleID)
                intent.putExtra("userId", userId)

                // 获取当前页面的截图
                val contentView = activity?.window?.decorView
                // The screenshot is stored before startActivity so it is already in DataHolder
                // when the detail page opens.
                val screenBitmap = Util.getViewBitmap(contentView)
                // 将截图存储到DataHolder中
                DataHolder.getInstance().setData("subwayAssetBitmap", screenBitmap)
                itemClickModuleLogData(tabType, item.cfg.quality.toString(), item.cfg.id.toString())
                startActivity(intent)
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_subway_assets, container, false)
        recyclerView = view.findViewById(R.id.item_list)
        none = view.findViewById(R.id.none)
        exceptionLayout = view.findViewById(R.id.exception_layout)
        exceptionLayout.setTransparentMode()
        exceptionLayout.setNothingTip("暂时没有可展示的变卖物哦")
        exceptionLayout.setNothingImgRes(R.drawable.cg_bg_emptycontent_dark)
        exceptionLayout.setNothingTipTextColor(resources.getColor(R.color.White_A45))

        // The grid has 4 columns; the span count passed to GridSpacingItemDecoration must match
        // it.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, DeviceUtils.dp2px(context, 1f), DeviceUtils.dp2px(context, 1.33f)))
        // The adapter gets the ViewModel before it is attached to the RecyclerView.
        adapter.setViewModel(subWayAssetsViewModel)
        recyclerView.adapter = adapter

        return view
    }
    
    /**
     * Uses viewLifecycleOwner, so it may only run once the view exists; onViewCreated calls it.
     */
    private fun initViewModel() {
        /** 管理资产数据 **/
        subWayAssetsViewModel.listAlterationData.observe(viewLifecycleOwner, object :
            Observer<List<EscapeLootItemShowData>> {
            override fun onChanged(newList: List<EscapeLootItemShowData>) {
                // Only redraws the rows; the adapter's item list is not replaced here.
                adapter.notifyDataSetChanged()
            }
        })

        subWayAssetsViewModel.editStatusAlterationData.observe(viewLifecycleOwner, object :
            Observer<Boolean> {
            override fun onChanged(isEdit: Boolean) {
                // The edit flag is set before the redraw so that bound rows show the new state.
                adapter.setEdit(isEdit)
                adapter.notifyDataSetChanged()
            }
        })

    }

    /**
     * 变卖物点击上报点击的信息
     */
    private fun itemClickModuleLogData(tabType: Int, quality: String, itemId: String) {
        val map = HashMap<String, String>()
        // tabType is zero-based but reported one-based, so tab 0 is sent as "1".
        map["tabType"] = (tabType + 1).toString()
        map["ext2"] = quality.toString()
        map["ext5"] = itemId
        map["ext6"] = userId.toString()
        // ext9 is "1" when viewing one's own items and "2" for another user's.
        if (isHost) {
            map["ext9"] = "1"
        } else {
            map["ext9"] = "2"
        }

        DataReportManager.reportModuleLogData(
            104065,
            200212,
            2,
            4,
            33,
            map
        )
    }

    /**
     * 定位到新item
     */
    internal fun scrollToNewItem(items: List<GetEscapeLootAlbumRsp.AlbumItem>) {
        // indexOfFirst returns -1 when no item has the new id, and then nothing is scrolled.
        val newItemPosition = items.indexOfFirst { it.cfg.id == newItemId }
        if (newItemPosition != -1) {
            // Posting defers the scroll until the RecyclerView has handled its pending layout.
            recyclerView.post {
                // 布局完成后再滚动到新item的位置
                (recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(newItemPosition, 0)
            }
        }
    }

    private fun updateUI(items: List<GetEscapeLootAlbumRsp.AlbumItem>?) {
        // A null or empty list shows the empty tip and hides the grid.
        if (items.isNullOrEmpty()) {
            none.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            exceptionLayout.showNothingOnly()
        } else {
            none.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            exceptionLayout.showResult()
            // Copies the ViewModel's current edit state, because the observer only fires on
            // changes.
            adapter.setEdit(subWayAssetsViewModel.edit)
            adapter.setNewItemId(newItemId)
            
            // 检查是否需要所有item都执行动画效果
            val shouldAnimateAllItems = DataHolder.getInstance().getData("shouldAnimateAllItems") as? Boolean ?: false
            
            // 设置数据并根据动画标志应用相应的动画效果
            adapter.setItems(requireContext(), items, shouldAnimateAllItems, -1L)
            
            // Animating every item and highlighting the new item exclude each other. With the flag
            // set, it is reset to false 500 ms later so the next visit does not animate everything
            // again.
            if (shouldAnimateAllItems) {
                // 重置标志，避免下次进入时再次有全部item动画
                recyclerView.postDelayed({
                    DataHolder.getInstance().setData("shouldAnimateAllItems", false)
                }, 500)
            } else if (newItemId != 0L) {
                // 只在没有shouldAnimateAllItems动画且有新item时，处理新item的定位和动画
                recyclerView.postDelayed({
                    scrollToNewItem(items)
                    // 延迟开始新item的动画
                    recyclerView.postDelayed({
                        adapter.startAnimateNewItem()
                    }, 500)

                }, 500)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before updateUI fills the adapter, so later ViewModel changes
        // reach the filled list.
        initViewModel()
        updateUI(dataList)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
