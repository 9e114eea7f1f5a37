/*
 * Fills one prize tile. initView inflates the layout into this relative layout and binds the four
 * child views, and setData then writes an image, a name, a count and an optional gift-type label
 * into them. initView must have run before setData, because setData writes to the lateinit fields
 * that initView assigns.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout

class LotteryPrizeView @JvmOverloads constructor(context: Context) : AccRelativeLayout(context) {

    private lateinit var mTvLotteryPrizeName: TextView
    private lateinit var mIvLotteryPrize: ImageView
    private lateinit var mTvGiftCount: TextView
    private lateinit var mTVGiftType: TextView

    /**
     * 初始化视图的算法，子类必须实现
     **/
    override fun initView(inflater: LayoutInflater?) {
        inflater?.inflate(R.layout.tga_view_lottery_prize, this)
        mIvLotteryPrize = this.findViewById(R.id.mIvLotteryPrize)
        mTvLotteryPrizeName = this.findViewById(R.id.mTvLotteryPrizeName)
        mTvGiftCount = this.findViewById(R.id.mTvGiftCount)
        mTVGiftType = this.findViewById(R.id.mTvGiftType)
    }

    /**
     * An empty or null prizeUrl leaves the image view untouched, so an image from an earlier call
     * stays. The gift-type label shows only when giftType is positive and isWinner is false; in
     * every other case it is hidden.
     */
    fun setData(prizeUrl:String?, name:String?, count:Int, giftType:Int, isWinner:Boolean) {
        if(!TextUtils.isEmpty(prizeUrl)){
            TGAGlide.loadImage(mIvLotteryPrize,context, prizeUrl)
        }
        mTvLotteryPrizeName.text = name ?: ""
        // Zero or negative counts give an empty text, so count 0 shows nothing and count 5 shows
        // "5".
        mTvGiftCount.text = if(count > 0) count.toString() else ""
        if(giftType > 0&&!isWinner) {
            mTVGiftType.visibility = View.VISIBLE
            // gift type 3: guaranteed prize
            if(giftType == 3) {
                mTVGiftType.text = "必得"
                mTVGiftType.setTextColor(ContextCompat.getColor(context, R.color.White))
                mTVGiftType.setBackgroundResource(R.drawable.tga_lottery_prize_blue_label)
            }
            else {
                // Any other positive type shows the total and a yellow label; count 5 gives "共5份".
                mTVGiftType.text = "共${count}份"
                mTVGiftType.setTextColor(Color.parseColor("#222932"))
                mTVGiftType.setBackgroundResource(R.drawable.tga_lottery_prize_yellow_label)
            }
        }
        else {
            mTVGiftType.visibility = View.GONE
        }
    }
}
