/*
 * Delegates every overridden member unchanged to ArrayList.
 */
package com.tencent.tga.liveplugin.live.player.bean

/**
 * A typed list of hot-word items. The overrides add no behaviour, so the class works as a plain
 * ArrayList that is named for HotWordBeanNewItem elements.
 */
class HotWordBeanNew : ArrayList<HotWordBeanNewItem>() {
    override val size: Int
        get() = super.size

    override fun remove(element: HotWordBeanNewItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): HotWordBeanNewItem {
        return super.removeAt(index)
    }

    override fun lastIndexOf(element: HotWordBeanNewItem): Int {
        return super.lastIndexOf(element)
    }

    override fun indexOf(element: HotWordBeanNewItem): Int {
        return super.indexOf(element)
    }

    override fun contains(element: HotWordBeanNewItem): Boolean {
        return super.contains(element)
    }
}
