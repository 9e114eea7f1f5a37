/*
 * Shows the contribution-activity row of the publish screen and lets the user pick or clear an
 * activity. A tap asks the view model for the activity list and observes it with the hosting
 * BaseActivity as lifecycle owner. Once a resource with status 30000 arrives, it opens the reused
 * selection dialog, whose result updates the row and is then forwarded to the listener.
 * setViewModell and setListener must both be called before the first tap, or the lateinit fields
 * throw.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager

class ContributionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    private lateinit var titleText: TextView
    private lateinit var descTextView: TextView
    private lateinit var mContext: Context
    internal lateinit var mIListener: IListener
    /**
     * Built on first use and reused for every later tap.
     */
    private val mSelectDialog by lazy { ActivitySelectDialog(context) }
    private lateinit var mViewModel: TglInfoPublishViewModel

    init {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.view_tglpublish_contribution, this)
        titleText = findViewById(R.id.text_title)
        descTextView = findViewById(R.id.text_desc)
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                showActivitySelectDialog()
            }
        })
    }

    /**
     * Hides the hint line and puts the chosen activity's name in the title; the listener is
     * notified separately by the dialog callback.
     */
    fun onSelectedActivity(item: ContributionActivityBean) {
        descTextView.visibility = GONE
        titleText.text = "本篇参与活动：" + item.activityName
    }

    /**
     * Restores the default title and hint shown before any activity was chosen.
     */
    fun onSelectedActivityDeleted() {
        descTextView.visibility = VISIBLE
        titleText.text = "征稿活动"
    }

    fun setListener(listener: IListener) {
        mIListener = listener
    }

    interface IListener {
        fun onActivitySelected(item: ContributionActivityBean)
        fun onActivityDelete()
    }

    fun setViewModell(viewModel: TglInfoPublishViewModel) {
        mViewModel = viewModel
    }

    fun showActivitySelectDialog() {
        val activityList: LiveData<DataResource<ArrayList<ContributionActivityBean>>> =
            mViewModel.getActivityData(0)
        // The context must be a BaseActivity or this cast throws; LiveData drops the observer when
        // that activity is destroyed.
        activityList.observe(mContext as BaseActivity, object : Observer<DataResource<ArrayList<ContributionActivityBean>>> {
            override fun onChanged(resource: DataResource<ArrayList<ContributionActivityBean>>) {
                // Any other status is ignored, so no dialog opens for it.
                if (resource.status == 30000) {
                    mSelectDialog.showSelector(resource.data, object : ActivitySelectDialog.ISelectRetListener {
                        override fun onSelected(bean: ContributionActivityBean) {
                            onSelectedActivity(bean)
                            mIListener.onActivitySelected(bean)
                        }

                        override fun onUnSelected() {
                            onSelectedActivityDeleted()
                            mIListener.onActivityDelete()
                        }
                    })
                }
            }
        })
        // Sent on every tap right after the observer is registered, whether or not the list ever
        // loads.
        DataReportManager.reportModuleLogData(101012, 200497, 2, 1,
            33, null)
    }
}
