/*
 * Shows the subway loot page for one game role of a user, who is either the signed-in user (owner)
 * or someone else (guest). Startup runs initView, then initIntent reads the user, role, season and
 * tab extras, and getRole fetches the role list. Once a role is chosen, initData calls
 * requestData, whose reply fills the revenue header, the season label, the tab pager and, for the
 * owner only, the editable show window at the bottom. Season picks, role switches, retries and
 * CollectMessageEvent posts all return through requestData using the shared curRoleId and
 * curSeasonID. The view model carries the edit flag and the show-window list, and isHost gates the
 * editing, sharing and guide features.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.tencent.common.ui.ScrollableSegmentControllView
import com.tencent.common.ui.SegmentedControlView
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.battlerecordv2.widget.BattleRecordRoleStateView
import com.tencent.g4p.minepage.RecordSettingActivity
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.subwayassets.adapter.CustomPagerAdapter
import com.tencent.gamehelper.subwayassets.adapter.WheelDataPickerAdapter
import com.tencent.gamehelper.subwayassets.data.CollectMessageEvent
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumReq
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageReq
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageRsp
import com.tencent.gamehelper.subwayassets.data.RETCODE
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsShareBean
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetPageHelper
import com.tencent.gamehelper.subwayassets.interfaces.ISubwayAssetRequestDataHelper
import com.tencent.gamehelper.subwayassets.view.SubwayAssetShowWindowView
import com.tencent.gamehelper.subwayassets.view.SubwayAssetsShareView
import com.tencent.gamehelper.subwayassets.view.SubwayTabView
import com.tencent.gamehelper.subwayassets.viewmodel.SubWayAssetsViewModel
import com.tencent.gamehelper.ui.main.MainGuideHelper
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.ParentViewPager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Lifecycle setup goes through BaseActivity's onPgCreate hook. Most view fields are nullable and
 * only filled in initView, so every use below reads them into a local and checks for null first.
 */
class SubwayAssetsActivity : BaseActivity() {
    private var actionBarTitle: ConstraintLayout? = null
    var adapter: CustomPagerAdapter? = null
    private var assetSellGuide: ImageView? = null
    private var back: ImageView? = null
    /**
     * Zero until a season is known. requestData sends this value as is. The first successful reply
     * replaces it with the server's current season, unless an intent extra supplied one.
     */
    var curSeasonID = 0
    private var eMoneyIcon1: ImageView? = null
    private var eMoneyIcon2: ImageView? = null
    private var isEdit = false
    /**
     * Set only by initIntent. While true, the first reply's currentSeasonID cannot override the
     * season the caller asked for.
     */
    private var isIntentSeasonID = false
    var mAssetShareView: SubwayAssetsShareView? = null
    private var mAssetShopWindowGuide: ImageView? = null
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mGuideContainer: FrameLayout? = null
    private var mSeasonDropdown: LinearLayout? = null
    private var mSubwayAssetBottomEditView: SubwayAssetShowWindowView? = null
    private var mTvSeason: TextView? = null
    var newIcon: ImageView? = null
    private var pagerIndicator: ScrollableSegmentControllView? = null
    /**
     * Last successful main-page reply. showShareView reads the revenue and rank fields from it, so
     * a share made before any success gets empty URLs and zero revenue.
     */
    private var responseBean: GetEscapeLootMainPageRsp? = null
    var responseSell: GetEscapeLootAlbumRsp? = null
    private var revenueIcon: ImageView? = null
    private var roleStateView: BattleRecordRoleStateView? = null
    /**
     * Index of the shown tab. It starts from the "tabId" extra and onPageSelected updates it.
     * initViewPager resets it to 0 when it is past the tab count.
     */
    private var selectedPosition = 0
    private var sellPossTitle: ImageView? = null
    private var settingRedPoint: ImageView? = null
    private var shareView: ImageView? = null
    private var showExplain: ImageView? = null
    private var showSetting: ImageView? = null
    private var singleMaxRevenue: TextView? = null
    private var subwaylayout: CoordinatorLayout? = null
    private var totalRevenue: TextView? = null
    private var viewPager: ParentViewPager? = null
    /**
     * Kept so that initViewPager can detach the previous listener before adding a new one, because
     * the pager is rebuilt on every successful reply.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var isCeilingListenerAdded = false
    /**
     * These four start from AccountMgr and RoleManager when the activity is built. initIntent
     * overwrites the user and role ids from extras, and getRole replaces the role and refills the
     * list.
     */
    var myUserId = AccountMgr.getInstance().getMyselfUserId()
    var curRoleId = AccountMgr.getInstance().getCurrentRoleId()
    private var role: Role? = AccountMgr.getInstance().getCurrentRole()
    private var allRoleList = RoleManager.getInstance().getAllRoleList()
    /**
     * Filled from the first successful reply only. The season picker, getSeasonId and
     * getSeasonName all read it, and the picker does nothing while it is empty.
     */
    private var seasonCfgsList: List<GetEscapeLootMainPageRsp.SeasonConfig> = ArrayList()
    private var dataList: List<EscapeLootItemShowData> = ArrayList()
    /**
     * Role, server and season names handed to the pager adapter and to the share bean. They are
     * empty until a role and a season are resolved.
     */
    private var prizeNowUserRoleName = ""
    private var prizeNowUserServerName = ""
    private var prizeNowUserSeasonName = ""
    /**
     * Title and body of the explanation dialog, taken from the reply's hint. Before the first
     * success the dialog shows empty text.
     */
    private var explainContent = ""
    private var explainTitle = ""
    /**
     * Handler() binds to the looper of the thread that constructs the activity. The sell-guide
     * timer and the collect-event delay share this handler, so clearing it for one also drops a
     * pending runnable of the other.
     */
    val handler = Handler()
    /**
     * Created on first use and scoped to this activity through ViewModelProvider. It holds the
     * edit flag and the show-window list that the bottom view and the observers use.
     */
    private val subWayAssetsViewModel by lazy { ViewModelProvider(this).get(SubWayAssetsViewModel::class.java) }
    /**
     * True when the viewed user id equals the signed-in user's id. It picks the title, the retry
     * path and whether the show window, share, setting and guides appear. Reports send it as ext9
     * "1" or "2".
     */
    var isHost = true
    /**
     * Whether the show window still holds its default content. It is read from the window after
     * each load and cleared after a successful commit, and the shop-window guide shows only while
     * it is true.
     */
    private var isNowDefault = true
    /**
     * Persisted one-shot flags. initData and showAssetSellGuide write false back to ConfigManager
     * after the first owner visit, so later visits skip the red point and the sell guide.
     */
    private var isFirstShowAssetSettingRedPoint = ConfigManager.getInstance().getBooleanConfig("FIRST_SHOW_ASSET_SETTING_RED_POINT", true)
    /**
     * In-memory gate for initSubwayAssetShowWindowView. A role switch and an owner retry set it
     * back to true.
     */
    private var isFirstShowSubwayAssetWindowView = true
    private var isFirstShowAssetSellGuide = ConfigManager.getInstance().getBooleanConfig("FIRST_SHOW_ASSET_SELL_GUIDE", true)
    private var tabList: List<GetEscapeLootMainPageRsp.TabInfo> = ArrayList()

    /**
     * Each *ModuleLogData helper passes fixed numeric ids to DataReportManager. Only the extra map
     * entries differ: ext9 is "1" for the owner and "2" for a guest.
     */
    private fun pageExposureModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.reportModuleLogData(104055, 500001, 5, 4, 27, hashMap)
    }

    /**
     * Recomputes whether the share button shows. Callers: page changes, edit toggles, show-window
     * loads and the end of every requestData reply. Example: an owner on a tab with 3 items who is
     * not editing sees it; the same tab while editing, any empty tab, or any guest hides it.
     */
    fun updateShareViewVisibility() {
        val edit: Boolean = this.subWayAssetsViewModel.edit
        val pagerAdapter = this.adapter
        // Before the first reply builds the adapter, this falls back to an empty list, so the
        // button stays hidden.
        val shownList: ArrayList<EscapeLootItemShowData> = pagerAdapter?.getDataList(this.selectedPosition) ?: ArrayList()
        if (shownList.isEmpty()) {
            this.shareView?.setVisibility(8)
        } else if (!isHost || edit) {
            // Sharing is only offered to the owner while not editing
            this.shareView?.setVisibility(8)
        } else {
            this.shareView?.setVisibility(0)
        }
    }

    /**
     * Starts a dwell-time report on every resume. onPause calls DataReportManager.resetReport, so
     * each foreground period is reported separately.
     */
    private fun dwellTimeModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.startReportModuleLogData(104055, 100001, 1, 4, 27, hashMap)
    }

    private fun clickDescriptionButtonModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.reportModuleLogData(104055, 200388, 2, 4, 33, hashMap)
    }

    private fun switchingSeasonsModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.reportModuleLogData(104055, 200030, 2, 4, 33, hashMap)
    }

    /**
     * ext6 carries the viewed user id, which is a guest's id when isHost is false.
     */
    private fun reportSellPossModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext6", myUserId.toString())
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.reportModuleLogData(104055, 200634, 2, 4, 33, hashMap)
    }

    /**
     * ext1 is the number of committed show-window items as text. Example: a commit of 4 items
     * sends "4".
     */
    private fun windowViewCommitModuleLogData(ext1: String) {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("ext1", ext1)
        DataReportManager.reportModuleLogData(104055, 200334, 2, 4, 33, hashMap)
    }

    private fun windowViewEditModuleLogData() {
        DataReportManager.reportModuleLogData(104055, 200333, 2, 4, 33, HashMap<String, String>())
    }

    /**
     * Tabs are reported 1-based, except the "收藏" tab, which gets "99". Example: position 2 titled
     * anything else sends "3". The size check keeps an out-of-range position from indexing titles.
     */
    private fun reportPageSelectedModuleLogData(position: Int, titles: List<GetEscapeLootMainPageRsp.TabInfo>) {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        // The favourites tab is reported as type 99
        if (position < titles.size && titles[position].name == "收藏") {
            hashMap.put("type", "99")
        } else {
            hashMap.put("type", (position + 1).toString())
        }
        hashMap.put("ext9", if (isHost) "1" else "2")
        DataReportManager.reportModuleLogData(104055, 200332, 2, 4, 33, hashMap)
    }

    /**
     * ext4 copies the "now" config that requestData writes ("1" or "2"). ext6 takes the tab title
     * from the adapter and uses the same 1-based or "99" rule as the page-selected report. ext1 is
     * the channel id.
     */
    fun shareModuleLogData(channelId: Int) {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("location", "1")
        hashMap.put("ext1", channelId.toString())
        hashMap.put("ext4", ConfigManager.getInstance().getStringConfig("now"))
        val pagerAdapter = this.adapter
        hashMap.put("ext6", if (pagerAdapter?.getDataTitle(this.selectedPosition) == "收藏") "99" else (this.selectedPosition + 1).toString())
        DataReportManager.reportModuleLogData(104055, 200068, 2, 4, 22, hashMap)
    }

    /**
     * Same fields as shareModuleLogData without a channel. It is sent on the share button click
     * itself.
     */
    private fun reportShareModuleLogData() {
        val hashMap: HashMap<String, String> = HashMap<String, String>()
        hashMap.put("location", "1")
        hashMap.put("ext4", ConfigManager.getInstance().getStringConfig("now"))
        val pagerAdapter = this.adapter
        hashMap.put("ext6", if (pagerAdapter?.getDataTitle(this.selectedPosition) == "收藏") "99" else (this.selectedPosition + 1).toString())
        DataReportManager.reportModuleLogData(104055, 200101, 2, 4, 22, hashMap)
    }

    /**
     * Reached after getRole settles on a role, and again on an owner retry. It binds the role
     * header, sets the title, starts requestData and installs the collapse listener. Only the
     * owner's edit flag reaches the view model, so a guest never starts in edit mode.
     */
    private fun initData(isEdit: Boolean) {
        StatusBarUtil.adjustTopBar(this.actionBarTitle, FrameLayout.LayoutParams::class.java)
        initRoleStateView()
        if (this.isHost) {
            setTitle("地铁战利品")
            this.subWayAssetsViewModel.edit = isEdit
        } else {
            setTitle("Ta的地铁战利品")
        }
        // Asynchronous. The pager, the season label and the show window appear only when the reply
        // arrives.
        requestData(this.curRoleId, this.curSeasonID)
        // ceiling() guards itself, so repeated initData calls add one offset listener only.
        ceiling()
        val settingView: ImageView? = this.showSetting
        if (settingView != null) {
            settingView.setVisibility(if (this.isHost) 0 else 8)
        }
        val redPointView: ImageView? = this.settingRedPoint
        if (redPointView != null) {
            // The red point shows for the owner only while the persisted flag is still true. The
            // next block writes false, so it appears on one visit only.
            redPointView.setVisibility(if (this.isHost && this.isFirstShowAssetSettingRedPoint) 0 else 8)
        }
        if (this.isHost && this.isFirstShowAssetSettingRedPoint) {
            this.isFirstShowAssetSettingRedPoint = false
            ConfigManager.getInstance().putBooleanConfig("FIRST_SHOW_ASSET_SETTING_RED_POINT", false)
        }
    }

    /**
     * Binds the header to the current role and caches its names for the adapter and the share
     * card. A role switch calls it again.
     */
    private fun initRoleStateView() {
        val stateView: BattleRecordRoleStateView? = this.roleStateView
        if (stateView != null) {
            stateView.bindRole(this.myUserId, this.role)
        }
        this.prizeNowUserRoleName = this.role?.f_roleName ?: ""
        val sb = StringBuilder()
        // Server and area names are joined with no separator. Example: "S1" and "North" give
        // "S1North"; a null role gives "".
        this.prizeNowUserServerName = sb.append(this.role?.f_serverName ?: "").append(this.role?.f_areaName ?: "").toString()
    }

    private fun initSubwayAssetShowWindowView(roleId: Long) {
        // Runs once per role. The flag is cleared here and set again only by a role switch or a retry, so
        // listeners and initialize() are not attached again on every season reload.
        if (this.isFirstShowSubwayAssetWindowView) {
            this.isFirstShowSubwayAssetWindowView = false
            val edit = this.subWayAssetsViewModel.edit
            val windowView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (windowView != null) {
                // Passes the viewed user, the role and the edit flag from the view model. The
                // constant 2 goes through unchanged.
                windowView.initialize(this.myUserId, roleId, 2, edit)
            }
            val pageHelperView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (pageHelperView != null) {
                // The page helper reports commit and edit-mode changes from the window. A
                // successful commit marks the window as no longer default. Leaving edit mode
                // reloads the window. Each change refreshes the guide and the share button.
                pageHelperView.setSubwayAssetPageHelper(object : ISubwayAssetPageHelper {
                    override fun onCommit(isSucceed: Boolean, itemList: List<EscapeLootItemShowData>) {
                        if (isSucceed) {
                            this@SubwayAssetsActivity.isNowDefault = false
                            this@SubwayAssetsActivity.windowViewCommitModuleLogData(itemList.size.toString())
                        }
                    }

                    override fun onEditStatusChange(isEdit: Boolean) {
                        this@SubwayAssetsActivity.subWayAssetsViewModel.edit = isEdit
                        if (!isEdit) {
                            this@SubwayAssetsActivity.mSubwayAssetBottomEditView?.requestData()
                        }
                        this@SubwayAssetsActivity.showAssetShopWindowGuide(isEdit)
                        this@SubwayAssetsActivity.updateShareViewVisibility()
                        if (isEdit) {
                            this@SubwayAssetsActivity.windowViewEditModuleLogData()
                        }
                    }

                    override fun onWindowItemDelete(item: EscapeLootItemShowData) {
                        // Deletions from the window are handed to the view model, which owns the
                        // show-window list.
                        this@SubwayAssetsActivity.subWayAssetsViewModel.onShowWindowItemDelete(item)
                    }
                })
            }
            val requestHelperView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (requestHelperView != null) {
                // Called after the window loads its data. On success, the window's takeList goes
                // into the view model, the window and the page content become visible, and the
                // default state and guide are refreshed. On failure the page shows the
                // network-error state.
                requestHelperView.setSubwayAssetRequestDataHelper(object : ISubwayAssetRequestDataHelper {
                    override fun requestDataList(isSucceed: Boolean) {
                        if (isSucceed) {
                            val takeList: ArrayList<EscapeLootItemShowData> = this@SubwayAssetsActivity.mSubwayAssetBottomEditView?.takeList ?: ArrayList()
                            this@SubwayAssetsActivity.subWayAssetsViewModel.setShowWindowList(takeList)
                            this@SubwayAssetsActivity.mSubwayAssetBottomEditView?.setVisibility(0)
                            // For the owner, the page leaves its loading state only here, after
                            // the second request. requestData shows results directly for a guest.
                            this@SubwayAssetsActivity.mExceptionLayout?.showResult()
                            this@SubwayAssetsActivity.updateShareViewVisibility()
                            // A null window counts as default, which lets the guide appear.
                            this@SubwayAssetsActivity.isNowDefault = this@SubwayAssetsActivity.mSubwayAssetBottomEditView?.isDefault ?: true
                            val edit = this@SubwayAssetsActivity.subWayAssetsViewModel.edit
                            this@SubwayAssetsActivity.showAssetShopWindowGuide(edit)
                        } else {
                            this@SubwayAssetsActivity.mExceptionLayout?.showNetError()
                        }
                    }
                })
            }
            val requestView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (requestView != null) {
                // Starts the window's own load. Its outcome arrives through the request helper set
                // just above.
                requestView.requestData()
            }
        }
    }

    /**
     * The guide appears only when both conditions hold: the window is default and the caller
     * passes true, as the edit-mode callbacks do. The view-model observers pass false, so it hides
     * whenever the list changes.
     */
    private fun showAssetShopWindowGuide(isShow: Boolean) {
        if (this.isNowDefault && isShow) {
            val guideView: ImageView? = this.mAssetShopWindowGuide
            if (guideView != null) {
                guideView.setVisibility(0)
            }
        } else {
            val guideView: ImageView? = this.mAssetShopWindowGuide
            if (guideView != null) {
                guideView.setVisibility(8)
            }
        }
    }

    /**
     * Fetches the role list of myUserId, which may belong to another user. It then picks the role
     * to show and either continues to initData or shows the empty state. Failed calls with no JSON
     * body end in the empty-list path.
     */
    private fun getRole(isEdit: Boolean) {
        val getAllRoleListWithIconScene: GetAllRoleListWithIconScene = GetAllRoleListWithIconScene(this.myUserId.toString())
        getAllRoleListWithIconScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(errorType: Int, errorCode: Int, errorMsg: String?, jsonDatas: JSONObject?, extra: Any?) {
                // The old list is dropped before parsing, so a reply without roles leaves it
                // empty.
                this@SubwayAssetsActivity.allRoleList.clear()
                var roleArray: JSONArray? = null
                val dataObject = jsonDatas?.optJSONObject("data")
                if (dataObject != null) {
                    // The roles are read from the array stored under key "20004" of the "data"
                    // object. Entries that are not objects, or that Role.parseRole rejects, are
                    // skipped.
                    roleArray = dataObject.optJSONArray(20004.toString())
                }
                if (roleArray != null) {
                    val length: Int = roleArray.length()
                    for (index in 0 until length) {
                        val roleObject: JSONObject? = roleArray.optJSONObject(index)
                        if (roleObject != null) {
                            val parseRole: Role? = Role.parseRole(roleObject)
                            if (parseRole != null) {
                                this@SubwayAssetsActivity.allRoleList.add(parseRole)
                            }
                        }
                    }
                }
                // Role choice order: an exact curRoleId match, then a main role, then the first
                // role. The loops do not break, so the last match wins. Example: roles [A main, B]
                // with an unknown curRoleId select A and set curRoleId to A's id.
                this@SubwayAssetsActivity.role = null
                for (role: Role? in this@SubwayAssetsActivity.allRoleList) {
                    if (this@SubwayAssetsActivity.curRoleId == role?.f_roleId) {
                        this@SubwayAssetsActivity.role = role
                    }
                }
                // Fall back to the main role, then to the first role
                if (this@SubwayAssetsActivity.role == null) {
                    for (role: Role? in this@SubwayAssetsActivity.allRoleList) {
                        if (role?.f_isMainRole ?: false) {
                            this@SubwayAssetsActivity.role = role
                            if (role != null) {
                                this@SubwayAssetsActivity.curRoleId = role.f_roleId
                            }
                        }
                    }
                }
                if (this@SubwayAssetsActivity.role == null && (!this@SubwayAssetsActivity.allRoleList.isEmpty())) {
                    val role: Role? = this@SubwayAssetsActivity.allRoleList.get(0)
                    this@SubwayAssetsActivity.role = role
                    if (role != null) {
                        this@SubwayAssetsActivity.curRoleId = role.f_roleId
                    }
                }
                // An empty list shows a toast and the nothing state. initData does not run, so no
                // page data is requested.
                if (!this@SubwayAssetsActivity.allRoleList.isEmpty()) {
                    this@SubwayAssetsActivity.initData(isEdit)
                } else {
                    TGTToast.showToast("没有找到角色")
                    this@SubwayAssetsActivity.mExceptionLayout?.showNothing()
                }
            }
        })
        SceneCenter.getInstance().doScene(getAllRoleListWithIconScene)
    }

    /**
     * Views must be found before initIntent, because the chain it starts (getRole, then initData)
     * uses them. The view-model observers attach right after.
     */
    override fun onPgCreate(bundle: Bundle?) {
        super.onPgCreate(bundle)
        setContentView(R.layout.subway_assets_activity_layout)
        hideInternalActionBar()
        initView()
        initIntent()
        initViewModel()
        pageExposureModuleLogData()
        StatusBarUtil.setStatusBarMode(this, false)
        // Registration for onCollectMessageEvent. onDestroy pairs it with unregister.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        dwellTimeModuleLogData()
    }

    /**
     * Reads the caller's parameters and decides owner or guest, then starts the role lookup.
     */
    private fun initIntent() {
        val intent: Intent? = getIntent()
        val stringExtra: String? = if (intent != null) intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM") else null
        // The season can come from a JSON string extra. The contains check skips parsing when the
        // text has no "seasonID" at all. Malformed JSON is caught and leaves the season unchanged,
        // and optInt gives 0 when the key is missing.
        if (!TextUtils.isEmpty(stringExtra) && stringExtra != null && stringExtra.contains("seasonID", false)) {
            try {
                this.curSeasonID = JSONObject(stringExtra).optInt("seasonID")
                this.isIntentSeasonID = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        this.isEdit = getIntent().getBooleanExtra("isEdit", false)
        this.selectedPosition = getIntent().getIntExtra("tabId", 0)
        // An int "seasonID" extra other than -1 wins over the JSON one. Example: JSON
        // {"seasonID":5} plus an int extra 7 selects season 7.
        val intExtra: Int = getIntent().getIntExtra("seasonID", -1)
        if (intExtra != -1) {
            this.curSeasonID = intExtra
            this.isIntentSeasonID = true
        }
        // Without a "userId" extra the viewer is the signed-in user, so isHost becomes true.
        this.myUserId = getIntent().getLongExtra("userId", AccountMgr.getInstance().getMyselfUserId())
        this.curRoleId = getIntent().getLongExtra("roleId", AccountMgr.getInstance().getCurrentRoleId())
        this.isHost = this.myUserId == AccountMgr.getInstance().getMyselfUserId()
        getRole(this.isEdit)
    }

    /**
     * Finds every view and wires the click listeners. The handlers only read state that later
     * steps fill, so clicks before data arrives act on empty defaults.
     */
    private fun initView() {
        mTitleView = findViewById<TextView>(R.id.title_subway)
        roleStateView = findViewById<BattleRecordRoleStateView>(R.id.role_state_view)
        actionBarTitle = findViewById<ConstraintLayout>(R.id.action_bar_title)
        shareView = findViewById<ImageView>(R.id.share_img)
        pagerIndicator = findViewById<ScrollableSegmentControllView>(R.id.pager_indicator)
        subwaylayout = findViewById<CoordinatorLayout>(R.id.subway_layout)
        revenueIcon = findViewById<ImageView>(R.id.revenueIcon)
        singleMaxRevenue = findViewById<TextView>(R.id.singleMaxRevenue)
        totalRevenue = findViewById<TextView>(R.id.totalRevenue)
        this.eMoneyIcon1 = findViewById<ImageView>(R.id.eMoneyIcon1)
        this.eMoneyIcon2 = findViewById<ImageView>(R.id.eMoneyIcon2)
        this.showExplain = findViewById<ImageView>(R.id.show_explain)
        this.back = findViewById<ImageView>(R.id.back_title)
        this.mSeasonDropdown = findViewById<LinearLayout>(R.id.season_dropdown)
        this.mTvSeason = findViewById<TextView>(R.id.tv_season)
        this.mAssetShareView = findViewById<SubwayAssetsShareView>(R.id.asset_share_view)
        this.mGuideContainer = findViewById<FrameLayout>(R.id.asset_layout_guide)
        this.showSetting = findViewById<ImageView>(R.id.show_setting)
        this.settingRedPoint = findViewById<ImageView>(R.id.setting_red_point)
        this.mSubwayAssetBottomEditView = findViewById<SubwayAssetShowWindowView>(R.id.subway_asset_bottom_edit_view)
        this.mAssetShopWindowGuide = findViewById<ImageView>(R.id.asset_shopwindow_guide)
        this.mExceptionLayout = findViewById<ExceptionLayout<*>>(R.id.exception_layout)
        this.sellPossTitle = findViewById<ImageView>(R.id.sell_poss_title)
        this.newIcon = findViewById<ImageView>(R.id.new_icon)
        this.assetSellGuide = findViewById<ImageView>(R.id.asset_sell_guide)
        val shareImage: ImageView? = this.shareView
        if (shareImage != null) {
            // Builds the share card and sends the share report on every tap.
            shareImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.showShareView()
                    this@SubwayAssetsActivity.reportShareModuleLogData()
                }
            })
        }
        val explainImage: ImageView? = this.showExplain
        if (explainImage != null) {
            explainImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.clickDescriptionButtonModuleLogData()
                    this@SubwayAssetsActivity.showCustomDialog()
                }
            })
        }
        val settingImage: ImageView? = this.showSetting
        if (settingImage != null) {
            // Opens the record settings page and hides the red point at once. The persisted flag
            // was already cleared in initData.
            settingImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.startActivity(Intent(this@SubwayAssetsActivity, RecordSettingActivity::class.java))
                    val redPoint: ImageView? = this@SubwayAssetsActivity.settingRedPoint
                    if (redPoint != null) {
                        redPoint.setVisibility(8)
                    }
                }
            })
        }
        val backImage: ImageView? = this.back
        if (backImage != null) {
            backImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.finish()
                }
            })
        }
        val stateView: BattleRecordRoleStateView? = this.roleStateView
        if (stateView != null) {
            // Tapping the role header opens the role selector via handleChangeRoleClick.
            stateView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.handleChangeRoleClick()
                }
            })
        }
        val seasonDropdown: LinearLayout? = this.mSeasonDropdown
        if (seasonDropdown != null) {
            // The report is sent even when the season list is still empty and the picker does not
            // open.
            seasonDropdown.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.showSeasonDropdown()
                    this@SubwayAssetsActivity.switchingSeasonsModuleLogData()
                }
            })
        }
        val guideContainer: FrameLayout? = this.mGuideContainer
        if (guideContainer != null) {
            // Tapping the guide overlay removes it through MainGuideHelper.
            guideContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    MainGuideHelper.removeGuideView(this@SubwayAssetsActivity.mGuideContainer)
                }
            })
        }
        val exceptionLayout: ExceptionLayout<*>? = this.mExceptionLayout
        if (exceptionLayout != null) {
            exceptionLayout.setOperation(object : ExceptionLayout.IOperation {
                override fun refresh() {
                    // The owner's role is already known, so retry reloads data and sets up the
                    // show window again. A guest retries from the role lookup.
                    if (this@SubwayAssetsActivity.isHost) {
                        this@SubwayAssetsActivity.isFirstShowSubwayAssetWindowView = true
                        this@SubwayAssetsActivity.initData(this@SubwayAssetsActivity.isEdit)
                    } else {
                        this@SubwayAssetsActivity.getRole(this@SubwayAssetsActivity.isEdit)
                    }
                }
            })
        }
        val sellPossImage: ImageView? = this.sellPossTitle
        if (sellPossImage != null) {
            // Shows progress before the sell-data request.
            sellPossImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubwayAssetsActivity.showProgress("")
                    this@SubwayAssetsActivity.requestSellDataAndJump(this@SubwayAssetsActivity.curRoleId)
                    this@SubwayAssetsActivity.reportSellPossModuleLogData()
                }
            })
        }
    }

    /**
     * Both list LiveData streams do the same work: push the new list into the show window and hide
     * the shop-window guide. Using the activity as lifecycle owner means updates arrive only while
     * it is started.
     */
    private fun initViewModel() {
        this.subWayAssetsViewModel.listAlterationDataAdd.observe(this, Observer<List<EscapeLootItemShowData>> { list ->
            val windowView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (windowView != null) {
                windowView.updateData(list)
            }
            this.showAssetShopWindowGuide(false)
        })
        this.subWayAssetsViewModel.listAlterationDataDelete.observe(this, Observer<List<EscapeLootItemShowData>> { list ->
            val windowView: SubwayAssetShowWindowView? = this.mSubwayAssetBottomEditView
            if (windowView != null) {
                windowView.updateData(list)
            }
            this.showAssetShopWindowGuide(false)
        })
    }

    /**
     * Shows the latest hint as a single-button dialog that cannot be cancelled, so it closes only
     * through its button. The alignment span covers the whole text; with empty content the span is
     * zero-length.
     */
    private fun showCustomDialog() {
        val customDialogFragment = CustomDialogFragment()
        val spannableString = SpannableString(explainContent)
        spannableString.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, explainContent.length, 18)
        customDialogFragment.setTitle(explainTitle)
        customDialogFragment.setContent(spannableString)
        customDialogFragment.setLeftButtonText("我知道了")
        customDialogFragment.setLeftButtonTextColorId(R.color.CgLink_600)
        customDialogFragment.setSingleBtn(true)
        customDialogFragment.setCancelable(false)
        customDialogFragment.show(supportFragmentManager, "")
    }

    private fun requestSellDataAndJump(roleId: Long) {
        // SellDataAccess keeps the reply, clears the progress the sell-entry click shows and opens
        // the selling page.
        SellDataAccess(this, 6106).sendMessage(JsonUtils.toJson(GetEscapeLootAlbumReq(roleId)))
    }

    /**
     * Loads the main page for a role and a season. The reply is parsed into
     * GetEscapeLootMainPageRsp and stamped with its return code. Success fills the header, tabs
     * and season, sets the "now" flag and continues to the show window or the result state. Any
     * failure shows the network-error state.
     */
    private fun requestData(roleId: Long, seasonId: Int) {
        object : PGSimpleAccess(6100) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                val response = JsonUtils.fromJson(rsp.toString(), GetEscapeLootMainPageRsp::class.java)
                if (response != null) {
                    response.setRetCode(RETCODE.fromValue(retCode))
                    response.setRetMsg(retMsg)
                }
                // A null parse and any code other than SUCCESS both take the error branch, and
                // responseBean keeps its earlier value.
                if (response == null || response.retCode != RETCODE.SUCCESS) {
                    this@SubwayAssetsActivity.mExceptionLayout?.showNetError()
                } else {
                    val activity = this@SubwayAssetsActivity
                    activity.responseBean = response
                    activity.explainContent = response.hint.content
                    activity.explainTitle = response.hint.title
                    activity.dataList = response.dataList
                    val sellPossView: ImageView? = activity.sellPossTitle
                    if (sellPossView != null) {
                        // The bundled trophy drawable serves as both placeholder and error image
                        // for the sell entry icon.
                        val drawable: Drawable = activity.resources.getDrawable(R.drawable.cg_entrytrophy)
                        GlideUtil.with(activity).load(response.albumEntry.enterIcon).apply(RequestOptions().error(drawable).placeholder(drawable)).into(sellPossView)
                    }
                    val newIconView: ImageView? = activity.newIcon
                    if (newIconView != null) {
                        // The new marker follows albumEntry.hasNew on every reply.
                        newIconView.setVisibility(if (response.albumEntry.hasNew) 0 else 8)
                    }
                    val revenueIconView: ImageView? = activity.revenueIcon
                    if (revenueIconView != null) {
                        GlideUtil.with(activity).load(response.revenueData.revenueIcon).into(revenueIconView)
                    }
                    val eMoneyIconView2: ImageView? = activity.eMoneyIcon2
                    if (eMoneyIconView2 != null) {
                        GlideUtil.with(activity).load(response.revenueData.eMoneyIcon).into(eMoneyIconView2)
                    }
                    val eMoneyIconView1: ImageView? = activity.eMoneyIcon1
                    if (eMoneyIconView1 != null) {
                        GlideUtil.with(activity).load(response.revenueData.eMoneyIcon).into(eMoneyIconView1)
                    }
                    val totalRevenueView: TextView? = activity.totalRevenue
                    if (totalRevenueView != null) {
                        totalRevenueView.setText(DataUtil.formatSubwayRevenue(response.revenueData.totalRevenue))
                    }
                    val singleMaxRevenueView: TextView? = activity.singleMaxRevenue
                    if (singleMaxRevenueView != null) {
                        singleMaxRevenueView.setText(DataUtil.formatSubwayRevenue(response.revenueData.singleMaxRevenue))
                    }
                    // Season list is only taken from the first response
                    if (activity.seasonCfgsList.isEmpty()) {
                        activity.seasonCfgsList = response.seasonCfgs ?: ArrayList()
                        // Example: the first reply's currentSeasonID is 12. With no intent season,
                        // curSeasonID becomes 12 and the label shows its name. With an intent
                        // season of 10, it stays 10.
                        if (!activity.isIntentSeasonID) {
                            activity.curSeasonID = response.currentSeasonID
                        }
                        val seasonView: TextView? = activity.mTvSeason
                        if (seasonView != null) {
                            seasonView.setText(activity.getSeasonName(activity.curSeasonID))
                        }
                        activity.prizeNowUserSeasonName = activity.getSeasonName(activity.curSeasonID)
                    }
                    activity.tabList = response.tabList
                    // The pager and indicator are rebuilt on every successful reply, including
                    // season switches, role switches and collect events.
                    activity.initViewPager(response.tabList)
                    // "now" is "2" only when a specific season other than the server's current one
                    // was requested. Example: seasonId 0 or 12 with current 12 gives "1"; 10 gives
                    // "2". The share reports read it.
                    if (seasonId != response.currentSeasonID && seasonId != 0) {
                        ConfigManager.getInstance().putStringConfig("now", "2")
                    } else {
                        ConfigManager.getInstance().putStringConfig("now", "1")
                    }
                    if (activity.isHost) {
                        // Runs only the first time for each role. Later reloads keep the existing
                        // show window.
                        activity.initSubwayAssetShowWindowView(activity.curRoleId)
                    } else {
                        activity.mExceptionLayout?.showResult()
                    }
                    activity.showAssetSellGuide()
                }
                // Runs on both branches. hideProgress ends the spinner started by a season switch,
                // whatever the outcome.
                this@SubwayAssetsActivity.updateShareViewVisibility()
                this@SubwayAssetsActivity.hideProgress()
            }
        }.sendMessage(JsonUtils.toJson(GetEscapeLootMainPageReq(roleId, seasonId)))
    }

    /**
     * Sets up the indicator, then creates a new adapter with the titles, season, role, user,
     * cached names and items. It replaces the page listener and restores selectedPosition.
     */
    private fun initViewPager(titles: List<GetEscapeLootMainPageRsp.TabInfo>) {
        initPagerIndicator(titles)
        this.viewPager = findViewById<ParentViewPager>(R.id.view_pager)
        this.adapter = CustomPagerAdapter(supportFragmentManager)
        val customPagerAdapter: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter != null) {
            customPagerAdapter.setData(titles)
        }
        val customPagerAdapter2: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter2 != null) {
            customPagerAdapter2.setSeasonId(this.curSeasonID)
        }
        val customPagerAdapter3: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter3 != null) {
            customPagerAdapter3.setAppRoleID(this.curRoleId)
        }
        val customPagerAdapter4: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter4 != null) {
            customPagerAdapter4.setUserId(this.myUserId)
        }
        val customPagerAdapter5: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter5 != null) {
            customPagerAdapter5.setPrizeNowUserName(this.prizeNowUserRoleName, this.prizeNowUserServerName, this.prizeNowUserSeasonName)
        }
        val customPagerAdapter6: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter6 != null) {
            customPagerAdapter6.setDataList(this.dataList as ArrayList<EscapeLootItemShowData>)
        }
        val customPagerAdapter7: CustomPagerAdapter? = this.adapter
        if (customPagerAdapter7 != null) {
            customPagerAdapter7.notifyDataSetChanged()
        }
        val parentViewPager: ParentViewPager? = this.viewPager
        if (parentViewPager != null) {
            parentViewPager.setAdapter(this.adapter)
        }
        val parentViewPager2: ParentViewPager? = this.viewPager
        if (parentViewPager2 != null) {
            parentViewPager2.setOffscreenPageLimit(1)
        }
        val parentViewPager3: ParentViewPager? = this.viewPager
        if (parentViewPager3 != null) {
            // The pager view stays the same across reloads, so removing the old listener keeps
            // each page change from being handled twice.
            this.pageChangeListener?.let { parentViewPager3.removeOnPageChangeListener(it) }
            this.pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Only a real change is handled. This check also stops the
                    // indicator-to-pager-to-indicator round trip from repeating. The position is
                    // saved under "position" in ConfigManager.
                    if (position != this@SubwayAssetsActivity.selectedPosition) {
                        this@SubwayAssetsActivity.selectedPosition = position
                        val indicator: ScrollableSegmentControllView? = this@SubwayAssetsActivity.pagerIndicator
                        if (indicator != null) {
                            indicator.switchSegmentAnimated(position, false)
                        }
                        val indicator2: ScrollableSegmentControllView? = this@SubwayAssetsActivity.pagerIndicator
                        if (indicator2 != null) {
                            indicator2.scrollToPos(position)
                        }
                        ConfigManager.getInstance().putIntConfig("position", position)
                        this@SubwayAssetsActivity.reportPageSelectedModuleLogData(position, titles)
                        this@SubwayAssetsActivity.updateShareViewVisibility()
                    }
                }
            }
            parentViewPager3.addOnPageChangeListener(this.pageChangeListener!!)
        }
        // Example: tabId 5 with 3 tabs leaves the pager on its first page and resets
        // selectedPosition to 0, so share and reports use tab 0.
        if (this.selectedPosition < titles.size) {
            val parentViewPager4: ParentViewPager? = this.viewPager
            if (parentViewPager4 != null) {
                parentViewPager4.setCurrentItem(this.selectedPosition)
            }
        } else {
            this.selectedPosition = 0
        }
    }

    /**
     * Collects the share card fields and hands them with a listener to the share view. The
     * progress shown here is not hidden in this method. The first tab sends an empty tab name, and
     * the item list is copied into a new ArrayList.
     */
    private fun showShareView() {
        showProgress(getString(R.string.long_image_share_loading))
        val f_nickname: String = AppContactManager.getInstance().getMySelfContact().f_nickname
        val roleName: String = this.prizeNowUserRoleName
        val serverName: String = this.prizeNowUserServerName
        // Without a successful reply, these fall back to "" and 0. The eMoney icon fills both icon
        // slots.
        val revenueIconUrl: String = this.responseBean?.revenueData?.revenueIcon ?: ""
        val eMoneyIconUrl: String = this.responseBean?.revenueData?.eMoneyIcon ?: ""
        val eMoneyIconUrl2: String = this.responseBean?.revenueData?.eMoneyIcon ?: ""
        val totalRevenue: Long = this.responseBean?.revenueData?.totalRevenue ?: 0L
        val formatTotalRevenue: String = DataUtil.formatSubwayRevenue(totalRevenue)
        val singleMaxRevenue: Long = this.responseBean?.revenueData?.singleMaxRevenue ?: 0L
        val formatSingleMaxRevenue: String = DataUtil.formatSubwayRevenue(singleMaxRevenue)
        val icon: String = this.responseBean?.rankData?.icon ?: ""
        val rankName: String = this.responseBean?.rankData?.name ?: ""
        val seasonName: String = this.prizeNowUserSeasonName
        val position: Int = this.selectedPosition
        val tabName: String = if (position != 0) this.adapter?.getDataTitle(position) ?: "" else ""
        val shownList: ArrayList<EscapeLootItemShowData> = this.adapter?.getDataList(this.selectedPosition) ?: ArrayList()
        val arrayList: ArrayList<EscapeLootItemShowData> = ArrayList<EscapeLootItemShowData>()
        arrayList.addAll(shownList)
        val share: SubwayAssetsShareView? = this.mAssetShareView
        share?.updateView(SubwayAssetsShareBean(f_nickname, roleName, serverName, seasonName, tabName, icon, rankName, revenueIconUrl, eMoneyIconUrl, formatTotalRevenue, eMoneyIconUrl2, formatSingleMaxRevenue, arrayList), AssetsShareViewListener(this))
    }

    /**
     * Opens a bottom wheel of season names, with the current label preselected. Cancel only
     * dismisses. Confirm maps the chosen name to an id, updates the label and the share season
     * name, and reloads with progress shown.
     */
    private fun showSeasonDropdown() {
        if (!this.seasonCfgsList.isEmpty()) {
            val wheelDataPickerView: WheelDataPickerView = WheelDataPickerView(this)
            wheelDataPickerView.setCenterTitle("赛季")
            wheelDataPickerView.setLeftTopText("取消")
            wheelDataPickerView.setRightTopText("确定")
            val wheelDataPickerAdapter: WheelDataPickerAdapter = WheelDataPickerAdapter(this.seasonCfgsList)
            wheelDataPickerAdapter.setName(this.mTvSeason?.text.toString())
            wheelDataPickerView.setAdapter(wheelDataPickerAdapter)
            val showBottomPopupWindow: BottomDialog = DialogUtil.showBottomPopupWindow(this, wheelDataPickerView)
            wheelDataPickerView.setLeftTopBtnOnClickListener(View.OnClickListener { showBottomPopupWindow.dismiss() })
            wheelDataPickerView.setRightTopBtnOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showBottomPopupWindow.dismiss()
                    val resultArray = wheelDataPickerView.resultArray
                    // An empty result, or a null first entry, dismisses without reloading. A name
                    // that matches no season maps to id 0.
                    if (!(resultArray.size == 0) && resultArray[0] != null) {
                        val activity = this@SubwayAssetsActivity
                        activity.curSeasonID = activity.getSeasonId(resultArray[0])
                        val textView: TextView? = activity.mTvSeason
                        if (textView != null) {
                            textView.setText(activity.getSeasonName(activity.curSeasonID))
                        }
                        activity.prizeNowUserSeasonName = activity.getSeasonName(activity.curSeasonID)
                        activity.showProgress("切换中，请稍候~")
                        activity.requestData(activity.curRoleId, activity.curSeasonID)
                    }
                }
            })
        }
    }

    /**
     * Styles the tab indicator and binds it to the titles. Switching a segment moves the pager,
     * which fires onPageSelected to sync selectedPosition and the reports.
     */
    private fun initPagerIndicator(titles: List<GetEscapeLootMainPageRsp.TabInfo>) {
        val scrollableSegmentControllView: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView != null) {
            scrollableSegmentControllView.setDivideEqually(false)
        }
        val scrollableSegmentControllView2: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView2 != null) {
            scrollableSegmentControllView2.setHighlightDrawable(R.drawable.cg_icon_indicator)
        }
        val scrollableSegmentControllView3: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView3 != null) {
            scrollableSegmentControllView3.setNormalTextStyleId(R.style.T16R)
        }
        val scrollableSegmentControllView4: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView4 != null) {
            scrollableSegmentControllView4.setNormalTextColor(resources.getColor(R.color.White_A65))
        }
        val scrollableSegmentControllView5: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView5 != null) {
            scrollableSegmentControllView5.setHighlightTextStyleId(R.style.T16B)
        }
        val scrollableSegmentControllView6: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView6 != null) {
            scrollableSegmentControllView6.setHighlightTextColor(resources.getColor(R.color.White_A85))
        }
        val dp2px: Int = DeviceUtils.dp2px(this, 16.0f)
        val dimensionPixelSize: Int = resources.getDimensionPixelSize(R.dimen.n_textsize_21px)
        resources.getDimensionPixelSize(R.dimen.d2)
        // The top and bottom wording padding are a dimension resource and a raw 16 px, while the
        // item side margins use 16 dp converted to pixels.
        this.pagerIndicator!!.setWordingPadding(0, dimensionPixelSize, 0, 16)
        val dimensionPixelSize2: Int = resources.getDimensionPixelSize(R.dimen.feed_comment_padding)
        val scrollableSegmentControllView8: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView8 != null) {
            scrollableSegmentControllView8.setItemMargin(dp2px, 0, dp2px, dimensionPixelSize2)
        }
        val scrollableSegmentControllView9: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView9 != null) {
            scrollableSegmentControllView9.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
                override fun onSegmentSwitched(previousPosition: Int, position: Int) {
                    val parentViewPager: ParentViewPager? = this@SubwayAssetsActivity.viewPager
                    if (parentViewPager != null) {
                        parentViewPager.setCurrentItem(position)
                    }
                }
            })
        }
        val scrollableSegmentControllView10: ScrollableSegmentControllView? = this.pagerIndicator
        if (scrollableSegmentControllView10 != null) {
            scrollableSegmentControllView10.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
                // One view instance each is reused for the normal and highlighted states of tab 4.
                // Every other position returns null.
                val normalTabView: SubwayTabView = SubwayTabView(this@SubwayAssetsActivity)
                val highlightTabView: SubwayTabView = SubwayTabView(this@SubwayAssetsActivity)

                // Tab 4 is drawn with a custom tab view
                override fun getCustomNormalView(position: Int): View? {
                    // getCount is titles.size, so with fewer than five tabs position 4 is never
                    // requested.
                    if (position != 4) {
                        return null
                    }
                    this.normalTabView.setNormalStyle()
                    this.normalTabView.setTitle(titles[position].name)
                    return this.normalTabView
                }

                override fun getCustomHighlightView(position: Int): View? {
                    if (position != 4) {
                        return null
                    }
                    this.highlightTabView.setHighlightStyle()
                    this.highlightTabView.setTitle(titles[position].name)
                    return this.highlightTabView
                }

                override fun getTitle(position: Int): CharSequence {
                    return titles[position].name
                }

                override fun getCount(): Int {
                    return titles.size
                }
            })
        }
        // Applies the stored tab without animation. Out-of-range positions are left for
        // initViewPager to reset.
        if (this.selectedPosition < titles.size) {
            val scrollableSegmentControllView11: ScrollableSegmentControllView? = this.pagerIndicator
            if (scrollableSegmentControllView11 != null) {
                scrollableSegmentControllView11.switchSegmentAnimated(this.selectedPosition, false)
            }
            val scrollableSegmentControllView12: ScrollableSegmentControllView? = this.pagerIndicator
            if (scrollableSegmentControllView12 != null) {
                scrollableSegmentControllView12.scrollToPos(this.selectedPosition)
            }
        }
    }

    /**
     * Linear scan over seasonCfgsList; the last matching name wins and 0 means no match. Example:
     * [{3,"S3"},{4,"S4"}] maps "S4" to 4 and "X" to 0.
     */
    private fun getSeasonId(seasonName: String): Int {
        var seasonId = 0
        for (seasonConfig in this.seasonCfgsList) {
            if (seasonName == seasonConfig.name) {
                seasonId = seasonConfig.id
            }
        }
        return seasonId
    }

    /**
     * The reverse lookup, returning "" when no season has that id. An empty list also gives "".
     */
    private fun getSeasonName(currentSeasonID: Int): String {
        var seasonName = ""
        for (seasonConfig in this.seasonCfgsList) {
            if (currentSeasonID == seasonConfig.id) {
                seasonName = seasonConfig.name
            }
        }
        return seasonName
    }

    /**
     * Opens the role selector over allRoleList. Picking the current role does nothing, and a role
     * missing from the list shows a toast. Otherwise the header is rebound, the show window is
     * re-armed and the page reloads with the current season. seasonCfgsList is kept from the first
     * reply.
     */
    private fun handleChangeRoleClick() {
        RoleSelector(this).showSelector(this.myUserId, this.allRoleList, this.curRoleId, object : RoleSelector.SelectRetListener {
            override fun onSelectRet(roleId: Long) {
                if (roleId == this@SubwayAssetsActivity.curRoleId) {
                    return
                }
                val selectedRole: Role? = this@SubwayAssetsActivity.allRoleList.firstOrNull { it.f_roleId == roleId }
                if (selectedRole == null) {
                    TGTToast.showToast("没有找到角色")
                    return
                }
                this@SubwayAssetsActivity.role = selectedRole
                this@SubwayAssetsActivity.curRoleId = roleId
                this@SubwayAssetsActivity.initRoleStateView()
                this@SubwayAssetsActivity.isFirstShowSubwayAssetWindowView = true
                this@SubwayAssetsActivity.requestData(this@SubwayAssetsActivity.curRoleId, this@SubwayAssetsActivity.curSeasonID)
            }
        })
    }

    /**
     * Shows the sell guide only on the owner's first visit and hides it after 3000 ms, unless
     * isDestroyed_() reports true. In every other case it is hidden.
     */
    private fun showAssetSellGuide() {
        if (this.isFirstShowAssetSellGuide && this.assetSellGuide != null && this.isHost) {
            val guideView: ImageView? = this.assetSellGuide
            if (guideView != null) {
                guideView.setVisibility(0)
            }
            this.isFirstShowAssetSellGuide = false
            ConfigManager.getInstance().putBooleanConfig("FIRST_SHOW_ASSET_SELL_GUIDE", false)
            // Hide the guide again after three seconds
            this.handler.postDelayed(Runnable {
                if (!this.isDestroyed_()) {
                    val view: ImageView? = this.assetSellGuide
                    if (view != null) {
                        view.setVisibility(8)
                    }
                }
            }, 3000L)
            return
        }
        val guideView: ImageView? = this.assetSellGuide
        if (guideView != null) {
            guideView.setVisibility(8)
        }
    }

    /**
     * Delivered on the main thread. Clearing the handler before posting collapses a burst of
     * events into one reload 300 ms after the last. Example: events at 0 and 200 ms reload once,
     * at 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectMessageEvent(event: CollectMessageEvent) {
        this.handler.removeCallbacksAndMessages(null)
        this.handler.postDelayed(Runnable {
            requestData(curRoleId, curSeasonID)
        }, 300L)
    }

    /**
     * Ends the dwell-time report started in onResume.
     */
    override fun onPause() {
        super.onPause()
        DataReportManager.resetReport()
    }

    /**
     * Unregisters from EventBus and drops pending runnables, so no delayed reload or guide hide
     * runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        this.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Installs the collapse listener once per activity. Example: with a totalScrollRange of 300,
     * an offset of -300 shows the bag icon and -120 hides it.
     */
    fun ceiling() {
        if (this.isCeilingListenerAdded) {
            return
        }
        this.isCeilingListenerAdded = true
        val layoutBag: ImageView? = findViewById<ImageView>(R.id.layout_bag)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Show the bag button once the header is fully collapsed
            layoutBag?.setVisibility(if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) 0 else 8)
        })
    }
}
