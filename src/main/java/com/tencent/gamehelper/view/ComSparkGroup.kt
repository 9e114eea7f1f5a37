/*
 * Shows a badge for the spark with a target user and, in session scenes, a looping Lottie icon for
 * growing the spark. updateView reads the item from SparkManager, styles or hides the badge by its
 * state, stores the item and user, and then decides the icon's visibility. While attached, the
 * view listens for spark-change events and redraws for the stored user on the UI thread. Tapping
 * the badge opens the spark page and may report. Tapping the icon defers to a listener and, if the
 * listener handles it, hides the icon for that user.
 */
package com.tencent.gamehelper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tencent.common.ui.FastClickChecker
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.core.R
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.manager.SparkManager
import com.tencent.gamehelper.model.SparkItem
import com.tencent.gamehelper.statistics.DataReportManager

class ComSparkGroup : FrameLayout, IEventHandler {

    fun interface OnGrowSparkClickListener {
        fun onGrowSparkClick(userId: Long): Boolean
    }

    private val mRegProxy = EventRegProxy()
    /**
     * Holds the fetched item whenever one exists and isShow is true, even if its state hides the
     * badge; otherwise null. The badge click needs it non-null.
     */
    private var mSparkItem: SparkItem? = null
    private var mUserId: Long = 0
    private var mPageId = 0
    /**
     * Starts false, and nothing shows until it is true; updateView(targetUserId) keeps whatever
     * value was last set.
     */
    private var isShow = false
    /**
     * Outside session scenes the grow-spark icon is always hidden.
     */
    private var isSessionScene = false
    private var growSparkAnimationLoaded = false
    private var growSparkClickListener: OnGrowSparkClickListener? = null

    private val spark_container: FrameLayout
    private val spark_content: TextView
    private val iv_grow_spark: LottieAnimationView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.common_spark_group_view, this)
        spark_container = findViewById<FrameLayout>(R.id.spark_container)!!
        spark_content = findViewById<TextView>(R.id.spark_content)!!

        val iconSize = DeviceUtils.dp2px(context, 20f)
        iv_grow_spark = LottieAnimationView(context).apply {
            visibility = View.GONE
        }
        // The icon is added as a 20dp square child on top of the inflated layout.
        addView(iv_grow_spark, LayoutParams(iconSize, iconSize))

        setOnClickListener(View.OnClickListener {
            // ignore repeated taps in quick succession
            if (FastClickChecker.isFastClick()) return@OnClickListener
            // mUserId 0 means no target, so taps before any update, or while no item is stored, do
            // nothing.
            if (mSparkItem != null && mUserId != 0L) {
                val context = getContext()
                PGProtocol.getRouterProtocol().launchInteractSparkActivity(context, mUserId)
                // Reporting is skipped unless setPageId gave a positive id.
                if (mPageId > 0) DataReportManager.reportModuleLogData(
                    mPageId,
                    200612,
                    2,
                    6,
                    33,
                    SparkManager.getTargetSparkReportData(mUserId)
                )
            }
        })
        iv_grow_spark.setOnClickListener(View.OnClickListener {
            if (FastClickChecker.isFastClick()) return@OnClickListener
            // Reads the user at tap time, so it is the one most recently passed to updateView.
            val targetUserId = mUserId
            if (targetUserId == 0L) return@OnClickListener
            val handled = growSparkClickListener?.onGrowSparkClick(targetUserId) ?: false
            // The icon is hidden and the user marked only when the listener returns true; without
            // a listener nothing changes.
            if (handled) {
                hideGrowSparkIcon()
                com.tencent.gamehelper.manager.GrowSparkConfigHelper.markHiddenNow(targetUserId)
            }
        })
    }

    private fun hideGrowSparkIcon() {
        if (iv_grow_spark.visibility != GONE) iv_grow_spark.visibility = GONE
        if (iv_grow_spark.isAnimating()) iv_grow_spark.cancelAnimation()
    }

    /**
     * Checks run in order: session scene, known user, not hidden today, item present, then state.
     * Any failing check hides the icon. The allowed states are WILL_SLAKE, TO_BE_REKINDLED and
     * REKINGLING, which differ from the badge's sets, so WAIT shows the badge but not the icon.
     */
    private fun updateGrowSparkIcon(sparkItem: SparkItem?) {
        if (!isSessionScene) {
            hideGrowSparkIcon()
            return
        }
        val targetUserId = mUserId
        if (targetUserId == 0L) {
            hideGrowSparkIcon()
            return
        }
        if (com.tencent.gamehelper.manager.GrowSparkConfigHelper.isHiddenToday(targetUserId)) {
            hideGrowSparkIcon()
            return
        }
        val state = sparkItem?.state ?: run {
            hideGrowSparkIcon()
            return
        }
        if (state != SparkItem.SparkStatus.WILL_SLAKE.level &&
            state != SparkItem.SparkStatus.TO_BE_REKINDLED.level &&
            state != SparkItem.SparkStatus.REKINGLING.level
        ) {
            hideGrowSparkIcon()
            return
        }

        iv_grow_spark.visibility = VISIBLE
        // Loads the Lottie file and the endless repeat only once per view.
        if (!growSparkAnimationLoaded) {
            iv_grow_spark.setAnimation(GROW_SPARK_LOTTIE)
            iv_grow_spark.repeatCount = -1
            growSparkAnimationLoaded = true
        }
        // Skipping play when already running keeps each update from restarting the loop.
        if (!iv_grow_spark.isAnimating()) {
            iv_grow_spark.playAnimation()
        }
    }

    override fun eventProc(id: EventId, obj: Any?) {
        if (id == EventId.ON_USER_SPARK_CHANGE) {
            // The redraw is posted to the UI thread and uses mUserId as it is when the runnable
            // runs.
            MainLooper.runOnUiThread(object : Runnable {
                override fun run() {
                    updateView(mUserId)
                }
            })
        }
    }

    val growSparkIconView: View
        get() = iv_grow_spark

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while attached. Refreshing here picks up changes made while
        // detached.
        mRegProxy.reg(EventId.ON_USER_SPARK_CHANGE, this)
        updateView(mUserId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops every registration made through this proxy, so a detached view gets no events.
        mRegProxy.unRegAll()
    }

    fun setIsShow(isShow: Boolean) {
        this.isShow = isShow
    }

    fun setOnGrowSparkClickListener(listener: OnGrowSparkClickListener?) {
        growSparkClickListener = listener
    }

    fun setPageId(pageId: Int) {
        mPageId = pageId
    }

    fun setSessionScene(sessionScene: Boolean) {
        isSessionScene = sessionScene
    }

    fun updateView(targetUserId: Long, isShow: Boolean) {
        setIsShow(isShow)
        updateView(targetUserId)
    }

    fun updateView(targetUserId: Long) {
        mUserId = targetUserId
        val sparkItem = SparkManager.getTargetSpark(targetUserId)
        // A missing item or isShow false hides the view and clears mSparkItem, which also turns
        // off the badge click.
        if (sparkItem != null && isShow) {
            val state = sparkItem.state
            // For example, WAIT gives grey text on the grow badge, LIGHT gives orange text on the
            // lit badge, and any other state hides the view while still storing the item.
            if (state == SparkItem.SparkStatus.WAIT.level ||
                state == SparkItem.SparkStatus.TO_BE_REKINDLED.level ||
                state == SparkItem.SparkStatus.REKINGLING.level
            ) {
                visibility = VISIBLE
                spark_content.setTextColor(resources.getColor(R.color.Black_A45))
                spark_container.setBackgroundResource(R.drawable.cg_badge_grow_spark)
                spark_content.text = sparkItem.tips
            } else if (state == SparkItem.SparkStatus.LIGHT.level ||
                state == SparkItem.SparkStatus.WILL_SLAKE.level
            ) {
                visibility = VISIBLE
                spark_content.setTextColor(resources.getColor(R.color.CgOrange_600))
                spark_container.setBackgroundResource(R.drawable.cg_badge_grow_spark_on)
                spark_content.text = sparkItem.tips
            } else {
                visibility = GONE
            }
            mSparkItem = sparkItem
            updateGrowSparkIcon(sparkItem)
        } else {
            visibility = GONE
            mSparkItem = null
            updateGrowSparkIcon(null)
        }
    }

    /**
     * Repeats the first constructor's setup for XML inflation; the two must stay in step.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.common_spark_group_view, this)
        spark_container = findViewById<FrameLayout>(R.id.spark_container)!!
        spark_content = findViewById<TextView>(R.id.spark_content)!!

        val iconSize = DeviceUtils.dp2px(context, 20f)
        iv_grow_spark = LottieAnimationView(context).apply {
            visibility = View.GONE
        }
        addView(iv_grow_spark, LayoutParams(iconSize, iconSize))

        setOnClickListener(View.OnClickListener {
            // ignore repeated taps in quick succession
            if (FastClickChecker.isFastClick()) return@OnClickListener
            if (mSparkItem != null && mUserId != 0L) {
                val context = getContext()
                PGProtocol.getRouterProtocol().launchInteractSparkActivity(context, mUserId)
                if (mPageId > 0) DataReportManager.reportModuleLogData(
                    mPageId,
                    200612,
                    2,
                    6,
                    33,
                    SparkManager.getTargetSparkReportData(mUserId)
                )
            }
        })
        iv_grow_spark.setOnClickListener(View.OnClickListener {
            if (FastClickChecker.isFastClick()) return@OnClickListener
            val targetUserId = mUserId
            if (targetUserId == 0L) return@OnClickListener
            val handled = growSparkClickListener?.onGrowSparkClick(targetUserId) ?: false
            if (handled) {
                hideGrowSparkIcon()
                com.tencent.gamehelper.manager.GrowSparkConfigHelper.markHiddenNow(targetUserId)
            }
        })
    }

    companion object {
        private const val GROW_SPARK_LOTTIE = "cg_lottie_grow_spark_btn.json"
    }
}
