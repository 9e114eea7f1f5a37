/*
 * Base dialog fragment that shrinks its content view in landscape and sizes its window to full
 * width and to the screen height plus 35dp. Subclasses must inflate a layout with a view whose id
 * is dialog_content. onViewCreated binds that view to mDialogContent and applies the first scale,
 * and onConfigurationChanged reapplies the scale on each orientation change, so scaling cannot run
 * before onViewCreated.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.DeviceUtils

open class BaseScaleDialog : BaseAacDialogFragment() {
    protected lateinit var mDialogContent: ViewGroup
    protected var isVerticalScreen = true

    /**
     * When scale is true (landscape), shrinks the content to 0.87 on both axes and moves it up
     * 15dp. Otherwise it restores scale 1 and zero offset. It reads mDialogContent, so calling it
     * before onViewCreated throws.
     */
    private fun scaleDialog(scale: Boolean) {
        if (scale) {
            mDialogContent.scaleX = 0.87f
            mDialogContent.scaleY = 0.87f
            mDialogContent.translationY = -DeviceUtils.dip2pxF(getContext(), 15f)
        } else {
            mDialogContent.scaleX = 1f
            mDialogContent.scaleY = 1f
            mDialogContent.translationY = DeviceUtils.dip2pxF(getContext(), 0f)
        }
    }

    /**
     * Screen height plus 35dp, both in pixels, applied as the window height in onStart.
     */
    protected fun getHeight(): Int {
        return DeviceUtils.getScreenHeight(getContext()) + DeviceUtils.dip2px(getContext(), 35f)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The scale is applied before the super call, and the dialog is shown again afterwards.
        scaleDialog(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        super.onConfigurationChanged(newConfig)

        dialog?.show()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = getHeight()
            it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            it.attributes = lp
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        mDialogContent = rootView.findViewById(R.id.dialog_content)
        // isVerticalScreen is captured only here, so onConfigurationChanged does not update it.
        isVerticalScreen = DeviceUtils.isVerticalScreen(getContext())
        scaleDialog(!isVerticalScreen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
