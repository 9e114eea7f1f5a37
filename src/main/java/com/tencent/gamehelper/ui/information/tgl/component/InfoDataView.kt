/*
 * Shows a four-column grid of content statistics. updateData turns a nullable summary record into
 * a list of InfoSummaryBean cells, each tagged with a data type, and hands the whole list to the
 * adapter. The adapter's convert picks a formatting helper by that type, fills the value and title
 * views, and makes masked income cells open an IncomeTipWindow when tapped.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.information.tgl.model.InfoSummaryBean
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.netlib.model.GetInfosSummaryData
import java.math.BigDecimal

class InfoDataView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mContext: Context
    private lateinit var mRecyclerView: RecyclerView
    // Created on first access, which happens in initView while the view is being constructed.
    private val mAdapter by lazy {
        InfoItemDataAdapter(context)
    }


    init {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_item_data_infodata_2, this, true)

        mRecyclerView = findViewById(R.id.info_data_recyclerview)
        // Four columns: the eight cells of a non-video item fill two rows, and the nine cells of a
        // video item spill into a third.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mRecyclerView.adapter = mAdapter


    }

    // Always emits six count cells of type 0, which become 0 when summaryData is null. These are
    // followed by an optional completion cell and then two money cells of type 2.
    fun updateData(isVideo: Boolean, summaryData: GetInfosSummaryData.SummaryData?) {

        var infoSummaryBeans: MutableList<InfoSummaryBean> = ArrayList()
        var infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.reading ?: 0
        infoSummaryBean.name = "阅读量"
        infoSummaryBeans.add(infoSummaryBean)

        infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.liking ?: 0
        infoSummaryBean.name = "点赞量"
        infoSummaryBeans.add(infoSummaryBean)

        infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.comment ?: 0
        infoSummaryBean.name = "评论数"
        infoSummaryBeans.add(infoSummaryBean)

        infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.collection ?: 0
        infoSummaryBean.name = "收藏量"
        infoSummaryBeans.add(infoSummaryBean)

        infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.share ?: 0
        infoSummaryBean.name = "分享量"
        infoSummaryBeans.add(infoSummaryBean)

        infoSummaryBean = InfoSummaryBean(0)
        infoSummaryBean.numI = summaryData?.charging ?: 0
        infoSummaryBean.name = "充能量"
        infoSummaryBeans.add(infoSummaryBean)

        if(isVideo) {
            // Example: 0.8567 becomes 85.67, rounds half up to one decimal as 85.7 and shows as
            // "85.7%".
            val completion = summaryData!!.completion
            var c = ""
            // 0 and 1 are shown as raw values, anything else as a percentage
            c =
                if (completion == 0.0 || completion == 1.0) completion.toString() else BigDecimal(
                    completion * 100
                ).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .toDouble().toString() + "%"

            // Type 2 text is shown exactly as built here, with the secondary view hidden.
            infoSummaryBean = InfoSummaryBean(2)
            infoSummaryBean.numS = c
            infoSummaryBean.name = "播放完整度"
            infoSummaryBeans.add(infoSummaryBean)
        }

        // Masked cells show asterisks and carry mask = true, which is what makes convert attach
        // the tap tip. A null summary goes to the else branch and shows 0.00.
        if (summaryData != null && summaryData.mask_income) {
            infoSummaryBean = InfoSummaryBean(2)
            infoSummaryBean.numS = "****"
            infoSummaryBean.name = "收入(元)"
            infoSummaryBean.mask = true
            infoSummaryBeans.add(infoSummaryBean)

            infoSummaryBean = InfoSummaryBean(2)
            infoSummaryBean.numS = "****"
            infoSummaryBean.name = "带货分成(元)"
            infoSummaryBean.mask = true
            infoSummaryBeans.add(infoSummaryBean)

        } else {
            // For example, an income of 3.5 becomes "3.50". The decimal separator follows the
            // default locale.
            val incomeString = String.format("%.2f", summaryData?.income ?: 0.00)
            infoSummaryBean = InfoSummaryBean(2)
            infoSummaryBean.numS = incomeString
            infoSummaryBean.name = "收入(元)"
            infoSummaryBeans.add(infoSummaryBean)

            val goodsString = String.format("%.2f", summaryData?.goodsIncome ?: 0.00)
            infoSummaryBean = InfoSummaryBean(2)
            infoSummaryBean.numS = goodsString
            infoSummaryBean.name = "带货分成(元)"
            infoSummaryBeans.add(infoSummaryBean)

        }
        mAdapter.setNewData(infoSummaryBeans)
    }


    // Binds each InfoSummaryBean to one grid cell, where a number may be split across a main and a
    // secondary text view.
    class InfoItemDataAdapter(val context: Context) : b<InfoSummaryBean, e>(R.layout.tgl_infodata_item_info) {

        /**
         * TGTUtils.money2WString is indexed at 0 and 1. Index 0 goes to the main view, and a
         * non-empty index 1 goes to the secondary view. Otherwise the secondary view is hidden so
         * a recycled cell does not keep old text.
         */
        private fun showMoney(
            money: Double,
            view_num: TextView,
            view_num_2: TextView
        ) {
            val moneys = TGTUtils.money2WString(money)

            if (!TextUtils.isEmpty(moneys[1])) {
                view_num_2.text = moneys[1]
                view_num_2.visibility = View.VISIBLE
            } else {
                view_num_2.visibility = View.GONE
            }
            view_num.text = moneys[0]
        }

        /**
         * Same split as showMoney but through num2WString; type 0 cells land here.
         */
        private fun showValue(
            num: Int,
            view_num: TextView,
            view_num_2: TextView
        ) {
            val nums = TGTUtils.num2WString(num)
            if (!TextUtils.isEmpty(nums[1])) {
                view_num_2.text = nums[1]
                view_num_2.visibility = View.VISIBLE
            } else {
                view_num_2.visibility = View.GONE
            }
            view_num.text = nums[0]
        }

        /**
         * Double overload, reached by type 1 cells.
         */
        private fun showValue(
            num: Double,
            view_num: TextView,
            view_num_2: TextView
        ) {
            val nums = TGTUtils.num2WString(num)
            if (!TextUtils.isEmpty(nums[1])) {
                view_num_2.text = nums[1]
                view_num_2.visibility = View.VISIBLE
            } else {
                view_num_2.visibility = View.GONE
            }
            view_num.text = nums[0]
        }

        /**
         * Plain text needs no split, so the secondary view is always hidden.
         */
        private fun showValue(
            num: String,
            view_num: TextView,
            view_num_2: TextView
        ) {
            view_num_2.visibility = View.GONE
            view_num.text = num
        }

        /**
         * Dispatches on dataType: 0 goes to the Int overload, 1 and 2 go to the Double and String
         * overloads, and 3 goes to showMoney. Any other type sets only the title.
         */
        override fun convert(helper: e?, item: InfoSummaryBean?) {


            if (item != null && item.dataType == 0) {

                val num = item.numI
                showValue(
                    num,
                    helper!!.getView(R.id.view_num),
                    helper!!.getView(R.id.view_num_2)
                )
            } else if (item != null && item.dataType == 1) {
                val num = item.numD
                showValue(
                    num,
                    helper!!.getView(R.id.view_num),
                    helper!!.getView(R.id.view_num_2)
                )

            } else if (item != null && item.dataType == 2) {
                val num = item.numS
                showValue(
                    num, helper!!.getView(R.id.view_num),
                    helper!!.getView(R.id.view_num_2)
                )

            } else if (item != null && item.dataType == 3) {
                val num = item.numD
                showMoney(
                    num,
                    helper!!.getView(R.id.view_num),
                    helper!!.getView(R.id.view_num_2)
                )
            }
            helper!!.getView<TextView>(R.id.view_title).text = item?.name

            // The listener is set or cleared on every bind because cells are reused. Without
            // clearing, a cell that last showed a masked row would still open the tip.
            if(item != null && item.mask) {
                helper.getView<View>(R.id.item_root)?.setOnClickListener {
                    showIncomeTip(helper!!.getView<TextView>(R.id.view_num))
                }
            } else {
                helper.getView<View>(R.id.item_root)?.setOnClickListener(null)
            }

        }

        /**
         * Builds a new IncomeTipWindow on each tap, inflating its layout again, and anchors it to
         * the tapped cell's number view.
         */
        private fun showIncomeTip(view: View) {

            var incomeTipWindow = IncomeTipWindow(mContext)
            incomeTipWindow.show(view)
        }
    }
}
