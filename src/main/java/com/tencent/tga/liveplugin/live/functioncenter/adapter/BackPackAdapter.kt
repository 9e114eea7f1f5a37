/*
 * Binds backpack items into rows of the tga_item_backpacket layout: it marks one row as selected
 * and shows an item count, a logo, a clock badge for items with an expiry timestamp and a "new"
 * badge for items named in the hotpot entries. Callers store the selected index and the hotpot
 * list through the two setters. convert reads both each time a row is bound, so a change shows
 * only after the row is rebound.
 */
package com.tencent.tga.liveplugin.live.functioncenter.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.common.messagebox.HotpotBeanInSp
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean

class BackPackAdapter(datas: java.util.ArrayList<BackPackBean>) :
        b<BackPackBean, e>(R.layout.tga_item_backpacket, datas) {

    /**
     * Index into mData of the row drawn as selected; it stays 0 until set, so the first row starts
     * selected.
     */
    private var mSelectPosition: Int = 0

    private var mHotpotBeanInSpList: List<HotpotBeanInSp>? = null

    fun setNewLabel(hotpotBeanInSpList: ArrayList<HotpotBeanInSp>) {
        // Copies the list so later changes to the caller's list do not alter which rows show the
        // new badge.
        mHotpotBeanInSpList = java.util.ArrayList(hotpotBeanInSpList)
    }

    fun setSelectPosition(position: Int) {
        this.mSelectPosition = position
    }

    override fun convert(helper: e, bean: BackPackBean?) {
        if (bean != null) {
            // indexOf uses data-class equality, so two beans with equal fields both resolve to the
            // first one's index and are highlighted together or not at all.
            var index: Int = mData.indexOf(bean)
            helper.getView<RelativeLayout>(R.id.root_view)?.setSelected(mSelectPosition == index)
        }
        // A null bean shows a count of "1".
        helper.getView<HPTextView>(R.id.backpacket_goods_num)?.setText(bean?.num?.toString()
                ?: "1")
        helper.getView<ImageView>(R.id.backpacket_goods_img)?.let {
            TGAGlide.loadImage(it, mContext, bean?.logo)
        }
        // Elvis binds tighter than >, so a null bean counts as 0 and hides the clock. A timestamp
        // of 1 also hides it; 2 shows it.
        if (bean?.invalid_timestamp ?: 0L > 1L) {
            helper.getView<ImageView>(R.id.backpacket_clock_label)?.visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.backpacket_clock_label)?.visibility = View.GONE
        }

        // The 8dip size is reapplied on every bind, whatever the badge's visibility ends up being.
        helper.getView<TextView>(R.id.backpacket_goods_new_label)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F)
        val hotpotBeanInSpList = mHotpotBeanInSpList
        if (hotpotBeanInSpList != null && hotpotBeanInSpList.size > 0) {
            var len = hotpotBeanInSpList.size
            // Each non-matching entry hides the badge, and the first match shows it and stops the
            // loop. The badge therefore ends visible only if some dot_id equals itemid.
            for (i: Int in 0 until len) {
                if (TextUtils.equals(bean?.itemid, hotpotBeanInSpList.get(i)?.dot_id)) {
                    helper.getView<TextView>(R.id.backpacket_goods_new_label)?.visibility = View.VISIBLE
                    break
                }
                helper.getView<TextView>(R.id.backpacket_goods_new_label)?.visibility = View.GONE
            }
        } else {
            helper.getView<TextView>(R.id.backpacket_goods_new_label)?.visibility = View.GONE
        }
    }
}
