/*
 * Binds one prediction record to the item_predict_record layout. convert copies the record's topic
 * name, timestamp, content, answer, odds, amount and win_num into text views. Odds are formatted
 * by PredictUtils.getOddsText, and both counts are rounded by TextUitl.convertAmountRound. It then
 * chooses the iv_statue seal drawable from the state field.
 */
package com.tencent.tga.liveplugin.live.prediction.adapter

import android.widget.ImageView

import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.live.common.util.TextUitl
import com.tencent.tga.liveplugin.live.prediction.bean.PredictRecordResp
import com.tencent.tga.liveplugin.live.prediction.utils.PredictUtils

class PredictRecordAdapter : b<PredictRecordResp.PredictRecord, e>(R.layout.item_predict_record) {

    override fun convert(holder: e, predictRecord: PredictRecordResp.PredictRecord) {
        holder.setText(R.id.tv_title, predictRecord.topic_name)
        holder.setText(R.id.tv_time, predictRecord.timestamp)
        holder.setText(R.id.tv_team, predictRecord.content)
        // An empty answer is shown as "-", so the answer column is never blank.
        holder.setText(R.id.tv_answer_name, if (predictRecord.answer.isEmpty()) "-" else predictRecord.answer)
        holder.setText(R.id.tv_odds, PredictUtils.getOddsText(predictRecord.odds))
        // The Int amount is widened to Long for convertAmountRound; win_num below is handled the
        // same way.
        holder.setText(
            R.id.tv_amount,
            TextUitl.convertAmountRound(predictRecord.amount.toLong())
        )
        holder.setText(
            R.id.tv_result,
            TextUitl.convertAmountRound(predictRecord.win_num.toLong())
        )

        // States 2, 3 and 4 each select one seal drawable.
        when (predictRecord.state) {
            4 -> {
                holder.setBackgroundRes(R.id.iv_statue, R.drawable.tga_predict_seal_flow)
            }
            3 -> {
                holder.setBackgroundRes(R.id.iv_statue, R.drawable.tga_predict_seal_not_winning)
            }
            2 -> {
                holder.setBackgroundRes(R.id.iv_statue, R.drawable.tga_predict_seal_winning)
            }
            else -> {
                // Any other state, such as 0 or 1, leaves the seal with no background.
                holder.getView<ImageView>(R.id.iv_statue).background = null
            }
        }
    }
}
