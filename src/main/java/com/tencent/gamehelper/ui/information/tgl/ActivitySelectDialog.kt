/*
 * Bottom sheet for picking a contribution activity. showSelector shows the dialog, lists only
 * beans whose isLegal is true and stores the listener. Tapping a row records it as the pending
 * choice and enables the enter button. Enter copies the pending choice into the result, then
 * either dismisses and reports onSelected or, if the bean is no longer legal, shows an expiry
 * notice and stays open. Close clears the result and reports onUnSelected. mAdapter is created in
 * initView and used by showSelector.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.common.ui.component.BottomDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.gamehelper.R
import java.util.ArrayList

class ActivitySelectDialog(context: Context) : BottomDialog(context){
    private lateinit var mListener: ISelectRetListener
    private lateinit var mCloseBtn: TextView
    private lateinit var mEnterBtn: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ContributionActivityAdapter
    private lateinit var mOuttimeDialog: CommonCenterDialog
    /**
     * mSelectedBean is the result handed to the listener; mCurSelectBean is the tapped row not yet
     * confirmed.
     */
    private var mSelectedBean: ContributionActivityBean? = null
    private var mCurSelectBean: ContributionActivityBean? = null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_tglpublish_activityselect
    }

    override fun initView() {
        mCloseBtn = window!!.findViewById(R.id.close)
        mCloseBtn.setOnClickListener(this)
        mEnterBtn = window!!.findViewById(R.id.enter)
        mEnterBtn.setOnClickListener(this)
        // Enter starts disabled; only the item click listener below turns it on.
        mEnterBtn.isEnabled = false
        mRecyclerView = window!!.findViewById(R.id.activity_list)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = ContributionActivityAdapter(R.layout.item_tgl_activity_select)
        mRecyclerView.adapter = mAdapter
        // Each tap stores the bean in both the dialog and the adapter, then redraws every row so
        // the radio box follows the matching activityId.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            mCurSelectBean = adapter?.data?.get(position) as ContributionActivityBean?
            mAdapter.setSelectedBean(mCurSelectBean)
            mAdapter.notifyDataSetChanged()
            setEnterBtnEnable()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.close -> {
                mSelectedBean = null
                dismissSelector(true)
            }
            R.id.enter -> {
                mSelectedBean = mCurSelectBean
                // A bean that was legal when listed can fail isLegal by the time enter is tapped;
                // then the selector stays open and the listener is not called.
                if(!mSelectedBean!!.isLegal()) {
                    showOuttimeDialog()
                } else {
                    dismissSelector(true)
                }
            }
            else -> {}
        }
    }

    /**
     * Only ever enables the button and applies the active background and text color; nothing here
     * disables it again.
     */
    fun setEnterBtnEnable() {
        mEnterBtn.isEnabled = true
        mEnterBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg)
        mEnterBtn.setTextColor(context.resources.getColor(R.color.Black_A85))
    }

    fun showSelector(beanList: List<ContributionActivityBean>?, listener: ISelectRetListener) {
        showDialog()
        // Example: three beans of which one fails isLegal leave two rows; a null list leaves the
        // list empty.
        val filterList: MutableList<ContributionActivityBean?> = ArrayList()
        if(beanList != null) {
            for (item in beanList) {
                if (item.isLegal()) {
                    filterList.add(item)
                }
            }
        }
        mAdapter.setNewData(filterList)
        mListener = listener
    }

    private fun dismissSelector(animate: Boolean) {
        // The dialog is dismissed before the listener runs, and a null result maps to
        // onUnSelected.
        dissmissDialog(animate)
        if(mListener != null) {
            if(mSelectedBean == null) {
                mListener.onUnSelected()
            } else {
                mListener.onSelected(mSelectedBean!!)
            }
        }
    }

    private fun showOuttimeDialog() {
        // The confirm button closes only the expiry notice, leaving the selector open for another
        // pick.
        val btnConfig = SingleButtonConfig("确认") { mOuttimeDialog!!.dismiss() }
        val activity = context as Activity
        // Nothing is shown while the host activity is finishing or destroyed; the context must be
        // an Activity, or the cast throws.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
                .setTitle("活动已过期")
                .setDesc("征稿活动已过期，请重新选择")
                .setBtnConfig(btnConfig)
                .setOutDismiss(false)
                .setCancelable2(false)
        mOuttimeDialog = builder.build()
        mOuttimeDialog.ownerActivity = activity
        mOuttimeDialog.show()
    }

    interface ISelectRetListener {
        fun onSelected(selectedBean: ContributionActivityBean)
        fun onUnSelected()
    }
}
