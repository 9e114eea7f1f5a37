/*
 * Switches a region between an empty message, a loading animation and an external content view.
 * The content view is registered with setContent. showEmpty and showLoading show this view, hide
 * the content and select one inner layout, while showResult hides this whole view and reveals the
 * content. The upload button opens the publish screen and logs under pageId, which owners may
 * change.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglInfoPublishActivity

class TglEmptyView : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private lateinit var mContext: Context
    private lateinit var mEmptyLayout: View

    private lateinit var icon: ImageView
    private lateinit var desc: TextView
    private lateinit var upload: TextView
    /**
     * Defaults to 105026 unless the owner sets it. It is read when the upload button is tapped, so
     * a change after initView still applies.
     */
    var pageId: Int= 105026

    private lateinit var mLoadingLayout: View
    private lateinit var mLottieView: LottieAnimationView

    /**
     * Stays null until setContent is called. The state methods use safe calls, so without it they
     * only change this view.
     */
    private var mContentView: View? = null

    fun setContent(content: View) {
        mContentView = content
    }

    fun initView(context: Context) {
        mContext = context

        LayoutInflater.from(context).inflate(R.layout.tgl_empty, this, true)

        mEmptyLayout = findViewById<View>(R.id.layout_empty)

        icon = findViewById(R.id.empty_icon)
        desc = findViewById(R.id.empty_desc)
        upload = findViewById(R.id.empty_upload)
        // Launches the publish screen using the host context as an Activity, then logs the tap
        // under the current pageId.
        upload.setOnClickListener {
            TglInfoPublishActivity.launch(context as Activity)
            DataReportManager.reportModuleLogData(
                pageId,
                200288,
                2,
                5,
                33,
                null)
        }

        mLoadingLayout = findViewById(R.id.layout_loading)
        mLottieView = findViewById(R.id.loading_lottie_view)
    }

    /**
     * An empty content string keeps the previous description text. The loading layout is hidden so
     * that only the empty layout shows.
     */
    fun showEmpty(content: String, btnVisible: Boolean) {
        this.visibility = View.VISIBLE
        mEmptyLayout.visibility = View.VISIBLE
        mContentView?.visibility = View.GONE

        if (!TextUtils.isEmpty(content)) {
            desc.text = content
        }

        upload.visibility = if (btnVisible) View.VISIBLE else View.GONE

        mLoadingLayout.visibility = View.GONE
    }

    /**
     * The animation start is posted to the GameTools handler instead of running inline, so it runs
     * in a later message after the loading layout has been made visible.
     */
    fun showLoading() {
        this.visibility = View.VISIBLE
        mEmptyLayout.visibility = View.GONE
        mContentView?.visibility = View.GONE
        mLoadingLayout.visibility = View.VISIBLE

        GameTools.getInstance().getHandler().post(Runnable {
            updateLoading()
        })
    }

    /**
     * Only the outer visibility changes, so the inner layouts keep their state until the next
     * showEmpty or showLoading resets them.
     */
    fun showResult() {
        this.visibility = View.GONE
        mContentView?.visibility = View.VISIBLE
    }


    private fun updateLoading() {
        mLottieView.visibility = View.VISIBLE
        mLottieView.playAnimation()
    }

}
