/*
 * Base ITab that inflates its layout each time view is read, routes the view's clicks to itself
 * and tracks selection. A click on an unselected item asks the attached group to check it, and the
 * group then calls onChecked on every tab.
 */
package com.tencent.tga.liveplugin.live.common.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * item 基类
 */
abstract class TabItem<DATA>(val context: Context, val data:DATA) : ITab {
    protected lateinit var mTabGroup: ITabGroup
    protected var mIsSelected = false
    protected lateinit var mItemView: View

    override fun attachTabGroup(tabLayout: ITabGroup) {
        mTabGroup = tabLayout
    }

    override fun getId(): String = ""

    override fun onVisible(isVisible: Boolean) {}

    abstract fun getLayoutRes(): Int

    abstract fun initView(root: View)

    override val view: View
        get() {
            // Each read inflates a new view and replaces mItemView, so onChecked styles only the
            // latest one; view must be read before onChecked is called.
            mItemView = LayoutInflater.from(context).inflate(getLayoutRes(), null)
            mItemView.setOnClickListener(this)
            initView(mItemView)
            return mItemView
        }

    override fun isChecked(): Boolean {
        return mIsSelected
    }

    override fun onChecked(isChecked: Boolean) {
        mIsSelected = isChecked
        mItemView.isSelected = isChecked
    }

    override fun onClick(v: View) {
        if (!mIsSelected) {
            mTabGroup.checkedTab(this)
        }

    }
}
