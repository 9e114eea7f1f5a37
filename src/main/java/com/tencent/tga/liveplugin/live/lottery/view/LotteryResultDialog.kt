/*
 * Shows the list of lottery results in a dialog that cannot be cancelled. onCreate gets a
 * LotteryViewModel through getActivityScopeViewModel, and onViewCreated reads the lottery id
 * argument, binds the close button and the list, then subscribes to the view model's result
 * LiveData. Each result that arrives rebuilds the list adapter and sends a report tagged with the
 * lottery id. Showing goes through show, which first removes any earlier add of this same
 * instance.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider
import com.tencent.tga.liveplugin.live.lottery.LotteryResultAdapter
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryResultDialog: BaseScaleDialog() {

    /**
     * Null until onCreate; if it stays null, initData subscribes to nothing and the list stays
     * empty.
     */
    private var mViewModel: LotteryViewModel? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Taken from the "lotteryId" argument and empty when that argument or key is absent; only the
     * report call uses it.
     */
    private var mLotteryId: String = ""

    private fun initData() {
        mViewModel?.let {
            // The observer is bound to this fragment's lifecycle, so it is called only while the
            // fragment is at least started.
            it.mLotteryResultRsp?.observe(this, object : Observer<LotteryResultRsp>{
                override fun onChanged(lotteryResultRsp: LotteryResultRsp) {
                    val adapter = LotteryResultAdapter(lotteryResultRsp.lottery_result.toMutableList())
                    val divider = RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL)
                    divider.setParam(R.color.tga_000000_a20, 2)
                    // Every emission builds a new divider, so this check keeps repeated results
                    // from stacking several dividers on the list.
                    if (mRecyclerView.itemDecorationCount == 0) {
                        mRecyclerView.addItemDecoration(divider)
                    }
                    mRecyclerView.layoutManager = LinearLayoutManager(mContext)
                    mRecyclerView.adapter = adapter
                    ReportManager.getInstance().reportLotteryCommon(1726, mLotteryId)

                }
            })
        }
    }

    private fun initView(root:View) {
        val btnClose = root.findViewById<ImageView>(R.id.lottery_result_close)
        btnClose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        mRecyclerView = root.findViewById(R.id.lottery_result_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
        mViewModel = getActivityScopeViewModel(LotteryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_dialog_lottery_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        arguments?.let {
            mLotteryId = it.getString("lotteryId") ?: ""
        }
        // initView must run first, because the observer set up in initData writes to
        // mRecyclerView, a lateinit field that initView assigns.
        initView(view)
        initData()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing this instance before adding it keeps a second show call from adding the
            // same fragment twice. commitAllowingStateLoss lets the commit go through even after
            // the activity has saved its state, and any exception is only printed.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val beginTransaction = manager.beginTransaction().setReorderingAllowed(true)
            beginTransaction.add(this, tag)
            beginTransaction.commitAllowingStateLoss()
            beginTransaction.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(activity: FragmentActivity, tag: String) {
        val fragmentManager:FragmentManager = activity.supportFragmentManager
        show(fragmentManager, tag)
    }
}
