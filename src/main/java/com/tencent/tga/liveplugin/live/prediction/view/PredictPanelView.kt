/*
 * Shows a prediction panel anchored to the bottom of a parent layout and keeps it in step with a
 * PredictionViewModel. Prediction updates flow into setPredictData, which fills
 * PredictEntranceViewHelper and sets the topic and background. Odds updates pass per-index values
 * to the same helper. initView must run before initViewModel, because the observers use the helper
 * and views that initView assigns. attachAndShow adds the panel to a parent once and shows it;
 * closeView hides it, notifies the dismiss listener, and detaches it only once the prediction has
 * ended.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccLinearLayout
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.base.util.setDebounceOnClickListener
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback
import com.tencent.tga.liveplugin.live.prediction.PredictPageStatusListener
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.live.prediction.model.PredictionViewModel
import com.tencent.tga.liveplugin.live.prediction.utils.PredictEntranceViewHelper
import com.tencent.tga.liveplugin.live.prediction.utils.PredictReportUtil
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class PredictPanelView(context: Context) : AccLinearLayout(context), PredictPageStatusListener,
    PredictEntranceViewHelper.OnOptionClickListener {

    companion object {
        private const val TAG = "PredictPanelView"
    }

    private lateinit var mContentLayout: ViewGroup
    private lateinit var mTvOddsLabel: TextView
    private lateinit var mIvClose: ImageView
    private lateinit var mViewHelper: PredictEntranceViewHelper
    /**
     * Holds the last status the helper reported through onPageStatusResult; it stays 4 until the
     * first report arrives.
     */
    private var mPageStatus = 4
    /**
     * Cleared right after it fires in closeView, so each registration is notified at most once.
     */
    private var listener: IEntranceCallback.OnDismissListener? = null

    private lateinit var viewModel: PredictionViewModel

    override fun initView(inflater: LayoutInflater) {
        inflater.inflate(R.layout.tga_predict_dialog_entrance, this)

        mIvClose = findViewById(R.id.iv_close)
        // Hides the panel before reporting action "4". The status sent is "1" only when the
        // prediction status is 1; otherwise it is "2", including when no prediction is loaded.
        mIvClose.setDebounceOnClickListener {
            closeView()

            PredictReportUtil.predictPanelViewClick(
                mViewHelper.mPrediction?.id ?: "",
                if (mViewHelper.mPrediction?.status == 1) "1" else "2",
                "4",
                "",
                ""
            )
        }

        findViewById<View>(R.id.ll_predict_order_arrow).setDebounceOnClickListener {
            val fragment = PredictRecordDialogFragment.newInstance(
                mViewHelper.mPrediction?.id.orEmpty()
            )
            // The cast throws if the view was built with a context that is not a FragmentActivity.
            val fragmentActivity = context as FragmentActivity
            fragment.showDialog(fragmentActivity.supportFragmentManager, "PredictRecordDialog")
            // Each dialog opened from the panel turns off auto-close on the view model while the
            // panel stays visible underneath.
            viewModel.setAutoCloseable(false)

            PredictReportUtil.predictPanelViewClick(
                mViewHelper.mPrediction?.id ?: "",
                if (mViewHelper.mPrediction?.status == 1) "1" else "2",
                "3",
                "",
                ""
            )
        }

        findViewById<View>(R.id.iv_rule).setDebounceOnClickListener {
            val fragment = PredictRuleDialogFragment()
            val fragmentActivity = context as FragmentActivity
            fragment.showDialog(fragmentActivity.supportFragmentManager, "PredictRuleDialog")
            viewModel.setAutoCloseable(false)

            PredictReportUtil.predictPanelViewClick(
                mViewHelper.mPrediction?.id ?: "",
                if (mViewHelper.mPrediction?.status == 1) "1" else "2",
                "2",
                "",
                ""
            )
        }


        mContentLayout = findViewById(R.id.layout_content)
        mTvOddsLabel = findViewById(R.id.tv_odds_label)
        // The helper is created after the content views are found, and it reports page status back
        // through onPageStatusResult on this view.
        mViewHelper = PredictEntranceViewHelper(context)
        mViewHelper.setPredictPageStatusListener(this)
    }

    override fun initViewModel(viewProvider: BaseViewProvider) {
        viewModel = viewProvider.getViewModel(PredictionViewModel::class.java)
        // Each emitted prediction rebinds the whole panel and then calls initTimer on the view
        // model.
        viewModel.mPrediction.observe(viewProvider, Observer {
            AppLogUtil.info(TAG, "viewModel.mPrediction " + it)
            setPredictData(it)
            viewModel.initTimer()
        })

        viewModel.mPredictOddsResp.observe(viewProvider, Observer {
            updateOdds(it)
        })

        // Closes the panel the same way as the close button, but sends no click report.
        viewModel.uc.finishEvent.observe(viewProvider, Observer {
            closeView()
        })
        // A channel change only hides the panel; it does not notify the dismiss listener or detach
        // the view.
        LiveEventBus.get<Any>("CHANNEL_CHANGE_FINISHED").observe(viewProvider, Observer<Any> {
            visibility = View.GONE
        })
    }

    private fun closeView() {
        visibility = View.GONE

        viewModel.setAutoCloseable(false)
        listener?.onDismiss()
        listener = null

        val prediction = viewModel.mPrediction.value
        // An unfinished prediction keeps the view attached, so a later attachAndShow skips
        // re-adding it and only shows it again.
        if (prediction != null && (prediction.isPredictEnd)) {
            remove()
        }
    }

    private fun setPredictData(prediction: Prediction) {
        mViewHelper.setData(prediction, mContentLayout, mTvOddsLabel, this)
        findViewById<TextView>(R.id.tv_topic).setText(prediction.topic)

        val bg = findViewById<ViewGroup>(R.id.layout_bg)
        AppLogUtil.info(TAG, "prediction.base_url:" + prediction.base_url)
        // A null or empty URL uses the default drawable. A failed download falls back to the same
        // drawable.
        if (!TextUtils.isEmpty(prediction.base_url)) {
            TGAGlide.loadImageBitmap(
                context,
                prediction.base_url,
                object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        bg.setBackgroundResource(R.drawable.tga_predict_bg)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        bg.setBackground(BitmapDrawable(resource))
                    }
                })
        } else {
            bg.setBackgroundResource(R.drawable.tga_predict_bg)
        }

        // Triggers relayout through the helper after the options, topic and background have all
        // changed.
        mViewHelper.requestLayout(this)
    }

    private fun showView() {
        updateViewParams(context.resources.configuration)
        visibility = View.VISIBLE
        viewModel?.initTimer(false)

        // Sends an exposure report every time the panel is shown, not only on the first attach.
        PredictReportUtil.predictPanelView(
            mViewHelper.mPrediction?.id ?: "",
            if (mViewHelper.mPrediction?.status == 1) "1" else "2"
        )
    }

    private fun updateOdds(data: List<Float>?) {
        try {
            // The type check also drops null. For example, [1.5, 2.0] calls updateOdds(0, 1.5) and
            // then updateOdds(1, 2.0). If the helper throws, the error is logged and any later
            // indices are left unchanged.
            if (data is List<Float>) {
                data.forEachIndexed { index, fl ->
                    mViewHelper?.updateOdds(index, fl)
                }
            }
        } catch (e: Exception) {
            AppLogUtil.error(TAG, "get predictOdds error: ${e.message}")
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch so taps on blank areas of the panel never reach views beneath it.
        return true
    }

    override fun onClick(option: Prediction.Option) {
        Log.d("devtag", "optionOnClickListener onClick")

        val fragment = PredictOrderDialogFragment.newInstance(option)
        val fragmentActivity = context as FragmentActivity
        fragment.showDialog(fragmentActivity.supportFragmentManager, "PredictOrderDialog")
        viewModel.setAutoCloseable(false)
    }

    override fun onPageStatusResult(status: Int) {
        this.mPageStatus = status
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewParams(newConfig = newConfig)
    }

    fun attachAndShow(parent: ViewGroup) {
        // The panel is only added when detached, so repeated calls just show it again. It is
        // placed last in child order, sized 355 by 117 dp, and centred at the bottom.
        if (getParent() == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                elevation = 1f
            }
            val lp =
                RelativeLayout.LayoutParams(getDp(355f), getDp(117f))
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)

            parent.addView(this, parent.childCount, lp)
        }
        showView()
    }

    private fun updateViewParams(newConfig: Configuration) {
        // Requires the panel to already have layout params, which attachAndShow provides. In
        // landscape the width becomes 355 + 24 = 379 dp, and the close icon sits to the right of
        // the background with a 24 dp top margin. Otherwise the close icon aligns to the
        // background's end edge within 355 dp.
        val layoutParams = mIvClose.layoutParams as RelativeLayout.LayoutParams
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            getLayoutParams().width = getDp(355f)
            layoutParams.removeRule(RelativeLayout.END_OF)
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.layout_bg)
            layoutParams.topMargin = 0
        } else {
            getLayoutParams().width = getDp(355f) + getDp(24f)
            layoutParams.removeRule(RelativeLayout.ALIGN_END)
            layoutParams.addRule(RelativeLayout.END_OF, R.id.layout_bg)
            layoutParams.topMargin = getDp(24f)
        }
    }

    /**
     * Does nothing when the panel has no parent or the parent is not a ViewGroup.
     */
    fun remove() {
        parent?.let {
            (it as? ViewGroup)?.removeView(this)
        }
    }

    /**
     * Replaces any earlier listener; only the latest one is notified by closeView.
     */
    fun setOnDismissListener(listener: IEntranceCallback.OnDismissListener) {
        this.listener = listener
    }
}
