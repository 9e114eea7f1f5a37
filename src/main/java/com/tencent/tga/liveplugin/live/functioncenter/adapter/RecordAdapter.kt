/*
 * Binds prediction records into card rows, filling in topic, time, option, answer, odds, stake and
 * winnings, and choosing a seal image from the record's state. The card's white background, corner
 * radius from getDp(4f) and zero elevation are set in code on every bind.
 */
package com.tencent.tga.liveplugin.live.functioncenter.adapter

import androidx.cardview.widget.CardView

import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.live.common.util.TextUitl
import com.tencent.tga.liveplugin.live.prediction.bean.PredictRecordResp
import com.tencent.tga.liveplugin.live.prediction.utils.PredictUtils

class RecordAdapter :
    b<PredictRecordResp.PredictRecord, e>(R.layout.tga_fc_item_predict_record) {

    /**
     * Unlike the other adapters here, the item parameter is non-null, so fields are read without
     * null checks.
     */
    override fun convert(holder: e, item: PredictRecordResp.PredictRecord) {

        val root: CardView = holder.getView(R.id.car_root)
        root.setCardBackgroundColor(root.resources.getColor(R.color.tga_white))
        root.radius = getDp(4f).toFloat()
        root.cardElevation = 0f
        holder.setText(R.id.tv_title, item.topicName)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_team, item.optionName)
        // An empty answer shows "-" so the column never appears blank.
        holder.setText(
            R.id.tv_answer_name,
            if (item.answer.isEmpty()) "-" else item.answer
        )
        holder.setText(R.id.tv_odds, PredictUtils.getOddsText(item.odds))
        // Stake and winnings both go through TextUitl.convertAmount and therefore share one number
        // format.
        holder.setText(R.id.tv_amount, TextUitl.convertAmount(item.betNum))
        holder.setText(R.id.tv_result, TextUitl.convertAmount(item.winNum))
        // States 2, 3 and 4 pick the winning, not-winning and flow seals. Any other value, such as
        // 0 or 1, falls back to the waiting seal.
        when (item.state) {
            2 ->
                holder.setBackgroundRes(
                    R.id.iv_statue,
                    R.drawable.tga_predict_seal_winning_cut_off
                )
            3 ->
                holder.setBackgroundRes(
                    R.id.iv_statue,
                    R.drawable.tga_predict_seal_not_winning_cut_off
                )
            4 ->
                holder.setBackgroundRes(
                    R.id.iv_statue,
                    R.drawable.tga_predict_seal_flow_cut_off
                )
            else -> holder.setBackgroundRes(
                R.id.iv_statue,
                R.drawable.tga_predict_seal_wait_cut_off
            )
        }
    }
}
