/*
 * Shows a fixed set of gift banner slots and keeps each slot in step with the gift list from the
 * HengfuDataUtil singleton. The constructor creates HengfuDataUtil.MAX_COUNT invisible HengfuItem
 * children and enlarges the whole view. show() compares slot i with gift i: it loads a new gift,
 * clears an emptied slot, or refreshes a slot whose combo count grew. hideHengfu() clears every
 * slot but leaves the data source untouched, so a later show() can fill the slots again.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView
import com.tencent.tga.liveplugin.live.support.HengfuDataUtil
import com.tencent.tga.liveplugin.live.support.bean.GiftBean
import com.tencent.tlog.b

class HengFuView(context: Context) : LinearLayout(context) {

    private val TAG = "HengFuView"
    private var mHengfuRoot: LinearLayout
    /**
     * Pixel height given to every banner slot.
     */
    private val dp60 = DeviceUtils.dp2px(context, 60f)
    private var mParent: ChatView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.hengfu_view, this, true)
        mHengfuRoot = findViewById(R.id.hengfu_root)

        // One child per slot, so show() can match child i with showing gift i by index.
        for(i in 0 until HengfuDataUtil.MAX_COUNT){
            mHengfuRoot.addView(getNewHengfuView())
        }

        // A 1.5 scale with its pivot at the top edge, 180dp from the left, makes the view grow
        // downward and outward from that point.
        pivotX = DeviceUtils.dp2px(context, 180f).toFloat()
        pivotY = 0f
        scaleX = 1.5f
        scaleY = 1.5f
    }

    /**
     * Each slot gets wrap-content width, the fixed dp60 height, and starts INVISIBLE until show()
     * gives it a gift.
     */
    fun getNewHengfuView(): HengfuItem{
        val hengfuItem = HengfuItem(context)
        val wrapParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp60)
        hengfuItem.layoutParams = wrapParams
        hengfuItem.visibility = View.INVISIBLE
        LayoutInflater.from(getContext()).inflate(R.layout.gift_show_item_gift, hengfuItem, true)
        return hengfuItem
    }

    fun hideHengfu() {
        val childCount = mHengfuRoot.childCount
        for(i in 0 until childCount){
            val hengfuItem: HengfuItem = mHengfuRoot.getChildAt(i) as HengfuItem
            hengfuItem.clear()
            hengfuItem.clearRunningAnimation()
        }
    }

    public fun setParent(view: ChatView){
        this.mParent = view
    }

    fun show(){

        val showingGifts = HengfuDataUtil.getInstance().getShowingGifts()
        val childCount = mHengfuRoot.childCount
        for(i in 0 until childCount){
            val hengfuItem: HengfuItem = mHengfuRoot.getChildAt(i) as HengfuItem
            val giftBean = showingGifts.get(i)
            // A slot counts as changed when either bean is null or the hit ids differ.
            if(hengfuItem.giftBean == null || giftBean == null || !TextUtils.equals(hengfuItem.giftBean!!.hitid, giftBean.hitid)){
                if(giftBean != null){
                    // Counting restarts from the first hit, e.g. with begin_hit_seq 3 and
                    // end_hit_seq 7, showedGiftNum becomes 3.
                    giftBean.showedGiftNum = giftBean.begin_hit_seq
                    hengfuItem.setVisible(giftBean, false)
                    b.a("TAGGG", "3: " + giftBean.hitid)
                }else{
                    b.a("TAGGG", "4")
                    // Clearing happens only when the slot still holds a gift, so an already empty
                    // slot is left alone.
                    hengfuItem.giftBean?.run {
                        b.a("TAGGG", "5")
                        hengfuItem.clear()
                        hengfuItem.clearRunningAnimation()
                    }
                }
            }else if(giftBean != null){
                // Same hit id: only refresh when the combo count has grown
                b.a("TAGGG", "1: " + giftBean.hitid)
                if(giftBean.end_hit_seq > hengfuItem.giftBean!!.end_hit_seq){
                    b.a("TAGGG", "2: " + giftBean.hitid)
                    // The slot's own bean is updated in place rather than swapped out, so its
                    // other fields are kept. For example, a slot at end 5 that receives end 8 is
                    // refreshed; an equal or lower end changes nothing.
                    hengfuItem.giftBean!!.end_hit_seq = giftBean.end_hit_seq
                    hengfuItem.giftBean!!.begin_hit_seq = giftBean.begin_hit_seq
                    hengfuItem.setVisible(hengfuItem.giftBean!!, true)
                }
            }


        }
    }
}
