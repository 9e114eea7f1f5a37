/*
 * Shows fan summary data for one selected type at a time, filling a data card and a profile card.
 * The data card reports type changes, which set tag and call refreshView. refreshView uses the
 * summary cached in TglCenterDataManager when present, otherwise requests it through the ViewModel
 * for that tag and passes results to mObserver, which caches usable responses and updates both
 * cards.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.tgl.TglCenterDataManager
import com.tencent.gamehelper.ui.information.tgl.component.FansDataCard
import com.tencent.gamehelper.ui.information.tgl.component.FansProfileCard
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.netlib.model.GetAuthorSummaryData

class FansDataFragment : PGBaseFragment(){
    lateinit var fansdataCard : FansDataCard
    lateinit var fansprofileCard : FansProfileCard
    /**
     * One ViewModel per tag, scoped to this fragment: the answers for one tag never reach the
     * observer of another, as they would through a shared LiveData.
     */
    private fun viewModel(tag: Int) = ViewModelProvider(this).get("$tag", TglViewModel::class.java)
    /**
     * The selected type; starts at 1 and is replaced by the position the data card reports.
     */
    var tag : Int = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tgl_fansdata, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData(){
        refreshView()
    }

    private fun initView() {
        fansdataCard = findViewById(R.id.fansdata_layout) as FansDataCard
        fansdataCard.mListener = (object : FansDataCard.IListener{
            override fun onTypeChange(pos: Int) {
                tag = pos
                refreshView()
            }
        })
        fansprofileCard = findViewById(R.id.fanspic_layout) as FansProfileCard
    }

    private fun refreshView(){
        val data = TglCenterDataManager.getSummaryData(tag)
        if (data != null) {
            updateView(data)
        } else {
            // requestTag captures the tag of this request, so a late answer for an earlier tag is
            // dropped once the user has switched types.
            val requestTag = tag
            viewModel(tag).getAuthorSummaryData(tag).observe(viewLifecycleOwner,
                Observer<DataResource<GetAuthorSummaryData.Response>> { resource ->
                    if (requestTag == tag) mObserver.onChanged(resource)
                })
        }
    }

    /**
     * Both cards receive the same response object, including null.
     */
    private fun updateView(data: GetAuthorSummaryData.Response?){
        fansdataCard.updateDataCard(data)
        fansprofileCard.updateFansprofile(data)
    }

    /**
     * Only status 30000 with a non-empty detailist is cached and shown; it is cached under tag,
     * which the guard in refreshView keeps equal to the request's tag. An empty list leaves the
     * cards as they were, and any other status updates both cards with null.
     */
    private val mObserver = object : Observer<DataResource<GetAuthorSummaryData.Response>> {
        override fun onChanged(resource: DataResource<GetAuthorSummaryData.Response>) {
            when (resource.status) {
                30000 -> {
                    if (resource.data?.detailist != null && (resource.data?.detailist!!.size > 0)) {
                        TglCenterDataManager.cacheSummaryData(tag, resource?.data)
                        updateView(resource.data)
                    }
                }
                else -> {
                    updateView(null)
                }
            }
        }
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
    }


}
