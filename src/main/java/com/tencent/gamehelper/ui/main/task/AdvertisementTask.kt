/*
 * Network stage of the advertisement pop. When config allows, it requests ads, reads the stored ad
 * JSON, and filters it through AdController's V1 or V2 strategy. If any entries remain and
 * MainActivity is still alive, it prepares a blurred background and stores a ShowAdvertisementTask
 * in nextTask. MainPopManager runs that stored task later, in its pop phase, where the ad is shown
 * and the shared isShowAd flag is raised.
 */
package com.tencent.gamehelper.ui.main.task

import android.text.TextUtils
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.netscene.AdvertisementScene
import com.tencent.gamehelper.ui.advertisement.MainAdView
import com.tencent.gamehelper.ui.advertisement.picture.AdController
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject

class AdvertisementTask(priority: Int, task: MainPopManager.NextTask) :
    MainPopManager.MainPopBaseTask(priority, task) {

    override fun doTask() {
        // The flag defaults to true, so the request is skipped only when the config holds an
        // explicit false.
        if (!ConfigManager.getInstance().getBooleanConfig("KEY_NEEDCATEGORY6", true)) {
            onTaskEnd()
            return
        }
        val scene = AdvertisementScene()
        SceneCenter.getInstance().doScene(scene, (object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                response: JSONObject?,
                obj: Any?
            ) {
                // The callback never checks errType or errCode. Whether an ad follows depends only
                // on the config string read here, and an empty string ends the task with no
                // follow-up.
                val st =
                    ConfigManager.getInstance().getStringConfig("ADVERTISEMENT_JSON_20004")
                if (TextUtils.isEmpty(st)) {
                    onTaskEnd()
                    return
                }
                val isV2 = ConfigManager.getInstance().getBooleanConfig("KEY_POP_UP_ADS_V2")
                val validArray = if (isV2) {
                    AdController.getStrategyV2Photo(st)
                } else {
                    AdController.getStrategyV1Photo(st, false)
                }
                if (validArray.length() == 0) {
                    onTaskEnd()
                    return
                }

                // The activity check and the blur run off the UI thread. Both onTaskEnd calls
                // inside are posted back, so the task always finishes on the UI thread.
                ThreadPool.runOnNonUIThread({
                    try {
                        var currentActivity = ActivityUtil.gCurrentActivity
                        if (currentActivity == null || currentActivity !is MainActivity
                            || currentActivity.isFinishing || currentActivity.isDestroyed
                        ) {
                            MainLooper.runOnUiThread(object : Runnable {
                                override fun run() {
                                    onTaskEnd()
                                }
                            })
                            return@runOnNonUIThread
                        }
                        // prepare the blurred background off the UI thread
                        var decorView = currentActivity.window.decorView
                        MainAdView.genBlurBG(decorView)
                    } catch (e: Exception) {
                        b.a(MainPopManager.TAG, e.message)
                    }
                    MainLooper.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Stored before onTaskEnd so the follow-up is already in place when
                            // this task reports completion.
                            nextTask.task = ShowAdvertisementTask(validArray, priority)
                            onTaskEnd()
                        }
                    })
                }, 500L)
            }
        }))
    }

    class ShowAdvertisementTask(private val validArray: JSONArray, priority: Int) :
        MainPopManager.PriorityBaseTask(priority) {

        /**
         * Re-checks the activity, including canShowAd, because this runs later than the check in
         * the network stage.
         */
        private fun showAdvertisement() {
            //当前显示的activity
            var currentActivity = ActivityUtil.gCurrentActivity
            if (currentActivity == null || currentActivity !is MainActivity
                || !currentActivity.canShowAd() || currentActivity.isDestroyed
                || currentActivity.isFinishing
            ) {
                onTaskEnd()
                return
            }
            // BindingPhoneTask ends without a dialog while this is true; start resets it.
            MainPopManager.isShowAd = true
            (currentActivity as MainActivity).showAd(validArray.toString(), object : Runnable {
                override fun run() {
                    onTaskEnd()
                }
            })
        }

        override fun getFlowName(): String {
            return "ShowAdvertisementTask"
        }

        override fun doTask() {
            showAdvertisement()
        }
    }

    override fun getFlowName(): String {
        return "AdvertisementTask"
    }
}
