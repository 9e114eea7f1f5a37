/*
 * Keeps one process-wide UI variant string and applies it to video-page views. It hides or shows a
 * share container, moves the bottom anchor of a collection view, picks the share icon and may
 * start a bubble animation. The companion holds mCurConfig, and each view method reads it only
 * when called, so setting config first decides what the next changePosition, setShareIconVisible
 * or showShareIconAirBubble call does. The icon and the bubble also depend on the account login
 * type and on whether a matching package is installed.
 */
package com.tencent.gamehelper.videolist

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.videolist.recharge.RechargeAnimation

class RVideoShareExperimentHelper {
    /**
     * Plain mutable holder for an experiment assignment with default values; the companion methods
     * never read any of these fields.
     */
    class ExpInfoVideoShare {
        var id: Long = 0L
        var moduleCode: String = "exp_info_video_share"
        var groupKey: String = ""
        var expKey: String = ""
        var isControl: Boolean = false
        var startTime: Long = 0L
        var endTime: Long = 0L
        var isDefault: Boolean = true
        var params: ExpParams? = null
        var trafficPercentage = 0
    }

    class ExpParams {
        /** 0代表文字顶上去，1代表文字往下走 ,2文字往下移 + 分享按钮上图标和气泡  */
        var ui_type = "0"
    }

    companion object {
        private const val CONFIG_1 = "0"
        val CONFIG_2 = "1"
        val CONFIG_3 = "2"
        /**
         * One value shared by every caller, defaulting to "0"; views already laid out keep their
         * state until one of the methods below runs again.
         */
        private var mCurConfig = CONFIG_1

        var config : String
            get() = mCurConfig
            set(type) {
                mCurConfig = type
            }

        // 包名比较忽略大小写
        private fun isContainTargetPackage(context: Context, name: String): Boolean {
            // Scans every installed package one by one, so the cost grows with the package count;
            // the let block skips the loop if the platform returns null.
            val pckList = context.packageManager.getInstalledPackages(0)
            pckList?.let {
                for (pck in pckList) {
                    if (name.equals(pck.packageName, ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }

        fun isWeChatInstalled(context: Context): Boolean {
            return isContainTargetPackage(context, "com.tencent.mm")
        }

        fun isQQClientInstalled(context: Context): Boolean {
            return isContainTargetPackage(context, "com.tencent.qqlite") ||
                    isContainTargetPackage(context, "com.tencent.mobileqq")
        }

        /**
         * Login type 2 checks isWeChatInstalled and 1 checks isQQClientInstalled; any other value
         * returns false without querying packages, thanks to short-circuit evaluation.
         */
        fun isTargetAppInstalled(loginType: Int, context: Context): Boolean {
            return (loginType == 2 && isWeChatInstalled(context)) ||
                    (loginType == 1 && isQQClientInstalled(context))
        }

        fun changePosition(context: Context,
                           collection_view: TextView?,
                           experiment_share: ImageView?,
                           experiment_share_container: LinearLayout?){

            val collectionParams = collection_view?.layoutParams as ConstraintLayout.LayoutParams?
            val shareContainerParams = experiment_share_container?.layoutParams as ConstraintLayout.LayoutParams?
            if (mCurConfig == CONFIG_1) {  // 当前实验UI形式
                experiment_share_container?.visibility = View.GONE

                collectionParams?.bottomToBottom = R.id.recommend_video
                collectionParams?.bottomMargin = context.resources.getDimension(R.dimen.video_last_icon_bottom_margin).toInt()
            } else {
                experiment_share_container?.visibility = View.VISIBLE

                shareContainerParams?.bottomToBottom = R.id.recommend_video
                shareContainerParams?.bottomMargin = context.resources.getDimension(R.dimen.video_last_icon_bottom_margin).toInt()

                collectionParams?.bottomToTop = R.id.experiment_share_icon_container
                collectionParams?.bottomMargin = context.resources.getDimension(R.dimen.video_icon_top_bottom_margin).toInt()
            }

            val accountInfo = AccountMgr.getInstance().platformAccountInfo
            val loginType = accountInfo.loginType
            // Stops any bubble animation started by showShareIconAirBubble before the background
            // is swapped.
            experiment_share?.clearAnimation()
            // Example: config "2", login type 1 and a matching package installed gives
            // icon_video_share_qq; config "1" always gives icon_share_light.
            if (mCurConfig == CONFIG_3 && isTargetAppInstalled(loginType, context)) {
                // 1: QQ, 2: 微信
                val iconResId = when (loginType) {
                    1 -> R.drawable.icon_video_share_qq
                    2 -> R.drawable.icon_video_share_wx
                    else -> R.drawable.icon_share_light
                }
                experiment_share?.setBackgroundResource(iconResId)
            }else{
                experiment_share?.setBackgroundResource(R.drawable.icon_share_light)
            }


        }

        fun setShareIconVisible(experiment_share_container: LinearLayout?) {
            if (mCurConfig == CONFIG_1) {
                experiment_share_container?.visibility = View.GONE
            } else {
                experiment_share_container?.visibility = View.VISIBLE
            }
        }

        /**
         * Compares the passed type, not mCurConfig, with "1": that value hides share_icon and any
         * other string shows it.
         */
        fun changeActionBarShareVisible(type: String, share_icon: ImageView?) {
            if (TextUtils.equals(type, CONFIG_2)) {
                share_icon?.visibility = View.GONE
            } else {
                share_icon?.visibility = View.VISIBLE
            }
        }

        fun showShareIconAirBubble(experiment_share: ImageView?, context: Context) {
            val accountInfo = AccountMgr.getInstance().platformAccountInfo
            val loginType = accountInfo.loginType
            // Uses the same test as the icon choice in changePosition, so the bubble runs only
            // while the login-specific icon is shown.
            if (mCurConfig == CONFIG_3 && isTargetAppInstalled(loginType, context)) {
                RechargeAnimation.airBubblesBreath(experiment_share)
            }
        }
    }

    class VideoPageChange(val position: Int)
}
