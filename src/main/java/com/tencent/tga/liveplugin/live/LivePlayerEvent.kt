/*
 * A router event that turns integer-coded commands into calls on a LivePlayerProvider. Each
 * companion helper sends its command through TGARouter, addressed by the provider and event class
 * names, with a type code and positional arguments. execute receives those values, casts the
 * arguments back, calls the matching provider method and returns its result. Only getLiveActivity
 * uses the returned value. If the router instance is null, the helpers do nothing.
 */
package com.tencent.tga.liveplugin.live

import android.app.Activity
import com.tencent.tga.liveplugin.base.routerCenter.BaseEvent
import com.tencent.tga.liveplugin.base.routerCenter.BaseEventProvider
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class LivePlayerEvent(provider: BaseEventProvider) : BaseEvent() {
    /**
     * Set in the init block from the constructor argument.
     */
    private var provider: LivePlayerProvider
    /**
     * Argument positions must match the helpers: types 1 and 2 read one Boolean at index 0, and
     * type 3 reads two Booleans. Wrong or missing arguments throw at the cast or index.
     */
    override fun execute(type: Int?, vararg params: Any?): Any? {
        AppLogUtil.d("LivePlayerEvent", "LivePlayerEvent type==" + type)
        return when (type) {
            UPDATA_NAV_TYPE -> {
                provider.updateNav(params[0] as Boolean)
            }
            IS_ALLOW_SENSOR_TYPE -> {
                provider.isAllowSensor(params[0] as Boolean)
            }
            SWICH_SREEN_TYPE -> {
                provider.switchScreen(params[0] as Boolean, params[1] as Boolean)
            }
            CLICK_BACK_TYPE ->{
                provider.clickBack()
            }
            GET_ACTIVITY -> {
                provider.getActivity()
            }
            else -> {
                // Any code without a branch here, including 5 and 6, returns null.
                null
            }
        }
    }

    companion object {
        /**
         * These codes link each helper to its branch in execute, so a changed value must stay the
         * same on both sides.
         */
        private const val UPDATA_NAV_TYPE = 1
        private const val IS_ALLOW_SENSOR_TYPE = 2
        private const val SWICH_SREEN_TYPE = 3
        private const val CLICK_BACK_TYPE = 4
        private const val GET_ACTIVITY = 7

        /**
         * 显示隐藏TitleBar
         */
        fun updateNav(isVisible: Boolean) {
            // The safe call makes the request a no-op when no router instance exists.
            TGARouter.getInstance()
                ?.execute(
                    LivePlayerProvider::class.java.name,
                    LivePlayerEvent::class.java.name,
                    UPDATA_NAV_TYPE,
                    isVisible
                )
        }

        fun clickBack() {
            TGARouter.getInstance()
                ?.execute(
                    LivePlayerProvider::class.java.name,
                    LivePlayerEvent::class.java.name,
                    CLICK_BACK_TYPE
                )
        }

        /**
         * 控制屏幕旋转
         * @param allowSensor
         */
        fun isAllowSensor(allowSensor: Boolean) {
            TGARouter.getInstance()
                ?.execute(
                    LivePlayerProvider::class.java.name,
                    LivePlayerEvent::class.java.name,
                    IS_ALLOW_SENSOR_TYPE,
                    allowSensor
                )
        }

        /**
         * @param isFullScreen    是否点击了全横屏切换
         * @param isCallListener  是否通知监听器执行回调
         */
        fun switchScreen(isFullScreen: Boolean, isCallListener: Boolean) {
            TGARouter.getInstance()
                ?.execute(
                    LivePlayerProvider::class.java.name,
                    LivePlayerEvent::class.java.name,
                    SWICH_SREEN_TYPE,
                    isFullScreen,
                    isCallListener
                )
        }

        fun getLiveActivity(): Activity? {
            // Returns null when the router is absent or the provider gives null. A non-Activity
            // result would fail the cast.
            return TGARouter.getInstance()?.execute(
                LivePlayerProvider::class.java.name,
                LivePlayerEvent::class.java.name,
                GET_ACTIVITY
            ) as Activity?
        }

    }

    init {
        // Constructing this event with any other provider type throws ClassCastException.
        this.provider = provider as LivePlayerProvider
    }
}
