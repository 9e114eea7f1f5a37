package com.tencent.peak

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.NumberUtils
import com.tencent.gamehelper.model.PeakBattleItem
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

/**
 * 巅峰对局列表：每行一场对局，显示热度、平均巅峰战力和最多五个玩家头像。点击封面或标题走
 * OnItemChildClickListener。
 */
class PeakMatchUpAdapter : BaseQuickAdapter<PeakBattleItem, BaseViewHolder>(R.layout.item_screen_combined_peak) {

    override fun convert(helper: BaseViewHolder, item: PeakBattleItem) {
        helper.setText(R.id.tv_title, item.labels?.joinToString(" ") ?: "")
        helper.setText(R.id.tv_subtitle, item.battleTime ?: "")
        helper.setText(R.id.tv_view_count, NumberUtils.getNumString(item.watchTimes.toLong()))
        helper.setText(R.id.tv_peak_combat, "平均巅峰战力 " + item.peakCombat)
        helper.setText(R.id.tv_watch_times, "热度 " + NumberUtils.getNumString(item.watchTimes.toLong()))
        helper.setGone(R.id.tv_action_button, false)
        helper.addOnClickListener(R.id.iv_cover, R.id.tv_title)

        val layout = helper.getView<LinearLayout>(R.id.layout_players) ?: return
        // Rows are recycled, so the previous battle's avatars are removed first.
        layout.removeAllViews()
        val players = item.players
        if (players.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        val context = layout.context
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
