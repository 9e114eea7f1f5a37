/*
 * Hosts the player's overlay fragments: a countdown tip shown in one of two containers, and a
 * live-offline panel. The presenter decides when a tip applies, and this view swaps the fragments
 * in and out. Lifecycle events from LiveEventBus ask the presenter to refresh the tip. The
 * presenter's isTeamAngleTipsVisible flag and the "TeamAngleTipsFragment" tag must stay in step.
 */
package com.tencent.tga.liveplugin.live.player.playState

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.mvp.BaseView
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleLiveOfflineFragment
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTipsFragment
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class PlayerStateView(context: Context, attrs: AttributeSet): BaseView<StateViewPresenter>(context, attrs) {
    /**
     * Both flags are set only through changeLockSwitch, which StateViewEvent reaches. In the shown
     * code they are only read by the swichMode log.
     */
    private var mLockSwitch = false
    private var mControllerIsShow = false
    companion object{
        var mDanmuAlpha = 0
            get() = field
        fun setmDanmuAlpha(alpha:Int){
            // Maps 0..255 onto 76..255 with integer division. For example, alpha 0 gives 27795/364
            // = 76, and alpha 255 gives 364*255/364 = 255.
            mDanmuAlpha = ((109 + alpha)*255)/(255 + 109)
        }
    }
    private var TAG = "PlayerStateView"
    /**
     * Creates the presenter on the first call, so init and every later caller share one instance.
     */
    override fun getPresenter(): StateViewPresenter {
        if (presenter == null) {
            presenter = StateViewPresenter()
        }
        return presenter as StateViewPresenter
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        getPresenter()
        initUI()
        initObservers()
    }

    private fun initObservers() {
        // Requires the view's context to be a FragmentActivity. The observers follow that
        // activity's lifecycle, and every fragment transaction below uses the same cast.
        val activity = context as FragmentActivity
        LiveEventBus.get("COUPON_EXPIRED_TIME_UPDATE", Long::class.java).observe(activity, Observer {
            // Passing true makes the presenter rebuild a visible tip, so the tip shows the new
            // remaining time.
            getPresenter().updateTeamAngleTips(true)
        })
        LiveEventBus.get("COUPON_EXPIRED_IN_5_MIN", Int::class.java).observe(activity, Observer {
            Log.i(TAG, "observe COUPON_EXPIRED_IN_5_MIN}")
            getPresenter().updateTeamAngleTips(true)
        })

    }

    private fun initUI() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.tga_view_player_state_view, null)
        addView(contentView)
    }

   fun changeLockSwitch(lockSwitch: Boolean, controllerIsShow: Boolean){
       mLockSwitch = lockSwitch
       mControllerIsShow = controllerIsShow
   }

    fun hideTeamAngelTips() {
        Log.i(TAG, "hideTeamAngelTips")
        // Returns when no tip is marked visible, so the tip must only be added through
        // showTeamAngelTips, which sets this flag.
        if(!getPresenter().isTeamAngleTipsVisible){
            return
        }
        getPresenter().isTeamAngleTipsVisible = false
        UiUtils.setVisible(false, findViewById<FrameLayout>(R.id.team_angle_tips_fullscreen), findViewById<FrameLayout>(R.id.team_angle_tips))
        val fm = (context as FragmentActivity).supportFragmentManager
        val fragment = fm.findFragmentByTag("TeamAngleTipsFragment")
        if(fragment !is TeamAngleTipsFragment){
            return
        }
        // Lets the tip fragment save its data before it is removed.
        fragment.saveData()
        val transaction = fm.beginTransaction().setReorderingAllowed(true)
        transaction.remove(fragment)
        // Tolerates a call after the activity state is saved, like showTeamAngelTips.
        transaction.commitAllowingStateLoss()
    }

    fun showTeamAngelTips(isFreeTrial: Boolean, leftTimeSecond: Int) {
        Log.i(TAG, "showTeamAngelTips")
        // A non-positive countdown leaves any current tip and the flag untouched.
        if(leftTimeSecond <= 0){
            Log.e(TAG, "leftTimeSecond =${leftTimeSecond}")
            return
        }
        // Removing the old tip first means at most one tagged tip fragment exists and both
        // containers start hidden.
        hideTeamAngelTips();
        val fullScreen = getPresenter().isFullScreen
        getPresenter().isTeamAngleTipsVisible = true
        // Exactly one container is shown, chosen by the presenter's last mode. The fragment then
        // replaces the content of that same container under the tag that hideTeamAngelTips looks
        // up.
        UiUtils.setVisible(fullScreen, findViewById<FrameLayout>(R.id.team_angle_tips_fullscreen))
        UiUtils.setVisible(!fullScreen, findViewById<FrameLayout>(R.id.team_angle_tips))
        val fragment = TeamAngleTipsFragment.newInstance(isFreeTrial, leftTimeSecond)
        val fm = (context as FragmentActivity).supportFragmentManager
        val transaction = fm.beginTransaction().setReorderingAllowed(true)
        if(fullScreen){
            transaction.replace(R.id.team_angle_tips_fullscreen, fragment, "TeamAngleTipsFragment")
        }else{
            transaction.replace(R.id.team_angle_tips, fragment, "TeamAngleTipsFragment")
        }
        transaction.commitAllowingStateLoss()
    }

    fun showTeamAngleLiveOfflineFragment(channelId: String) {
        UiUtils.setVisible(true, findViewById<View>(R.id.fl_container_live_offline))
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val transaction = fragmentManager.beginTransaction().setReorderingAllowed(true)
        val f = TeamAngleLiveOfflineFragment()
        val bundle = Bundle()
        // The channel id travels as the CHANNEL_ID argument. When the fragment reports onFinish,
        // the view hides the container and removes the fragment.
        bundle.putString("CHANNEL_ID", channelId)
        f.arguments = bundle
        f.setListener(object: TeamAngleLiveOfflineFragment.Listener {
            override fun onFinish() {
                hideTeamAngleLiveOfflineFragment()
            }
        })
        transaction.add(R.id.fl_container_live_offline, f, "TeamAngleLiveOfflineFragment")
        transaction.commit()
    }

    private fun hideTeamAngleLiveOfflineFragment() {
        // The container is hidden even when no tagged fragment is found.
        UiUtils.setVisible(false, findViewById<View>(R.id.fl_container_live_offline))
        val fm = (context as FragmentActivity).supportFragmentManager
        val fragment = fm.findFragmentByTag("TeamAngleLiveOfflineFragment")
        if(fragment != null){
            val transaction = fm.beginTransaction().setReorderingAllowed(true)
            transaction.remove(fragment)
            transaction.commit()
        }
    }

    /**
     * 模式切换
     */
    fun swichMode(isFullScreen: Boolean){
        AppLogUtil.d(TAG,
            "swichMode  isFullScreen==${isFullScreen}  mLockSwitch==${mLockSwitch}  mControllerIsShow==${mControllerIsShow}")
        // The presenter stores the mode, removes the current tip and rebuilds it in the container
        // for the new mode.
        getPresenter().switchMode(isFullScreen)

    }

    fun updateRoomInfo(roomInfo: RoomInfo) {
        // Gives the presenter room info so it can decide whether a tip applies. A tip that is
        // already showing is kept as it is.
        getPresenter().updateRoomInfo(roomInfo)
    }
}
