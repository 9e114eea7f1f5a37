/*
 * Shows a dialog listing the prediction records for one prediction id. newInstance stores the id
 * in the arguments. initData reads it back and asks the fragment-scoped PredictionViewModel to
 * load the records. initEvent observes the view model's mCurPredictRecord LiveData to fill the
 * adapter or show the empty text. initView must have run before that observer first fires, because
 * the list, empty view and adapter it uses are lateinit fields set there.
 */
package com.tencent.tga.liveplugin.live.prediction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.getDp
import com.tencent.tga.liveplugin.base.view.RecycleViewDivider
import com.tencent.tga.liveplugin.live.prediction.adapter.PredictRecordAdapter
import com.tencent.tga.liveplugin.live.prediction.model.PredictionViewModel
import com.tencent.tga.liveplugin.live.prediction.utils.PredictReportUtil

class PredictRecordDialogFragment : BasePredictDialogFragment() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyView: TextView
    private lateinit var mAdapter: PredictRecordAdapter
    /**
     * Created on first access, so the view model is looked up only when initData or initEvent
     * first uses it.
     */
    private val viewModel by lazy {
        getFragmentScopeViewModel(PredictionViewModel::class.java) as PredictionViewModel
    }
    private var id:String? = null
    override fun inflaterLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tga_predict_dialog_record, container, false)
    }

    override fun initData() {
        // Without arguments, as when the fragment is built without newInstance, id stays null and
        // no records are requested.
        arguments?.let {
            id = it.getString(PREDICT_ID)
            viewModel.getPredictionRecords(id)
        }
    }

    override fun initEvent(view: View) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Bound to the view lifecycle, so updates stop reaching these views once the dialog's view
        // is destroyed.
        viewModel.mCurPredictRecord.observe(viewLifecycleOwner, Observer {
            // A null list shows the empty text but leaves whatever the adapter already holds on
            // screen.
            if (it == null) {
               mEmptyView.visibility = View.VISIBLE
                return@Observer
            }
            //空布局
            mEmptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            mAdapter.setNewData(it)
        })
        // Sends the record report event every time initEvent runs.
        PredictReportUtil.predictRecord()
    }

    override fun initView(root: View) {
        mRecyclerView = root.findViewById(R.id.recyclerView)
        mEmptyView = root.findViewById(R.id.tv_empty_view)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        val divider = RecycleViewDivider(
            context,
            1,
            0,
            0
        )
        // The divider uses the record divider colour and a 4dp size.
        divider.setParam(R.color.predict_record_item_divider, getDp(4f))
        mRecyclerView.addItemDecoration(divider)
        mAdapter = PredictRecordAdapter()
        mRecyclerView.adapter = mAdapter
    }

    companion object {
        const val TAG = "PredictRecordDialog"
        private const val PREDICT_ID = "predict_id"
        /**
         * Use this factory so the id reaches initData through the arguments bundle.
         */
        fun newInstance(id: String): PredictRecordDialogFragment {
            val args = Bundle()
            args.putString(PREDICT_ID, id)
            val fragment =  PredictRecordDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
