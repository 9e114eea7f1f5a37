/*
 * Applies the same parallax and fade to the sell page's long image: the image moves 1.1 times the
 * app bar offset, and the bar's alpha falls as it collapses.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.widget.ImageView
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/*
 * @Description：变卖Activity长图图片的上下滑滚动监听
 */
class SellCeilingOffsetListener(private val layoutBg: Ref.ObjectRef<ImageView>) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // 背景图视差滚动
        val fl = verticalOffset*1.1f
        layoutBg.element.translationY = fl
        val defaultScrollHeight = abs(verticalOffset)
        val scrollRange = appBarLayout!!.totalScrollRange
        // An offset of -150 in a 300 range gives translationY -165 and alpha 0.5.
        var scrollAlpha = 1 - defaultScrollHeight / scrollRange.toFloat()
        appBarLayout.alpha = scrollAlpha

    }
}
