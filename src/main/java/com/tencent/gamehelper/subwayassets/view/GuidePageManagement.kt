/*
 * Shows a one-time guide image over a target view inside a container, and remembers per key that
 * it was shown. showGuidePage validates and stores all arguments in fields and checks the
 * drawable. It then runs the stored runnable once, which reads the persisted flag, marks it shown
 * and, after the target's next layout pass, adds a CenterGuidePageView at the target's window
 * position. The image is removed after a delay or on a tap on the container. Because the runnable
 * is cleared after one run, each instance can show at most one guide.
 */
package com.tencent.gamehelper.subwayassets.view

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.subway_assets.R
import com.tencent.gamehelper.ui.main.MainGuideHelper

class GuidePageManagement {
    private var context: Context? = null
    private var guidePageView: FrameLayout? = null
    private var displayView: View? = null
    private var guidePageKey: String? = FIRST_SHOW_AVATAR_SHOP_GUIDE
    /**
     * Reads the fields written by showGuidePage, so it must run only after they are assigned.
     */
    private var mFirstLoadAssetGuideRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (context == null || guidePageView == null) return
            // The flag is written false before the view is even posted, so the guide is not
            // offered again for this key even if the post never runs.
            if (isFirstShow(guidePageKey)) {
                // 设置标记为非首次显示
                setNoFirstShow(guidePageKey)

                // Posting to displayView defers the measurement until layout, when its window
                // location and size are valid.
                displayView?.post(object :Runnable{
                    override fun run() {
                        // Packs left and top from getLocationInWindow, then width and height, into
                        // the four-slot layout that CenterGuidePageView.setMsg reads from
                        // targetArray_1.
                        val location = IntArray(4)
                        displayView?.getLocationInWindow(location)
                        location[2] = displayView?.width ?: 0
                        location[3] = displayView?.height ?: 0
                        // 创建并显示引导图
                        val highLightView = CenterGuidePageView(context!!,drawable, isTop, guidePageViewWidthDp, guidePageViewHeightDp,offsetXDp, offsetYDp)
                        highLightView.setMsg(
                            PartnerData.PartnerGuideMsg(
                                location,
                                IntArray(2),
                                0
                            )
                        )

                        MainGuideHelper.addGuideView(guidePageView, highLightView)

                        // 5秒后自动移除引导视图
                        val mainLooper = Looper.getMainLooper()
                        val handler = Handler(mainLooper)
                        // This removal is posted on the main looper and never cancelled, so it
                        // fires even if a tap already closed the guide.
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                MainGuideHelper.removeGuideView(guidePageView)
                            }
                        }, 5000)
                    }
                })
            }
        }
    }
    private var drawable = R.drawable.cg_guide_esportmoved
    private var isTop = false
    private var isClickClose = true
    private var guidePageViewWidthDp : Float = 250f
    private var guidePageViewHeightDp : Float = 52f
    private var offsetXDp : Float = 0f // 相对对象的X方向偏移距离
    private var offsetYDp : Float = 0f // 相对对象的Y方向偏移距离


    /**
     * A key never written reads as true, so every new key starts out eligible.
     */
    private fun isFirstShow(avatarShopGuide: String?): Boolean {
        return ConfigManager.getInstance().getBooleanConfig(avatarShopGuide, true)
    }

    /**
     * Runs the guide flow once; clearing the field makes later calls on the same instance do
     * nothing.
     */
    private fun runFirstLoadAssetGuideLeading() {
        if (mFirstLoadAssetGuideRunnable != null) {
            mFirstLoadAssetGuideRunnable!!.run()
        }
        mFirstLoadAssetGuideRunnable = null
    }

    private fun setNoFirstShow(avatarShopGuide: String?) {
        ConfigManager.getInstance().putBooleanConfig(avatarShopGuide, false)
    }

    companion object {
        val FIRST_SHOW_AVATAR_SHOP_GUIDE = "FIRST_SHOW_AVATAR_SHOP_GUIDE"
        val FIRST_SHOW_ASSET_SHOP_WINDOW_GUIDE = "FIRST_SHOW_ASSET_SHOP_WINDOW_GUIDE"
    }

    //引导管理类入口 通过配置需要保存值的KEY，和所在场景布局容器实现。
    fun showGuidePage(
        context: Context?,
        guidePageView: FrameLayout?,
        displayView: View?,
        guidePageKey: String?,
        drawable: Int,
        guidePageViewWidthDp: Float,
        guidePageViewHeightDp: Float,
        isTop:Boolean = false,//引导图显示在目标上方
        isClickClose:Boolean = true,
        offsetXDp: Float = 0f,
        offsetYDp: Float = 0f
    ) {
        // 参数验证
        if (context == null || guidePageView == null || displayView == null || guidePageKey == null) {
            return
        }
        
        // 保存参数
        this.context = context
        this.guidePageView = guidePageView
        this.displayView = displayView
        this.guidePageKey = guidePageKey
        this.drawable = drawable
        this.isTop=isTop
        this.isClickClose=isClickClose
        this.guidePageViewWidthDp=guidePageViewWidthDp
        this.guidePageViewHeightDp=guidePageViewHeightDp
        this.offsetXDp=offsetXDp
        this.offsetYDp=offsetYDp

        // 验证resource是否有效
        try {
            // An invalid id fails here, either as a null result or as a thrown NotFoundException.
            // In both cases the method returns before the flag is written, so the guide stays
            // eligible for a later call.
            val drawable = ContextCompat.getDrawable(context, drawable)
            if (drawable == null) {
                android.util.Log.e("GuidePage", "Drawable resource not found: ${this.drawable}")
                return
            }
        } catch (e: Resources.NotFoundException) {
            android.util.Log.e("GuidePage", "Drawable resource not found", e)
            return
        }

        // 点击事件处理
        if(isClickClose){
            // Only with isClickClose is a tap anywhere on the container set to remove the guide;
            // otherwise only the delayed removal hides it.
            guidePageView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 移除引导视图
                    MainGuideHelper.removeGuideView(guidePageView)
                }
            })
        }

        // 执行引导流程
        runFirstLoadAssetGuideLeading()
    }
}
