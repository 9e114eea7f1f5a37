/*
 * Holds the achievement screen's stateless helpers: view and layout animations, Lottie frame
 * segments, parsing of detail responses, small requests, dialogs and share flows. Most animations
 * come from buildFadeSlideAnimation. The resulting set either runs on the group itself or is
 * wrapped by applyLayoutAnimation so each child starts in turn, and end listeners forward to the
 * caller's callback. Every Lottie helper calls prepareLottie first, so a previous run and its
 * listeners cannot leak into the next segment. parseDetailRsp deserializes the response,
 * recomputes reward red points per tab card, and then fills each cup's parsed color.
 */
package com.tencent.g4p.achievement

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.common.media.BitmapUtils
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.achievement.AchievementData.AchievementProgressShowType
import com.tencent.g4p.achievement.AchievementData.CupColor
import com.tencent.g4p.achievement.AchievementData.GetUserAchDetailRsp
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.g4p.achievement.AchievementData.UserAchTabCard
import com.tencent.g4p.achievement.preload.ImagePreloader
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ServerConfig
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.social.core.callback.SocialShareCallback
import com.tencent.gamehelper.social.core.info.BaseShareInfo
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.core.report.ShareReportEntity
import com.tencent.gamehelper.social.core.report.ShareReportUtil
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.share.ImageShareDialog2
import com.tencent.gamehelper.ui.share.ShareConfig
import com.tencent.gamehelper.ui.share.ShareUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.OnAllImagesLoadedListener
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.TLog
import org.json.JSONObject
import java.net.URLEncoder

object AchievementController {

    private val TAG = "AchievementController"

    // ==================== Animation Builders ====================

    private fun buildFadeSlideAnimation(
        fromAlpha: Float,
        toAlpha: Float,
        fromYDelta: Float,
        toYDelta: Float,
        duration: Long,
        startOffset: Long
    ): AnimationSet {
        // Passing true makes the children share the set's interpolator, so the alpha fade and the
        // vertical slide follow the same accelerate-decelerate curve.
        val animationSet = AnimationSet(true)
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.addAnimation(AlphaAnimation(fromAlpha, toAlpha))
        animationSet.addAnimation(TranslateAnimation(0f, 0f, fromYDelta, toYDelta))
        // Setting the duration on the set also pushes it to both child animations, so the fade and
        // the slide always finish together.
        animationSet.duration = duration
        animationSet.startOffset = startOffset
        // The final alpha and offset stay applied after the end. After a fade-out the views remain
        // invisible until their animation is cleared.
        animationSet.fillAfter = true
        return animationSet
    }

    private fun applyLayoutAnimation(
        viewGroup: ViewGroup,
        animation: Animation,
        order: Int,
        delay: Float
    ) {
        // The delay is a fraction of the animation's duration. With 420 ms and 0.1f, each child
        // starts 42 ms after the previous one. Order 0 animates the children first to last, and 1
        // runs them in reverse.
        viewGroup.layoutAnimation = LayoutAnimationController(animation, delay).also {
            it.order = order
            it.interpolator = AccelerateDecelerateInterpolator()
        }
    }

    // ==================== Lottie Playback ====================

    private fun prepareLottie(view: LottieAnimationView?, minFrame: Int, maxFrame: Int) {
        // Cancelling the current run and dropping old listeners keeps a previous segment's end
        // callback from firing for the new one.
        view?.cancelAnimation()
        view?.removeAllAnimatorListeners()
        view?.setMinAndMaxFrame(minFrame, maxFrame)
        // With RESTART, each repeat of a looping segment jumps back to its minimum frame instead
        // of playing backwards.
        view?.repeatMode = ValueAnimator.RESTART
    }

    fun playIntro(view: LottieAnimationView?) {
        // Setting the minimum and maximum to the same frame pins playback to frame 130, so the
        // intro holds that single frame.
        prepareLottie(view, 130, 130)
        view?.frame = 130
        view?.repeatCount = 0
        // The listener is only attached when view is non-null. On end it removes itself and every
        // other listener from the view.
        view?.addAnimatorListener(object : AchievementActivity.SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                view.clearFocus()
                view.removeAllAnimatorListeners()
            }
        })
        view?.playAnimation()
    }

    fun playLoop(view: LottieAnimationView?) {
        // Frames 0–30 repeat forever. The loop stops only when another helper calls prepareLottie
        // and cancels it.
        prepareLottie(view, 0, 30)
        view?.repeatCount = ValueAnimator.INFINITE
        view?.playAnimation()
    }

    fun playWithListener(view: LottieAnimationView?, listener: AchievementActivity.SimpleAnimatorListener) {
        // Plays frames 0–60 once. The caller's listener receives the end event and stays attached
        // until the next prepareLottie.
        prepareLottie(view, 0, 60)
        view?.repeatCount = 0
        view?.addAnimatorListener(listener)
        view?.playAnimation()
    }

    // ==================== Reusable Animation Helpers ====================

    fun animateLayoutIn(context: Context, viewGroup: ViewGroup) {
        // Each child starts 76 dp below its place and fully transparent. On a device with density
        // 3 that is 228 px.
        val animation = buildFadeSlideAnimation(
            0f, 1f,
            DeviceUtils.dp2px(context, 76f).toFloat(), 0f,
            420,
            0
        )
        applyLayoutAnimation(viewGroup, animation, 0, 0.1f)
        // The listener detaches itself when the animation ends, so later layout animations on this
        // group do not inherit it.
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                viewGroup.setLayoutAnimationListener(null)
            }
        })
        viewGroup.startLayoutAnimation()
    }

    fun animateLayoutOut(
        context: Context,
        viewGroup: ViewGroup,
        listener: AchievementActivity.SimpleAnimationListener?
    ) {
        val animation = buildFadeSlideAnimation(
            1f, 0f,
            0f, DeviceUtils.dp2px(context, 76f).toFloat(),
            420,
            0
        )
        applyLayoutAnimation(viewGroup, animation, 0, 0.1f)
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                // The caller's callback runs first, and only then is the group's listener cleared.
                listener?.onAnimationEnd(animation)
                viewGroup.setLayoutAnimationListener(null)
            }
        })
        viewGroup.startLayoutAnimation()
    }

    fun animateFadeIn(
        context: Context,
        viewGroup: ViewGroup,
        listener: AchievementActivity.SimpleAnimationListener?
    ) {
        val animationSet = buildFadeSlideAnimation(
            0f, 1f,
            DeviceUtils.dp2px(context, 76f).toFloat(), 0f,
            420,
            0
        )
        // This set animates the whole group as one view, not child by child. Clearing it at the
        // end drops the kept end state so the group draws normally again.
        animationSet.setAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                viewGroup.clearAnimation()
                listener?.onAnimationEnd(animation)
            }
        })
        animationSet.duration = 420
        viewGroup.startAnimation(animationSet)
    }

    fun animateFadeOut(
        context: Context,
        viewGroup: ViewGroup,
        listener: AchievementActivity.SimpleAnimationListener?
    ) {
        // This drop is a shorter 20 dp. Nothing clears the animation afterwards, so the kept end
        // state leaves the group transparent until the caller hides it or clears it.
        val animationSet = buildFadeSlideAnimation(
            1f, 0f,
            0f, DeviceUtils.dp2px(context, 20f).toFloat(),
            420,
            0
        )
        animationSet.setAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        viewGroup.startAnimation(animationSet)
    }

    fun animateSlideInDelayed(context: Context, viewGroup: ViewGroup, startOffset: Long) {
        // Only a translation is used, with no fade. Children rise 32 dp into place over 330 ms
        // after startOffset, each 33 ms after the previous one.
        val toYDelta = DeviceUtils.dp2px(context, 32f)
        val translateAnimation = TranslateAnimation(0f, 0f, toYDelta.toFloat(), 0f)
        translateAnimation.duration = 330
        translateAnimation.startOffset = startOffset
        translateAnimation.interpolator = AccelerateDecelerateInterpolator()
        applyLayoutAnimation(viewGroup, translateAnimation, 0, 0.1f)
        // The empty listener replaces any earlier one, so a previous caller's end callback does
        // not fire for this run.
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {}
        })
        viewGroup.startLayoutAnimation()
    }

    fun animateSlideOutShort(
        context: Context,
        viewGroup: ViewGroup,
        listener: AchievementActivity.SimpleAnimationListener?
    ) {
        val animation = buildFadeSlideAnimation(
            1f, 0f,
            0f, DeviceUtils.dp2px(context, 32f).toFloat(),
            330,
            0
        )
        // Order 1 runs the children in reverse, so the last child leaves first. This listener is
        // never cleared, so it stays on the group until another helper replaces it.
        applyLayoutAnimation(viewGroup, animation, 1, 0.1f)
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        viewGroup.startLayoutAnimation()
    }

    /** 创建任务子进度条View（hook型 / strip型） */
    fun createTaskView(task: UserAchSingleTask, context: Context): View? {
        // The cfg's pst value selects the progress view. A null cfg or any other value yields
        // null, and the caller then has no sub-progress view to add.
        return when (task.cfg?.pst) {
            AchievementProgressShowType.Hook.id -> {
                AchTaskHookSubProgressView(context).also {
                    it.bindTask(task)
                }
            }
            AchievementProgressShowType.Strip.id -> {
                AchTaskStripSubProgressView(context).also {
                    it.bindTask(task)
                }
            }
            else -> null
        }
    }

    /** 构建参数（区分自查/他查） */
    fun buildShareParams(targetUserId: Long): HashMap<String, String> {
        val params = HashMap<String, String>()
        val accountMgr = AccountMgr.getInstance()
        // When viewing another user, ext9 is "2" and ext6 carries the target id. When viewing
        // oneself, only ext9 = "1" is set.
        if (targetUserId != accountMgr.myselfUserId) {
            params["ext9"] = "2"
            params["ext6"] = "$targetUserId"
        } else {
            params["ext9"] = "1"
        }
        return params
    }

    /** 创建图片预加载器 */
    fun createImagePreloader(
        context: Context,
        tabCards: ArrayList<UserAchTabCard>,
        listener: OnAllImagesLoadedListener
    ): ImagePreloader {
        val imageUrlList = ArrayList<String>()
        // One URL per tab card, kept in card order. Duplicate URLs are not removed.
        for (tabCard in tabCards) {
            imageUrlList.add(tabCard.image)
        }
        return ImagePreloader(context, imageUrlList, listener)
    }

    /** 发送用户信息协议 */
    fun sendUserInfo(targetUserId: Long, pgAccess: PGSimpleAccess) {
        // Any exception thrown while building the JSON or sending it is logged and swallowed, so
        // callers never see a failure.
        try {
            val json = JSONObject()
            val accountMgr = AccountMgr.getInstance()
            json.put("userId", accountMgr.myselfUserId)
            json.put("targetUserId", targetUserId)
            pgAccess.sendMsg(json)
        } catch (e: Exception) {
            TLog.e(TAG, e.message)
        }
    }

    fun getScaleRatio(context: Context): Float {
        // Compares the screen width with 360 dp converted to pixels. For example, a 1080 px wide
        // screen at density 3 gives 1080 / 1080 = 1.0, and at density 2.75 it gives 1080 / 990 ≈
        // 1.09.
        return DeviceUtils.getScreenWidth(context).toFloat() / DeviceUtils.dp2px(context, 360f).toFloat()
    }

    fun findTabIndex(tabId: Int, tabCards: ArrayList<UserAchTabCard>): Int {
        // Linear search that returns the first card with a matching tabID. The result falls back
        // to 0, the first tab, when nothing matches or the list is empty.
        for (i in tabCards.indices) {
            if (tabCards[i].tabID == tabId) {
                return i
            }
        }
        return 0
    }

    fun isTaskChanged(progressView: View?, newTask: UserAchSingleTask): Boolean {
        // A missing view, or one that is not an AchievementDataHolder, counts as changed, so the
        // caller creates a new view.
        if (progressView == null) return true
        if (progressView !is AchievementDataHolder) return true
        val data = progressView.data
        // Only the cfg ids are compared. Two tasks whose ids are both null count as unchanged.
        return data?.cfg?.id != newTask.cfg?.id
    }

    /** 解析杯子颜色 */
    fun parseCupColor(colorStr: String): CupColor {
        // On malformed JSON, fields read before the error keep their parsed values and the rest
        // keep CupColor's defaults. A missing key yields an empty string from optString.
        val cupColor = CupColor()
        try {
            val jsonObject = JSONObject(colorStr)
            cupColor.normal = jsonObject.optString("normal")
            cupColor.gradientStart = jsonObject.optString("gradientStart")
            cupColor.gradientEnd = jsonObject.optString("gradientEnd")
            cupColor.bgLight = jsonObject.optString("bgLight")
        } catch (e: Exception) {
            TLog.d(TAG, e.message)
        }
        return cupColor
    }

    /** 显示错误弹窗 */
    fun showErrorDialog(activity: AchievementActivity, errorMsg: String, code: Int) {
        // An empty message falls back to a generic load-failure text. The code is appended in
        // parentheses in both cases.
        val msg = if (TextUtils.isEmpty(errorMsg)) {
            "加载失败，请尝试重新进入($code)"
        } else {
            "$errorMsg($code)"
        }
        val dialog = CommonCenterDialog.CenterDialogBuilder(activity).apply {
            setDesc(msg)
            setOutDismiss(false)
            setCancelable2(false)
            // The only button finishes the activity, so the screen always closes after an error.
            setBtnConfig(SingleButtonConfig("确定", object : View.OnClickListener {
                override fun onClick(v: View) {
                    activity.finish()
                }
            }))
        }.build()
        // Sets the activity as the dialog's owner activity.
        dialog.setOwnerActivity(activity)
        dialog.show()
    }

    /** 显示创建角色弹窗 */
    fun showCreateRoleDialog(activity: AchievementActivity) {
        val dialog = CommonCenterDialog.CenterDialogBuilder(activity).apply {
            setDesc("请创建游戏角色后查看")
            setOutDismiss(false)
            setCancelable2(false)
            // Both buttons finish the activity. The second one launches the game first.
            setBtnConfig(DoubleButtonConfig(
                "返回",
                "前往游戏",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.finish()
                    }
                },
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ButtonHandler.launchGame(activity)
                        activity.finish()
                    }
                }
            ))
        }.build()
        dialog.setOwnerActivity(activity)
        dialog.show()
    }

    /** 解析详情响应 */
    fun parseDetailRsp(data: String): GetUserAchDetailRsp {
        // Red points are computed from the raw tab details first. Each cup's color string is then
        // parsed once, so views can read localCupColor directly.
        val result = JsonUtils.fromJson(data, GetUserAchDetailRsp::class.java)
        updateRewardRedPoints(result)
        for (cupDetail in result.cupDetailList) {
            cupDetail.localCupColor = parseCupColor(cupDetail.color)
        }
        return result
    }

    /** 统计每个tab下待领取奖励的任务数，写入对应tab卡片的红点 */
    fun updateRewardRedPoints(result: GetUserAchDetailRsp) {
        // Counts the tasks in the pending-reward status for each tab detail and writes the count
        // into the first card with the same tabID. For example, 5 tasks with 2 pending gives 2.
        // Cards without a matching detail keep their previous value.
        for (tabDetail in result.tabDetailList) {
            var rewardRedPoint = 0
            for (singleTask in tabDetail.taskList) {
                if (singleTask.status == AchievementData.C2SAchTaskStatus.C2STSPendingReward.id) {
                    rewardRedPoint++
                }
            }
            for (tabCard in result.tabCardList) {
                if (tabDetail.tabID == tabCard.tabID) {
                    tabCard.rewardRedPoint = rewardRedPoint
                    break
                }
            }
        }
    }

    // ==================== Layout Animations ====================

    fun animateTrophyInFromLeft(context: Context, viewGroup: ViewGroup, listener: AchievementActivity.SimpleAnimationListener?) {
        val animation = buildFadeSlideAnimation(
            0f, 1f,
            -context.resources.getDimension(R.dimen.achievement_trophy_width), 0f,
            420, 0
        )
        applyLayoutAnimation(viewGroup, animation, 0, 0.1f)
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        // Both calls mark the layout animation to run on the group's next layout pass. The
        // listener is attached before either call.
        viewGroup.scheduleLayoutAnimation()
        viewGroup.startLayoutAnimation()
    }

    fun animateTrophyInFromRight(context: Context, viewGroup: ViewGroup) {
        // Children start 4.25 trophy widths to the right. No listener is set here, so any listener
        // left by an earlier helper stays attached.
        val animation = buildFadeSlideAnimation(
            0f, 1f,
            context.resources.getDimension(R.dimen.achievement_trophy_width) * 4.25f, 0f,
            420, 0
        )
        applyLayoutAnimation(viewGroup, animation, 0, 0.1f)
        viewGroup.startLayoutAnimation()
    }

    fun animateTrophyOutToLeft(context: Context, viewGroup: ViewGroup, listener: AchievementActivity.SimpleAnimationListener?) {
        val animation = buildFadeSlideAnimation(
            1f, 0f,
            0f, -context.resources.getDimension(R.dimen.achievement_trophy_width),
            420, 0
        )
        applyLayoutAnimation(viewGroup, animation, 0, 0.1f)
        viewGroup.scheduleLayoutAnimation()
        viewGroup.setLayoutAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                listener?.onAnimationEnd(animation)
            }
        })
        // Invalidating and requesting layout forces a new pass, so the scheduled layout animation
        // actually runs.
        viewGroup.invalidate()
        viewGroup.requestLayout()
        viewGroup.startLayoutAnimation()
    }

    fun animateTrophyOutUp(context: Context, viewGroup: ViewGroup, listener: AchievementActivity.SimpleAnimationListener?) {
        val animationSet = buildFadeSlideAnimation(
            1f, 0f,
            0f, -DeviceUtils.dp2px(context, 76f).toFloat(),
            420,
            0
        )
        animationSet.fillAfter = true
        // Any running animation is cleared first, so the new set starts from the group's
        // untransformed state.
        viewGroup.clearAnimation()
        animationSet.setAnimationListener(object : AchievementActivity.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                viewGroup.clearAnimation()
                listener?.onAnimationEnd(animation)
            }
        })
        viewGroup.startAnimation(animationSet)
    }

    fun sendTabSelected(tab: UserAchTabCard) {
        // The response is ignored. The selected tab is reported without waiting for a reply.
        val pgSimpleAccess = object : PGSimpleAccess(6003) {
            override fun onRecvMsg(code: Int, msg: String?, rsp: JSONObject) {}
        }
        pgSimpleAccess.sendMsg(JSONObject().apply {
            val accountMgr = AccountMgr.getInstance()
            put("userId", accountMgr.myselfUserId)
            put("tabId", tab.tabID)
        })
    }

    fun requestReward(context: Context, task: UserAchSingleTask, onAchv: () -> Unit) {
        val pgSimpleAccess = object : PGSimpleAccess(6002) {
            // Only code 0 has an effect. It marks the task rewarded locally, shows the reward
            // toast, posts the event and calls onAchv. Any other code does nothing, and onAchv is
            // not called.
            override fun onRecvMsg(code: Int, msg: String?, rsp: JSONObject?) {
                if (code == 0) {
                    task.status = AchievementData.C2SAchTaskStatus.C2STSRewarded.id
                    val inflater = LayoutInflater.from(context)
                    val view = inflater.inflate(R.layout.ach_reward_layout, null)
                    val reward = task.cfg?.reward
                    // A multiplier suffix is added only for quantities above one. Quantity 3 gives
                    // "*3", and quantity 1 gives an empty suffix.
                    val number = if (reward != null && reward.quantity > 1) "*${reward.quantity}" else ""
                    view.findViewById<TextView>(R.id.toast_title)!!.text = "恭喜获得\n${reward?.name}$number"
                    GlideUtil.with(context).load(reward?.icon).into(view.findViewById<ImageView>(R.id.icon)!!)
                    TGTToast.showToast(view, Toast.LENGTH_SHORT)
                    // The event carries the same task object that was just set to rewarded, so
                    // listeners see the new status.
                    EventCenter.getInstance().postEvent(EventId.ON_ACHIEVEMENT_REWARD_MSG, task)
                    onAchv()
                }
            }
        }
        pgSimpleAccess.sendMsg(JSONObject().apply {
            val accountMgr = AccountMgr.getInstance()
            put("userId", accountMgr.myselfUserId)
            put("achTaskID", task.cfg?.id)
        })
    }

    /**
     * 分享单个成就任务图片
     */
    fun shareTaskImage(
        activity: AchievementActivity,
        shareView: AchievementShareView?,
        task: UserAchSingleTask,
        cupDetail: GetUserAchDetailRsp.CupDetail?,
        permissionRunnable: Runnable
    ) {
        // A null shareView makes this a no-op, and no progress is shown.
        if (shareView != null) {
            activity.showProgress("图片生成中, 请稍候~")
            shareView.bind(task, cupDetail, object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    TLog.e(AchievementController.TAG, "图片生成失败")
                    activity.hideProgress()
                    // Returning false lets Glide continue its default failure handling after the
                    // progress is hidden.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Posting defers the capture until the view has handled the newly loaded
                    // drawable, so the bitmap includes the image.
                    shareView.post(Runnable {
                        activity.hideProgress()
                        val views = ArrayList<View>()
                        views.add(shareView)
                        val bitmap = BitmapUtils.mergeViewsToBitmap(activity, null, views, null, true)
                        val shareConfig = ShareConfig()
                        val param = HashMap<String, String>()
                        // Report parameters carry the task's tab id as type and the task id as
                        // ext5.
                        param["type"] = "${task.cfg?.tabID}"
                        param["ext5"] = "${task.cfg?.id}"
                        shareConfig.reportArg = "成就"
                        ImageShareDialog2.showDialog(activity, bitmap, shareConfig, ShareUtil.ShareAction.SHARE_ACTION_ACHIEVEMENT, "${task.cfg?.id}", param, permissionRunnable)
                    })
                    return false
                }
            })
        }
    }

    /**
     * 外链分享成就点
     */
    fun shareAchievement(
        context: Context,
        achPoint: String,
        moduleId: Int,
        reportMap: HashMap<String, String>
    ) {
        // If an account lookup throws, appData keeps whatever was put before the exception, and
        // sharing still goes ahead.
        var appData = JSONObject()
        try {
            val accountMgr = AccountMgr.getInstance()
            appData.put("userName", accountMgr.platformAccountInfo.nickName)
            val accountMgr2 = AccountMgr.getInstance()
            appData.put("userID", accountMgr2.myselfUserId)
        } catch (e: Exception) {
            TLog.e(AchievementController.TAG, "shareAchievement: " + e.message)
        }
        var buttonObject = JSONObject()
        buttonObject.put("type", 10005)
        // The user data is nested as a JSON string. The same button object is used for both the
        // button and momentButton entries.
        buttonObject.put("param", appData.toString())
        buttonObject.put("uri", "com.tencent.g4p.achievement.AchievementActivity")
        buttonObject.put("controller", "PGAchievementViewController")
        buttonObject.put("action", "show_native_controller")
        val bundle = Bundle()
        bundle.putString("button", buttonObject.toString())
        bundle.putString("momentButton", buttonObject.toString())
        var shareUrl = ServerConfig.getH5RealUrl("https://cdev.campapp.example/camp/share/achievement")
        val accountMgr = AccountMgr.getInstance()
        // Appends userID, the URL-encoded nickname and the raw points to the query. URLEncoder
        // turns a space in the nickname into "+".
        shareUrl = shareUrl + "?userID=" + accountMgr.myselfUserId + "&userName=" + URLEncoder.encode(
            accountMgr.platformAccountInfo.nickName
        ) + "&points=" + achPoint
        val shareDialog = ShareDialogV2(context)
        shareDialog.setShareInfo(
            ShareUrlInfo().apply {
                setTitle("我的和平成就点已经达到${achPoint}啦，快来围观吧")
                setSummary("我在和平营地等你回来")
                setTargetUrl(shareUrl)
                setImgUrl("https://imgcdn.campapp.example/images/achievement/achvshare.jpg")
                setReportInfo(ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_ACHIEVEMENT.actionName, ""))
                // Only the channel types listed here are offered in the share dialog.
                setSupportShareTypes(intArrayOf(1, 2, 3, 4, 8, 5))
                setBundle(bundle)
            },
            object : SocialShareCallback {
                override fun shareSuccess(shareType: Int, shareInfo: BaseShareInfo?) {
                    // This writes into the caller's own map, so the share type stays in reportMap
                    // after the report.
                    reportMap["ext1"] = "" + shareType
                    DataReportManager.reportModuleLogData(moduleId, 200068, 2, 14, 22, reportMap)
                }
            })
        shareDialog.show()
    }

    // ==================== Lottie Animation Helpers ====================

    fun playLottieSegment(view: LottieAnimationView?, listener: AchievementActivity.SimpleAnimatorListener) {
        // Plays frames 90–130 once, and the caller's listener receives the end event.
        prepareLottie(view, 90, 130)
        view?.repeatCount = 0
        view?.addAnimatorListener(listener)
        view?.playAnimation()
    }

    fun playLottieFull(view: LottieAnimationView?, listener: AchievementActivity.SimpleAnimatorListener) {
        // The minimum and maximum are both 240, so playback is pinned to that single frame before
        // the listener is attached.
        prepareLottie(view, 240, 240)
        view?.frame = 240
        view?.repeatCount = 0
        view?.addAnimatorListener(listener)
        view?.playAnimation()
    }

}
