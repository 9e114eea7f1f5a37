/*
 * A tab header view that inflates mine_bag_tab_view into itself and switches its one title
 * TextView between two text-appearance and colour pairs.
 */
package com.tencent.gamehelper.ui.avatar.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.ui.shop.R

class MineBagTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable because it is assigned in initView from init, and the setters use safe calls, so
     * they do nothing if R.id.tab_title is not found.
     */
    private var titleTextView: TextView? = null

    init {
        initView()
    }

    fun initView() {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.mine_bag_tab_view, this, true)
        titleTextView = findViewById(R.id.tab_title)
    }

    fun setHighlightStyle() {
        titleTextView?.setTextAppearance(this@MineBagTabView.context, R.style.T12B)
        // The colour is set after the appearance so that it overrides any colour the style sets.
        // The same order is used in setNormalStyle.
        titleTextView?.setTextColor(ContextCompat.getColor(this@MineBagTabView.context, R.color.Black_A85))
    }

    fun setNormalStyle() {
        titleTextView?.setTextAppearance(this@MineBagTabView.context, R.style.T12R)
        titleTextView?.setTextColor(ContextCompat.getColor(this@MineBagTabView.context, R.color.Black_A45))
    }

    fun setTitle(text: String?) {
        // A null title becomes an empty string.
        titleTextView?.text = text ?: ""
    }
}
