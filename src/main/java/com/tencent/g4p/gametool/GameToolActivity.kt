/*
 * Shows the tools screen for one bound role. The view model loads that role's tools, and its
 * LiveData fills three lists: a category sidebar, a tool list grouped by category, and a grid of
 * commonly used tools that the cache manager picks. Clicking a category scrolls the tool list to
 * that group, and scrolling the tool list moves the category selection, so the two stay in step.
 * Checkbox toggles on either list go through handleToolSwitch, which either starts or stops
 * acceleration through GameAccManager or sends the new state to the view model; the same tool's
 * row in the other list is then refreshed by id. A GameAccManager listener, added in onPgCreate
 * and removed in onDestroy, redraws the acceleration tool's rows.
 */
package com.tencent.g4p.gametool

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.g4p.gametool.adapter.GameToolCategoryAdapter
import com.tencent.g4p.gametool.adapter.GameToolListAdapter
import com.tencent.g4p.gametool.adapter.GameToolUsedAdapter
import com.tencent.g4p.gametool.gameacc.GameAccManager
import com.tencent.g4p.gametool.gameacc.GameStartActivity
import com.tencent.g4p.gametool.model.GameToolListEntity
import com.tencent.g4p.gametool.utils.GameAccAdapter
import com.tencent.g4p.gametool.utils.GameStartTouchListener
import com.tencent.g4p.gametool.utils.GameToolCacheManager
import com.tencent.g4p.gametool.viewmodel.GameToolViewModel
import com.tencent.g4p.minepage.component.MineEntrance
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.IntentUtils
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.notification.NotificationUtil
import com.tencent.tlog.TLog
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so role_change, help_icon, remind_checkbox and
 * start_game all go through the one dispatcher in onClick.
 */
class GameToolActivity : BaseActivity(),View.OnClickListener {

    private val viewModel by lazy { ViewModelProvider(this).get(GameToolViewModel::class.java) }

    //左侧分类列表
    private val categoryList by lazy { findViewById<RecyclerView>(R.id.category_list) }
    /**
     * Besides showing categories, it maps positions both ways: getGroupOffset gives the tool-list
     * row for a category, and selectCategoryForPosition goes from a tool-list row back to its
     * category.
     */
    private val categoryAdapter by lazy { GameToolCategoryAdapter() }

    //工具列表
    private val toolList by lazy{ findViewById<RecyclerView>(R.id.tool_list) }
    /**
     * Starts empty; rows arrive only through setData in the initData observer.
     */
    private val toolAdapter by lazy{ GameToolListAdapter(mutableListOf()) }

    //常用工具
    private val commonList by lazy { findViewById<RecyclerView>(R.id.common_list) }
    private val commonAdapter by lazy { GameToolUsedAdapter() }

    private val roleName by lazy{ findViewById<TextView>(R.id.role_name) }
    private val remindCheckBox by lazy { findViewById<CheckBox>(R.id.remind_checkbox) }
    private val startGameBtn by lazy{ findViewById<View>(R.id.start_game) }
    private val exceptionLayout by lazy { findViewById<ExceptionLayout<View>>(R.id.layout_exception) }

    private val commonLayout by lazy { findViewById<View>(R.id.common_layout) }
    /**
     * Created when the activity is constructed rather than lazily. It records tool usage, builds
     * the common-tools list and tracks border marks, and its border state is saved in onDestroy.
     */
    private val cacheManager = GameToolCacheManager() // 缓存管理器
    /**
     * One shared instance: it is the start button's touch listener, it starts acceleration from
     * handleToolSwitch and onClick, and onResume resets it.
     */
    private val startGameHandler by lazy{ GameStartTouchListener(this,viewModel) } //开始游戏点击处理对象

    /**
     * Set only by bindRole. The code that reads role.f_roleId (retry, tool switches, onClick)
     * relies on a role having been bound first.
     */
    private lateinit var role: Role
    /**
     * Read by reportToolUsage, which clears it back to "" and usageStartTime back to 0 after every
     * call.
     */
    private var currentTool = ""
    private var usageStartTime: Long = 0

    /**
     * Reads a JSON string extra and only starts GameStartActivity when its accGame field is 1. For
     * example, {"accGame":1} launches it, while {"accGame":0} or a missing field (optInt falls
     * back to 0) does nothing. An empty extra returns at once, and malformed JSON is caught and
     * printed.
     */
    private fun startAccGameFromParam() {
        val firstInject = IntentUtils.getIntentStringExtra(intent, "KEY_HOMEPAGEFUNCTION_PARAM")
        if (TextUtils.isEmpty(firstInject)) {
            return
        }
        try {
            val jsonObject = JSONObject(firstInject)
            val accGame = jsonObject.optInt("accGame",0)
            if (accGame == 1) {
                Intent(this, GameStartActivity::class.java).apply {
                    putExtra("start_mode", 257)
                    putExtra("direct_acc", true)
                    putExtra("source_id", "114001")
                }.run { startActivity(this) }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun setupCategoryList() {
        categoryList!!.layoutManager = LinearLayoutManager(this)
        categoryList!!.adapter = categoryAdapter

        // Marks the category as selected, then scrolls the tool list so the group's first row sits
        // at the top with offset 0. That scroll in turn fires the tool list's onScrolled, which
        // syncs the selection from the first visible row.
        categoryAdapter.onItemClickListener = OnItemClickListener { _, _, position ->
            categoryAdapter.setSelectedPosition(position)
            val groupOffset = categoryAdapter.getGroupOffset(position)

            (toolList!!.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(groupOffset, 0)
        }
    }

    /**
     * Sets up a 4-column grid with 4dp of spacing in both directions.
     */
    private fun setupCommonList() {
        // 常用工具列表配置: 添加行间距
        val spaceWidth = DeviceUtils.dp2px(this,4f)
        commonList.apply {
            layoutManager = PGGridLayoutManager(this@GameToolActivity, 4)
            addItemDecoration(MineEntrance.GridSpaceItemDecoration(4, spaceWidth, spaceWidth))
            adapter = commonAdapter
        }
        commonAdapter.bindToRecyclerView(commonList)
        // For "battle" items a tap on the cell flips that cell's own checkbox, passes the new
        // state to handleToolSwitch, and refreshes the same tool's row in the main list. Any other
        // type goes to the view model. Usage is recorded for every type.
        commonAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GameToolListEntity
            if (item.item!!.type == "battle") {
                // 对战工具: 点击切换CheckBox状态
                val checkBox = view.findViewById<CheckBox>(R.id.checkbox)!!
                checkBox.isChecked = !checkBox.isChecked
                handleToolSwitch(item.item!!.id, checkBox.isChecked)
                toolAdapter.refreshItemsById(item.item!!.id)
            } else {
                viewModel.handleToolItemClick(this,item)
            }
            // 记录工具使用时间
            cacheManager.recordToolUsed(item.item!!.id.toString())
        }
    }

    private fun setupToolList() {
        toolList.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration(){
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the last row gets an extra 104dp of bottom space, so the end of the
                    // list can scroll that far past the bottom edge.
                    if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount-1){
                        outRect.bottom = (DeviceUtils.dp2px(this@GameToolActivity,104f))
                    }
                }
            })

            adapter = toolAdapter
            layoutManager = LinearLayoutManager(this@GameToolActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                // Caches the first visible row so the category selection is pushed only when that
                // row changes, not on every scrolled pixel.
                private var firstVisiblePosition = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val firstVisibleItemPosition: Int =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (firstVisiblePosition != firstVisibleItemPosition) {
                        firstVisiblePosition = firstVisibleItemPosition
                        categoryAdapter.selectCategoryForPosition(firstVisiblePosition)
                    }
                }
            })
        }

        // A CheckBox updates its own checked state before its click listener runs, so isChecked
        // here is already the new value. Only the checkbox child is handled, and the common grid
        // is refreshed for the same tool id.
        toolAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.checkbox) {
                val checkbox = view as CheckBox
                val item = adapter.getItem(position) as GameToolListEntity
                handleToolSwitch(item.item!!.id, checkbox.isChecked)
                // 记录工具使用时间
                cacheManager.recordToolUsed(item.item!!.id.toString())
                commonAdapter.refreshItemsById(item.item!!.id)
            }
        }

        // Taps that come too fast are dropped. Here usage is recorded only for "misc" tools,
        // unlike the common grid, which records every type.
        toolAdapter.onItemClickListener = OnItemClickListener { adapter, view, position ->
            if (ThrottledClickListener.isFastClick()) {
                return@OnItemClickListener
            }
            val item = adapter.getItem(position) as GameToolListEntity
            viewModel.handleToolItemClick(this@GameToolActivity,item)
            if (item.item?.type == "misc") {
                cacheManager.recordToolUsed(item.item!!.id.toString())
            }
        }

        toolAdapter.bindToRecyclerView(toolList)
        // Hands name checks to cacheManager.markBorderShown; the adapter decides what the Boolean
        // result means.
        toolAdapter.setNameMatchListener(object : GameToolListAdapter.NameMatchListener {
            override fun matches(toolName: String): Boolean {
                return cacheManager.markBorderShown(toolName)
            }
        })
    }

    /**
     * On every acceleration event it refreshes the acceleration tool's row in both lists, so their
     * checkboxes follow the running state.
     */
    private val accAdapter: GameAccAdapter = object : GameAccAdapter() {
        override fun onEvent() {
            TLog.d(
                "GameToolActivity",
                "onGameAccStatusChange: " + GameAccManager.getInstance().isAccRunning
            )
            toolAdapter.refreshItemsById(GameAccManager.getInstance().toolIdValue)
            commonAdapter.refreshItemsById(GameAccManager.getInstance().toolIdValue)
        }
    }

    private fun initData() {
        // Runs on each load, including after a role switch. Both lists scroll to the top before
        // their data is replaced, so an old offset is not carried over to the new data. Common
        // tools are then recomputed, and the remind box is checked only when remind equals 1.
        viewModel.getToolModelLiveData().observe(this, Observer { gameToolModel ->
            // 刷新工具列表
            toolList!!.scrollToPosition(0)
            categoryList!!.scrollToPosition(0)
            toolAdapter.setData(gameToolModel.tool)
            categoryAdapter.setNewData(gameToolModel.tool.toMutableList())

            refreshCommonTools()

            // 刷新备战提醒勾选状态
            remindCheckBox!!.isChecked = gameToolModel.remind == 1
            // 每次切账号或重新获取数据，要重置异常布局
            exceptionLayout!!.showResult()
        })
        // Failures switch the screen to the network-error layout; the observer above calls
        // showResult to clear it on the next successful load.
        viewModel.getToastEvent().observe(this, Observer { msg ->
            // 出错显示异常布局
            exceptionLayout!!.showNetError()
            TGTToast.showToast(msg)
        })
        // 加载角色数据
        val defaultRole = RoleManager.getInstance().getMainRoleByGameId(20004)
        bindRole(defaultRole)
    }

    /**
     * For the acceleration tool, acceleration starts only when the box is checked and acceleration
     * isn't running; every other case, including checking while it already runs, calls stopAcc.
     * That branch returns early, so the acceleration tool never reaches changeToolState, the
     * shared checked-state map or the switch event. Any other tool does all three, and the event
     * carries the role's main-role flag.
     */
    private fun handleToolSwitch(toolId: Int, isChecked: Boolean) {
        // 加速工具特殊处理
        if (GameAccManager.getInstance().isToolId(toolId)) {
            if (isChecked && !GameAccManager.getInstance().isAccRunning) {
                startGameHandler.startGameMode258()
            } else {
                GameAccManager.getInstance().stopAcc()
            }
            return
        }
        viewModel.changeToolState(role.f_roleId, isChecked, toolId)
        // 将切换状态保存至共享变量
        GameToolListAdapter.getCheckedStates().put(toolId, isChecked)
        // 通知工具开关状态变化
        EventCenter.getInstance().postEvent(EventId.GAME_TOOLS_SWITCH_CHANGE, role.f_isMainRole)
    }

    /**
     * The start button needs both its touch and click listeners. The lists are set up before
     * startAccGameFromParam, which may open another activity straight away.
     */
    private fun initView() {

        exceptionLayout!!.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                // Retry reloads the tools for the role currently bound.
                viewModel.loadGameTools(role.f_roleId)
            }
        })
        // The root view is the content that the exception layout swaps against its error and
        // result states.
        exceptionLayout!!.setCustomContentView(findViewById(R.id.root))
        findViewById<View>(R.id.role_change)!!.setOnClickListener( this)
        findViewById<View>(R.id.help_icon)!!.setOnClickListener(this)
        remindCheckBox!!.setOnClickListener(this)
        startGameBtn!!.isClickable = true
        startGameBtn!!.setOnTouchListener(startGameHandler)
        startGameBtn!!.setOnClickListener(this)
        setupCommonList()
        setupCategoryList()
        setupToolList()
        startAccGameFromParam()
    }

    /**
     * setContentView must run before initView, because the lazy findViewById fields resolve on
     * first access. initView also has to run before initData, whose observers use the adapters it
     * wires up.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        title = "营地工具"
        setContentView(R.layout.layout_g4p_game_tool_v2)
        initView()
        initData()
        GameAccManager.getInstance().addListener(accAdapter)
    }

    private fun switchRole(roleId: Long) {
        bindRole(RoleManager.getInstance().getRoleByRoleId(roleId))
    }

    /**
     * Reports only when a tool id is set and less than 10 minutes (600000 ms) have passed. For
     * example, 90 s since the start time is reported as duration "90000", and anything at or past
     * 600000 ms is dropped. The pair is reset either way.
     */
    private fun reportToolUsage() {
        if (!TextUtils.isEmpty(currentTool) && System.currentTimeMillis() - usageStartTime < 10 * 60_000) {
            val params = HashMap<String, Any>().apply{
                put("gametool","1")
                put("gameToolId",currentTool.toString())
                put("duration",""+(System.currentTimeMillis() - usageStartTime))
            }
            DataReportManager.batchReportModuleLogData(params)
        }
        currentTool = ""
        usageStartTime = 0
    }

    /**
     * Uses only the current LiveData value, so it does nothing before the first load. An empty
     * list leaves the old grid data and the layout's visibility as they were; this method never
     * hides the layout.
     */
    private fun refreshCommonTools(){
        viewModel.getToolModelLiveData().value?.also{
            cacheManager.getCommonToolList(it.tool).also { list ->
                if(list.isNotEmpty()){
                    commonAdapter.setNewData(list)
                    commonLayout!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null role shows a toast and closes the screen. Otherwise the role is stored, its name
     * shown, and tools are loaded; the results come back through the observer in initData.
     */
    private fun bindRole(role: Role?){
        if(role == null){
            TGTToast.showToast("没有找到角色")
            finish()
            return
        }
        this.role = role
        roleName!!.text = role.f_roleName
        viewModel.loadGameTools(role.f_roleId)
    }

    /**
     * Saves the border state and unregisters the acceleration listener added in onPgCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        cacheManager.saveBorderState()
        GameAccManager.getInstance().removeListener(accAdapter)
    }

    /**
     * Resets the start handler so the button reacts again after coming back. It also rebuilds the
     * common tools, since usage may have changed, and redraws the acceleration row, since its
     * state may have changed while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        startGameHandler.resetClickHandled()
        refreshCommonTools()
        toolAdapter.refreshItemsById(GameAccManager.getInstance().toolIdValue)
        DataReportManager.reportModuleLogData(114001, 500092, 5, 14, 27, null)
        DataReportManager.startReportModuleLogData(114001, 100033, 1, 14, 27, null)
        reportToolUsage()
    }
    override fun onStop() {
        super.onStop()
        // Resets reporting for id 114001, the same id passed to both report calls in onResume.
        DataReportManager.resetReport(114001)
    }

    override fun onClick(v: View) {
        v.run{
            when(id){
                R.id.role_change->{
                    // Switches only when a different role is picked, so choosing the current role
                    // does not reload anything.
                    RoleSelector(this@GameToolActivity).showSelector(AccountMgr.getInstance().myselfUserId,RoleManager.getInstance().allRoleList,role.f_roleId,object : RoleSelector.SelectRetListener{
                        override fun onSelectRet(roleId: Long) {
                            if (roleId != role.f_roleId) {
                                switchRole(roleId)
                            }
                        }
                    })
                }
                R.id.remind_checkbox->{
                    // The click has already toggled the box. Checking it first needs notification
                    // permission; if that is refused, the box goes back to unchecked. Otherwise a
                    // confirm dialog decides: confirming sends true, and cancelling unchecks the
                    // box without sending a request. Unchecking sends false right away.
                    if(remindCheckBox!!.isChecked){
                        //判断系统权限
                        if(!NotificationUtil.checkNotificationEnabled(this@GameToolActivity,supportFragmentManager)){
                            remindCheckBox!!.isChecked = false
                            return
                        }
                        val dialog = CustomDialogFragment()
                        dialog.setTitleVisibility(View.GONE)
                        dialog.setContent("开启后，若今日未登录营地，当你登录游戏大厅时将接收到营地系统通知，是否开启？")
                        dialog.setRightOnClickListener {
                            dialog.dismiss()
                            viewModel.setRemindState(true,role.f_roleId)
                        }
                        dialog.setLeftBtnOnClickListener {
                            dialog.dismiss()
                            remindCheckBox!!.isChecked = false
                        }
                        // With no back-button dismissal, the dialog has to end through one of its
                        // two buttons, each of which sets the box or the remind state.
                        dialog.setCancelable(false)
                        dialog.show(supportFragmentManager,"game_tool_remind_check")
                    } else {
                        viewModel.setRemindState(false,role.f_roleId)
                    }
                }
                R.id.help_icon->{
                    val webProps = TGTUtils.getDefaultWebProps(this@GameToolActivity)
                    webProps.title = "营地抢先体验内测功能特权"
                    webProps.url = "https://help.example/camp/tool/releasenotes"
                    webProps.isPop = true
                    TGTUtils.openUrl(webProps)
                }
                R.id.start_game -> {
                    // Starts the game through the shared handler in mode 257, with reporting.
                    startGameHandler.startGameMode257WithReport() //开始游戏
                }
            }
        }
    }
}
