/*
 * Shows a dialog for staking an amount on one prediction option and for submitting that stake
 * through the shared prediction view model. The option arrives as a parcelable argument.
 * `initView` must bind the views and build the amount list before `initData` reads `mCheckList`
 * and `tvOdds`. Picking a preset amount or typing a custom one routes through `checkedAmount`,
 * which shows the expected return from the current odds. `confirmBet` checks the prediction
 * status, minimum odds, amount and fetched balance, then disables the button and calls
 * `doPredict`. The observers in `initEvent` handle the order result and odds refreshes, and they
 * re-enable the button.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.base.util.setDebounceOnClickListener
import com.tencent.tga.liveplugin.live.common.util.SoftUitl
import com.tencent.tga.liveplugin.live.prediction.bean.BalanceResp
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.live.prediction.model.GetBalanceProxy
import com.tencent.tga.liveplugin.live.prediction.utils.PredictReportUtil
import com.tencent.tga.liveplugin.live.prediction.utils.PredictUtils
import com.tencent.tga.liveplugin.networkutil.UserInfo
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import kotlin.math.roundToInt

class PredictOrderDialogFragment : BasePredictDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Per-bet cap used only for the custom-amount warning; the toast divides it by 10000 to
         * show it in units of 万, so 10000 displays as 1.
         */
        const val LIMIT_ONCE = 10000

        private const val OPTION_INFO = "option_info"

        /**
         * The option is stored in the arguments bundle so that `initData` can read it back with
         * `getParcelable`.
         */
        fun newInstance(mOption: Prediction.Option): PredictOrderDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(OPTION_INFO, mOption)
            val predictOrderDialogFragment = PredictOrderDialogFragment()
            predictOrderDialogFragment.arguments = bundle
            return predictOrderDialogFragment
        }

        /**
         * Positions match `mCheckList` one to one. The trailing 0 marks the custom input field,
         * which gets a hint instead of text and no click listener; its tag is rewritten from the
         * typed text.
         */
        val AMOUNT_OPTION = listOf(100, 200, 500, 1000, 5000, 0)

        const val TAG = "PredictOrderDialog"
    }

    /**
     * Preset amount views reach the `else` branch because `initCheckBox` registers this fragment
     * as their click listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> this.dismissAllowingStateLoss()

            R.id.btn_bet -> confirmBet()

            else -> checkedAmount(v)
        }
    }

    /**
     * Expected return is the tag amount times the odds, rounded; for example, tag 500 at odds 1.85
     * gives 925. Reads the tag as `Int`, so every view in `mCheckList` must carry an `Int` tag.
     */
    private fun checkedAmount(tvAmount: View) {
        mSelectedAmount = tvAmount
        mSelectedAmount?.isSelected = true
        var amount = tvAmount.tag as Int
        val m = (amount.toFloat()) * mOption.odds

        tvPredict.text = m.roundToInt().toString()
        mCheckList.forEach {
            if (it != tvAmount) it.isSelected = false
        }
        // Choosing a preset moves focus out of the custom field so that it no longer looks active.
        if (tvAmount !== etCustom) etCustom.clearFocus()
    }

    /**
     * The amount comes from the first selected view in list order. The click is reported before
     * any validation, so rejected attempts are logged too.
     */
    private fun confirmBet() {
        var myamount = 0
        for (view in mCheckList) {
            if (view.isSelected) {
                myamount = view.tag as Int
                break
            }
        }


        PredictReportUtil.predictOrderDialogClick(
                (predictionViewModel.mPrediction.value?.id).toString(),
                if (predictionViewModel.mPrediction.value?.status == 1) "1" else "2",
                mOption.sequence.toString(),
                mOption.odds.toString(),
                myamount.toString()
        )

        val mPrediction = predictionViewModel.mPrediction.value
        if (mPrediction == null) {
            ToastUtil.show(context, "预言不存在")
            return
        }

        // A status of 2 or more counts as closed; the report above sends "1" only for status 1.
        if (mPrediction.status >= 2) {
            ToastUtil.show(context, "本次实时预言已封盘，请下次再参与")
            return
        }

        // `mMinOdds` comes from config with a default of 1.0, so an option whose odds have fallen
        // to that floor cannot take bets.
        if (mOption.odds <= mMinOdds) {
            ToastUtil.show(context, "该选项赔率已达最小赔率，无法继续进行投注")
            return
        }

        if (myamount <= 0) {
            ToastUtil.show(context, "投注金额必须大于0")
            return
        }

        // The balance may still be null when the fetch failed, was rejected with a non-zero
        // result, or has not returned yet.
        if (mBalanceResp == null) {
            ToastUtil.show(context, "金额获取失败")
            return
        }

        if (!mBalanceResp!!.banlaces.isNullOrEmpty()) {
            // The balance check is skipped when the list is empty; a null first balance counts as
            // 0.
            if ((mBalanceResp!!.banlaces?.get(0)?.balance ?: 0) < myamount) {
                ToastUtil.show(context, "赛事币余额不足")
                return
            }
        }

        // Disabled to block repeat taps until the order-result observer re-enables it.
        setBetEnable(false)
        predictionViewModel.doPredict(mPrediction.id, mOption.sequence, myamount, mOption.odds)
    }

    /**
     * Limits the over-cap custom-amount toast to once per `initData` call.
     */
    private var mInputAlert = true
    /**
     * Last selected amount view; kept so the expected return can be recomputed when the odds
     * change.
     */
    private var mSelectedAmount: View? = null
    private var mBalanceResp: BalanceResp? = null
    /**
     * Options at or below this odds value are refused in `confirmBet`.
     */
    private var mMinOdds = PredictUtils.getFloatConfig("predict_min_odds", 1.0f)

    private lateinit var mOption: Prediction.Option
    private lateinit var mCheckList: List<TextView>
    private lateinit var tvBalance: TextView
    private lateinit var tvPredict: TextView
    private lateinit var tvOdds: TextView
    private lateinit var etCustom: EditText
    private lateinit var btnBet: TextView

    override fun inflaterLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tga_predict_dialog_order, container, false)
    }

    override fun initData() {
        (arguments)?.run {
            val option: Prediction.Option? = getParcelable(OPTION_INFO)
            option?.run {
                mInputAlert = true
                mOption = this

                // Type 1 predictions show a team logo and name; all other types show the option
                // text alone.
                if (predictionViewModel.mPrediction.value?.type == 1) {
                    mRootView.findViewById<View>(R.id.layout_logo).visibility = View.VISIBLE
                    val ivIcon = mRootView.findViewById<ImageView>(R.id.iv_team_icon)
                    val tvName = mRootView.findViewById<TextView>(R.id.tv_team_name)

                    context?.run {
                        TGAGlide.loadImage(ivIcon, this, mOption.url, com.tencent.gamehelper.tga.R.drawable.default_team_logo, null)
                    }
                    tvName.text = mOption.content
                }else {
                    val tvOption = mRootView.findViewById<TextView>(R.id.tv_option)
                    tvOption.visibility = View.VISIBLE
                    tvOption.text = mOption.content
                }

                tvOdds.text = PredictUtils.getOddsText(this.odds)
                getBalance()

                // Preselects the first preset, 100, so an amount and an expected return are always
                // shown.
                checkedAmount(mCheckList[0])
                setBetEnable(true)
                PredictReportUtil.predictOrderDialog((predictionViewModel.mPrediction.value?.id).toString())
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvent(view: View) {
        predictionViewModel.uc.showToastEvent.observe(viewLifecycleOwner, Observer {
            it.show(context)
        })
        // Result codes 0, 200 and 201 mean success: the prediction in the view model is flagged as
        // already predicted and the dialog closes. Code 10353 posts `Pair(2, id)` on the
        // `prediction_update` bus. Code 10354 refetches the odds. All other codes only show a
        // message.
        predictionViewModel.mPredictOrderResultResp.observe(viewLifecycleOwner, Observer {
            when(it.result) {
                0, 200, 201 -> {
                    ToastUtil.show("投注成功，在\"投注记录\"中查看")
                    predictionViewModel.mPrediction.value?.apply {
                        already_predicted = 1
                    }
                    dismissAllowingStateLoss()
                }

                10353 -> {
                    ToastUtil.show("本次实时预言已封盘，请下次再参与")
                    val prediction = predictionViewModel.mPrediction.value
                    LiveEventBus.get( "prediction_update", Pair::class.java).apply {
                        post(Pair(2 , prediction?.id))
                    }
                }

                10354 -> {
                    resetOdds()
                    ToastUtil.show("赔率已发生变化，请重新投注")
                }

                10355 -> ToastUtil.show("单次投注额不能超过1万赛事币，\n请重新下注")

                10356 -> ToastUtil.show("本次预言投注已超过5万赛事币，\n请下次再参与")

                10357 -> ToastUtil.show("赛事币余额不足")

                else -> ToastUtil.show("系统繁忙，请稍候")
            }
            // Runs for every result code, undoing the disable done in `confirmBet`.
            setBetEnable(true)
        })

        // The odds list is indexed by position, while sequence is 1-based, so sequence 2 matches
        // index 1. The matching value replaces `mOption.odds` and the shown return is recomputed.
        predictionViewModel.mPredictOddsResp.observe(viewLifecycleOwner, Observer {
            it.forEachIndexed { index, fl ->
                if (mOption.sequence == index + 1) {
                    mOption.odds = fl
                    tvOdds.text = PredictUtils.getOddsText(fl)
                    mSelectedAmount?.run { checkedAmount(this) }
                }
            }
        })
        // Returning `true` consumes the touch, so selection, focus and the soft keyboard are
        // handled by hand on `ACTION_UP`.
        etCustom.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                checkedAmount(etCustom)
                etCustom.requestFocus()
                SoftUitl.showSoftKeyBroad(context, etCustom)

            }
            true
        }
        etCustom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val content = s.toString()
                // A single leading zero is not a valid amount
                if (content.length == 1 && content == "0") {
                    s.clear()
                    return
                }

                // Text that is not a number or is too large parses as `Int.MAX_VALUE`, so it also
                // counts as over the cap; typing 20000 shows the toast once.
                if (content.isNotEmpty() && mInputAlert && (content.toIntOrNull() ?: Int.MAX_VALUE) > LIMIT_ONCE) {
                    mInputAlert = false
                    ToastUtil.show(context, "单次投注金额不能超过${LIMIT_ONCE / 10000}万赛事币~")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Stores the parsed amount in the tag, where `confirmBet` and `checkedAmount` read it.
            // Empty text stores 0, which `confirmBet` rejects. Typing also makes the custom field
            // the selected amount.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = etCustom.text.toString()
                etCustom.tag = if (content.isNotEmpty()) (content.toIntOrNull() ?: Int.MAX_VALUE) else 0
                checkedAmount(etCustom)
            }

        })

    }

    override fun initView(root: View) {
        root.findViewById<View>(R.id.iv_close).setDebounceOnClickListener(this)
        btnBet = root.findViewById(R.id.btn_bet)
        btnBet.setDebounceOnClickListener(this)
        tvBalance = root.findViewById(R.id.tv_balance)
        tvPredict = root.findViewById(R.id.tv_predict)
        tvOdds = root.findViewById(R.id.tv_odds)
        etCustom = root.findViewById(R.id.et_amount6)

        initCheckBox(root)
    }

    /**
     * `etCustom` must already be bound, because it becomes the sixth entry; `initView` assigns it
     * just before calling this.
     */
    private fun initCheckBox(root: View) {
        val tvAmount1 = root.findViewById<TextView>(R.id.tv_amount1)
        val tvAmount2 = root.findViewById<TextView>(R.id.tv_amount2)
        val tvAmount3 = root.findViewById<TextView>(R.id.tv_amount3)
        val tvAmount4 = root.findViewById<TextView>(R.id.tv_amount4)
        val tvAmount5 = root.findViewById<TextView>(R.id.tv_amount5)
        val tvAmount6 = etCustom
        mCheckList = listOf(tvAmount1, tvAmount2, tvAmount3, tvAmount4, tvAmount5, tvAmount6)

        mCheckList.forEachIndexed { index, it ->
            val amount = AMOUNT_OPTION[index]
            if (amount > 0) {
                it.text = amount.toString()
                it.setOnClickListener(this)
            }else {
                it.hint = "其他数额"
            }
            it.tag = amount

        }
    }

    /**
     * Asynchronous request; the response is kept only when its result is 0, and the first balance
     * entry is displayed. A failure is only logged, leaving `mBalanceResp` null, so `confirmBet`
     * refuses to bet. Exceptions inside the success callback are caught and logged.
     */
    private fun getBalance() {
        val getBalanceProxy = GetBalanceProxy()
        val param = GetBalanceProxy.Param()

        param.openkey = UserInfo.getInstance().mOpenid
        getBalanceProxy.postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
            override fun onFail(i: Int) {
                AppLogUtil.e(TAG, "getBalanceProxyReq errorCode : $i")
            }

            override fun onSuc(i: Int) {
                try {
                    param.response?.run {
                        AppLogUtil.i(TAG, "getBalanceProxyReq : $this")

                        if (this.result == 0) {
                            mBalanceResp = this
                            if (!banlaces.isNullOrEmpty()) {
                                tvBalance.text = (banlaces?.get(0)?.balance ?: 0).toString()
                            }
                        }
                    }

                } catch (tr: Throwable) {
                    AppLogUtil.e(TAG, "refreshBalance error is:" + tr.message)
                    tr.printStackTrace()
                }
            }
        }, param)
    }

    private fun setBetEnable(enable: Boolean) {
        btnBet.isEnabled = enable
    }

    /**
     * Only asks the view model to fetch odds; new values arrive through the `mPredictOddsResp`
     * observer.
     */
    private fun getPredictionOdds() {
        AppLogUtil.i(TAG, "refresh odd")
        val predictionViewModel = this.predictionViewModel

        predictionViewModel.getPredictionOdds()
    }

    /**
     * Recomputes the return right away with the current odds; the refreshed odds recompute it
     * again when the observer fires.
     */
    private fun resetOdds() {
        getPredictionOdds()
        mSelectedAmount?.run { checkedAmount(this) }
    }
}
