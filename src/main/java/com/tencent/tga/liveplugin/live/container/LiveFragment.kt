/*
 * Builds a live room screen from child fragments: the player, the bottom area and the entrance
 * container are added into their frame slots only on first creation, while event-bus observers
 * move and show or hide the entrance slot. onViewCreated must look up the views before
 * initEntranceContainerFragment runs, because its observers write to mFlEntranceContainer. Each
 * onResume posts a danmu exam status derived from host callbacks. onDestroy releases room,
 * broadcast, notification, image cache, router and timer singletons.
 */
package com.tencent.tga.liveplugin.live.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import com.tencent.tga.liveplugin.base.util.AppLogUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.loopj.android.tgahttp.Configs.Configs
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.notification.NotificationCenter
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.logD
import com.tencent.tga.liveplugin.base.util.PluginExitReleaseMangner
import com.tencent.tga.liveplugin.base.util.TimeTickUtils
import com.tencent.tga.liveplugin.live.GMDialog
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.EntranceContainerFragment
import com.tencent.tga.liveplugin.live.container.livebottom.LiveBottomContainer
import com.tencent.tga.liveplugin.live.container.player.PlayerContainer
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.networkutil.broadcast.NetBroadHandeler
import com.tencent.tga.sdklib.DLCallBackManager

/**
 * 房间页面的容器
 */
class LiveFragment : BaseAacFragment(){

    companion object {
        const val TAG = "LiveContainerFragment"
    }


    private lateinit var mFlEntranceContainer: FrameLayout
    private lateinit var mTv_gm: View

    /**
     * Created lazily on first access, which happens in onViewCreated when the host callback check
     * passes.
     */
    val liveViewModel: LiveViewModel by lazy { getActivityScopeViewModel(LiveViewModel::class.java) }
    //初始化公屏下面的 飘屏+入场
    private fun initEntranceContainerFragment(savedInstanceState: Bundle?) {
        // Children are added only when there is no saved state, because the child fragment manager
        // restores existing children itself and adding again would stack a second copy.
        if (savedInstanceState == null) {
            with(childFragmentManager.beginTransaction().setReorderingAllowed(true)) {
                add(R.id.fl_entrance_container, EntranceContainerFragment())
                commitAllowingStateLoss()
            }
        }
        // The posted Int is used directly as the view visibility, so senders must post
        // View.VISIBLE, INVISIBLE or GONE.
        LiveEventBus.get("entranceContainer_visibility", Int::class.java).observe(viewLifecycleOwner, Observer {
            mFlEntranceContainer.visibility = it
        })

        // The posted Boolean is ignored; the layout is rebuilt from PlayView.isFullscreen() at the
        // time of the event.
        LiveEventBus.get("SWITCH_MODE", Boolean::class.java).observe(viewLifecycleOwner, Observer {
            switchModeEntranceContainer(PlayView.isFullscreen())
        })
    }

    //切换模式，更新飘星+入场布局
    private fun switchModeEntranceContainer(isFullScreen: Boolean) {
        // The cast requires the entrance frame's parent in tga_live_container to be a
        // RelativeLayout.
        val rLayoutParams: RelativeLayout.LayoutParams =
            mFlEntranceContainer.layoutParams as RelativeLayout.LayoutParams
        // Not fullscreen: centred vertically with 38dp top and 48dp bottom margins and always
        // visible. Fullscreen: placed below the player with 48dp top and 56dp bottom margins, and
        // visible only while the chat view is flagged visible.
        if (!isFullScreen) {
            rLayoutParams.removeRule(RelativeLayout.BELOW)
            rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            rLayoutParams.bottomMargin =
                DeviceUtils.dip2px(context, 48f)
            rLayoutParams.topMargin =
                DeviceUtils.dip2px(context, 38f)
            mFlEntranceContainer.visibility = View.VISIBLE
        } else {
            rLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
            rLayoutParams.addRule(RelativeLayout.BELOW, R.id.fl_container_player)
            rLayoutParams.bottomMargin =
                (DeviceUtils.dip2px(context, 56f))
            rLayoutParams.topMargin =
                (DeviceUtils.dip2px(context, 48f))
            //聊天界面关闭时，隐藏飘屏和入场
            if (LiveInfoManager.mChatViewVisibility) {
                mFlEntranceContainer.visibility = View.VISIBLE
            } else {
                mFlEntranceContainer.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_live_container, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        logD("onDestroy")
        // Steps run in sequence inside one try, so an exception in any step skips all the steps
        // after it.
        try {
            PluginExitReleaseMangner.release(context, RoomInfoManager.getCurrRoomId())
            //广播
            NetBroadHandeler.getInstance().removeBroadcast()

            //通知中心
            NotificationCenter.defaultCenter().clearAllSubscribers()

            //房间
            RoomInfoManager.release()

            LiveInfoManager.release()

            //手动清理缓存
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache()
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy()

            //路由
            TGARouter.getInstance()!!.release()
            TimeTickUtils.getInstance().release()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            //弹幕考试状态
            val bAccessEtiquetteExam = DLCallBackManager.getCallBack().callback(
                4,
                "bAccessEtiquetteExam"
            ) as Boolean

            AppLogUtil.log(TAG, "EtiquetteExam:$bAccessEtiquetteExam")
            val isRoomTalk =
                DLCallBackManager.getCallBack().callback(4, "bLiveRoomTalk") as Boolean
            AppLogUtil.log(TAG, "isRoomTalk:$isRoomTalk")
            // Status mapping: room talk off gives 0 whatever the exam flag is, talk on with the
            // exam flag false gives 1, and both true gives 2.
            LiveEventBus.get("DANMU_EXAM_STATUS", Int::class.java).post(
                if (!isRoomTalk) {
                    0
                } else {
                    if (!bAccessEtiquetteExam) {
                        1
                    } else {
                        2
                    }
                }
            )
        } catch (ex: NullPointerException) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFlEntranceContainer = view.findViewById(R.id.fl_entrance_container)
        mTv_gm = view.findViewById(R.id.tv_gm)

        // The player and bottom containers are added in separate transactions, player first, and
        // only on first creation for the same reason as the entrance container.
        if (savedInstanceState == null) {
            with(childFragmentManager.beginTransaction().setReorderingAllowed(true)) {
                add(R.id.fl_container_player, PlayerContainer())
                commitAllowingStateLoss()
            }

            with(childFragmentManager.beginTransaction().setReorderingAllowed(true)) {
                add(R.id.fl_container_bottom, LiveBottomContainer())
                commitAllowingStateLoss()
            }
        }

        // Runs after mFlEntranceContainer is assigned, since its observers and the mode switch
        // read that field.
        initEntranceContainerFragment(savedInstanceState)
        // The GM button stays hidden unless Configs.Debug is set.
        if (Configs.Debug) {
            mTv_gm.visibility = View.VISIBLE
            mTv_gm.setOnClickListener {
                GMDialog(context!!).show()
            }
        }


        // The screen needs a host callback that returns a non-null value for code 2. Otherwise the
        // activity finishes and no observers or requests are set up. Observers are registered
        // before the enter-room request is sent.
        if (DLCallBackManager.getCallBack() != null) {
            if (DLCallBackManager.getCallBack().callback(2, null) != null) {
                //添加相关观察者
                liveViewModel.initObservers(this)

                //发送请求
                liveViewModel.processEnterLiveRoom()
            } else {
                mActivity.finish()
            }
        } else {
            mActivity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
