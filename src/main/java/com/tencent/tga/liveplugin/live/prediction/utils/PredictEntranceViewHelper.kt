/*
 * Builds and refreshes the contents of a prediction panel. setData hands it the Prediction, the
 * container and the odds label. requestLayout then clears the container and, by the prediction's
 * status, inflates either tappable option rows or a single result or refund view. Option rows keep
 * their Prediction.Option in the view tag and their odds TextViews in mOddsList, in option order,
 * so updateOdds can later rewrite one odds value by index. A tap is reported through
 * PredictReportUtil, then checked against the current status and a minimum-odds threshold before
 * it reaches the OnOptionClickListener.
 */
package com.tencent.tga.liveplugin.live.prediction.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.base.util.setDebounceOnClickListener
import com.tencent.tga.liveplugin.live.prediction.PredictPageStatusListener
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import java.util.ArrayList

/**
 * Builds no views of its own; every view goes into the container given to setData, and clicks read
 * whatever mPrediction holds at tap time, since it is a public var that can be replaced.
 */
class PredictEntranceViewHelper(private val mContext: Context) {
    //预言结果 数据模型
    var mPrediction: Prediction? = null
    /**
     * Container supplied by setData; requestLayout and setResultLayout empty it before adding
     * views, so anything else placed in it is removed.
     */
    private lateinit var mContentLayout: ViewGroup
    private var mOptionClickListener: OnOptionClickListener? = null
    /**
     * Label shown only while option rows are displayed; requestLayout hides it first and the two
     * option builders show it again.
     */
    private lateinit var mTvOddsLabel: TextView
    private lateinit var mPredictPageStatusListener: PredictPageStatusListener
    /**
     * Read from config once on first access, defaulting to 1.0; odds at or below it are drawn red
     * and their option cannot be picked.
     */
    private val mMinOdds: Float by lazy { PredictUtils.getFloatConfig("predict_min_odds", 1.0f) }
    /**
     * Odds TextViews in the order their rows were added, so position i matches option_list index i
     * for the options that got a row; cleared by requestLayout.
     */
    private val mOddsList = ArrayList<TextView>()

    /**
     * Inflates one plain row per option, at most four, in option_list order.
     */
    private fun createOption(context: Context, contentLayout: ViewGroup, msg: Prediction) {
        mTvOddsLabel.visibility = View.VISIBLE
        for ((i, option) in msg.option_list.withIndex()) {
            // Options past the fourth get no row, no odds entry and no sequence.
            if (i < 4) {
                val optionItem = LayoutInflater.from(context).inflate(R.layout.view_predict_option, null)
                val tvTeamName = optionItem.findViewById<TextView>(R.id.tv_team_name)
                val tvOdds = optionItem.findViewById<TextView>(R.id.tv_odds)
                val optionContent = option.content
                tvTeamName.text = optionContent
                tvOdds.text = PredictUtils.getOddsText(option.odds)
                setTvOddsColor(tvOdds, option.odds)
                mOddsList.add(tvOdds)
                // 1-based position, reported as OptionID when the row is tapped.
                option.sequence = i + 1
                // The click handler in setOptionView reads the option back from this tag.
                optionItem.tag = option
                // First row has no left margin and each later row 16dp, e.g. three options give
                // margins 0, 16, 16.
                setOptionView(contentLayout, optionItem, if (i == 0) 0f else 16f)
            }
        }
    }


    /**
     * Same flow as createOption, but with a team layout that shows each option's url as a logo, up
     * to five options and 20dp spacing.
     */
    private fun createOptionWithLogo(context: Context, contentLayout: ViewGroup, msg: Prediction) {
        mTvOddsLabel.visibility = View.VISIBLE
        for ((i, option) in msg.option_list.withIndex()) {
            if (i < 5) {
                val optionItem = LayoutInflater.from(context).inflate(R.layout.view_predict_team, null)
                val tvTeamName = optionItem.findViewById<TextView>(R.id.tv_team_name)
                val tvOdds = optionItem.findViewById<TextView>(R.id.tv_odds)
                val optionContent = option.content
                tvTeamName.text = optionContent
                tvOdds.text = PredictUtils.getOddsText(option.odds)
                setTvOddsColor(tvOdds, option.odds)
                mOddsList.add(tvOdds)
                val optionIcon = optionItem.findViewById<ImageView>(R.id.iv_team_icon)
                optionIcon.visibility = View.VISIBLE
                TGAGlide.loadImage(optionIcon, context, option.url, R.drawable.default_team_logo)
                option.sequence = i + 1
                optionItem.tag = option
                setOptionView(contentLayout, optionItem, if (i == 0) 0f else 20f)
            }
        }
    }

    /**
     * Wires the click handler and left margin for one row and appends it to the container.
     */
    private fun setOptionView(contentLayout: ViewGroup, optionItem: View, paddingLeft: Float) {
        optionItem.setDebounceOnClickListener {
            // Uses mPrediction as it is at tap time, not as it was when the row was built, so a
            // later status change affects existing rows.
            val prediction = mPrediction ?: return@setDebounceOnClickListener
            val option = it.tag as Prediction.Option? ?: return@setDebounceOnClickListener
            // Every tap is reported before the checks below, even ones that get rejected; status
            // goes out as 1 when it is 1 and as 2 for any other value, with ClickType 1.
            PredictReportUtil.predictPanelViewClick(prediction.id,if(prediction.status == 1) "1" else "2","1",option.sequence.toString(), option.odds.toString())
            // requestLayout still builds rows for status 2, but any status of 2 or more turns a
            // tap into a toast instead of a selection.
            if (prediction.status >= 2) {
                ToastUtil.show(mContext, "本次实时预言已封盘，请下次再参与")
                return@setDebounceOnClickListener
            }
            // Example: with the default minimum of 1.0, odds of 1.0 are rejected and odds of 1.05
            // go through.
            if(option.odds<=mMinOdds){
                ToastUtil.show(mContext, "该选项赔率已达最小赔率，无法继续进行投注")
                return@setDebounceOnClickListener
            }
            mOptionClickListener?.onClick(option)
        }
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The margin is given in dp and converted to pixels here.
        params.setMargins(DeviceUtils.dip2px(mContext, paddingLeft), 0, 0, 0)
        optionItem.layoutParams = params
        contentLayout.addView(optionItem)
    }

    /**
     * Replaces the container contents with one inflated result layout; the layout passed in needs
     * tv_odds, layout_logo and layout_text, plus either tv_team_name and iv_team_icon or
     * tv_answer_name, depending on type.
     */
    private fun setResultLayout(layoutId: Int, teamName: String, labelStr: String, logoUrl: String) {
        mContentLayout.removeAllViews()
        var resultView: View = LayoutInflater.from(mContext).inflate(layoutId, null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        resultView.layoutParams=params
        val tvOdds = resultView.findViewById<TextView>(R.id.tv_odds)
        // tv_odds is reused here as a plain label in small, normal-weight, translucent text
        // instead of odds styling.
        tvOdds.text = labelStr
        tvOdds.setTextColor(mContext.resources.getColor(R.color.tga_ffffff_a45))
        tvOdds.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvOdds.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
        // Type 1 shows the logo block with name and icon; any other type, including a null
        // mPrediction, shows only the text answer.
        when(mPrediction?.type){
            1->{
                val logoLayout = resultView.findViewById<View>(R.id.layout_logo)
                logoLayout.visibility = View.VISIBLE
                val textLayout = resultView.findViewById<View>(R.id.layout_text)
                textLayout.visibility = View.GONE
                val tvTeamName = resultView.findViewById<TextView>(R.id.tv_team_name)
                val ivTeamIcon = resultView.findViewById<ImageView>(R.id.iv_team_icon)
                tvTeamName.text = teamName
                TGAGlide.loadImage(ivTeamIcon, mContext, logoUrl, R.drawable.default_team_logo)
            }
            else->{
                val logoLayout = resultView.findViewById<View>(R.id.layout_logo)
                logoLayout.visibility = View.GONE
                val textLayout = resultView.findViewById<View>(R.id.layout_text)
                textLayout.visibility = View.VISIBLE
                val tvTeamName = resultView.findViewById<TextView>(R.id.tv_answer_name)
                tvTeamName.text = teamName
            }
        }

        mContentLayout.addView(resultView)
    }


    /**
     * Receives the tapped option only after the status and minimum-odds checks pass.
     */
    interface OnOptionClickListener {
        fun onClick(option: Prediction.Option)
    }

    /** 数据设置 */
    fun setData(prediction: Prediction, contentLayout: ViewGroup, tvOddsLabel: TextView, optionClickListener: OnOptionClickListener?) {
        // Only stores references, and nothing is drawn until requestLayout; it must run first
        // because the container and label are lateinit.
        mPrediction = prediction
        mContentLayout = contentLayout
        mOptionClickListener = optionClickListener
        mTvOddsLabel = tvOddsLabel
    }

    fun setPredictPageStatusListener(listener: PredictPageStatusListener) {
        mPredictPageStatusListener = listener
    }

    /** 重新布局 */
    fun requestLayout(rootView: View) {
        // Starts from an empty container, an empty odds list and a hidden label, so repeated calls
        // never stack rows and a null prediction leaves the panel blank.
        mContentLayout.removeAllViews()
        mOddsList.clear()
        mTvOddsLabel.visibility = View.GONE
        val prediction = mPrediction ?: return
        AppLogUtil.log("requestLayout status", prediction.status.toString())
        // Status values other than 1 to 4 leave the panel empty.
        when (prediction.status) {
            //进行中或已封盘，展示选项
            1, 2 -> {
                if(prediction.type==1){
                    createOptionWithLogo(mContext, mContentLayout, prediction)
                }else{
                    createOption(mContext, mContentLayout, prediction)
                }
            }
            //已封盘
            3 -> {
                //退款
                if (prediction.predictResult == 2) {
                    // predictResult 2 shows the refund view with an empty amount and sends no
                    // result report.
                    mContentLayout.removeAllViews()
                    val refundView = LayoutInflater.from(mContext).inflate(R.layout.view_predict_refund, null)
                    val tvMsg = refundView.findViewById<TextView>(R.id.text)
                    tvMsg.text = mContext.getString(R.string.predict_refund_text,"")
                    mContentLayout.addView(refundView)
                } else {
                    // Without an answer the panel stays empty; a user with already_predicted 1
                    // gets the clearing layout and page status 3, any other user gets the end
                    // layout, page status 4 and result report 2.
                    val answer = prediction.answer ?: return
                    if (prediction.already_predicted == 1) {
                        setResultLayout(R.layout.view_predict_clearing, answer.content, "正确选项", answer.url)
                        mPredictPageStatusListener.onPageStatusResult(3)
                    } else {
                        setResultLayout(R.layout.view_predict_end, answer.content, "正确选项", answer.url)
                        mPredictPageStatusListener.onPageStatusResult(4)
                        PredictReportUtil.predictPanelResult(prediction.id,"2")
                    }
                }
            }
            //已结束
            4 -> {
                // Without an answer the panel stays empty; the listener is told 1 for
                // predictResult 1, 2 for any value other than 1 and 2, and nothing for refunds.
                val answer = prediction.answer ?: return
                when (prediction.predictResult) {
                    1 -> {
                        mPredictPageStatusListener.onPageStatusResult(1)
                        setResultLayout(R.layout.view_predict_success, answer.content, "正确选项", answer.url)
                        // Must follow setResultLayout, because tv_income is looked up in the
                        // result view that call just added.
                        val tvIncome = mContentLayout.findViewById<TextView>(R.id.tv_income)
                        tvIncome.text = prediction.income.toString()
                        PredictReportUtil.predictPanelResult(prediction.id,"1")
                    }
                    2 -> {
                        //退款
                        mContentLayout.removeAllViews()
                        val refundView = LayoutInflater.from(mContext).inflate(R.layout.view_predict_refund, null)
                        val tvMsg = refundView.findViewById<TextView>(R.id.text)
                        // Unlike the status 3 refund, this text includes prediction.income.
                        tvMsg.text = mContext.getString(R.string.predict_refund_text, prediction.income.toString())
                        mContentLayout.addView(refundView)
                        PredictReportUtil.predictPanelResult(prediction.id,"3")
                    }
                    else -> {
                        mPredictPageStatusListener.onPageStatusResult(2)
                        setResultLayout(R.layout.view_predict_fail, answer.content, "正确选项", answer.url)
                        PredictReportUtil.predictPanelResult(prediction.id,"0")
                    }
                }
            }
        }
    }
    private fun setTvOddsColor(tv: TextView, odds: Float) {
        // Red for odds at or below mMinOdds, white otherwise, matching the threshold that
        // setOptionView uses to block taps.
        if (odds <= mMinOdds) tv.setTextColor(Color.parseColor("#FF3232")) else tv.setTextColor(Color.WHITE)
    }

    /**
     * Rewrites only the text and color of the odds view at index in mOddsList, without rebuilding
     * the rows; the Option in the row's tag, which the click handler reads, is left as it is.
     */
    fun updateOdds(index: Int, value: Float) {
        try {
            val tvOdds = mOddsList[index]
            tvOdds.text = PredictUtils.getOddsText(value)
            setTvOddsColor(tvOdds, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
