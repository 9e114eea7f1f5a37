/*
 * Shows a bottom dialog that lists the boost tickets usable for one info item, lets the user pick
 * one and submits it. showDialog calls getData, which asks the activity-scoped TglViewModel for
 * usable tickets and fills SelectionAdapter with them sorted by descending grant time. Tapping a
 * row stores the selection in the adapter and passes it through IAdapterListener to
 * mSelectedTicket, which also restyles the push button. The push button calls push and logs a
 * report; push observes the use request and, on status 30000, notifies dialogListener and
 * TglManager and posts an event. getData relies on viewModel, adapter and tglEmptyView set in
 * initView, so it must not run before initView.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglManager
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.netlib.model.GetUsableBoosttickets
import com.tencent.netlib.model.UseInfoboostTicket
import java.util.HashMap

/**
 * info may be null; request ids then fall back to an empty string, and each report parameter taken
 * from it becomes the text "null".
 */
class PushSelectionDialog(
    context: Context,
    val info: GetAuthorCenterHome.Info?
) : BottomDialog(context) {

    /**
     * Taken from the host activity's ViewModelProvider, so the dialog shares one TglViewModel with
     * anything else using that activity.
     */
    lateinit var viewModel: TglViewModel

    lateinit var closeBtn: ImageView
    lateinit var recyclerView: RecyclerView

    /**
     * Null until a row is tapped; only the adapter's onSelect callback assigns it.
     */
    var mSelectedTicket: GetBoostticketHome.Ticket? = null

    lateinit var tglEmptyView: TglEmptyView

    /**
     * Sent as the page id with every push-button report; callers may overwrite it before the user
     * taps.
     */
    var pageId: Int = 101035

    lateinit var pushBtn: TextView

    var adapter: SelectionAdapter? = null

    /**
     * Called only from the status 30000 branch of push.
     */
    var dialogListener: IDialogListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_tgl_pushselection
    }

    override fun initView() {
        closeBtn = findViewById(R.id.close)
        closeBtn.setOnClickListener {
            dismiss()
        }
        recyclerView = findViewById(R.id.selection_list)
        pushBtn = findViewById(R.id.btn_push)
        // push only starts an asynchronous request, so the report below is sent at once whatever
        // the outcome; with no selection ext10 is "null" and push returns without a request.
        pushBtn.setOnClickListener {
            push(mSelectedTicket)
            val params = HashMap<String, String>()
            params["ext2"] = "1"
            params["ext3"] = info?.sInfoType.toString()
            params["ext4"] = info?.iInfoId.toString()
            params["ext5"] = info?.iDocId.toString()
            params["ext6"] = info?.sUserCreatorID.toString()
            params["ext10"] = mSelectedTicket?.instId.toString()
            DataReportManager.reportModuleLogData(
                pageId,
                200420,
                2,
                1,
                33,
                params
            )
        }

        adapter = SelectionAdapter(R.layout.item_tgl_pushselection)
        // A null selection greys the button and turns clickability off; any ticket restores the
        // highlighted style and makes it clickable.
        adapter?.setListener(object : IAdapterListener{
            override fun onSelect(ticket: GetBoostticketHome.Ticket?) {
                mSelectedTicket = ticket
                if(mSelectedTicket == null){
                    pushBtn.setTextColor(context.resources.getColor(R.color.Black_A25))
                    pushBtn.background = context.resources.getDrawable(R.drawable.radius2_black_a4_bg)
                    pushBtn.isClickable = false
                }else{
                    pushBtn.background = context.resources.getDrawable((R.drawable.radius2_g_bran_bg))
                    pushBtn.setTextColor(context.resources.getColor(R.color.Black_A85))
                    pushBtn.isClickable = true
                }
            }
        })

        // The cast fails unless the dialog was built with a FragmentActivity context; getData and
        // push repeat the same cast.
        viewModel = ViewModelProvider(context as FragmentActivity).get(TglViewModel::class.java)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        tglEmptyView = findViewById(R.id.selection_empty)
        // Hands the list to tglEmptyView, which the getData branches then switch between showing
        // results and showing empty text.
        tglEmptyView.setContent(recyclerView)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Every call to showDialog fetches the ticket list again.
     */
    override fun showDialog() {
        super.showDialog()

        getData()

    }

    private fun getData() {
        // Both the LiveData observation and its lifecycle are tied to the activity, not the
        // dialog, so dismissing the dialog does not stop the observer.
        viewModel.getUsableBoosttickets(info?.iDocId ?: "")
            .observe(context as FragmentActivity, Observer<DataResource<GetUsableBoosttickets.Response>> {
                when (it.status) {
                    30000 -> {
                        tglEmptyView.showResult()
                        // newest granted tickets first
                        val list = it.data?.list?.sortedByDescending { ticket ->
                            ticket.grantTime
                        }
                        // A null or empty list shows fixed empty text and returns before
                        // setNewData, so the adapter keeps whatever it held before.
                        if (list.isNullOrEmpty()) {
                            tglEmptyView.showEmpty("没有可用的流量券", false)
                            return@Observer
                        }
                        adapter?.setNewData(list)
                    }
                    // Status 40000 shows fixed error text; any other status is ignored and leaves
                    // the view as it was.
                    40000 -> {
                        tglEmptyView.showEmpty("发生错误", false)
                    }
                    else -> {

                    }
                }
            })
    }

    private fun push(ticket: GetBoostticketHome.Ticket?) {
        // Does nothing when no ticket is selected; a null instId throws here before any request
        // is made.
        if (ticket == null) return
        // Requested with the item's iDocId, or an empty string when info is null, and the chosen
        // ticket's instId.
        viewModel.useInfoBoostticket(info?.iDocId ?: "", ticket.instId!!).observe(
            context as FragmentActivity, Observer<DataResource<UseInfoboostTicket.Response>> {
                when (it.status) {
                    30000 -> {
                        TGTToast.showToast("助推成功")
                        dialogListener?.onPushSuccess(ticket, info)
                        TglManager.onPushed(info?.iDocId ?: "")
                        // The dialog closes in both the 30000 and 40000 branches, so the user
                        // cannot retry without reopening it.
                        dissmissDialog(false)
                        EventCenter.getInstance()
                            .postEvent(EventId.ON_TGL_BOOST_PUSH_SUCC, null)
                    }
                    40000 -> {
                        // A message from the response is preferred; the fixed fallback toast
                        // appears only when that message is null or empty.
                        if (!TextUtils.isEmpty(it.message)) {
                            TGTToast.showToast(it.message)
                        } else {
                            TGTToast.showToast("助推失败")
                        }
                        dissmissDialog(false)
                    }
                    else -> {

                    }
                }
            })
    }

    interface IDialogListener{
        fun onPushSuccess(ticket: GetBoostticketHome.Ticket?, info: GetAuthorCenterHome.Info?)
    }

    /**
     * Keeps its own selectedTicket, separate from the dialog's copy, and restyles every row
     * against it each time convert binds.
     */
    class SelectionAdapter(layoutResId: Int) : b<GetBoostticketHome.Ticket, e>(layoutResId) {
        lateinit var mListener : IAdapterListener
        var selectedTicket: GetBoostticketHome.Ticket? = null

        fun setListener(listener : IAdapterListener){
            mListener = listener
        }

        override fun convert(helper: e?, item: GetBoostticketHome.Ticket?) {
            helper?.setText(R.id.number, item?.value.toString())
            helper?.setText(R.id.title, item?.name.toString())
            helper?.setText(R.id.desc2, item?.desc.toString())
            helper?.setText(R.id.time, item?.validDate?.getTimeDesc(item.remainTime) )
            // Redrawing all rows removes the highlight from the earlier choice; tapping the chosen
            // row again keeps it selected, so a selection is never cleared here.
            helper?.itemView?.setOnClickListener{
                selectedTicket = item
                mListener.onSelect(item)
                notifyDataSetChanged()
            }
            // Rows are matched by instId, so tickets sharing an instId all show as selected, and a
            // selected ticket whose instId is empty highlights no row.
            if(selectedTicket == null || selectedTicket!!.instId!!.isEmpty() || selectedTicket!!.instId != item?.instId){
                helper?.itemView?.background = mContext.resources.getDrawable(R.drawable.cg_tgl_coupon_normal)
                val checkbox = helper?.getView<ImageView>(R.id.select_checkbox)
                checkbox?.background = mContext.resources.getDrawable(R.drawable.cg_radiobox)
            } else {
                helper?.itemView?.background = mContext.resources.getDrawable(R.drawable.cg_tgl_coupon_selected)
                val checkbox = helper?.getView<ImageView>(R.id.select_checkbox)
                checkbox?.background = mContext.resources.getDrawable(R.drawable.cg_radiobox_on)
            }

        }
    }

    interface IAdapterListener{
        fun onSelect(ticket: GetBoostticketHome.Ticket?)
    }
}
