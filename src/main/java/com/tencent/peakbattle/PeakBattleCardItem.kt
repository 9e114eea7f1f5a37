package com.tencent.peakbattle

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.NumberUtils
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem
import com.tencent.gamehelper.model.PeakBattleItem
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

/**
 * 巅峰一刻 feed card: one battle with its heat, average peak combat and up to five player avatars.
 */
class PeakBattleCardItem(bean: PeakBattleItem) : BaseBeanItem<PeakBattleItem>(bean) {

    override fun getLayoutId(): Int = R.layout.item_screen_combined_peak

    override fun getTargetId(): String = mBean.battleId ?: ""

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, map: HashMap<String, Any>) {
        val view = viewHolder.itemView
        val context = view.context
        view.findViewById<TextView>(R.id.tv_view_count)?.text = NumberUtils.getNumString(mBean.watchTimes.toLong())
        view.findViewById<View>(R.id.tv_action_button)?.visibility = View.GONE
        view.findViewById<View>(R.id.layout_user_info)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_peak_combat)?.text = "平均巅峰战力 " + mBean.peakCombat
        view.findViewById<TextView>(R.id.tv_watch_times)?.text = "热度 " + NumberUtils.getNumString(mBean.watchTimes.toLong())
        val layout = view.findViewById<LinearLayout>(R.id.layout_players) ?: return
        // Rows are recycled, so the previous battle's avatars are removed first.
        layout.removeAllViews()
        val players = mBean.players
        if (players.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val size = DeviceUtils.dp2px(context, 16f)
        for (i in 0 until minOf(players.size, 5)) {
            val iv = RoundedImageView(context)
            iv.setCornerRadius(size.toFloat())
            val params = LinearLayout.LayoutParams(size, size)
            if (i > 0) params.leftMargin = -DeviceUtils.dp2px(context, 2f)
            iv.layoutParams = params
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtil.with(context).load(players[i].roleIcon).apply(OptionsUtil.sAvatarDefaultOptions).into(iv)
            layout.addView(iv)
        }
    }
}
