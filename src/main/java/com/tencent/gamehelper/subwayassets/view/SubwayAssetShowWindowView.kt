/*
 * A card view that shows a player's subway loot showcase in a four-column grid. It works in two
 * modes: a profile display with a privacy lock and a "see all" entry, and an edit screen with a
 * reorder grid above a second grid of empty slots. The host calls initialize and sets the helpers,
 * then calls requestData. The reply fills takeList and the privacy flag, then goes through
 * assetsUpdateView or recordUpdateView, both of which end in updateView. Clicks switch the edit
 * state, send the edited order back to the server, or open the depot page through the shop-window
 * helper.
 */
package com.tencent.gamehelper.subwayassets.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.ui.component.GridSpacingItemDecoration
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.activity.SubwayAssetShowWindowAdapter
import com.tencent.gamehelper.subwayassets.data.EditEscapeLootShowItemReq
import com.tencent.gamehelper.subwayassets.data.EditItem
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootShowItemReq
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootShowItemRsp
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetPageHelper
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetPageShopWindowHelper
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetRequestDataHelper
import com.tencent.gamehelper.view.TGTToast

import org.json.JSONObject

/**
 * 战利品橱窗展示界面
 */
class SubwayAssetShowWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),View.OnClickListener {

    companion object {
        /**
         * Column count shared by both grids, their spacing decorations and both adapters.
         */
        private const val SPAN_SIZE = 4
        /**
         * 可提交的档位个数
         */
        private const val ENABLE_COMMIT_SIZE = 1
    }


    /**
     * Role ID sent in both the fetch and the commit requests; setAppRoleID can change it after
     * initialize.
     */
    private var appRoleID: Long = 0
    // 用户id，作为区分是否是自己的判断条件
    private var userID: Long = 0
    // 当前页面数据是否是自己的
    private var isHost: Boolean = true
    // 是否正在请求列表
    private var isRequestNetData: Boolean = false

    /**
     * Sent with the fetch request. A value of 2 routes the reply to the unsorted edit-screen path;
     * any other value routes it to the sorted display path.
     */
    private var source: Int = 0
    /**
     * 是否处于编辑状态
     */
    private var isEdit: Boolean = false
    /**
     * 是否是编辑状态的界面
     */
    private var isEditView: Boolean = false
    /**
     * 是否设置了隐私保护
     */
    private var mIsPrivate: Boolean = false

    /**
     * Starts true and is cleared after the first edit-screen render, so setTouchHelper is attached
     * to recyclerView only once.
     */
    private var isTouchHelper: Boolean = true
    // 最新请求到的展示数据
    var takeList: ArrayList<EscapeLootItemShowData> = ArrayList()

    /**
     * Copied from the last fetch reply; it falls back to true when the reply or its field is
     * missing.
     */
    var isDefault: Boolean = true

    /**
     * 个人主界面 展示摆件View
     */
    private var containerLayout: LinearLayout? = null
    /**
     * Title row for the profile display mode; updateView hides it on the edit screen.
     */
    private var showViewTitleLayout: ConstraintLayout? = null
    private var showViewTitle: TextView? = null
    private var showViewPrivacyBtn: ImageView? = null
    private var showViewArrowBtn: ImageView? = null
    private var showViewAllView: TextView? = null

    /**
     * 仓库展览标题
     */
    private var exhibitionViewTitleLayout: ConstraintLayout? = null
    private var exhibitionViewTitle: TextView? = null
    private var exhibitionViewEditBtn: TextView? = null

    /**
     * 仓库编辑标题
     */
    private var editViewTitleLayout: ConstraintLayout? = null
    private var editViewTitle: TextView? = null
    private var editViewEditBtn: TextView? = null
    private var editViewClose: ImageView? = null

    /**
     * Holds the grids. It is shown or hidden as a whole by updateLayoutStatus and by the empty and
     * privacy branches of updateView.
     */
    private var recyclerLayout: ConstraintLayout? = null
    private var recyclerEmptyView: RecyclerView? = null
    private var recyclerView: RecyclerView? = null
    private var editViewReorderTips: TextView? = null
    private var emptyLayout: View? = null
    private var addItemText: TextView? = null
    private var bottomView: View? = null

    /**
     * Holds the real showcase items and is the source for counts, commits and depot navigation;
     * emptyAdapter only ever receives setEmptyData.
     */
    private var showWindowAdapter: SubwayAssetShowWindowAdapter? = null
    private var emptyAdapter: SubwayAssetShowWindowAdapter? = null

    /**
     * Receives item deletions, edit-state changes and commit results.
     */
    private var subwayAssetPageHelper: ISubwayAssetPageHelper? = null
    private var subwayAssetPageShopWindowHelper: ISubwayAssetPageShopWindowHelper? = null
    private var subwayAssetRequestDataHelper: ISubwayAssetRequestDataHelper? = null

    /**
     * The views must be inflated before initAdapter, because initAdapter reads recyclerView and
     * recyclerEmptyView.
     */
    init {
        initView(context)
        initAdapter()
    }

    private fun initAdapter() {
        // 空状态的adapter
        recyclerEmptyView?.layoutManager = PGGridLayoutManager(context, SPAN_SIZE)
        recyclerEmptyView?.addItemDecoration(
            GridSpacingItemDecoration(
                SPAN_SIZE,
                0,
                DeviceUtils.dp2px(this.context, 4f)
            )
        )
        emptyAdapter = SubwayAssetShowWindowAdapter(context, SPAN_SIZE, true)
        recyclerEmptyView?.adapter = emptyAdapter

        // 橱窗展览状态的adapter
        recyclerView?.layoutManager = PGGridLayoutManager(context, SPAN_SIZE)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                SPAN_SIZE,
                0,
                DeviceUtils.dp2px(this.context, 4f)
            )
        )
        showWindowAdapter = SubwayAssetShowWindowAdapter(context, SPAN_SIZE)
        recyclerView?.adapter = showWindowAdapter

        // Item taps go to depot navigation with their position; deletions are passed on to the
        // page helper unchanged.
        showWindowAdapter?.setOnItemClickListener(object : ISubwayAssetPageHelper {
            override fun onItemClick(position: Int) {
                handleGotoDepotPage(position)
            }
            override fun onWindowItemDelete(item: EscapeLootItemShowData) {
                subwayAssetPageHelper?.onWindowItemDelete(item)
            }
        })
    }

    private fun initView(context: Context) {
        // Inflates the layout with this view as its root, so the findViewById calls below search
        // the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.subway_asset_show_window_layout,this)
        containerLayout = findViewById(R.id.container_layout)

        showViewTitleLayout = findViewById(R.id.show_view_title_layout)
        showViewTitle = findViewById(R.id.show_view_title)
        showViewPrivacyBtn = findViewById(R.id.show_view_privacy)
        showViewArrowBtn = findViewById(R.id.show_view_arrow)
        showViewArrowBtn?.setOnClickListener(this)
        showViewAllView = findViewById(R.id.show_view_all)
        showViewAllView?.setOnClickListener(this)

        exhibitionViewTitleLayout = findViewById(R.id.exhibition_view_title_layout)

        editViewTitleLayout = findViewById(R.id.edit_view_title_layout)
        editViewClose = findViewById(R.id.edit_view_close)
        editViewClose?.setOnClickListener(this)
        editViewTitle = findViewById(R.id.edit_view_title)

        exhibitionViewTitle = findViewById(R.id.exhibition_view_title)
        exhibitionViewEditBtn = findViewById(R.id.exhibition_view_edit_btn)
        exhibitionViewEditBtn?.setOnClickListener(this)

        editViewEditBtn = findViewById(R.id.edit_view_edit_btn)
        editViewEditBtn?.setOnClickListener(this)

        recyclerLayout = findViewById(R.id.recycler_layout)
        recyclerEmptyView = findViewById(R.id.recycler_empty_view)
        recyclerView = findViewById(R.id.recycler_view)
        editViewReorderTips = findViewById(R.id.edit_view_reorder_tips)
        emptyLayout = findViewById(R.id.empty_layout)
        // Tapping the empty placeholder leads to the same depot entry as the arrow and the "see
        // all" text (see onClick).
        emptyLayout?.setOnClickListener(this)
        addItemText = findViewById(R.id.add_item_text)
        bottomView = findViewById(R.id.bottom_view)
    }

    /**
     * True once the adapter holds at least ENABLE_COMMIT_SIZE items; a null adapter counts as zero
     * items.
     */
    private fun isReachCommitSize(): Boolean {
        return (showWindowAdapter?.getData()?.size ?: 0) >= ENABLE_COMMIT_SIZE
    }


    /**
     * 初始化数据
     */
    fun initialize(userID:Long,appRoleID: Long, source: Int, isEdit: Boolean = false) {
        this.userID = userID
        this.appRoleID = appRoleID
        this.source = source
        this.isEdit = isEdit
        // The page is the user's own when the given userID matches the logged-in account. This
        // decides the title text, the privacy gating and the flag passed on depot navigation.
        this.isHost = this.userID == AccountMgr.getInstance().getMyselfUserId()
    }

    fun setAppRoleID(appRoleID: Long) {
        this.appRoleID = appRoleID
    }

    fun setSubwayAssetPageHelper(helper: ISubwayAssetPageHelper?) {
        subwayAssetPageHelper = helper
    }

    fun setSubwayAssetPageShopWindowHelper(helper: ISubwayAssetPageShopWindowHelper?) {
        subwayAssetPageShopWindowHelper = helper
    }

    fun setSubwayAssetRequestDataHelper(helper: ISubwayAssetRequestDataHelper?) {
        subwayAssetRequestDataHelper = helper
    }

    /**
     * In edit mode it shows the edit title, the grids, the reorder tip and the bottom view;
     * otherwise it shows only the exhibition title. It runs on every setEdit call, even when the
     * state has not changed.
     */
    private fun updateLayoutStatus(isEdit: Boolean) {
        if(isEdit){
            editViewTitleLayout?.visibility = View.VISIBLE
            exhibitionViewTitleLayout?.visibility = View.GONE
        }else{
            editViewTitleLayout?.visibility = View.GONE
            exhibitionViewTitleLayout?.visibility = View.VISIBLE
        }
        recyclerLayout?.visibility = if(isEdit) View.VISIBLE else View.GONE
        editViewReorderTips?.visibility = if (isEdit) View.VISIBLE else View.GONE
        bottomView?.visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    /** 更新标题 */
    private fun updateTitle(electedSize:Int){
        // The total is fixed at 4 in the text. For example, 3 selected gives "战利品展示 3/4".
        val text = "战利品展示 " + electedSize + "/4"
        val spannableStringBuilder = SpannableStringBuilder(text)
        val index = text.indexOf('/')
        // Colors only the single character before '/'. With 3 selected, '/' is at index 7, so the
        // span covers index 6, the "3".
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.CgBrand_600)),
            index - 1,
            index,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this.editViewTitle?.text = spannableStringBuilder
        this.exhibitionViewTitle?.text = spannableStringBuilder
    }

    /** 资产单独场景更新View 直接根据数据展示 */
    private fun assetsUpdateView(isEdit: Boolean, dataList:List<EscapeLootItemShowData>?){
        // The edit screen keeps the server order, so the user's arrangement is shown as saved.
        updateView(true,isEdit, dataList)
    }

    /** 战绩场景更新View 数据按价值排序后展示 */
    private fun recordUpdateView(dataList:List<EscapeLootItemShowData>?){
        updateView(false,false, sortDataList(dataList))
    }

    /**
     * 对战利品展示数据做降序：有价值 (diamond>0) 的在前，再按 diamond 从大到小排列。使用 detailList 中的 cfg.diamond 判断。
     */
    private fun sortDataList(dataList: List<EscapeLootItemShowData>?): List<EscapeLootItemShowData> {
        // Returns an empty list for null input, so updateView never receives null from this path.
        if (dataList == null || dataList.isEmpty()) return dataList ?: emptyList()
        // Only the first detail entry's cfg.diamond counts, and a missing value counts as 0.
        // Example diamonds [0, 50, 200] sort to [200, 50, 0].
        return dataList.sortedWith(
            compareByDescending<EscapeLootItemShowData> { (it.detailList.firstOrNull()?.cfg?.diamond ?: 0L) > 0L }
                .thenByDescending { it.detailList.firstOrNull()?.cfg?.diamond ?: 0L }
        )
    }

    /**
     * @param isEditView 是否是编辑状态的界面
     * @param isEdit 是否处于可拖拽仓库的状态
     */
    private fun updateView(isEditView: Boolean,isEdit:Boolean, dataList:List<EscapeLootItemShowData>?) {
        // Stores both flags before branching, because later clicks read isEdit and isEditView.
        this.isEditView = isEditView
        this.isEdit = isEdit

        if (this.isEditView) {
            this.containerLayout?.setBackgroundResource(R.drawable.game_depot_bottom_edit_view_bg)
            this.showViewTitleLayout?.visibility = View.GONE
            this.emptyLayout?.visibility = View.GONE

            if (this.isTouchHelper) {
                // The !! throws if the layout has no recycler_view; the adapter binds its drag
                // helper to this grid.
                this.showWindowAdapter?.setTouchHelper(recyclerView!!)
                this.isTouchHelper = false
            }
            this.showWindowAdapter?.setEditView(true)
            this.showWindowAdapter?.setData(dataList)
            this.emptyAdapter?.setEditView(true)
            this.emptyAdapter?.setEmptyData()
            // The title count comes from the adapter after setData, so it matches the list just
            // shown.
            this.updateTitle(getGetSelectedSize())
            this.updateLayoutStatus(isEdit)
        } else {
            this.containerLayout?.setBackgroundResource(R.drawable.round_top_corner_shape)
            this.showViewTitleLayout?.visibility = View.VISIBLE
            this.editViewTitleLayout?.visibility = View.GONE
            this.exhibitionViewTitleLayout?.visibility = View.GONE
            this.editViewReorderTips?.visibility = View.GONE
            this.bottomView?.visibility = View.VISIBLE

            if(isHost){
                this.showViewTitle?.text = "我的地铁战利品"
            }else{
                this.showViewTitle?.text = "TA的地铁战利品"
            }

            // With no data the placeholder is shown in place of the grid, with a message pointing
            // to the detail page for other seasons.
            if (dataList.isNullOrEmpty()) {
                this.emptyLayout?.visibility = View.VISIBLE
                this.recyclerLayout?.visibility = View.GONE
                this.addItemText?.text = "当前赛季暂无可展示的战利品，\n可前往详情查看更多历史赛季战利品"

            } else {
                this.emptyLayout?.visibility = View.GONE
                this.showWindowAdapter?.setData(dataList)
                this.recyclerLayout?.visibility = View.VISIBLE
            }

            // The lock icon follows the privacy flag for both the owner and visitors.
            val privacyDrawableId = if(mIsPrivate) R.drawable.cg_icon_locked else R.drawable.cg_icon_unlock
            this.showViewPrivacyBtn?.setImageResource(privacyDrawableId)

            // Runs after the data branch, so a visitor to a private page sees the hidden message
            // even when items were returned.
            if(mIsPrivate && !isHost){
                this.emptyLayout?.visibility = View.VISIBLE
                this.recyclerLayout?.visibility = View.GONE
                this.addItemText?.text = "对方隐藏了战利品信息"
            }
        }
    }

    /** 当前橱窗中已选中的数量 */
    private fun getGetSelectedSize():Int{
        // Counts the adapter's current items, or 0 with no adapter; used only for the title.
        return (showWindowAdapter?.getData()?.size?:0)
    }

    /**
     * Sends the adapter's current order as (showcaseKey, seasonID) pairs under appRoleID.
     */
    private fun commitSelectedItem(){
        val list = showWindowAdapter?.getData()?: ArrayList()
        val editList:ArrayList<EditItem> = arrayListOf()
        list.forEach {
            editList.add(EditItem(it.showcaseKey, it.seasonID))
        }
        // Keeps the committed list so the helper callback gets the exact items that were sent.
        val showData = list
        object : PGSimpleAccess(6104) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                val response = JsonUtils.fromJson(rsp.toString(), GetEscapeLootShowItemRsp::class.java)
                var success = false
                // On success it leaves edit mode through setEdit(false), which also notifies the
                // page helper. onCommit is then called whether the request succeeded or failed.
                if (response != null && retCode == 0) {
                    TGTToast.showToast(this@SubwayAssetShowWindowView.context, "战利品展示已更新",0)
                    setEdit(false)
                    success = true
                } else {
                    TGTToast.showToast(this@SubwayAssetShowWindowView.context, "网络异常",0)
                }
                subwayAssetPageHelper?.onCommit(success,showData)
            }
        }.sendMessage(JsonUtils.toJson(EditEscapeLootShowItemReq(appRoleID, editList)))


    }

    /**
     * 处理编辑按钮点击事件
     */
    private fun handleEditBtnClick(){
        // The same button opens edit mode first and commits on the next press.
        if(isEdit){
            commitSelectedItem()
        }else{
            setEdit(true)
        }
    }

    /**
     * 跳转到仓库页面
     * @param position 点击的item位置，为-1则没有选中特定物品，只是点击进入相应的仓库页面
     */
    private fun handleGotoDepotPage(position: Int) {
        // Visitors to a private page get a toast and never reach the helper.
        if(mIsPrivate&&!isHost){
            TGTToast.showToast("抱歉，对方已经设置隐私保护，您没有权限访问")
            return
        }
        val data = showWindowAdapter?.getData()?: ArrayList<EscapeLootItemShowData>()
        // Example: position -1 (header or empty tap) gives category 0, season -1 and take flag
        // false. Position 5 with 3 items falls outside the data, giving category 0 and season 0.
        val defaultSeasonID = if(position == -1) -1 else 0
        val categoryType = if(position < 0 || position >= data.size) 0 else data[position].category
        val seasonID = if(position < 0 || position >= data.size) defaultSeasonID else data[position].seasonID
        // The flag is true only for the owner tapping a specific item.
        val isPositionOneToTake = this.isHost && position != -1

        subwayAssetPageShopWindowHelper?.gotoSubwayAsset(categoryType,this.isHost,seasonID,isPositionOneToTake)
    }

    /**
     * 设置当前页面的编辑状态
     */
    fun setEdit(isEdit: Boolean) {
        // The layout is refreshed before the equality check, so a repeated call still corrects the
        // visibility. The listener fires only when the state actually changes.
        updateLayoutStatus(isEdit)
        if(this.isEdit == isEdit) {
            return
        }
        this.isEdit = isEdit
        this.subwayAssetPageHelper?.onEditStatusChange(this.isEdit)
    }

    /** 直接更新数据 */
    fun updateData(dataList:List<EscapeLootItemShowData>?){
        // Replaces the adapter data and refreshes the title without changing the mode or
        // visibility.
        showWindowAdapter?.setData(dataList)
        updateTitle(getGetSelectedSize())
    }

    /** 请求橱窗展示数据 */
    fun requestData(){
        // 正在请求中则不重复请求
        if(isRequestNetData){
            return
        }
        // The reply resets takeList, isDefault and mIsPrivate before parsing. A failed reply
        // therefore renders an empty, unlocked state instead of stale data.
        object : PGSimpleAccess(6105) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                val response = JsonUtils.fromJson(rsp.toString(), GetEscapeLootShowItemRsp::class.java)
                isRequestNetData = false
                var success = false
                takeList.clear()
                isDefault = true
                mIsPrivate = false
                if (response != null && retCode == 0) {
                    // A null dataList becomes an empty list, so the render paths get a non-null
                    // list.
                    takeList = response.dataList as ArrayList<EscapeLootItemShowData>? ?: ArrayList()
                    isDefault = response.isDefault?:true
                    mIsPrivate = response.lock?:false
                    success = true
                }
                // The current isEdit is passed through, so a refresh keeps the edit screen in the
                // state the user left it in.
                if(source == 2){
                    assetsUpdateView(isEdit,takeList)
                }else{
                    recordUpdateView(takeList)
                }
                // Runs after the view update, on success and on failure.
                subwayAssetRequestDataHelper?.requestDataList(success)
            }
        }.sendMessage(JsonUtils.toJson(GetEscapeLootShowItemReq(userID, appRoleID, source)))
        // Set after sending; the reply handler clears it, so later calls can fetch again.
        isRequestNetData = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The arrow, the "see all" text and the empty placeholder all open the depot without a
            // specific item.
            R.id.show_view_arrow,
            R.id.show_view_all, R.id.empty_layout -> {
                handleGotoDepotPage(-1)
            }

            R.id.edit_view_close -> {
                // Closing leaves edit mode without committing, and the adapter keeps any
                // reordering.
                setEdit(false)
            }

            R.id.edit_view_edit_btn, R.id.exhibition_view_edit_btn -> {
                handleEditBtnClick()
            }
        }
    }
}
