/*
 * Companion functions send a numeric type code and at most one argument through TGARouter,
 * addressed by the class names of PlayViewPresenter and PlayViewEvent. The instance method execute
 * switches on those same codes and applies them to the PlayView held in mView. Play-control codes
 * call PlayView directly, while danmu codes go through its presenter to mVideoPlayView. The
 * getters cast whatever the routed call returns to Int or Boolean.
 */
package com.tencent.tga.liveplugin.live.player.playview.event

import android.view.View
import com.tencent.tga.liveplugin.base.routerCenter.BaseEvent
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.live.player.playview.presenter.PlayViewPresenter

class PlayViewEvent(view: View) : BaseEvent(view) {

    companion object {

        /**
         * Each code links one companion sender to one branch of execute, so a sender and its
         * branch must share the value, and the values must stay distinct.
         */
        private const val SHOW_MOBILE_UI_TYPE = 1
        private const val PAUSE_VIDEO_TYPE = 2
        private const val PLAY_VIDEO_TYPE = 3
        private const val IS_PLAYING_TYPE = 4
        private const val DANMU_SIZE_TYPE = 5
        private const val GET_DANMU_SIZE_TYPE = 6
        private const val DANMU_POSITION_TYPE = 7
        private const val DANMU_ALPHA_TYPE = 8
        private const val GET_DANMU_ALPHA_TYPE = 9
        private const val DANMU_VISIBILITY_TYPE = 10


        /**
         * The status is sent as the only param. If getInstance() returns null, nothing is sent.
         */
        fun showMobileUi(status: Int) {
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name, SHOW_MOBILE_UI_TYPE , status);
        }

        fun playerPause(isUserPause: Boolean) {
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name, PAUSE_VIDEO_TYPE , isUserPause);
        }

        fun playerStart(isUserStart: Boolean) {
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name, PLAY_VIDEO_TYPE , isUserStart);
        }

        fun setDanmuSize(size: Int){
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , DANMU_SIZE_TYPE , size);
        }
        /**
         * The routed call lands in the GET_DANMU_SIZE_TYPE branch, which returns mVideoPlayView's
         * getDanmuSize(). That value is cast to Int here.
         */
        fun getDanmuSize(): Int{
            return TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , GET_DANMU_SIZE_TYPE) as Int;
        }

        fun setmDanmuPosition(position: Int){
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , DANMU_POSITION_TYPE , position);
        }
        fun setDanmuAlpha(alpha: Int){
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , DANMU_ALPHA_TYPE , alpha);
        }
        fun getDanmuAlpha(): Int{
            return TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , GET_DANMU_ALPHA_TYPE) as Int;
        }
        fun setVisibility(visibility: Int){
            TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , DANMU_VISIBILITY_TYPE , visibility);
        }

        /**
         * The answer comes from PlayView.isPlaying through IS_PLAYING_TYPE and is cast to Boolean.
         */
        fun isPlayeing(): Boolean {
            return TGARouter.getInstance()?.execute(PlayViewPresenter::class.java.name, PlayViewEvent::class.java.name , IS_PLAYING_TYPE) as Boolean;
        }
    }

    // Setters yield Unit when applied, null when the player is not available
    override fun execute(type: Int?, vararg params: Any?): Any? {
        // The value of the chosen branch is the return value. Any code outside 1 to 10 returns
        // null.
        return when (type) {
            // params[0] is read without a size check and cast to the type its sender passed. For
            // example, showMobileUi(2) arrives here as params[0] == 2.
            SHOW_MOBILE_UI_TYPE -> {
                (mView as PlayView).showMobileUi(params[0] as Int);
            }
            PAUSE_VIDEO_TYPE -> {
                (mView as PlayView).videoPause(params[0] as Boolean);
            }
            PLAY_VIDEO_TYPE -> {
                (mView as PlayView).videoPlay(params[0] as Boolean);
            }
            IS_PLAYING_TYPE ->{
                (mView as PlayView).isPlaying;

            }
            // The danmu branches reach mVideoPlayView through presenter rather than calling
            // PlayView itself.
            DANMU_SIZE_TYPE ->{
                (mView as PlayView).presenter?.mVideoPlayView?.setDanmuSize(params[0] as Int);
            }
            GET_DANMU_SIZE_TYPE ->{
                (mView as PlayView).presenter?.mVideoPlayView?.getDanmuSize();
            }
            DANMU_POSITION_TYPE ->{
                (mView as PlayView).presenter?.mVideoPlayView?.setDanmuPosition(params[0] as Int);
            }
            DANMU_ALPHA_TYPE ->{
                (mView as PlayView).presenter?.mVideoPlayView?.setDanmuAlpha(params[0] as Int);
            }
            GET_DANMU_ALPHA_TYPE ->{
                (mView as PlayView).presenter?.mVideoPlayView?.getDanmuAlpha();
            }
            // setVisibility(v) arrives as code 10 and is passed as an Int to setDanmuVisible(v).
            DANMU_VISIBILITY_TYPE ->{
                (mView as PlayView).presenter.mVideoPlayView?.setDanmuVisible(params[0] as Int);
            }
            else -> null
        }
    }


}
