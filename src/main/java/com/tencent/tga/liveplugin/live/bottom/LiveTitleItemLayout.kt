/*
 * Single tab cell that inflates its own layout. When selected it shows the title in a
 * condensed-medium font and shows the underline view; otherwise it uses plain sans-serif and hides
 * the line. LiveBottomTabView creates one per page, sets its text through setTitle and calls
 * refreshTab whenever the selection changes.
 */
package com.tencent.tga.liveplugin.live.bottom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.UiUtils

/**
 * 底部菜单 Tab 单个 Tab 布局
 */
class LiveTitleItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)  : FrameLayout(context, attrs, defStyleAttr){


    init {
        LayoutInflater.from(context).inflate(R.layout.tga_tab_item_layout, this)
        initView()
    }

    private fun initView() {

    }

    /**
     * The state comes in as a parameter; LiveBottomTabView passes the view's own isSelected right
     * after setting it.
     */
    fun refreshTab(isSelected: Boolean) {
        if (isSelected) {
            findViewById<TextView>(R.id.title).typeface = Typeface.create("sans-serif-condensed-medium", Typeface.NORMAL)
        } else {
            findViewById<TextView>(R.id.title).typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }
        UiUtils.setVisible(isSelected, findViewById<View>(R.id.line))


    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.title).text = title

    }
}
