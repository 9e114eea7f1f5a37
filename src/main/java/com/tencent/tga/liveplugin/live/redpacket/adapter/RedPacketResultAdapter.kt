/*
 * Binds each red-packet user bean to a row of tga_item_redpacket_list, showing the nickname, the
 * formatted amount, a circular avatar and a badge picked by critical level. Rows are shaded by
 * their index in the adapter's data, so even rows get a faint gray and odd rows stay transparent.
 * The index comes from a lookup of the item in the list rather than from the holder's position.
 */
package com.tencent.tga.liveplugin.live.redpacket.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.a.a.b as BaseQuickAdapter
import com.chad.library.a.a.e as BaseViewHolder
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.common.util.TextUitl
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp

class RedPacketResultAdapter(data: List<RedPacketUserResp.RedPacketUserBean>) : BaseQuickAdapter<RedPacketUserResp.RedPacketUserBean, BaseViewHolder>(R.layout.tga_item_redpacket_list, data) {

    override fun convert(helper: BaseViewHolder?, item: RedPacketUserResp.RedPacketUserBean?) {
        val rootLayout: RelativeLayout? = helper?.getView(R.id.root) as RelativeLayout?
        val label: ImageView? = helper?.getView(R.id.label) as ImageView?
        val userImage: ImageView? = helper?.getView(R.id.user_icon) as ImageView?
        val nickName: TextView? = helper?.getView(R.id.nick_name) as TextView?
        val redPacketNum: TextView? = helper?.getView(R.id.redpacket_num) as HPTextView?
        val position = this.data.indexOf(item)
        // Alternate row background
        if (position % 2 == 0){
            // parseColor reads eight hex digits as ARGB, so this gray is drawn mostly transparent.
            rootLayout?.setBackgroundColor(Color.parseColor("#14939393"))
        }else{
            rootLayout?.setBackgroundColor(Color.TRANSPARENT)
        }
        val level: Int? = item?.critical_level
        // Levels 1 and 2 set a badge and 0 clears it; any other value, including null, leaves
        // whatever image the label already had.
        when(level){
            0 -> label?.setImageDrawable(null)
            1 -> label?.setImageResource(R.drawable.tga_redpacket_dianzan)
            2 -> label?.setImageResource(R.drawable.tga_redpacket_crown)
        }
        // A missing amount is shown as zero.
        redPacketNum?.text = TextUitl.formatSupportBigNum(item?.amount ?: 0L, true)
        // data[position] is the element found for this item, so the nickname comes from the same
        // bean.
        nickName?.text = data[position]?.nick
        // The avatar loads only when the view exists, with the default user logo as fallback.
        if (userImage != null) {
            TGAGlide.loadCircleImage(userImage, mContext, item?.avatar, R.drawable.tga_default_user_logo)
        }
    }
}
