/*
 * Binds each lottery result bean to a tga_item_lottery_list row through BaseQuickAdapter's
 * convert, which is called once per visible item. Each row shows the prize name, the prize icon
 * loaded with TGAGlide and a comma-joined winner list. A per-row touch listener arbitrates
 * scrolling between the inner ScrollView and the list's parent.
 */
package com.tencent.tga.liveplugin.live.lottery

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ScrollView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.live.common.views.SDAdaptiveTextView
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp

class LotteryResultAdapter(data: MutableList<LotteryResultRsp.LotteryResultBean>) :
    BaseQuickAdapter<LotteryResultRsp.LotteryResultBean, BaseViewHolder>(R.layout.tga_item_lottery_list, data) {
    override fun convert(helper: BaseViewHolder, item: LotteryResultRsp.LotteryResultBean?) {
        helper.setText(R.id.mTvLotteryItemPrizeName, item?.gift_name)
        helper.getView<ImageView>(R.id.mIvLotteryItemPrizeIcon)?.let {
            TGAGlide.loadImage(it, mContext, item?.gift_url)
        }
        // joinToString relies on each LotteryUserInfoBean's toString, so the shown text depends on
        // that class. A null item gives null text.
        val userListStr = item?.user_list?.joinToString(separator = ",")
        helper.getView<SDAdaptiveTextView>(R.id.mTvLotteryItemWinnerName)?.let {
            // The text is set later through post, on the view's message queue, instead of during
            // binding.
            it.post { it.setAdaptiveText(userListStr) }
        }
        // 列表项内的滚动区域按下时阻止父容器拦截触摸事件，抬起时恢复
        helper.getView<ScrollView>(R.id.mScrollView).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    helper.itemView.parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> helper.itemView.parent.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the touch unconsumed, so the ScrollView still scrolls on its
            // own.
            false
        }
    }
}
