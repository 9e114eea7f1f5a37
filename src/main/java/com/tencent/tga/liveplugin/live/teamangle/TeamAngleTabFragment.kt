/*
 * Builds a scrollable tab strip with one tab per room, taken from an activity-scoped view model,
 * and keeps the checked tab and each tab's flag icon current. initView reads the full-screen flag
 * from the arguments to size the tabs. It then observes the room list, the checked room, a dialog
 * event and two event-bus topics. A new room list rebuilds all tabs only once the strip has a
 * measured width, and then reapplies the checked room and refreshes the flags. Offering and
 * coupon-expiry events only refresh the flag icons of tabs that already exist.
 */
package com.tencent.tga.liveplugin.live.teamangle

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.tab.ITab
import com.tencent.tga.liveplugin.live.common.tab.TGAScrollTabLayout
import com.tencent.tga.liveplugin.live.common.user.Offering
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.store.bean.ShopBuyInfoBean
import com.tencent.tga.liveplugin.live.store.dialog.StoreCongratulationDialog
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleTabViewModel

class TeamAngleTabFragment : BaseAacFragment() {
    private val viewModel by lazy { getActivityScopeViewModel(TeamAngleTabViewModel::class.java) }

    private var mIsFullScreen: Boolean = false

    private var mContext: Context? = null

    /**
     * Looks for the tab whose id equals the room id; if no tab has that id, for example before the
     * tabs are built, nothing is checked.
     */
    private fun checkTab(roomInfo: RoomInfo) {
        Log.i(TAG, "checkTab ${roomInfo.roomid}")
        val checkTab = tabLayout.findTabById(roomInfo.roomid)
        checkTab?.let {
            tabLayout.checkedTab(checkTab)
        }
    }

    private fun initView(view: View) {
        tabLayout = view.findViewById(R.id.tabLayout)
        mContext = context
        arguments?.let {
            // In full screen every tab gets a fixed 72 dp width; otherwise only the strip's
            // maximum width is limited, to the screen height value.
            mIsFullScreen = it.getBoolean(KEY_IS_FULLSCREEN)
            if (mIsFullScreen) {
                tabLayout.setItemWidth(DeviceUtils.dip2px(activity, 72f))
            } else {
                tabLayout.setMaxWidth(DeviceUtils.getScreenHeight(mContext))
            }
        }

        viewModel.mTeamAngelTabInfoList.observe(viewLifecycleOwner, { list ->
            refreshTabs(list)
        })

        // Only ShopBuyInfoBean.ItemConfig payloads open the congratulation dialog; any other
        // payload is ignored.
        viewModel.uc.showDialogEvent.observe(viewLifecycleOwner, { data ->
            if (data is ShopBuyInfoBean.ItemConfig) {
                val dialog = StoreCongratulationDialog.newInstance(data, 2)
                dialog.show(
                    requireActivity().supportFragmentManager,
                    StoreCongratulationDialog.TAG
                )
            }
        })

        viewModel.checkedRoomInfo.observe(viewLifecycleOwner, {
            it?.let {
                checkTab(it)
            }
        })

        // Both bus topics only make existing tabs re-read their ticket status; the posted value
        // itself is not used.
        LiveEventBus.get("OFFERINGS_UPDATE", Offering::class.java).observe(viewLifecycleOwner, {
            refreshUi()
        })

        LiveEventBus.get("COUPON_EXPIRED_TIME_UPDATE", Long::class.java).observe(viewLifecycleOwner, {
            refreshUi()
        })
    }

    /**
     * A width of zero means layout has not run yet, so the call reposts itself after 300 ms with
     * the same list and keeps doing so until a width exists.
     */
    private fun refreshTabs(list: List<RoomInfo>?) {
        Log.w(TAG, "measuredWidth${tabLayout.measuredWidth}")
        try {
            if (tabLayout.measuredWidth > 0) {
                val tabs = ArrayList<ITab>()
                list?.let {
                    it.forEach { it1 ->
                        if (mContext == null) {
                            // The return leaves refreshTabs itself, so initTabView never runs and
                            // the old tabs stay.
                            Log.e(TAG, "context is null")
                            return
                        }
                        tabs.add(TeamAngleTabItem(mContext!!, it1))
                    }
                }
                // A null list still reaches this line and installs an empty tab list.
                tabLayout.initTabView(tabs)
                // A null checkedRoomInfo leaves the selection alone; its observer checks the tab
                // once a room is set.
                viewModel.checkedRoomInfo.value?.let { checkTab(it) }
                refreshUi()
            } else {
                // not laid out yet, retry once the tab layout has a width
                tabLayout.postDelayed(object :Runnable {
                    override fun run() {
                        refreshTabs(list)
                    }

                }, 300)
            }
        } catch (e: Exception) {
            // Any exception while the tabs are built is logged and swallowed, and the refresh is
            // dropped with no retry.
            Log.e(TAG, "refreshTabs failed", e)
            return
        }
    }


    private fun refreshUi() {
        Log.w(TAG, "refreshUi")
        // Tabs that are not TeamAngleTabItem are skipped.
        tabLayout.getMTabList().forEach {
            if (it is TeamAngleTabItem) {
                it.refreshFlagIcon()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var tabLayout: TGAScrollTabLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_fragment_teamangel_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }


    companion object {

        private const val TAG = "TeamAngelTabFragment"

        private const val KEY_IS_FULLSCREEN = "KEY_IS_FULLSCREEN"

        /**
         * The flag is read back in initView to choose between a fixed item width and a capped
         * strip width.
         */
        fun newInstance(isFullScreen: Boolean): TeamAngleTabFragment {
            val args = Bundle()
            args.putBoolean(KEY_IS_FULLSCREEN, isFullScreen)
            val fragment = TeamAngleTabFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
