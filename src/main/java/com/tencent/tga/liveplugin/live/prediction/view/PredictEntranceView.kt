/*
 * Floating prediction entrance button for the chat entrance area, driven by PredictionViewModel.
 * init places it in the container hidden, and initView inflates the icon and wires its click.
 * initViewModel observes the current prediction and forwards prediction_start and
 * prediction_update bus events into viewModel.updatePrediction. Each non-null prediction hides the
 * button once isPredictEnd is true and otherwise shows it, then asks the callback to open the
 * panel when isForce holds. viewModel is lateinit, so initViewModel has to run before update or
 * before any panel open that relies on the default argument.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccFrameLayout
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.live.prediction.model.PredictionViewModel
import com.tencent.tga.liveplugin.live.prediction.utils.PredictReportUtil
import com.tencent.tga.liveplugin.networkutil.NetUtils

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class PredictEntranceView : AccFrameLayout, IEntrance {
    companion object {
        const val TAG = "PredictEntranceView"
        const val TYPE = "Predict"

        const val MESSAGE = 1

    }

    val callback: IEntranceCallback?

    private lateinit var viewModel: PredictionViewModel

    private lateinit var predictEntrance: ImageView


    constructor(context: Context?, callback: IEntranceCallback?) : super(context) {
        this.callback = callback

    }

    override fun getView(): View {
        // Existing layout params are kept; only a view with none gets a 54dp square LinearLayout
        // size.
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(getDp(54f), getDp(54f))
        }
        return this
    }

    override fun init() {
        callback?.addToContainer(this, false, Gravity.START)
        visibility = View.GONE

    }

    override fun initView(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.tga_view_predict_entrane, this)
        predictEntrance = view.findViewById(R.id.predictEntrance)
        predictEntrance.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The offline toast does not stop the click; the panel is still requested with
                // force true.
                if (NetUtils.isNetworkAvailable(context).not()) {
                    ToastUtil.show(context, "网络未连接，请检查网络")
                }
                openPredictPanel(true)
            }
        })
    }


    override fun initViewModel(viewProvider: BaseViewProvider) {
        super.initViewModel(viewProvider)
        viewModel = viewProvider.getViewModel(PredictionViewModel::class.java)
        viewModel.mPrediction.observe(viewProvider, object : Observer<Prediction?> {
            override fun onChanged(prediction: Prediction?) {
                AppLogUtil.log(TAG, "viewModel.mPrediction.observe $prediction")
                if (prediction == null) {
                    return
                }
                setVisibility(
                        if (viewModel.mPrediction.value?.isPredictEnd == true) {
                            GONE
                        } else {
                            // Reports the entrance exposure only on a GONE to VISIBLE transition,
                            // so repeated updates of an entrance that is already visible report
                            // once.
                            if (getVisibility() == GONE) {
                                PredictReportUtil.predictEntranceView(prediction.id)
                            }
                            VISIBLE
                        }
                )
                // Runs for every non-null prediction, ended ones included, so the panel opens
                // automatically whenever the view model's isForce is true.
                openPredictPanel()
            }
        })
        LiveEventBus.get("prediction_start", Prediction::class.java).observe(viewProvider, object : Observer<Prediction> {
            override fun onChanged(prediction: Prediction) {
                AppLogUtil.log(TAG, "PREDICTION_START $prediction")
                viewModel.updatePrediction(prediction)
            }
        })
        LiveEventBus.get("prediction_update", Pair::class.java).observe(viewProvider, object : Observer<Pair<*, *>> {
            override fun onChanged(pair: Pair<*, *>) {
                AppLogUtil.log(TAG, "PREDICTION_UPDATE $pair")
                viewModel.updatePrediction(pair)
            }
        })

    }

    /**
     * The default reads viewModel.isForce at each call; the click handler passes true explicitly,
     * which skips that read. TYPE identifies this entrance to itemClick.
     */
    private fun openPredictPanel(isForce: Boolean = viewModel.isForce) {
        AppLogUtil.log(TAG, "openPredictPanel $isForce")
        if (isForce) {
            callback?.itemClick(TYPE)
        }
    }

    override fun update() {
        // Hides the entrance before refetching; only the mPrediction observer makes it visible
        // again.
        this.visibility = View.GONE
        viewModel.fetch()
    }

    override fun release() {
    }

    override fun onConfigurationChanged(orientation: Int) {
    }
}
