/*
 * Shows prediction records in a full-screen dialog, with three tabs that filter the list. onCreate
 * sets a transparent no-title style and obtains PredictionViewModel before any view exists.
 * onViewCreated makes the dialog non-cancelable and calls initView. initView finds the views,
 * builds the adapter with its empty view, and then calls initListener. initListener wires the
 * tabs, observes mPredictRecordResp and makes the first request. Each tab click asks the view
 * model for records with a numeric code, and every response replaces the adapter's whole data set.
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacDialogFragment
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider
import com.tencent.tga.liveplugin.live.functioncenter.adapter.RecordAdapter
import com.tencent.tga.liveplugin.live.prediction.model.PredictionViewModel

class PredictRecordDialog : BaseAacDialogFragment() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mClose: ImageView
    private lateinit var mItemAll: PredictionTabItemLayout
    private lateinit var mItemWinn: PredictionTabItemLayout
    private lateinit var mItemWait: PredictionTabItemLayout
    private lateinit var mAdapter: RecordAdapter
    private lateinit var predictionViewModel: PredictionViewModel

    private fun initListener(){

        // All tab: marks only itself selected, requests with code 3, and turns the adapter's empty
        // view on so an empty result shows the placeholder layout.
        mItemAll.setOnClickListener {
            mItemAll.isSelected = true
            mItemWinn.isSelected = false
            mItemWait.isSelected = false
            predictionViewModel.getPredictionRecord(3)

            mAdapter.isUseEmpty(true)
        }

        // Same flow as All, but with code 2 and the empty view off, so an empty result leaves the
        // list blank.
        mItemWinn.setOnClickListener {
            mItemWinn.isSelected = true;
            mItemAll.isSelected = false;
            mItemWait.isSelected = false;
            predictionViewModel.getPredictionRecord(2);

            mAdapter.isUseEmpty(false)
        }

        // Same flow with code 1 and the empty view off.
        mItemWait.setOnClickListener {
            mItemWait.isSelected = true
            mItemWinn.isSelected = false
            mItemAll.isSelected = false;
            predictionViewModel.getPredictionRecord(1);
            mAdapter.isUseEmpty(false)
        }
        mClose.setOnClickListener {
            dismiss()
        }

        // The observer is bound to viewLifecycleOwner, so it stops receiving once the view is
        // destroyed. Each response calls setNewData, which swaps the list instead of appending to
        // it.
        predictionViewModel.mPredictRecordResp.observe(viewLifecycleOwner,{
            mAdapter.setNewData(it.recordList)
        })
        // The first load uses the same code as the All tab, but no tab's isSelected is changed
        // here, so the starting highlight depends on each tab's own isSelect attribute.
        predictionViewModel.getPredictionRecord(3);

    }

    private fun initView(root: View) {
        mClose = root.findViewById(R.id.iv_close)
        mItemAll = root.findViewById(R.id.item_all)
        mItemWinn = root.findViewById(R.id.item_winn)
        mItemWait = root.findViewById(R.id.item_wait)
        mRecyclerView = root.findViewById(R.id.rv_record)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // A transparent 8dp divider only adds vertical spacing between rows.
        mRecyclerView.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 0, 0).apply {
            setParam(R.color.tga_transparent, getDp(8f))
        })
        mAdapter = RecordAdapter().apply {
            setEmptyView(LayoutInflater.from(context).inflate(R.layout.item_predict_record_empty,null,false));
        }
        mRecyclerView.adapter = mAdapter

        // Must run last, because the listeners and the observer use mAdapter and the tab views,
        // which are lateinit and would throw if not yet assigned.
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
        // The view model is obtained here so that it already exists when initListener runs from
        // onViewCreated.
        predictionViewModel = getFragmentScopeViewModel(PredictionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_dialog_predict_record,container,false)
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are set in onStart, once the dialog window exists. MATCH_PARENT in
        // both directions makes the dialog fill the screen. If there is no dialog, the let block
        // is skipped.
        dialog?.window?.let {
            val layoutParams: WindowManager.LayoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not close the dialog, so the close button's dismiss
        // is the only way out in this code.
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        initView(view)
    }

    fun show(activity: FragmentActivity, tag: String){
        show(activity.supportFragmentManager, tag)
    }

    /**
     * Any earlier instance of this fragment is removed first, so a repeated show does not add it
     * twice. commitAllowingStateLoss lets the transaction run even after state is saved. Any
     * exception is only printed, so a failed show leaves nothing on screen.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val transaction = manager.beginTransaction().setReorderingAllowed(true)
            transaction.add(this,tag)
            transaction.commitAllowingStateLoss()
            transaction.show(this)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
