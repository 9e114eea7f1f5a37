/*
 * Builds the bottom part of the live room screen: a tab bar over a ViewPager whose pages are a
 * chat view, a store view and web pages, plus a child fragment for team angles. Tabs are built
 * only when the activity view model reports a finished channel update. reloadTabs clears all
 * state, initTab filters the tab list, and initTabWithVp turns each tab into a page tagged with
 * its TabBean and rebuilds the id-to-index map. Tab selection, page changes, event-bus messages
 * and room changes are then routed to the chat view, the web pages and the view models. The pager
 * adapter is built over mViews and mShownTabs, so those lists change only together with
 * notifyDataSetChanged.
 */
package com.tencent.tga.liveplugin.live.container.livebottom

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.BasePagerAdapter
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher
import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.base.util.logI
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.base.view.BaseRootWebView
import com.tencent.tga.liveplugin.live.LiveConfig
import com.tencent.tga.liveplugin.live.LiveEvent
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.TabUtils
import com.tencent.tga.liveplugin.live.bottom.LiveBottomTabView
import com.tencent.tga.liveplugin.live.bottom.chat.ChatInfoUtil
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView
import com.tencent.tga.liveplugin.live.common.bean.TabBean
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.container.LiveViewModel
import com.tencent.tga.liveplugin.live.functioncenter.modle.FunctionCenterViewModel
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.store.StoreView
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTabFragment
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleTabViewModel
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.networkutil.Sessions
import com.tencent.tga.liveplugin.report.ReportManager
import com.tencent.tga.sdklib.DLCallBackManager
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class LiveBottomContainer : BaseAacFragment(), LiveBottomTabView.OnItemSelectListener {

    /**
     * Page index that refreshWebView loads after a channel update.
     */
    private var mCurrentTabIndex = 0
    /**
     * Pager pages in order, one per shown tab, each tagged with its TabBean; itemSelectListener,
     * onPageSelected and refreshWebView index into it by position.
     */
    private val mViews: MutableList<View> = ArrayList()
    /**
     * Tabs kept after the chat-switch filter; reportTabExpose reports this list, including tabs
     * whose web page was later skipped for an empty url.
     */
    private val mTabBeans: MutableList<TabBean> = ArrayList()
    /**
     * Tabs that actually got a page, in page order; the adapter reads titles and types from here.
     */
    private val mShownTabs: MutableList<TabBean> = ArrayList()
    /**
     * Maps tab id to page index, e.g. shown ids [1, 4] give 1→0 and 4→1.
     */
    private var tapMap = SparseIntArray()
    /**
     * Created once on first use and reused by every rebuild, so each reload adds the same store
     * and chat instances again.
     */
    val mStoreView by lazy { StoreView(context) }
    val mChatView by lazy { ChatView(context) }

    val liveViewModel by lazy { getActivityScopeViewModel(LiveViewModel::class.java) }
    val viewModel by lazy { getFragmentScopeViewModel(LiveBottomViewModel::class.java) }
    val teamAngleTabViewModel by lazy { getActivityScopeViewModel(TeamAngleTabViewModel::class.java) }

    /**
     * Called by the tab bar with a page position: web pages load, the tab goes to the view model,
     * and the entrance container is shown only for chat outside fullscreen. Any exception, such as
     * a position outside mViews, is printed and ignored.
     */
    override fun itemSelectListener(v: View, position: Int) {
        try {
            val view = mViews[position]
            if (view is BaseRootWebView) {
                view.load()
            }
            // initTabWithVp tags every page it adds with a TabBean, so this cast holds for those
            // pages.
            val tab = view.tag as TabBean
            viewModel.onItemSelected(tab)
            LiveInfoManager.mChatViewVisibility = view is ChatView

            if (!PlayView.isFullscreen()) {
                LiveEventBus.get("entranceContainer_visibility", Int::class.java).post(if (view is ChatView) View.VISIBLE else View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_live_bottom_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        liveBottomTabView.removeAllViews()
        destroyWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the view model for lifecycle callbacks before its observers are set up.
        lifecycle.addObserver(viewModel)
        viewModel.initObservers(this)
        // Restores the saved danmu colour index for the current user into ChatInfoUtil.
        ChatInfoUtil.hasSelectIndex = LiveShareUitl.getDanmuColorSelectIndex(context, Sessions.globalSession().uid.toString())
        vPager.adapter = liveBottomPagerAdapter
        // Stores the tab bar's window position and height in LiveConfig for other code to read.
        liveBottomTabView.getLocationInWindow(LiveConfig.location)
        LiveConfig.height = liveBottomTabView.height
        initTeamAngelFragment()
        // Converts a tab id to its page index; an id with no shown page passes -1 to changeTab.
        LiveEventBus.get("CHANGE_TAB", Int::class.java).observe(this, Observer {
            liveBottomTabView.changeTab(tapMap[it, -1])
        })
        // Only SendMsg and LocalChatMsg events from this channel are acted on, in processEvent.
        LiveEventBus.get<Any>("").observe(this, Observer { processEvent(it) })
        LiveEventBus.get("SWITCH_MODE", Boolean::class.java).observe(this, Observer { switchMode(it) })

        vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Refreshes web and store pages each time they become current; the chat page needs
            // nothing here.
            override fun onPageSelected(position: Int) {
                val view = mViews[position]
                if (view is BaseRootWebView) {
                    view.refresh()
                } else if (view is StoreView) {
                    view.refresh()
                }
            }
        })
        liveViewModel.roomChangeEvent.observe(viewLifecycleOwner, Observer {
            teamAngleTabViewModel.onRoomChangeEvent(it)
        })
        liveViewModel.teamAngelTabs.observe(viewLifecycleOwner, Observer {
            teamAngleTabViewModel.mTeamAngelTabInfoList.value = it
        })
        // The only trigger in this code that builds the tabs, so the pager stays empty until the
        // first channel update finishes.
        liveViewModel.onChannelUpdateFinishedEvent.observe(viewLifecycleOwner, Observer {
            onChannelUpdateFinished()
        })
        // Enters the room through the view model and asks the function center for its config.
        liveViewModel.updateRoomInfoEvent.observe(viewLifecycleOwner, Observer {
            viewModel.enterRoom(it)
            ViewModelFetcher.getActivityViewModel(activity, FunctionCenterViewModel::class.java).getCfg()
        })
        viewModel.onEnterRoomSuccessEvent.observe(viewLifecycleOwner, Observer {
            mChatView.onEnterRoomSuccess(it)
        })
    }

    private fun destroyWebView() {
        mViews.forEach { if (it is BaseRootWebView) it.destory() }
    }

    private fun initTab() {
        mTabBeans.clear()
        val tabList = TabUtils.initTabList()
        // With no tab list but chat on, a lone chat tab (id 1) is used; with no list and chat off,
        // nothing is added and the tab bar ends up hidden.
        if (EmptyChecker.isEmpty(tabList) && ChatUitl.mInstance.isChatSwitchOpen()) {
            mTabBeans.add(TabBean(1, "", ""))
            initTabWithVp(mTabBeans)
            reportTabExpose(mTabBeans)
            return
        }
        tabList?.forEach {
            // the chat tab is only shown when chat is switched on
            if (it.id != 1 || ChatUitl.mInstance.isChatSwitchOpen()) {
                mTabBeans.add(it)
            }
        }
        initTabWithVp(mTabBeans)
        reportTabExpose(mTabBeans)
    }

    /**
     * Appends a page per tab: id 1 gets the chat view, id 4 the store view, any other id a web
     * view whose url comes from the host callback. Example: ids [1, 2, 4] with an empty url for 2
     * give pages [chat, store], shown tabs [1, 4] and a visible tab bar. mViews is not cleared
     * here, so callers clear it first, as reloadTabs does.
     */
    private fun initTabWithVp(tabBeans: MutableList<TabBean>) {
        logI("initTabWithVp start")
        tapMap.clear()
        loop@ for (i in 0 until tabBeans.size) {
            when {
                tabBeans[i].id == 1 -> {
                    mChatView.tag = tabBeans[i]
                    mViews.add(mChatView)
                }
                tabBeans[i].id == 4 -> {
                    mStoreView.tag = tabBeans[i]
                    mViews.add(mStoreView)
                }
                else -> try {
                    // A non-String callback result throws here and lands in the catch, which logs
                    // and skips the tab.
                    val url = DLCallBackManager.getCallBack().callback(1, tabBeans[i].url) as String
                    // tabs without a resolved url are skipped entirely
                    if (TextUtils.isEmpty(url)) {
                        continue@loop
                    }
                    val tabView = BaseRootWebView(context!!)
                    tabView.setReloadUrl(url)
                    tabView.tag = tabBeans[i]
                    if (tabBeans[i].id == 3) {
                        tabView.setIfNeedRequestDisallowInterceptTouchEvent(true)
                    }
                    mViews.add(tabView)
                } catch (e: Exception) {
                    AppLogUtil.log(TAG, "tabList init error")
                }
            }
        }
        // tabs without a page are left out, so titles, ids and indexes follow mViews
        mShownTabs.clear()
        mViews.mapTo(mShownTabs) { it.tag as TabBean }
        mShownTabs.forEachIndexed { index, tab -> tapMap.put(tab.id, index) }
        // The tab bar is shown only with two or more pages.
        UiUtils.setVisible(mViews.size > 1, liveBottomTabView)
        // Notifying first makes the pager's page count match mViews when the tab bar binds to it.
        liveBottomPagerAdapter.notifyDataSetChanged()
        liveBottomTabView.setupViewPager(
            vPager,
            this,
            mShownTabs
        )
        logI("initTabWithVp end")
    }

    private fun initTeamAngelFragment() {
        // Puts the team angle fragment in fl_container; allowing state loss keeps the commit from
        // throwing if state was already saved.
        childFragmentManager.beginTransaction().setReorderingAllowed(true)
            .apply {
                add(R.id.fl_container, TeamAngleTabFragment.newInstance(false))
            }
            .commitAllowingStateLoss()
        // The container is shown only for two or more rooms; null or a single room hides it.
        teamAngleTabViewModel.mTeamAngelTabInfoList.observe(viewLifecycleOwner, Observer<List<RoomInfo>> {
            UiUtils.setVisible(it != null && it.size > 1, fl_container)
        })
    }

    /**
     * Fetches team angle data, rebuilds all tabs, then loads the page at mCurrentTabIndex if it is
     * a web view.
     */
    private fun onChannelUpdateFinished() {
        teamAngleTabViewModel.fetchData()
        reloadTabs()
        refreshWebView()
    }

    /**
     * Closes an open hot word dialog and tells the chat view whether the player is now fullscreen.
     */
    fun switchMode(isCallListener: Boolean) {
        if (mChatView.mHotWordDialog != null && mChatView.mHotWordDialog.isShowing) {
            mChatView.mHotWordDialog.dismiss()
        }
        mChatView.switchScreen(PlayView.isFullscreen())
    }

    private fun processEvent(it: Any) {
        if (it is LiveEvent.SendMsg) {
            mChatView.handleSendMsg(it)
        } else if (it is LiveEvent.LocalChatMsg){
            mChatView.addChatMsg(it.content)
        }
    }

    /**
     * With no pages, or an index past the end, this throws and the exception is only printed.
     */
    private fun refreshWebView() {
        try {
            val view = mViews[mCurrentTabIndex]
            if (view is BaseRootWebView) {
                view.load()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears every list and the tab bar before rebuilding, since initTabWithVp only appends to
     * mViews.
     */
    private fun reloadTabs() {
        tapMap.clear()
        mViews.clear()
        mTabBeans.clear()
        liveBottomTabView.reset()
        initTab()
    }

    /**
     * Sends one TabExpose report per tab with its id; the boolean is true for each tab but the
     * last.
     */
    private fun reportTabExpose(tabBeans: MutableList<TabBean>) {
        val length = tabBeans.size
        tabBeans.forEachIndexed { index, item ->
            AppLogUtil.log("reportTabExpose", "${item.id}, tab = $item")
            ReportManager.getInstance()
                .commonReportFun(
                    "TabExpose",
                    index != length - 1,
                    NetUtils.getLocalIPAddress(),
                    "${item.id}"
                )
        }
    }

    /**
     * Created on first use in onViewCreated, before the lists are filled; it keeps mShownTabs
     * itself, so titles follow later changes to that list.
     */
    val liveBottomPagerAdapter: LiveBottomPagerAdapter by lazy { LiveBottomPagerAdapter(mViews, mShownTabs) }

    /**
     * Positions past the end of the tab list give an empty title or type -1.
     */
    class LiveBottomPagerAdapter(
        viewList: List<View>,
        private val mTabBeanList: List<TabBean>
    ) : BasePagerAdapter(viewList) {

        override fun getPageTitle(position: Int): CharSequence? {
            return if (mTabBeanList.size > position) {
                mTabBeanList[position].name
            } else ""
        }

        fun getPageType(position: Int): Int {
            return if (mTabBeanList.size > position) {
                mTabBeanList[position].id
            } else -1
        }
    }

    companion object {
        const val TAG = "LiveContainerFragment"
    }
}

// Views of tga_live_bottom_container, looked up by id (they were reached through Kotlin synthetics).
private val LiveBottomContainer.liveBottomTabView: LiveBottomTabView get() = view!!.findViewById(R.id.liveBottomTabView)
/**
 * These getters look the view up again on each access and throw if the fragment currently has no
 * view.
 */
private val LiveBottomContainer.vPager: ViewPager get() = view!!.findViewById(R.id.vPager)
private val LiveBottomContainer.fl_container: View get() = view!!.findViewById(R.id.fl_container)
