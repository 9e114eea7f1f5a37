/*
 * Shows two rows of entrance views around a root layout: right entrances in one LinearLayout and
 * left entrances in another, and shrinks them when space runs short. The view model registers the
 * entrance views and then adds or removes them through the IEntranceCallback methods. A touch
 * listener on the root passes taps on the first right entrance to that view once four or more
 * right entrances are shown. When the right container grows past half the root height, a one-time
 * layout listener starts resizing it to 0.8 or 1 in portrait. That value is kept in the companion
 * and reused after orientation changes.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.activity.h5activity.ActivityH5EntranceView
import com.tencent.tga.liveplugin.live.lottery.view.LotteryEntranceView
import com.tencent.tga.liveplugin.live.prediction.view.PredictEntranceView
import com.tencent.tga.liveplugin.live.prediction.view.PredictPanelView
import com.tencent.tga.liveplugin.live.redpacket.view.RedPacketEntranceView
import com.tencent.tga.liveplugin.live.treasure.TreasureEntranceView

class EntranceContainerFragment : BaseAacFragment(), IEntranceCallback {

    /**
     * Fetched lazily, first on the registerEntrance call in onViewCreated.
     */
    private val viewModel: EntranceContainerViewModel by lazy {
        getFragmentScopeViewModel(EntranceContainerViewModel::class.java)
    }

    private var mPredictPanelView: PredictPanelView? = null
    private lateinit var mRoot: RelativeLayout
    private lateinit var mLlRightEntranceContainer: LinearLayout
    private lateinit var mLlLeftEntranceContainer: LinearLayout
    /**
     * Last right-container height the layout listener acted on, so layout passes with an unchanged
     * height are skipped.
     */
    private var mEntranceContainerMeasuredHeight = 0
    /**
     * Set on ACTION_DOWN only when the touch lands inside the first right entrance, and read on
     * the following ACTION_UP.
     */
    private var isClick = false
    /**
     * Updated only in onConfigurationChanged, so it stays portrait until the first configuration
     * change; checkMarginTop does nothing outside portrait.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLlRightEntranceContainer = view.findViewById(R.id.llRightEntranceContainer)
        mLlLeftEntranceContainer = view.findViewById(R.id.llLeftEntranceContainer)
        mRoot = view.findViewById(R.id.root)
        // Six entrance views are registered, each with this fragment as callback; the context!!
        // calls throw if the fragment has no context at this point.
        viewModel.registerEntrance(TreasureEntranceView(context, this), CommunityEntranceView(context!!, this)
                , RedPacketEntranceView(context!!, this), LotteryEntranceView(context!!, this)
                , PredictEntranceView(context!!, this), ActivityH5EntranceView(context, this))
        viewModel.initObservers(this)
        // Overlapping-click handling: the first right entrance can sit under other views, so taps
        // in its area are caught at the root.
        view.setOnTouchListener { v, event ->
            //重叠点击处理
            if (event.action == MotionEvent.ACTION_DOWN) {
                isClick = false
                // With fewer than four right entrances the listener does not consume the event,
                // leaving normal dispatch in place.
                if (mLlRightEntranceContainer.childCount < 4) {
                    return@setOnTouchListener false
                }
                val inMarqueeRect = Rect()
                val marqueeView = mLlRightEntranceContainer.getChildAt(0)
                marqueeView.getGlobalVisibleRect(inMarqueeRect)
                // The hit area is widened to the right by the status bar height value.
                inMarqueeRect.right += DeviceUtils.getStatusBarHeight(context)
                // Raw coordinates are screen-based, which matches the global visible rect.
                if (inMarqueeRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    isClick = true
                    // Consuming ACTION_DOWN is what makes the later ACTION_UP reach this listener.
                    return@setOnTouchListener true
                }
            }
            if (event.action == MotionEvent.ACTION_UP) {
                if (isClick) {
                    if (mLlRightEntranceContainer.childCount < 4) {
                        return@setOnTouchListener false
                    }
                    val marqueeView = mLlRightEntranceContainer.getChildAt(0)
                    // Only red-packet and lottery views get the forwarded click; any other first
                    // child is ignored, though the UP is still consumed.
                    when (marqueeView) {
                        is RedPacketEntranceView -> {
                            marqueeView.handleClick()
                        }
                        is LotteryEntranceView -> {
                            marqueeView.handleClick()
                        }
                    }
                }
                return@setOnTouchListener true
            }
            // MOVE, CANCEL and other actions are never consumed here.
            return@setOnTouchListener false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root parameters are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.tga_fragment_chat_bottom_entrance, null)
        return view
    }

    override fun addToContainer(entrance: IEntrance, withAnimator: Boolean, gravity: Int) {
        // A view already in either container is not added a second time.
        if (mLlRightEntranceContainer.indexOfChild(entrance.getView()) != -1
                || mLlLeftEntranceContainer.indexOfChild(entrance.getView()) != -1
        ) {
            return
        }
        // The entrance view must already carry LinearLayout.LayoutParams; a null view or other
        // params type throws here.
        val oldLayoutParam: LinearLayout.LayoutParams = entrance.getView()!!.layoutParams as LinearLayout.LayoutParams
        oldLayoutParam.bottomMargin = DeviceUtils.dip2px(context, 11f)
        oldLayoutParam.gravity = gravity
        val layoutParam = oldLayoutParam
        val entranceView = entrance.getView()!!
        entranceView.layoutParams = layoutParam
        Log.e("scopetest","addToContainer, entrance->${entrance} gravity->$gravity")
        // The treasure entrance is appended at the end of the right container, and other right
        // entrances are inserted at index 0. The newest one therefore becomes child 0, the view
        // the touch handler checks.
        if (entrance is TreasureEntranceView) {
            //放到宝箱的位置（最右边）
            mLlRightEntranceContainer.addView(entranceView)
        } else {
            if (gravity == Gravity.END) {
                mLlRightEntranceContainer.addView(entranceView, 0)
            } else {
                mLlLeftEntranceContainer.addView(entranceView)
            }
        }
        //入口与礼物排列
        if (mLlRightEntranceContainer.measuredHeight * 2 > view!!.findViewById<RelativeLayout>(R.id.root).measuredHeight &&
                view!!.findViewById<RelativeLayout>(R.id.root).measuredHeight > 0
        ) {

            //初始话container放大缩小监听
            initEnhanceContainerOnGlobalLayoutListener()

        }
    }

    override fun removeFromContainer(entrance: IEntrance) {
        // The view is removed from whichever container holds it.
        if (mLlRightEntranceContainer.indexOfChild(entrance.getView()) != -1) {
            mLlRightEntranceContainer.removeView(entrance.getView())
        }
        if (mLlLeftEntranceContainer.indexOfChild(entrance.getView()) != -1) {
            mLlLeftEntranceContainer.removeView(entrance.getView())
        }
    }

    override fun itemClick(type: String) {
        // "Predict" is the only handled type. The panel is created once per fragment, and both
        // containers stay hidden while it is shown until its dismiss listener makes them visible
        // again.
        when (type) {
            "Predict" -> {
                if (null == mPredictPanelView) {
                    context?.let {
                        mPredictPanelView = PredictPanelView(it)
                    }
                }
                mPredictPanelView?.let {
                    it.setOnDismissListener(object : IEntranceCallback.OnDismissListener {
                        override fun onDismiss() {
                            UiUtils.setVisibleOrInVisible(true, mLlLeftEntranceContainer, mLlRightEntranceContainer)
                        }
                    })
                }
                mPredictPanelView?.let {
                    it.attachAndShow(mRoot)
                }
                UiUtils.setVisibleOrInVisible(false, mLlLeftEntranceContainer, mLlRightEntranceContainer)
            }
        }
    }

    override fun onDestroyView() {
        // The listener is removed while the old view tree is still reachable. Clearing the flag
        // lets a later view register again.
        mOnGlobalLayoutListener?.let {
            if (mLlRightEntranceContainer.viewTreeObserver.isAlive) {
                mLlRightEntranceContainer.viewTreeObserver.removeOnGlobalLayoutListener(it)
            }
        }
        mOnGlobalLayoutListener = null
        isAddedOnGlobalLayoutListener = false
        super.onDestroyView()
        viewModel.release()
        mLlRightEntranceContainer.removeAllViews()
        mLlLeftEntranceContainer.removeAllViews()
    }

    /**
     * 检查容器入口 拖动缩小相关
     */
    private fun checkMarginTop() {
        // The pivot is set to the bottom-right corner, so shrinking keeps that corner in place. If
        // the free height above the container is under 50dp, the scale becomes 0.8, unless it is
        // already at or below 0.8. Otherwise it goes back to 1. Example: root 700px, container
        // 680px and 50dp = 100px at density 2; 20 < 100, so the scale is 0.8.
        if (orientation != Configuration.ORIENTATION_PORTRAIT || view!!.findViewById<RelativeLayout>(R.id.root) == null) {
            return
        }
        mLlRightEntranceContainer.let { container ->
            container.pivotX = container.measuredWidth.toFloat()
            container.pivotY = container.measuredHeight.toFloat()
            val marginTopContainerHeight = view!!.findViewById<RelativeLayout>(R.id.root).measuredHeight
            if (marginTopContainerHeight - container.measuredHeight < DeviceUtils.dip2px(context, 50f)) {
                if (container.scaleX <= 0.8f || orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return
                }
                container.scaleX = 0.8f
                container.scaleY = 0.8f
            } else {
                if (container.scaleX != 1f) {
                    container.scaleX = 1f
                    container.scaleY = 1f
                }
            }
            // The result is saved to the shared companion value, which scaleLeft and scaleRight
            // reuse in portrait.
            scale = container.scaleX
        }
    }

    private var isAddedOnGlobalLayoutListener = false
    private var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private fun initEnhanceContainerOnGlobalLayoutListener() {
        // The listener is registered at most once per fragment view.
        if (isAddedOnGlobalLayoutListener) {
            return
        }
        isAddedOnGlobalLayoutListener = true
        mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass of the tree. The height comparison limits the work to real
            // size changes.
            override fun onGlobalLayout() {
                if (!::mLlRightEntranceContainer.isInitialized) {
                    return
                }
                if (mLlRightEntranceContainer.measuredHeight == mEntranceContainerMeasuredHeight) {
                    return
                }
                mEntranceContainerMeasuredHeight = mLlRightEntranceContainer.measuredHeight
                checkMarginTop()
            }
        }
        mLlRightEntranceContainer.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The orientation is stored first, so the delayed checkMarginTop sees the new value.
        orientation = newConfig.orientation
        super.onConfigurationChanged(newConfig)
        viewModel.onConfigurationChanged(newConfig.orientation)
        if (!::mLlRightEntranceContainer.isInitialized) {
            return
        }
        // The 300ms delay lets the containers be measured in the new orientation before pivots use
        // measuredWidth and measuredHeight. The view check skips the work if the view has gone
        // meanwhile.
        mLlRightEntranceContainer.postDelayed({
            if (::mLlRightEntranceContainer.isInitialized && view != null) {
                scaleRight(newConfig)
                scaleLeft(newConfig)
                checkMarginTop()
            }
        }, 300)
    }

    /**
     * Pivot at the bottom-left corner. Portrait reuses the shared scale, and landscape always uses
     * 0.85.
     */
    private fun scaleLeft(newConfig: Configuration) {
        mLlLeftEntranceContainer.pivotX = 0f
        mLlLeftEntranceContainer.pivotY = mLlLeftEntranceContainer.measuredHeight.toFloat()
        mLlLeftEntranceContainer.scaleX = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) scale else 0.85f
        mLlLeftEntranceContainer.scaleY = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) scale else 0.85f
    }

    /**
     * Pivot at the bottom-right corner. Portrait reuses the shared scale, and landscape always
     * uses 0.8.
     */
    private fun scaleRight(newConfig: Configuration) {
        mLlRightEntranceContainer.pivotX = mLlRightEntranceContainer.measuredWidth.toFloat()
        mLlRightEntranceContainer.pivotY = mLlRightEntranceContainer.measuredHeight.toFloat()
        mLlRightEntranceContainer.scaleX = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) scale else 0.8f
        mLlRightEntranceContainer.scaleY = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) scale else 0.8f
    }

    companion object {
        /**
         * Shared by every instance of this fragment and kept across views. It is written only by
         * checkMarginTop.
         */
        var scale = 1f
    }
}
