/*
 * Serves a fixed list of prebuilt views as pager pages, using each view itself as the page object.
 * Pages are added to the container when instantiated and removed when destroyed, each only after
 * checking whether it is already a child.
 */
package com.tencent.tga.liveplugin.base

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

open class BasePagerAdapter(private val viewList: List<View>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = viewList.get(position)
        if (container.indexOfChild(view) != -1)
            container.removeView(view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList.get(position)
        // Adding a view that already has a parent throws, so the check keeps a repeated
        // instantiate of the same position harmless.
        if (container.indexOfChild(view) == -1)
            container.addView(viewList.get(position))
        return view
    }

}
