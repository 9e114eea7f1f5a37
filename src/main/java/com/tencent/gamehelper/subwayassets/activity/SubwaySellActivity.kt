/*
 * Shows the user's or another player's sell-item album for a chosen game role, one ViewPager page
 * per album tab, with a header of collected/total counts by quality and a dismissible "all
 * collected" panel. Startup runs onPgCreate, initView, initIntent and getRole, and getRole's
 * callback calls initData. initData either reuses the response passed in the intent or requests
 * it, then builds the pager and counts. Blind-box tabs (tabType 2) take their counts and collected
 * state from BlindBoxDataEvent posts on the EventBus. The dismissed state of the panel and the
 * last seen collected counts are kept in ConfigManager, keyed by user, role and tab position.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tencent.common.ui.ScrollableSegmentControllView
import com.tencent.common.ui.SegmentedControlView
import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.battlerecordv2.widget.BattleRecordRoleStateView
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.adapter.SellPagerAdapter
import com.tencent.gamehelper.subwayassets.data.BlindBoxDataEvent
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumReq
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.data.RETCODE
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsSellShareBean
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsSellShareView
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.ui.username.NameColorUtil
import com.tencent.gamehelper.ui.username.model.NameColorBean
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.ParentViewPager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Most view fields start null and are bound in initView; all access goes through safe calls, so a
 * missing view id only skips that update.
 */
class SubwaySellActivity : BaseActivity() {
    private var appBarLayout: AppBarLayout? = null
    private var isCeilingListenerAdded = false
    private var shareView: ImageView? = null
    private var shareButton: TextView? = null
    private var pagerIndicator: ScrollableSegmentControllView? = null
    private var viewPager: ParentViewPager? = null
    private var adapter: SellPagerAdapter? = null
    private var showExplain: ImageView? = null
    private var back: ImageView? = null
    private var sellOrange: TextView? = null
    private var sellRed: TextView? = null
    private var sellGreen: TextView? = null
    private var sellTotal: TextView? = null
    private var sellOrangeTotal: TextView? = null
    private var sellRedTotal: TextView? = null
    private var sellGreenTotal: TextView? = null
    private var sellTotalMax: TextView? = null
    private var imgCollectAll: ImageView? = null
    private var sellConstraintLayout: ConstraintLayout? = null
    private var showText: TextView? = null
    private var shareTip: TextView? = null
    private var shareTipClose: ImageView? = null

    /**
     * Role and server names are copied from the current role by initRoleStateView and passed to
     * the adapter and the share card. The season name is never assigned here, so it stays "".
     */
    private var prizeNowUserRoleName: String = ""
    private var prizeNowUserServerName: String = ""
    private var prizeNowUserSeasonName: String = ""
    /**
     * Index of the page shown. It also keys the collected-count and closed-panel config entries
     * and selects the tab in the share and report calls, so it must match the pager before any of
     * those run.
     */
    private var selectedPosition = 0
    internal var mAssetShareView: SubwayAssetsSellShareView? = null
    /**
     * True once the panel has been shown on some tab. Later tabs then keep it visible and only
     * refresh its content; a closed tab or a role switch resets it.
     */
    private var hasShownSellConstraintLayout = false
    private var actionBarTitle: ConstraintLayout? = null
    private var isEdit = false
    /**
     * Decides the host or guest title, the refresh path and whether the share and explain buttons
     * and the panel show. initIntent replaces the default true.
     */
    private var isHost = true
    private var roleStateView: BattleRecordRoleStateView? = null
    /**
     * These defaults come from the logged-in account and are replaced by intent extras in
     * initIntent. curRoleId can change again in getRole's fallbacks or on a role switch.
     */
    private var myUserId: Long = AccountMgr.getInstance().myselfUserId
    private var curRoleId: Long = AccountMgr.getInstance().currentRoleId
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var role: Role? = AccountMgr.getInstance().currentRole
    /**
     * Starts as the list RoleManager returns; getRole clears and refills this same list object
     * from the server reply.
     */
    private var allRoleList: MutableList<Role> = RoleManager.getInstance().allRoleList
    private var dataList: List<GetEscapeLootAlbumRsp.AlbumItem> = ArrayList()
    private var responseBean: GetEscapeLootAlbumRsp? = null
    private var explainContent = ""
    private var explainTitle = ""
    /**
     * tab and second come from the homepage JSON parameter with optInt, so a missing key reads as
     * 0.
     */
    private var tab = 0
    private var second = 0
    private var secondTabBoxName: String = ""
    /**
     * Item list and counts from the last BlindBoxDataEvent. The panel checks typedList to tell
     * whether every item of the current blind box is collected; showNum uses eventNum for the
     * counts.
     */
    private var typedList: List<GetEscapeLootAlbumRsp.AlbumItem>? = emptyList()
    private var eventNum: BlindBoxDataEvent? = null
    private var hasReceivedTabParam = false // 标记是否从其他页面传递了tab参数

    /**
     * Lazily created so the provider is only touched after the activity exists; the edit flag set
     * here is read back in updateShareViewVisibility.
     */
    private val subWayAssetsViewModel: SubWayAssetsViewModel by lazy {
        ViewModelProvider(this)[SubWayAssetsViewModel::class.java]
    }

    /**
     * Registers on the EventBus before the views are built so a BlindBoxDataEvent is not missed;
     * onDestroy unregisters it.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.subway_sell_activity_layout)
        EventBus.getDefault().register(this)
        hideInternalActionBar()
        initView()
        pageExposureModuleLogData()
        StatusBarUtil.setStatusBarMode(this, false)
    }

    /**
     * Binds the views, wires the click handlers, then calls initIntent, which starts the role
     * request that leads to the first data load.
     */
    private fun initView() {
        appBarLayout = findViewById(R.id.appBarLayout)
        mTitleView = findViewById(R.id.title_sell)
        roleStateView = findViewById(R.id.role_state_view)
        actionBarTitle = findViewById(R.id.action_bar_title)
        StatusBarUtil.adjustTopBar(actionBarTitle, FrameLayout.LayoutParams::class.java)
        shareView = findViewById(R.id.share_img)
        shareButton = findViewById(R.id.share_button)
        pagerIndicator = findViewById(R.id.pager_indicator)
        showExplain = findViewById(R.id.show_explain)
        back = findViewById(R.id.back_title)
        mAssetShareView = findViewById(R.id.asset_share_view)
        mExceptionLayout = findViewById(R.id.exception_layout)
        sellOrange = findViewById(R.id.sell_orange)
        sellRed = findViewById(R.id.sell_red)
        sellGreen = findViewById(R.id.sell_green)
        sellTotal = findViewById(R.id.sell_total)
        sellOrangeTotal = findViewById(R.id.sell_orange_total)
        sellRedTotal = findViewById(R.id.sell_red_total)
        sellGreenTotal = findViewById(R.id.sell_green_total)
        sellTotalMax = findViewById(R.id.sell_total_max)
        imgCollectAll = findViewById(R.id.img_collect_all)
        sellConstraintLayout = findViewById(R.id.sell_constraintLayout)
        showText = findViewById(R.id.show_text)
        shareTip = findViewById(R.id.share_tip)
        shareTipClose = findViewById(R.id.share_tip_close)
        initTextColor()
        // Location "1" marks the top share icon, and "3" the share button in the panel. The same
        // string goes to both the share view and the report.
        shareView?.setOnClickListener {
            showShareView("1")
            reportShareModuleLogData("1")
        }
        // Sharing from the panel also dismisses it and records this tab as closed.
        // updateSellConstraintLayoutVisibility then keeps it hidden until the tab's collected
        // count rises.
        shareButton?.setOnClickListener {
            showShareView("3")
            reportShareModuleLogData("3")
            // 关闭整个sellConstraintLayout布局
            sellConstraintLayout?.visibility = View.GONE
            // 将当前页面position添加到关闭列表中
            addClosedTabPosition(selectedPosition)
        }
        showExplain?.setOnClickListener {
            clickDescriptionButtonModuleLogData()
            showCustomDialog()
        }
        // Closing the tip works like the panel's share button without sharing: the panel hides and
        // the tab is stored as closed.
        shareTipClose?.setOnClickListener {
            // 关闭整个sellConstraintLayout布局
            sellConstraintLayout?.visibility = View.GONE
            // 将当前页面position添加到关闭列表中
            addClosedTabPosition(selectedPosition)
        }
        // 后退控件
        back?.setOnClickListener {
            finish()
        }

        roleStateView?.setOnClickListener {
            handleChangeRoleClick()
        }
        initIntent()
        // Retry from the exception layout. The host only reloads data with the known role list; a
        // guest fetches the role list again first.
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                if (isHost) {
                    initData(isEdit)
                } else {
                    getRole(isEdit)
                }
            }
        })
    }

    /**
     * Reads the jump target, the user, the role, an optional preloaded response and the host flag,
     * then always starts getRole. The data load therefore waits for the role list in both host and
     * guest cases.
     */
    private fun initIntent() {
        // The check is a plain substring match on the raw extra, so any parameter text containing
        // "tab" is parsed. A JSONException is only printed and leaves tab and second at 0.
        if (intent?.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM")?.contains("tab") == true) {
            try {
                second = JSONObject(intent?.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM")!!).optInt("second")
                tab = JSONObject(intent?.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM")!!).optInt("tab")
                // With optInt, a present string missing "tab" gives 0, which still counts as a
                // received jump to the first tab.
                hasReceivedTabParam = tab >= 0 // 标记已接收tab参数
                // The app bar collapses so the pager sits at the top when the page opens on a jump
                // target.
                appBarLayout?.setExpanded(false, true)
                // 直接切换到指定的tab页面，传递second参数给对应的fragment
                // 这将在initViewPager中处理
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        myUserId = intent.getLongExtra("userId", AccountMgr.getInstance().myselfUserId)
        curRoleId = intent.getLongExtra("roleId", AccountMgr.getInstance().currentRoleId)
        // A response passed as JSON lets initData skip the network request; a null or unparsable
        // extra leaves responseBean null and forces requestSellData.
        responseBean = JsonUtils.fromJson(
            intent.getStringExtra("responseSell"),
            GetEscapeLootAlbumRsp::class.java
        )
        // An explicit isHost extra wins. Without it the page counts as the host's when the target
        // user is the logged-in user.
        isHost =
            if (intent.hasExtra("isHost")) intent.getBooleanExtra("isHost", false) else myUserId == AccountMgr.getInstance().myselfUserId
        getRole(isEdit)
    }

    /**
     * Sets the title and the host-only controls, then builds the pager from the cached response or
     * fetches one. It runs on every retry, which is why ceiling guards against adding its listener
     * twice.
     */
    private fun initData(isEdit: Boolean) {
        initRoleStateView()
        if (isHost) {
            mTitleView?.text = "变卖物图鉴"
            subWayAssetsViewModel.edit = isEdit
        } else {
            mTitleView?.text = "Ta的变卖物图鉴"
            showExplain?.visibility = View.GONE
            shareView?.visibility = View.GONE
            sellConstraintLayout?.visibility = View.GONE
        }
        if (responseBean == null) {
            requestSellData(curRoleId)
        } else {
            requestData()
        }
        ceiling()
    }

    /**
     * 点击角色选择器
     */
    private fun handleChangeRoleClick() {
        // The selector lists allRoleList, so a switch is only possible among roles loaded by
        // getRole.
        RoleSelector(this).showSelector(
            myUserId,
            allRoleList,
            curRoleId,
            object : RoleSelector.SelectRetListener {
                override fun onSelectRet(newRoleId: Long) {
                    // Picking the current role again does nothing, which avoids a needless reload.
                    if (newRoleId == curRoleId) {
                        return
                    }
                    val selectedRole = allRoleList.firstOrNull { it.f_roleId == newRoleId }
                    if (selectedRole == null) {
                        TGTToast.showToast("没有找到角色")
                        return
                    }
                    // 更新当前角色
                    curRoleId = newRoleId
                    role = selectedRole
                    // 刷新 UI
                    initRoleStateView()
                    // 重置 UI 状态，为新角色准备
                    resetUIForNewRole()
                    // 重新获取新角色的图鉴数据
                    requestSellData(curRoleId)
                }
            })
    }

    /**
     * 获取用户下所有角色
     */
    private fun getRole(isEdit: Boolean) {
        val scene = GetAllRoleListWithIconScene(myUserId.toString())
        scene.callback = object : INetSceneCallback {
            override fun onNetEnd(
                errorType: Int,
                errorCode: Int,
                errorMsg: String?,
                responseJson: JSONObject?,
                netSceneObj: Any?
            ) {
                allRoleList.clear()
                // Roles are read from the array under key 20004 in data. Entries that are not
                // objects, or that Role.parseRole turns into null, are skipped.
                val data = responseJson?.optJSONObject("data")?.optJSONArray(20004.toString())
                if (data != null) {
                    for (i in 0 until data.length()) {
                        val roleJson = data.optJSONObject(i)
                        if (roleJson != null) {
                            val role1 = Role.parseRole(roleJson)
                            role1?.let {
                                allRoleList.add(it)
                            }
                        }
                    }
                }
                // role is cleared here and set again only on an ID match. So the fallbacks below
                // run when curRoleId is not in this user's list.
                role = null
                // No break, so if several entries share the id the last match wins; the main-role
                // loop below likewise keeps the last main role.
                for (itemRole in allRoleList) {
                    if (curRoleId == itemRole.f_roleId) {
                        role = itemRole
                    }
                }
                if (role == null) {
                    // Example: curRoleId 7 is absent and the roles are [A, B(main), C(main)]. The
                    // loop ends on C, so role and curRoleId become C's.
                    for (itemRole in allRoleList) {
                        if (itemRole.f_isMainRole) {
                            role = itemRole
                            curRoleId = itemRole.f_roleId // 同步更新 curRoleId
                        }
                    }
                }
                if (role == null) {
                    if (allRoleList.isNotEmpty()) {
                        role = allRoleList[0]
                        curRoleId = role!!.f_roleId // 同步更新 curRoleId
                    }
                }
                // Even with no roles, curRoleId keeps its prior value, but initData is not called,
                // so no album request is made.
                if (allRoleList.isEmpty()) {
                    TGTToast.showToast("没有找到角色")
                    mExceptionLayout?.showNothing()
                } else {
                    initData(isEdit)
                }
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Called before the pager is built so the adapter receives the role and server names. A null
     * role gives empty names, and the server string is server name followed by area name.
     */
    private fun initRoleStateView() {
        roleStateView?.bindRole(myUserId, role)
        prizeNowUserRoleName = role?.f_roleName ?: ""
        prizeNowUserServerName = (role?.f_serverName ?: "") + (role?.f_areaName ?: "")
    }

    /**
     * Picks the starting page, then builds the adapter and listener. A homepage jump beats a jump
     * to the newest item; with neither, selectedPosition stays as it was.
     */
    private fun initViewPager(titles: List<GetEscapeLootAlbumRsp.AlbumTab>) {
        initPagerIndicator(titles)
        viewPager = findViewById(R.id.view_pager)
        // The tab range is checked against titles, so an out-of-range jump falls through to the
        // newest-item branch.
        if (hasReceivedTabParam && tab >= 0 && tab < titles.size) {
            // 从其他页面跳转过来，强制切换到指定的tab页面
            selectedPosition = tab
            viewPager?.setCurrentItem(tab)
            pagerIndicator?.switchSegmentAnimated(tab, false)
            pagerIndicator?.scrollToPos(tab)
            // 同步更新 position 到 ConfigManager
            ConfigManager.getInstance().putIntConfig("position", tab)

            // 处理second参数
            if (second >= 0) {
                // 检查目标tab是否是盲盒分类
                if (tab >= 0 && tab < titles.size) {
                    val targetTab = titles[tab]
                    if (targetTab.tabType == 2) {
                        // 这是盲盒分类，需要找到对应的第二层分类
                        if (tab == 2) {
                            val secondTabs = targetTab.secondTabs
                            if (secondTabs != null) {
                                val targetSecondTab = secondTabs.find { it.id == second.toLong() }
                                if (targetSecondTab != null) {
                                    // 保存第二层参数
                                    DataHolder.getInstance().setData(
                                        "selectedSecondTab",
                                        second
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // 对于跳转场景，设置动画启动标识
            DataHolder.getInstance().setData(
                "shouldAnimateAllItems",
                true
            )
            // 如果second是有效值，设置动画启动参数
            if (second >= 0) {
                DataHolder.getInstance().setData(
                    "animateSecondId",
                    second.toLong()
                )
            }
        } else if (responseBean != null && responseBean?.newItemID != 0L) {
            //跳到最新获得的tab页面
            val newItemId = responseBean?.newItemID
            appBarLayout?.setExpanded(false, true)
            // 查找这个新item属于哪个tab
            val targetTabIndex = findTabIndexForNewItem(titles, newItemId ?: 0)
            // -1 means no tab holds the item, and the current page is kept.
            if (targetTabIndex != -1 && targetTabIndex != selectedPosition) {
                // 直接切换到目标tab
                selectedPosition = targetTabIndex
                viewPager?.setCurrentItem(targetTabIndex)
                pagerIndicator?.switchSegmentAnimated(targetTabIndex, false)
                pagerIndicator?.scrollToPos(targetTabIndex)
                // 同步更新 position 到 ConfigManager
                ConfigManager.getInstance().putIntConfig("position", targetTabIndex)
            }
        }
        // The adapter gets tabs, role, user, new item id and names before it is attached, so pages
        // are created with complete arguments.
        adapter = SellPagerAdapter(supportFragmentManager)
        adapter?.setData(titles)
        adapter?.setAppRoleID(curRoleId)
        adapter?.setUserId(myUserId)
        responseBean?.let { adapter?.setNewItemID(it.newItemID) }
        adapter?.setPrizeNowUserName(
            prizeNowUserRoleName,
            prizeNowUserServerName,
            prizeNowUserSeasonName
        )
        adapter?.notifyDataSetChanged() // 立即通知适配器数据已变化
        viewPager?.setAdapter(adapter)
        // A limit of 4 keeps up to four pages on each side alive, so switching among a few tabs
        // does not rebuild them.
        viewPager?.setOffscreenPageLimit(4) // 预加载
        // initViewPager runs again after every album request, such as a role switch or a retry, so
        // old listeners are cleared before this one is added.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The early return skips the case where selectedPosition was already set by a jump or
            // an indicator tap, so the indicator, config and report are not handled twice for the
            // same page.
            override fun onPageSelected(position: Int) {
                if (position == selectedPosition) {
                    return
                }
                selectedPosition = position
                pagerIndicator?.switchSegmentAnimated(position, false)
                pagerIndicator?.scrollToPos(position)
                // 同步更新 position 到 ConfigManager
                ConfigManager.getInstance().putIntConfig("position", position)

                // 检查ViewPager切换时的分类
                val responseBean = responseBean
                // The panel is checked against responseBean.tabs while the counts use titles. Both
                // come from the same response in this code; the bounds check covers a shorter tabs
                // list.
                if (responseBean != null && responseBean.tabs != null && position < responseBean.tabs!!.size) {
                    val currentTab = responseBean.tabs!![position]
                    // 当切换到新的ViewPager页面时，恢复该页面的显示状态
                    updateSellConstraintLayoutVisibility(currentTab)
                }

                // 上报埋点
                reportPageSelectedModuleLogData(selectedPosition)
                showNum(titles)
                updateShareViewVisibility()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 在设置完所有逻辑后，再设置当前页面
        if (selectedPosition < titles.size) {
            viewPager?.setCurrentItem(selectedPosition)

            // 检查当前分类，设置初始显示状态
            val currentTab = titles[selectedPosition]
            updateSellConstraintLayoutVisibility(currentTab)
        }
    }

    /**
     * Styles the tab strip and links taps to the pager. Taps only move the pager, and the pager's
     * onPageSelected then updates state, so both inputs share one path.
     */
    private fun initPagerIndicator(titles: List<GetEscapeLootAlbumRsp.AlbumTab>) {
        pagerIndicator?.setDivideEqually(false)
        pagerIndicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
        pagerIndicator?.setNormalTextStyleId(R.style.T16R)
        pagerIndicator?.setNormalTextColor(resources.getColor(R.color.White_A65)) // 未选中时的文本颜色
        pagerIndicator?.setHighlightTextStyleId(R.style.T16B)
        pagerIndicator?.setHighlightTextColor(resources.getColor(R.color.White_A85)) // 选中时的文本颜色
        //文本间距
        val itemMargin = DeviceUtils.dp2px(this, 16f)
        val wordingPadding = resources.getDimensionPixelSize(R.dimen.n_textsize_21px)
        // Bottom wording padding 16 is passed as given, while the item margin of 16 is first
        // converted from dp to pixels.
        pagerIndicator!!.setWordingPadding(0, wordingPadding, 0, 16)
        pagerIndicator?.setItemMargin(itemMargin, 0, itemMargin, 6)
        //点击切换回调
        pagerIndicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPos: Int, newPos: Int) {
                viewPager?.setCurrentItem(newPos)
            }
        })
        //设置切换文字列表
        pagerIndicator?.setAdapter(TitleSegmentAdapter(titles as MutableList<GetEscapeLootAlbumRsp.AlbumTab>))
        if (selectedPosition < titles.size) {
            pagerIndicator?.switchSegmentAnimated(selectedPosition, false)
            pagerIndicator?.scrollToPos(selectedPosition)
        }
    }

    /**
     * Builds a fixed explain dialog. It has one acknowledge button and cannot be cancelled, so the
     * button is the only way to dismiss it.
     */
    private fun showCustomDialog() {
        val fragment = CustomDialogFragment()
        explainTitle = "变卖物图鉴说明"
        explainContent =
            "1、展示「地铁逃生」CH.0 赛季至今，您累计收集的红色及以上品质的变卖物。\n2、苏尔南钻、勘察情报、能源电池、金库密码卡等特殊变卖物将不予展示。"
        val span = SpannableString(explainContent)
        // The alignment span covers the whole text, from 0 to length, so both numbered lines are
        // left-aligned in the dialog.
        span.setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
            0,
            explainContent.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        fragment.setTitle(explainTitle)
        fragment.setContent(span)
        // 单个按钮
        fragment.setLeftButtonText("我知道了")
        fragment.setLeftButtonTextColorId(R.color.CgLink_600)
        fragment.setSingleBtn(true)
        fragment.setCancelable(false)
        fragment.show(supportFragmentManager, "")
    }

    /**
     * Gives the orange, red and green count labels their gradient color specs; the total labels
     * keep their layout styles.
     */
    private fun initTextColor() {
        val orangeNameColorBean =
            NameColorBean("{direction:1,colors:[{'color':'#FF8400', 'position':0},{'color':'#FBB365', 'position':1}]}")
        val redNameColorBean =
            NameColorBean("{direction:1,colors:[{'color':'#E3453A', 'position':0},{'color':'#FF8880', 'position':1}]}")
        val greenNameColorBean =
            NameColorBean("{direction:1,colors:[{'color':'#61AF7E', 'position':0},{'color':'#9FFFC3', 'position':1}]}")
        NameColorUtil.setUserNameColor(sellOrange, orangeNameColorBean)
        NameColorUtil.setUserNameColor(sellRed, redNameColorBean)
        NameColorUtil.setUserNameColor(sellGreen, greenNameColorBean)
    }

    /**
     * Callback after the share image loads: progress always hides, and a null or empty url toasts
     * a share failure.
     */
    inner class ShareViewCallback(private val activity: SubwaySellActivity, private val location: String) :
        SubwayAssetsSellShareView.OnLoadListener {
        override fun onLoadCompleted(url: String?) {
            hideProgress()
            if (url.isNullOrEmpty()) {
                TGTToast.showToast("分享失败～请重新再试~")
            }
        }
    }

    /**
     * Sets each count label and each total with a leading slash, for example 3 and "/12". The
     * combined sellTotal and sellTotalMax labels are left to the caller.
     */
    private fun updateQualityProgress(
        orangeCount: Int,
        redCount: Int,
        greenCount: Int,
        orangeCountTotal: Int,
        redCountTotal: Int,
        greenCountTotal: Int
    ) {
        sellOrange?.text = orangeCount.toString()
        sellRed?.text = redCount.toString()
        sellGreen?.text = greenCount.toString()
        sellOrangeTotal?.text = "/${orangeCountTotal}"
        sellRedTotal?.text = "/${redCountTotal}"
        sellGreenTotal?.text = "/${greenCountTotal}"

    }

    /**
     * Builds the share card from what the screen shows now: counts are read back from the label
     * texts, and the all-collected flag from the badge's visibility. Labels must therefore be up
     * to date before sharing.
     */
    private fun showShareView(location: String) {
        showProgress(getString(R.string.long_image_share_loading))
        val f_nickname = AppContactManager.getInstance().mySelfContact.f_nickname
        // Needs responseBean.tabs to have an entry at selectedPosition; tabType falls back to 0
        // only when responses or tabs are null.
        val tabType = responseBean?.tabs?.toMutableList()?.get(selectedPosition)?.tabType ?: 0
        var title = adapter?.getDataTitle(selectedPosition) ?: ""
        val tabDataList = adapter?.getDataList(selectedPosition) ?: ArrayList()
        val selected: ArrayList<GetEscapeLootAlbumRsp.AlbumItem> = ArrayList()
        // A blind-box tab shares the selected box's name and its item list cached in DataHolder
        // under "secondTabBoxList". If that entry is missing the shared list is empty. Other tabs
        // share the page's full list from the adapter.
        if (tabType == 2) {
            title = secondTabBoxName
            // 从 DataHolder 获取缓存的 secondTabBoxList 数据
            val secondTabBoxList = DataHolder.getInstance().getData("secondTabBoxList") as? ArrayList<GetEscapeLootAlbumRsp.AlbumItem>
            if (secondTabBoxList != null) {
                selected.addAll(secondTabBoxList)
            }
        } else {
            selected.addAll(tabDataList)
        }
        val allCollected = imgCollectAll?.visibility == View.VISIBLE
        val sellTotalData = sellTotal?.text.toString()
        val sellOrangeData = sellOrange?.text.toString()
        val sellRedData = sellRed?.text.toString()
        val sellGreenData = sellGreen?.text.toString()
        val sellTotalMaxData = sellTotalMax?.text.toString()
        val sellOrangeTotalData = sellOrangeTotal?.text.toString()
        val sellRedTotalData = sellRedTotal?.text.toString()
        val sellGreenTotalData = sellGreenTotal?.text.toString()
        val subwayAssetsSellShareBean = SubwayAssetsSellShareBean(
            f_nickname,
            prizeNowUserRoleName,
            prizeNowUserServerName,
            title,
            tabType,
            sellTotalData,
            sellOrangeData,
            sellRedData,
            sellGreenData,
            sellTotalMaxData,
            sellOrangeTotalData,
            sellRedTotalData,
            sellGreenTotalData,
            allCollected,
            selected
        )
        mAssetShareView?.updateView(subwayAssetsSellShareBean, SellShareViewListener(this, location))
    }

    /**
     * checkHasNewCollectedItem - 检查是否有新收集的物品
     */
    private fun checkHasNewCollectedItem(currentTab: GetEscapeLootAlbumRsp.AlbumTab): Boolean {
        val key = "tab_collected_count_${myUserId}_${curRoleId}_$selectedPosition"
        val savedCollectedCount = ConfigManager.getInstance().getIntConfig(key, 0)

        // 如果没有保存的数据，说明是第一次显示，不需要重新显示布局
        if (savedCollectedCount == 0) {
            updateTabCollectedCount(currentTab)
            return false
        }

        // 检查当前收集数量是否比保存的数量多
        val hasNewItem = currentTab.collectedCount > savedCollectedCount

        // 更新保存的数据
        updateTabCollectedCount(currentTab)

        return hasNewItem
    }

    /**
     * updateTabCollectedCount - 更新标签的收集数据
     */
    private fun updateTabCollectedCount(currentTab: GetEscapeLootAlbumRsp.AlbumTab) {
        val key = "tab_collected_count_${myUserId}_${curRoleId}_$selectedPosition"
        ConfigManager.getInstance().putIntConfig(key, currentTab.collectedCount)
    }

    /**
     * The share icon shows only for the host, outside edit mode, when the current page has items.
     */
    private fun updateShareViewVisibility() {
        val isEdit = subWayAssetsViewModel.edit
        val selected = adapter?.getDataList(selectedPosition) ?: ArrayList()
        if (selected.isEmpty() || !isHost || isEdit) {
            shareView?.visibility = View.GONE
        } else {
            shareView?.visibility = View.VISIBLE
        }
    }

    /**
     * 滑动悬停方法
     */
    fun ceiling() {
        // initData runs again on a retry; the app bar keeps the listener added the first time.
        if (isCeilingListenerAdded) {
            return
        }
        isCeilingListenerAdded = true
        val layoutBag = findViewById<ImageView>(R.id.layout_bag)

        // appBarLayout is looked up again, which returns the view initView bound.
        appBarLayout = findViewById(R.id.appBarLayout)
        appBarLayout?.addOnOffsetChangedListener(SellCeilingOffsetListener(Ref.ObjectRef<ImageView>().also { it.element = layoutBag }))
    }

    /**
     * Runs on the main thread since it touches views. It always stores the box data, and it
     * rewrites the counts only when the page at index 2 is a blind-box tab. Example: orange 3, red
     * 5, green 2 gives total "10"; totals 4, 6 and 5 give "/15".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlindBoxDataEvent(event: BlindBoxDataEvent) {
        secondTabBoxName = event.secondTabBoxName
        typedList = event.secondTabBoxList
        eventNum = event

        // 根据事件数据更新进度条显示
        if (selectedPosition == 2) { // 第三个标签是盲盒分类
            val responseBean = responseBean
            if (responseBean != null && responseBean.tabs != null) {
                val currentTab = responseBean.tabs!![selectedPosition]
                if (currentTab != null && currentTab.tabType == 2) {
                    // 保存并更新进度条数据
                    val orange = event.orangeCount
                    val red = event.redCount
                    val green = event.greenCount
                    val orangeCountTotal = event.orangeCountTotal
                    val greenCountTotal = event.greenCountTotal
                    val redCountTotal = event.redCountTotal

                    // 更新UI显示
                    sellOrange?.text = orange.toString()
                    sellRed?.text = red.toString()
                    sellGreen?.text = green.toString()

                    val sellTotalData = orange + red + green
                    val sellTotalMaxData = redCountTotal + greenCountTotal + orangeCountTotal
                    sellTotal?.text = sellTotalData.toString()
                    sellTotalMax?.text = "/${sellTotalMaxData}"

                    updateQualityProgress(
                        orange,
                        red,
                        green,
                        orangeCountTotal,
                        redCountTotal,
                        greenCountTotal
                    )
                }
            }
        }

        // 更新显示状态
        val responseBean = responseBean!!
        val currentTab = responseBean.tabs!![selectedPosition]
        updateSellConstraintLayoutVisibility(currentTab)
    }

    /**
     * 查找新item属于哪个tab
     */
    private fun findTabIndexForNewItem(titles: List<GetEscapeLootAlbumRsp.AlbumTab>, newItemId: Long): Int {
        // 遍历所有tab，找到包含新item的tab
        titles.forEachIndexed { index, tab ->
            // 检查tab的items列表中是否有新item
            if (tab.items != null && tab.items!!.any { it.cfg.id == newItemId }) {
                return index
            }
            // 检查二级标签中的items
            if (tab.tabType == 2 && tab.secondTabs != null) {
                // 检查二级标签中的items
                tab.secondTabs?.forEach { secondTab ->
                    val secondTabItems =
                        tab.items?.filter { it.albumSecondTab == secondTab.id.toLong() }
                    if (secondTabItems?.any { it.cfg.id == newItemId } == true) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * 获取已关闭的tab位置集合
     * @return 已关闭的tab位置集合
     */
    private fun getClosedTabPositions(): MutableSet<Int> {
        val key = "closed_tab_positions_${myUserId}_${curRoleId}"
        val savedPositions =
            ConfigManager.getInstance().getStringConfig(key)
        return if (savedPositions.isNotEmpty()) {
            savedPositions.split(",").filter { it.isNotEmpty() }.map { it.toInt() }.toMutableSet()
        } else {
            mutableSetOf()
        }
    }

    /**
     * 保存已关闭的tab位置集合
     * @param positions 已关闭的tab位置集合
     */
    private fun saveClosedTabPositions(positions: Set<Int>) {
        val key = "closed_tab_positions_${myUserId}_${curRoleId}"
        val positionsString = positions.joinToString(",")
        ConfigManager.getInstance().putStringConfig(key, positionsString)
    }

    /**
     * 添加已关闭的tab位置
     * @param position 要添加的tab位置
     */
    private fun addClosedTabPosition(position: Int) {
        val closedPositions = getClosedTabPositions()
        closedPositions.add(position)
        saveClosedTabPositions(closedPositions)
    }

    /**
     * 更新sellConstraintLayout的显示状态
     * @param currentTab 当前选中的tab数据
     */
    private fun updateSellConstraintLayoutVisibility(currentTab: GetEscapeLootAlbumRsp.AlbumTab) {
        if (!isHost) {
            return
        }

        // 检查当前position是否在已关闭的列表中
        val closedPositions = getClosedTabPositions()
        // The check uses selectedPosition, not the passed tab, so callers must have updated
        // selectedPosition first.
        if (closedPositions.contains(selectedPosition)) {
            // 当前position已关闭，检查是否有新item
            if (checkHasNewCollectedItem(currentTab)) {
                // 有新item，从关闭列表中移除并继续显示逻辑
                closedPositions.remove(selectedPosition)
                saveClosedTabPositions(closedPositions)
            } else {
                sellConstraintLayout?.visibility = View.GONE
                if (currentTab.allCollected) {
                    imgCollectAll?.visibility = View.VISIBLE
                    // 顶级分组的盲盒分类处理
                    if (currentTab.tabType == 3) {
                        showText?.text = "你集齐了${currentTab.tabName}全部图鉴！"
                    } else if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                        showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                    } else if (currentTab.tabType != 2) {
                        showText?.text = "你集齐了${currentTab.tabName}变卖物图鉴！"
                    }
                } else {
                    // 二级分组的盲盒分类处理
                    if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                        // This early return leaves hasShownSellConstraintLayout unchanged, unlike
                        // the line after the if/else, which clears it.
                        imgCollectAll?.visibility = View.VISIBLE
                        showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                        return
                    } else {
                        imgCollectAll?.visibility = View.GONE
                    }
                }
                hasShownSellConstraintLayout = false
                return
            }
        }

        // 如果已经显示过顶部布局，保持显示状态
        // 但是需要根据当前分类更新显示内容
        if (hasShownSellConstraintLayout) {
            // 保持布局可见，但根据当前分类更新显示内容
            sellConstraintLayout?.visibility = View.VISIBLE

            // 根据当前分类更新显示内容
            if (currentTab.allCollected) {
                imgCollectAll?.visibility = View.VISIBLE
                // 顶级分组的盲盒分类处理
                if (currentTab.tabType == 3) {
                    showText?.text = "你集齐了${currentTab.tabName}全部图鉴！"
                } else if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                    showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                } else if (currentTab.tabType != 2) {
                    showText?.text = "你集齐了${currentTab.tabName}变卖物图鉴！"
                }
            } else {
                // 二级分组的盲盒分类处理
                if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                    imgCollectAll?.visibility = View.VISIBLE
                    showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                } else {
                    imgCollectAll?.visibility = View.GONE
                }
            }
            return
        }

        // 根据当前选中的tab数据更新显示状态
        if (currentTab.allCollected) {
            // 当前是全部图鉴，显示顶部布局
            imgCollectAll?.visibility = View.VISIBLE
            sellConstraintLayout?.visibility = View.VISIBLE
            hasShownSellConstraintLayout = true
            pageTipExposureModuleLogData()
            // 顶级分组的盲盒分类处理
            if (currentTab.tabType == 3) {
                showText?.text = "你集齐了${currentTab.tabName}全部图鉴！"
            } else if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                imgCollectAll?.visibility = View.VISIBLE
                sellConstraintLayout?.visibility = View.VISIBLE
                hasShownSellConstraintLayout = true
                pageTipExposureModuleLogData()
            } else if (currentTab.tabType == 2 && typedList?.any { !it.collected } == true) {
                imgCollectAll?.visibility = View.GONE
                sellConstraintLayout?.visibility = View.GONE
            } else {
                showText?.text = "你集齐了${currentTab.tabName}变卖物图鉴！"
            }
        } else {
            // 当前不是全部图鉴
            // 二级分组的盲盒分类处理
            if (currentTab.tabType == 2 && typedList?.any { !it.collected } == false) {
                imgCollectAll?.visibility = View.VISIBLE
                sellConstraintLayout?.visibility = View.VISIBLE
                hasShownSellConstraintLayout = true
                showText?.text = "你集齐了${secondTabBoxName}盲盒全部图鉴！"
                pageTipExposureModuleLogData()
            } else if (currentTab.tabType == 2 && typedList?.any { !it.collected } == true) {
                imgCollectAll?.visibility = View.GONE
                sellConstraintLayout?.visibility = View.GONE
            } else {
                imgCollectAll?.visibility = View.GONE
                sellConstraintLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Writes the header counts for the selected tab; selectedPosition must be a valid index of
     * titles. Blind-box tabs use the last event when there is one. Other tabs use the tab's totals
     * and its qualityProgress entries for qualities 107, 106 and 109.
     */
    fun showNum(titles: List<GetEscapeLootAlbumRsp.AlbumTab>) {
        // Blind-box tabs take their counts from the last BlindBoxDataEvent once one has arrived.
        // Until then, and for other tabs, the counts carried by the tab itself are used.
        if (titles[selectedPosition].tabType == 2 && eventNum != null) {
            val orange: Int = eventNum!!.orangeCount
            val red: Int = eventNum!!.redCount
            val green: Int = eventNum!!.greenCount
            val orangeCountTotal: Int = eventNum!!.orangeCountTotal
            val greenCountTotal: Int = eventNum!!.greenCountTotal
            val redCountTotal: Int = eventNum!!.redCountTotal
            updateQualityProgress(
                orange,
                red,
                green,
                orangeCountTotal, redCountTotal, greenCountTotal
            )
            // The combined total is the sum of the three qualities, for example 5+3+2 gives "10".
            val sellTotalData = red + orange + green
            val sellTotalMaxData = redCountTotal + greenCountTotal + orangeCountTotal
            sellTotal?.text = sellTotalData.toString()
            sellTotalMax?.text = "/${sellTotalMaxData}"
        } else {
            sellTotal?.text = titles[selectedPosition].collectedCount.toString()
            sellTotalMax?.text = "/${titles[selectedPosition].totalCount}"
            // 获取对应品质的物品个数进行展示
            val item4 = titles[selectedPosition].qualityProgress?.find { it.quality == 107 }
            val item5 = titles[selectedPosition].qualityProgress?.find { it.quality == 106 }
            val item6 = titles[selectedPosition].qualityProgress?.find { it.quality == 109 }
            val orange = item4?.collectedCount ?: 0
            val red = item5?.collectedCount ?: 0
            val green = item6?.collectedCount ?: 0
            val orangeCountTotal = item4?.totalCount ?: 0
            // The red total label gets quality 106's total and the green total label quality
            // 109's, through the two swapped variables below.
            val greenCountTotal = item5?.totalCount ?: 0
            val redCountTotal = item6?.totalCount ?: 0
            sellOrange?.text = orange.toString()
            sellRed?.text = red.toString()
            sellGreen?.text = green.toString()
            sellOrangeTotal?.text = "/${orangeCountTotal}"
            sellRedTotal?.text = "/${greenCountTotal}"
            sellGreenTotal?.text = "/${redCountTotal}"
        }
    }

    /**
     * Matches the register in onPgCreate so the bus drops its reference to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 进入页面曝光事件
     */
    private fun pageExposureModuleLogData() {
        val map = HashMap<String, String>()
        map["ext6"] = "$myUserId"
        map["ext9"] = if (isHost) "1" else "2"
        DataReportManager.reportModuleLogData(
            104065,
            500001,
            5,
            4,
            27, map
        )
    }

    /**
     * 页面停留时间
     */
    private fun dwellTimeModuleLogData() {
        val map = HashMap<String, String>()
        map["ext6"] = "$myUserId"
        map["ext9"] = if (isHost) "1" else "2"
        DataReportManager.startReportModuleLogData(
            104065,
            100001,
            1,
            4,
            27, map
        )
    }

    /**
     * 查看说明按钮
     */
    private fun clickDescriptionButtonModuleLogData() {
        DataReportManager.startReportModuleLogData(104065, 200388, 2, 4, 33, null)
    }

    override fun onPause() {
        super.onPause()
        // 停止页面停留时间上报
        DataReportManager.resetReport()
    }

    override fun onResume() {
        super.onResume()
        // 开始页面停留时间上报
        dwellTimeModuleLogData()
    }

    /**
     * type is the one-based tab position. Only for index 2 does the report also carry the selected
     * box name in ext10.
     */
    internal fun shareModuleLogData(channelId: Int, location: String) {
        val map = HashMap<String, String>()
        map["location"] = location
        map["type"] = "${selectedPosition + 1}"
        map["ext1"] = "$channelId"
        if(selectedPosition == 2) {
            map["ext10"] = secondTabBoxName
        }
        DataReportManager.startReportModuleLogData(104065, 200068, 2, 4, 22, map)
    }

    private fun reportShareModuleLogData(location: String) {
        val map = HashMap<String, String>()
        map["location"] = location
        map["type"] = "${selectedPosition + 1}"
        if(selectedPosition == 2) {
            map["ext10"] = secondTabBoxName
        }
        DataReportManager.startReportModuleLogData(104065, 200101, 2, 4, 22, map)
    }

    private fun pageTipExposureModuleLogData() {
        val map = HashMap<String, String>()
        map["type"] = "${selectedPosition + 1}"
        if(selectedPosition == 2) {
            map["ext10"] = secondTabBoxName
        }
        DataReportManager.reportModuleLogData(106005, 300098, 3, 4, 37, map)
    }

    /**
     * Reports the newly selected page with a one-based location.
     */
    private fun reportPageSelectedModuleLogData(index: Int) {
        val map = HashMap<String, String>()
        map["location"] = "${index + 1}"
        DataReportManager.startReportModuleLogData(104065, 200410, 2, 4, 33, map)
    }

    /**
     * Path for a response passed in the intent. It does the same render as a successful request
     * but does not evaluate the panel here; initViewPager does that for the starting tab.
     */
    private fun requestData() {
        val tabs = responseBean?.tabs
        if (tabs != null && selectedPosition < tabs.size) {
            // items must be non-null for the selected tab, or this throws.
            dataList = tabs[selectedPosition].items!!
            initViewPager(tabs)
            showNum(tabs)
            updateShareViewVisibility()
        }
    }

    /**
     * Requests the album for roleId and, on success, replaces responseBean and rebuilds the pager,
     * counts, share icon and panel.
     */
    private fun requestSellData(roleId: Long) {
        object : PGSimpleAccess(6106) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                val rspBean =
                    JsonUtils.fromJson(rsp.toString(), GetEscapeLootAlbumRsp::class.java)
                // The JSON body does not carry the status, so the code and message from the
                // callback are copied onto the parsed bean. A parse that returns null makes every
                // check below fail and falls to the generic toast.
                rspBean?.retCode = RETCODE.fromValue(retCode)
                rspBean?.retMsg = retMsg
                if (rspBean?.retCode == RETCODE.SUCCESS) {
                    responseBean = rspBean
                    val tabs = responseBean?.tabs
                    if (tabs != null && selectedPosition < tabs.size) {
                        dataList = tabs[selectedPosition].items!!
                        initViewPager(tabs)
                        showNum(tabs)
                        updateShareViewVisibility()
                        updateSellConstraintLayoutVisibility(tabs[selectedPosition])
                    }
                } else if (rspBean?.retCode?.value == 22182) {
                    TGTToast.showToast("抱歉，对方已设置隐私保护，您没有权限访问")
                } else if (rspBean?.retCode?.value == 22183) {
                    TGTToast.showToast("请求失败，请稍后重试")
                } else {
                    TGTToast.showToast(rspBean?.retMsg)
                    return
                }
                hideProgress()
            }
        }.sendMessage(JsonUtils.toJson(GetEscapeLootAlbumReq(roleId)))
    }

    /**
     * resetUIForNewRole - 重置 UI 状态，为新角色准备
     */
    private fun resetUIForNewRole() {
        hasShownSellConstraintLayout = false
        imgCollectAll?.visibility = View.GONE
        sellConstraintLayout?.visibility = View.GONE
    }
}
