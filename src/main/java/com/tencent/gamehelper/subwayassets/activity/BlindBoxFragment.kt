/*
 * Shows a tag strip and a four-column grid of album items, where the grid lists only the items
 * whose second-level tab matches the selected tag. onCreate reads the arguments and pulls the item
 * and tag lists out of DataHolder under "tabList" and "secondTabs". onCreateView then picks the
 * starting tag and calls updateUIWithFilter, which filters the items, publishes per-quality counts
 * over EventBus and hands the result to updateUI. updateUI switches between the empty state and
 * the grid and triggers the new-item scroll and animation. Tapping a tag repeats the filter;
 * tapping an item opens the detail activity.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.GridSpacingItemDecoration
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.adapter.SellItemAdapter
import com.tencent.gamehelper.subwayassets.adapter.TagAdapter
import com.tencent.gamehelper.subwayassets.data.BlindBoxDataEvent
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.EventBus

class BlindBoxFragment : PGBaseFragment() {
    internal lateinit var itemRecyclerView: RecyclerView
    private lateinit var tagRecyclerView: RecyclerView
    private lateinit var none: NestedScrollView
    private lateinit var exceptionLayout: ExceptionLayout<View>
    /**
     * Starts as the signed-in user's id and is replaced by the "userId" argument in onCreate,
     * which Bundle.getLong returns as 0 when that key is absent.
     */
    private var userId = AccountMgr.getInstance().myselfUserId
    // 是否是本人
    private var isHost = true
    /**
     * Internal so that other code in the module can reach the grid adapter and its RecyclerView.
     */
    internal val adapter = SellItemAdapter()
    private val tagAdapter = TagAdapter()
    private var dataList: List<GetEscapeLootAlbumRsp.AlbumItem> = arrayListOf()
    private var tagList: List<GetEscapeLootAlbumRsp.AlbumSecondTabInfo> = arrayListOf()
    private var prizeNowUserRoleName = ""
    private var prizeNowUserServerName = ""
    private var prizeNowUserSeasonName = ""
    private var lastClickTime = 0L
    private var tabType = 0
    private var prizeCategory = 0
    private var appRoleID = 0L
    private var newItemId = 0L
    /**
     * Holds the id of the selected tag, which is the key every filter pass compares albumSecondTab
     * against, not its position in tagList.
     */
    private var currentTagId: Long = 0

    /**
     * Scoped to the hosting activity, so every fragment under that activity shares one
     * SubWayAssetsViewModel and its edit flag.
     */
    private val subWayAssetsViewModel: SubWayAssetsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubWayAssetsViewModel::class.java)
    }

    private fun findTagIdForNewItem(items: List<GetEscapeLootAlbumRsp.AlbumItem>, newItemId: Long): Long {
        // Returns -1 when no item's cfg.id equals newItemId, and onCreateView treats that value as
        // "no tag to jump to".
        return items.find { it.cfg.id == newItemId }?.albumSecondTab ?: -1
    }

    private fun getTagPositionById(tagId: Long): Int {
        val position = tagList.indexOfFirst { it.id == tagId }
        // Falls back to position 0 for an unknown tag id, so the first tag is highlighted rather
        // than none.
        return if (position != -1) position else 0
    }

    // 查看道具详情日志上报
    private fun itemClickModuleLogData(tabType: Int, quality: String, itemId: String) {
        val map = HashMap<String, String>()
        // The report uses a one-based tab number, so a tabType of 0 is sent as "1".
        map["tabType"] = (tabType + 1).toString()
        map["ext2"] = quality.toString()
        map["ext5"] = itemId
        map["ext6"] = userId.toString()
        // ext9 is "1" when the viewed user is the signed-in user and "2" otherwise.
        if (isHost) {
            map["ext9"] = "1"
        } else {
            map["ext9"] = "2"
        }

        DataReportManager.reportModuleLogData(104065, 200212, 2, 4, 33, map)
    }

    internal fun scrollToNewItem(items: List<GetEscapeLootAlbumRsp.AlbumItem> ) {
        val position = items.indexOfFirst { it.cfg.id == newItemId }
        if (position != -1) {
            // Posting defers the scroll until the grid has laid out the new items; an offset of 0
            // puts the matching row at the top.
            itemRecyclerView.post {
                val layoutManager = itemRecyclerView.layoutManager as? GridLayoutManager
                layoutManager?.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun selectSecondTabModuleLogData(name: String) {
        val map = HashMap<String, String>()
        map["ext1"] = name.toString()

        DataReportManager.startReportModuleLogData(104065, 200332, 2, 4, 33, map)
    }

    private fun updateUI(result: List<GetEscapeLootAlbumRsp.AlbumItem>?) {
        // A null or empty list hides the grid and shows the empty tip.
        if (result.isNullOrEmpty()) {
            none.visibility = View.VISIBLE
            itemRecyclerView.visibility = View.GONE
            exceptionLayout.showNothingOnly()
        } else {
            none.visibility = View.GONE
            itemRecyclerView.visibility = View.VISIBLE
            exceptionLayout.showResult()
            adapter.setEdit(subWayAssetsViewModel.edit)
            // Both animation flags come from DataHolder and default to "off" (false and -1) when
            // missing or of the wrong type.
            val shouldAnimateAllItems = DataHolder.getInstance().getData("shouldAnimateAllItems") as? Boolean ?: false
            val animateSecondId = DataHolder.getInstance().getData("animateSecondId") as? Long ?: -1L
            adapter.setItems(
                requireContext(),
                result,
                shouldAnimateAllItems,
                animateSecondId
            )
            adapter.setNewItemId(newItemId)
            // Half a second after a full animation starts, both flags are reset, so the next
            // filter pass doesn't replay it.
            if (shouldAnimateAllItems) {
                itemRecyclerView.postDelayed({
                    DataHolder.getInstance().setData("shouldAnimateAllItems", false)
                    DataHolder.getInstance().setData("animateSecondId", -1L)
                }, 500)
            } else if (newItemId != 0L) {
                // With a new item and no full animation, the grid scrolls to the item after 500 ms
                // and the item animates 500 ms after that, about one second after the update.
                itemRecyclerView.postDelayed({
                    scrollToNewItem(result)
                    itemRecyclerView.postDelayed({
                        adapter.startAnimateNewItem()
                    }, 500)
                }, 500)
            }
        }
    }

    private fun updateUIWithFilter() {
        // The match is exact, so when no item carries currentTagId (for example 0 with no tags),
        // the result is empty and updateUI shows the empty state.
        val filteredResult = dataList.filter { it.albumSecondTab == currentTagId }
        val selectedTag = tagList.find { it.id == currentTagId }

        // Items are counted by cfg.quality codes 106, 107 and 109, giving a total and a collected
        // total for each code.
        val blueCount = filteredResult.count { it.cfg.quality == 106 }
        val purpleCount = filteredResult.count { it.cfg.quality == 107 }
        val goldCount = filteredResult.count { it.cfg.quality == 109 }
        val collectedBlueCount = filteredResult.count { it.cfg.quality == 106 && it.collected }
        val collectedPurpleCount = filteredResult.count { it.cfg.quality == 107 && it.collected }
        val collectedGoldCount = filteredResult.count { it.cfg.quality == 109 && it.collected }

        // The event and "secondTabBoxName" are only published when currentTagId belongs to a known
        // tag, while "secondTabBoxList" is written on every pass.
        selectedTag?.let {
            DataHolder.getInstance().setData("secondTabBoxName", it.name)
            EventBus.getDefault().post(
                BlindBoxDataEvent(
                    blueCount,
                    purpleCount,
                    goldCount,
                    collectedBlueCount,
                    collectedPurpleCount,
                    collectedGoldCount,
                    it.name,
                    filteredResult
                )
            )
        }

        DataHolder.getInstance().setData("secondTabBoxList", filteredResult)

        updateUI(filteredResult)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            prizeNowUserRoleName = it.getString("prizeNowUserRoleName", "")
            prizeNowUserServerName = it.getString("prizeNowUserServerName", "")
            prizeNowUserSeasonName = it.getString("prizeNowUserSeasonName", "")
            tabType = it.getInt("tabType", 0)
            prizeCategory = it.getInt("prizeCategory", 0)
            appRoleID = it.getLong("appRoleID", 0L)
            newItemId = it.getLong("newItemId", 0L)
            // Whatever id arrives here decides isHost below, which is why isHost is computed after
            // the arguments are read.
            userId = it.getLong("userId")
        }

        val response =
            DataHolder.getInstance().getData("tabList") as? ArrayList<*>
        // filterIsInstance drops any element of another type, and a missing or wrongly typed
        // "tabList" entry leaves an empty list.
        dataList = response?.filterIsInstance<GetEscapeLootAlbumRsp.AlbumItem>()?.toList()
            ?: ArrayList()

        val secondTabs = DataHolder.getInstance().getData("secondTabs") as? ArrayList<*>
        tagList = secondTabs?.filterIsInstance<GetEscapeLootAlbumRsp.AlbumSecondTabInfo>()?.toList()
            ?: ArrayList()

        // Must follow the argument read so that it compares the final userId.
        isHost = userId == AccountMgr.getInstance().myselfUserId

        adapter.setOnItemClickListener(object : SellItemAdapter.OnItemClickListener {
            override fun onItemClick(item: GetEscapeLootAlbumRsp.AlbumItem) {
                val currentTime = System.currentTimeMillis()
                // Clicks less than 1000 ms after the last accepted one are ignored; a tap at 1500
                // ms after one accepted at 1000 ms is dropped.
                if (currentTime - lastClickTime < 1000) {
                    return
                }
                lastClickTime = currentTime

                val intent = Intent(requireContext(), SubwaySellDetailActivity::class.java)
                intent.putExtra("item", item)
                intent.putExtra("prizeNowUserRoleName", prizeNowUserRoleName)
                intent.putExtra("prizeNowUserServerName", prizeNowUserServerName)
                intent.putExtra("prizeNowUserSeasonName", prizeNowUserSeasonName)
                intent.putExtra("tabType", tabType)
                intent.putExtra("appRoleID", appRoleID)
                intent.putExtra("userId", userId)
                // A snapshot of the current window is stored under "subwayAssetBitmap" before the
                // detail activity starts.
                val bitmap = Util.getViewBitmap(activity?.window?.decorView)
                DataHolder.getInstance().setData("subwayAssetBitmap", bitmap)
                itemClickModuleLogData(
                    tabType,
                    item.cfg.quality.toString(),
                    item.cfg.id.toString()
                )
                startActivity(intent)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_blind_box, container, false)
        itemRecyclerView = view.findViewById(R.id.item_list)
        tagRecyclerView = view.findViewById(R.id.title_list)
        none = view.findViewById(R.id.none)
        exceptionLayout = view.findViewById(R.id.exception_layout)
        exceptionLayout.setTransparentMode()
        exceptionLayout.setNothingTip("暂时没有可展示的变卖物哦")
        exceptionLayout.setNothingImgRes(R.drawable.cg_bg_emptycontent_dark)
        // For prizeCategory 4 the adapter is told to hide likes, and this must happen before it is
        // bound to the grid.
        if (prizeCategory == 4) {
            adapter.setHideLike(true)
        }
        exceptionLayout.setNothingTipTextColor(resources.getColor(R.color.White_A45))
        // Sets the empty or result state from the unfiltered list; updateUIWithFilter below
        // replaces it with the filtered list.
        updateUI(dataList)

        tagRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tagRecyclerView.adapter = tagAdapter
        tagAdapter.setTags(tagList)

        // "selectedSecondTab" is one-based, so a value of 2 with three tags selects tagList[1],
        // and the default of -1 skips this branch.
        val defaultSelectedSecondTab = DataHolder.getInstance().getData("selectedSecondTab") as? Int ?: -1
        val newItemTagId = findTagIdForNewItem(dataList, newItemId)

        // Precedence is the stored tab, then the new item's tag, then the first tag; with no tags
        // the id stays 0.
        currentTagId = when {
            defaultSelectedSecondTab in 1..tagList.size -> {
                tagList[defaultSelectedSecondTab - 1].id
            }
            newItemId != 0L && newItemTagId != -1L -> {
                newItemTagId
            }
            tagList.isNotEmpty() -> {
                tagList[0].id
            }
            else -> currentTagId
        }

        // 只在初始化时设置position
        tagAdapter.setSelectedPosition(getTagPositionById(currentTagId))

        updateUIWithFilter()

        tagAdapter.setOnTagClickListener(object : TagAdapter.OnTagClickListener {
            override fun onTagClick(position: Int, tag: GetEscapeLootAlbumRsp.AlbumSecondTabInfo) {
                // Tag clicks refilter by id and only report after the UI has been refreshed.
                currentTagId = tag.id
                updateUIWithFilter()

                selectSecondTabModuleLogData(tag.name)
            }
        })

        // The span count of 4 must match the count passed to GridSpacingItemDecoration so the
        // spacing lines up with the columns.
        itemRecyclerView.layoutManager = GridLayoutManager(context, 4)
        val horizontalSpacingPx = DeviceUtils.dp2px(context, 1.0f)
        val verticalSpacingPx = DeviceUtils.dp2px(context, 1.33f)
        itemRecyclerView.addItemDecoration(GridSpacingItemDecoration(4, horizontalSpacingPx, verticalSpacingPx))

        // The adapter gets the shared view model and the tab type before it is attached to the
        // grid.
        adapter.setViewModel(subWayAssetsViewModel)
        adapter.setTabType(tabType)
        itemRecyclerView.adapter = adapter

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
