/*
 * Shows a vertical list of topic map items fetched from OasisApi for the column and section passed
 * in the fragment arguments. onViewCreated starts the request and then sets up the adapter, which
 * is created once and reused. The callback copies the response's ugcList into mRecyclerViewList
 * and hands that list to the adapter. Tapping an item opens one of two details activities, chosen
 * by modType, and sends two report events: one specific to the item kind and one shared click
 * event that carries the position. A failed request is ignored, so the list stays as it was.
 */
package com.tencent.gamehelper.ui.oasis.topic.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.topic.adapter.OasisTopicAdapter
import com.tencent.gamehelper.ui.oasis.topic.model.ugcItem
import com.tencent.gamehelper.ui.oasis.topic.net.OasisTopicMapRequest
import com.tencent.gamehelper.ui.oasis.topic.net.OasisTopicMapResponse
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

class OasisTopicMapFragment : BaseContentFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewAdapter: OasisTopicAdapter? = null

    private var sectionId = 0

    /**
     * Owned by the fragment and handed to the adapter by reference; each successful load clears
     * and refills this same instance.
     */
    private var mRecyclerViewList = arrayListOf<ugcItem>()

    /**
     * Starts at 1, but onCreate replaces it with 0 when arguments exist without a columnId entry.
     */
    private var columnId = 1

    override fun updateView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            columnId = it.getInt("columnId",0)
            sectionId = it.getInt("sectionId",0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(R.layout.oasis_fragment_topic_map, container, false)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadData only enqueues the request, and the response reaches the adapter through a
        // null-safe call, so an update arriving while the adapter is still null is dropped without
        // error.
        loadData()
        initAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initAdapter() {
        // The guard keeps one adapter and listener across view recreation, while the layout
        // manager and adapter are still attached to each new RecyclerView below.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = OasisTopicAdapter()
            mRecyclerViewAdapter?.setOnItemClickListener(object :
                OasisTopicAdapter.OnItemClickListener {
                override fun onItemClick(data: ugcItem, position: Int) {
                    // modType 0 opens the play details page, anything else the work details page
                    if(data.modType == 0){
                        gotoPlayDetails(data)
                        var stringMap = HashMap<String, String>()
                        stringMap["source_id"] = "103015"
                        stringMap["ext10"] = data.modId?:""
                        stringMap["ext2"] = "10"
                        DataReportManager.reportModuleLogData(
                            115006,
                            500001,
                            5,
                            15,
                            27,
                            stringMap
                        )
                    } else {
                        gotoTogeDetails(data)
                        var stringMap = HashMap<String, String>()
                        stringMap["source_id"] = "103015"
                        stringMap["ext10"] = data.modId?:""
                        DataReportManager.reportModuleLogData(
                            115012,
                            500001,
                            5,
                            15,
                            27,
                            stringMap
                        )
                    }
                    val params = HashMap<String, String>()
                    // Appends the digit 1 to the position, so a tap on position 3 reports location
                    // "31".
                    params["location"] = position.toString()+"1"
                    params["ext2"] = "10"
                    // String interpolation writes the text "null" when modId is null, whereas the
                    // kind-specific reports above fall back to an empty string.
                    params["ext10"] = "${data.modId}"
                    DataReportManager.reportModuleLogData(
                        103015,
                        200054,
                        2,
                        3,
                        35,
                        params
                    )
                }
            })
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.adapter = mRecyclerViewAdapter
    }

    private fun gotoPlayDetails(data: ugcItem?) {
        val intent = Intent(context, OasisDetailsActivity::class.java)
        // Both navigation helpers pass only modId under the "gameModId" key; they differ only in
        // the target activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putString("gameModId", data?.modId)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    private fun gotoTogeDetails(data: ugcItem?) {
        val intent = Intent(context, WOasisDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putString("gameModId", data?.modId)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    private fun loadData() {
        // The cast narrows the result of createApi to OasisApi so getOasisTopicMap can be called
        // on it.
        val mOasisApi = DataApiService.createApi(OasisApi::class.java) as OasisApi
        mOasisApi.getOasisTopicMap(OasisTopicMapRequest(
            columnId,
            sectionId.toString()
        )).enqueue(object : NetCallback<OasisTopicMapResponse>() {
            override fun onSuccessful(result: Result<OasisTopicMapResponse>) {
                val topicModList: OasisTopicMapResponse? = result.data
                // A null payload leaves the current list untouched; otherwise the list is replaced
                // as a whole and the adapter redraws every row.
                if (topicModList != null) {
                    mRecyclerViewList.clear()
                    mRecyclerViewList.addAll(topicModList.ugcList)
                    mRecyclerViewAdapter?.setData(mRecyclerViewList)
                    mRecyclerViewAdapter?.notifyDataSetChanged()
                }
            }

            // No retry or message on failure; whatever was shown before stays on screen.
            override fun onFail(errorCode: Int) {}
        })
    }

}
