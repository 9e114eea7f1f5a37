/*
 * Shows the boost details for one document in a screen. After the layout is inflated, initView
 * binds the views and initData reads the document and ticket ids from the host activity's intent,
 * then observes the view model's boost-detail request. When a response with status 30000 arrives,
 * the observer fills the header (image, title, times, status badge) through updateInfo and the
 * statistics area through updateData. Statistics stay behind the empty view while the boost is
 * still running or when no data came back.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.ui.information.tgl.component.PushDataView
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetInfoBoostDetail
import com.tencent.netlib.model.GetInfosSummaryData

class PushDetailFragment : PGBaseFragment() {

    /**
     * Both ids start empty and are overwritten by intent extras, which may be null; a null id is
     * sent to the request as "".
     */
    var docId: String? = ""
    var ticketId: String? = ""
    lateinit var viewModel: TglViewModel
    lateinit var icon: ImageView
    lateinit var videoIcon: ImageView
    lateinit var statusText: TextView
    lateinit var titleText: TextView
    lateinit var timeText: TextView
    lateinit var numberText: TextView
    lateinit var startTimeText: TextView
    lateinit var endLayout: View
    lateinit var endTimeText: TextView
    lateinit var dataLayout: View
    lateinit var exploreNumText: TextView //推荐量
    lateinit var exploreNumText2: TextView
    lateinit var readingText: TextView //阅读量
    lateinit var readingText2: TextView
    lateinit var dataView: PushDataView
    lateinit var emptyView: TglEmptyView
    /**
     * Any status other than 30000 leaves the views as laid out. A success with a null payload
     * still reaches both updates, with nulls.
     */
    private val mObserver = Observer<DataResource<GetInfoBoostDetail.Response>> {
        // 30000: request succeeded
        if (it.status == 30000) {
            updateInfo(it.data?.info, it.data?.data)
            updateData(it.data?.data)
        }
    }

    private fun initData() {
        // activity!! throws if the fragment is not attached; initData is only called from
        // onViewCreated, after initView.
        docId = activity!!.intent.getStringExtra("iDocId")
        ticketId = activity!!.intent.getStringExtra("ticketId")
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        // Binding to viewLifecycleOwner stops delivery once the fragment's views are destroyed, so
        // the observer never writes into views that are gone.
        viewModel.getInfoBoostDetail(docId ?: "", ticketId ?: "").observe(viewLifecycleOwner, mObserver)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })
        icon = findViewById(R.id.info_icon)
        videoIcon = findViewById(R.id.info_video)
        statusText = findViewById(R.id.push_status)
        titleText = findViewById(R.id.info_title)
        timeText = findViewById(R.id.info_time)
        numberText = findViewById(R.id.ticket_title_value)
        startTimeText = findViewById(R.id.ticket_start_value)
        endLayout = findViewById(R.id.layout_ticket_endtime)
        endTimeText = findViewById(R.id.ticket_end_value)
        dataLayout = findViewById(R.id.layout_data)
        exploreNumText = findViewById(R.id.ticket_explore_value)
        exploreNumText2 = findViewById(R.id.ticket_explore_value2)
        readingText = findViewById(R.id.ticket_read_value)
        readingText2 = findViewById(R.id.ticket_read_value2)
        dataView = findViewById(R.id.layout_pushdata)
        emptyView = findViewById(R.id.tgl_emptyview)
        // Hands dataLayout to emptyView before updateData calls showEmpty or showResult on it.
        emptyView.setContent(dataLayout)
    }

    /**
     * num2WString returns an array: element 0 always goes to view1. Element 1 goes to view2 only
     * when it is non-empty; otherwise view2 is removed from layout with GONE.
     */
    private fun showValue(num: Int, view1: TextView, view2: TextView) {
        val valueStrArray = TGTUtils.num2WString(num)
        if (!TextUtils.isEmpty(valueStrArray[1])) {
            view2.text = valueStrArray[1]
            view2.visibility = View.VISIBLE
        } else {
            view2.visibility = View.GONE
        }
        view1.text = valueStrArray[0]
    }

    /**
     * A null item and a boost still in progress both show the same waiting message and return
     * early, so the counts are only written once the boost is no longer in progress.
     */
    private fun updateData(item: GetInfoBoostDetail.Data?) {
        if (item == null) {
            emptyView.showEmpty("作品还在助推中，请稍候查看数据", false)
            return
        }
        if (item.boostStatus == GetInfoBoostDetail.Data.STATE_BOOST_ING) {
            emptyView.showEmpty("作品还在助推中，请稍候查看数据", false)
            return
        }
        emptyView.showResult()

        var num = item.recExposedNum
        showValue(num, exploreNumText, exploreNumText2)
        num = item.readNum
        showValue(num, readingText, readingText2)
        // dataView.updateData takes a SummaryData, so the five interaction counts are copied into
        // a new one built from a fresh GetInfosSummaryData.
        val data = GetInfosSummaryData().SummaryData()
        data.liking = item.likeNum
        data.comment = item.commentNum
        data.collection = item.collectNum
        data.charging = item.chargeNum
        data.share = item.shareNum
        dataView.updateData(data)
    }

    /**
     * Runs before updateData for each successful response and depends on views bound in initView.
     */
    private fun updateInfo(info: GetAuthorCenterHome.Info?, item: GetInfoBoostDetail.Data?) {
        GlideUtil.with(context).load(info?.sImageAbbrAddrMiddle)
            .apply(OptionsUtil.sDefault3x4Options)
            .into(icon)
        if (info != null && info.sIsVideo == 1) {
            videoIcon.background = context?.resources?.getDrawable(R.drawable.info_feedsvideo)
        } else {
            videoIcon.background = context?.resources?.getDrawable(R.drawable.info_feedsimage)
        }
        titleText.text = info?.sTitle
        // boostTime is multiplied by 1000 before formatting, so it is handled as seconds; for
        // example 1 becomes 1000. A missing time becomes 0.
        timeText.text = "助推时间：${TimeUtil.format2(
            ((item?.boostTime
                ?: 0L) * 1000), "yyyy-MM-dd HH:mm"
        )}"
        // When item is null, the safe call yields null and toString() shows the text "null"; the
        // same holds for boostValue and endDate.
        startTimeText.text = item?.startDate.toString()
        numberText.text = item?.boostValue.toString()
        // A null item falls into the else branch: it shows the finished badge and makes the
        // end-date row visible.
        if (item != null && item.boostStatus == GetInfoBoostDetail.Data.STATE_BOOST_ING) {
            endLayout.visibility = View.GONE
            statusText.text = "助推中"
            // resources!! throws if the fragment has no context at this point.
            statusText.setTextColor(context?.resources!!.getColor(R.color.CgBrand_600))
            statusText.background =
                context?.resources?.getDrawable(R.drawable.radius2_orange_a20_bg)
        } else {
            endTimeText.text = item?.endDate.toString()
            endLayout.visibility = View.VISIBLE
            statusText.text = "助推完成"
            statusText.setTextColor(context?.resources!!.getColor(R.color.CgGreen_600))
            statusText.background =
                context?.resources?.getDrawable(R.drawable.radius2_corner_green_a20)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tgl_pushdetail, container, false)
    }

    /**
     * initView must run before initData because the observer writes into the lateinit views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
