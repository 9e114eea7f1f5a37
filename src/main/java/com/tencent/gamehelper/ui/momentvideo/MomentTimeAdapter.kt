/*
 * Turns one user's moment videos into a RecyclerView feed grouped under date headers. Fetched
 * items collect in data, which is sorted newest first and given a date label per item (today, this
 * week, this month, or a year-month string); inserDate then flattens them into sortData with a
 * header entry before each new label, and sortData is what the adapter shows. Tapping a video
 * posts a sticky MomentTimeEvent with that video and every later one, then opens the player
 * activity. The owner's more button opens a share/delete sheet, and the delete result observed in
 * init removes the video and rebuilds the groups, or asks the view model to load again once
 * nothing remains.
 */
package com.tencent.gamehelper.ui.momentvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.tencent.common.ui.RoundedCornersTransformation
import com.tencent.common.ui.component.BottomOptionDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.GlobalData
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.TGTUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * userId is compared with the logged-in user to decide whether the more button is shown; context
 * may be null, in which case taps skip opening the player.
 */
class MomentTimeAdapter(var userId: Long, var context: Activity?, var live: LifecycleOwner, var viewModel: MomentTimeViewModel) :
        RecyclerView.Adapter<MomentTimeAdapter.VH>() {

    /**
     * Ungrouped videos in descending time order; play lists and deletions work on this list, never
     * on sortData.
     */
    var data: MutableList<MomTimeResp.MomTimeData> = mutableListOf()
    /**
     * Displayed list: header entries are blank MomTimeData objects with only dateTop set, placed
     * before the videos of their group.
     */
    var sortData: MutableList<MomTimeResp.MomTimeData> = mutableListOf()
    /**
     * Rounds only the top corners of the cover image, radius 10 with margin 0.
     */
    val multi = MultiTransformation<Bitmap>(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
    /**
     * Scratch value for inserDate, holding the label of the group being filled.
     */
    var currentDate: String = ""

    init {
        // The observer is bound to the live lifecycle, so it stops receiving results when that
        // owner is destroyed.
        viewModel.delete.observe(live, Observer { result ->
            if (result != null && result.success) {
                Toast.makeText(this.context, "删除成功", Toast.LENGTH_SHORT).show()
                // drop the deleted video from the list
                data = data.filter {
                    Log.w("moment_debug", "it.vid ${it.vid}   ${result.vid}")
                    // Every entry with the returned vid is dropped, not just the first.
                    it.vid != result.vid
                }.toMutableList()
                // With no videos left the headers are cleared too, the empty list is posted to
                // viewModel.data, and getData is called again with 0.
                if (data.isEmpty()) {
                    sortData.clear()
                    this.viewModel.data.postValue(data)
                    notifyDataSetChanged()
                    this.viewModel.getData(this.userId, 0)
                } else {
                    // Remaining items keep their labels and order, because filter preserves order,
                    // so only regrouping is needed.
                    inserDate()
                    notifyDataSetChanged()
                }
            } else {
                Toast.makeText(this.context, "删除失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Open base type, so that the adapter can hold both the video card and the header holder.
     */
    open inner class VH(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Video card; layout is the tap target that opens the player, playerMore opens the option
     * sheet.
     */
    inner class Item_1(v: View) : VH(v) {
        var playerImg: ImageView? = v.findViewById(R.id.moment_time_play_bg)
        var playerTitle: TextView? = v.findViewById(R.id.moment_time_title)
        var playerMore: ImageView? = v.findViewById(R.id.moment_time_more)
        var layout: View? = v.findViewById(R.id.constraintLayout4)
    }

    inner class Item_2(v: View) : VH(v) {
        var topDate: TextView? = v.findViewById(R.id.moment_time_date)
    }

    /**
     * Must run after sortNewData and before inserDate, which groups by these labels.
     */
    private fun markData() {
        data.forEach {
            handleDate(it)
        }
    }

    /**
     * Only the confirm button has a listener; a null info or vid sends 0 to deleteData.
     */
    private fun showDialog(info: MomTimeResp.MomTimeData?) {
        val c = DoubleButtonConfig("取消", "确定", null, View.OnClickListener {
            DataReportManager.reportModuleLogData(105001, 200066, 2,5,33, mapOf<String, String>("ext9" to "1"))
            viewModel.deleteData(info?.vid?:0)
        })
        CommonCenterDialog.CenterDialogBuilder(context)
                .setTitle("是否删除视频")
                .setDesc(info?.title)
                .setBtnConfig(c)
                .show2()
    }

    /**
     * time is in seconds and is scaled to milliseconds. The checks run in order, so a video from
     * today is labelled today even though it is also in this week and month; anything outside this
     * month gets its year and month in the default locale.
     */
    private fun handleDate(it: MomTimeResp.MomTimeData) {
        val time = it.time*1000L
        if (isToday(time)) {
            it.date = "今日"
        } else if (isThisWeek(time)) {
            it.date = "本周"
        } else if (isThisMonth(time)) {
            it.date = "本月"
        } else {
            val timeTop = SimpleDateFormat("yyyy年MM月").format(Date(time))
            it.date = timeTop
        }
    }

    // rebuilds sortData, putting a date header item before each new date group
    private fun inserDate() {
        // Resetting makes the first item always start a new group with its own header.
        currentDate = ""
        sortData.clear()
        data.forEach {
            // A header is emitted whenever the label differs from the previous item's. Example:
            // labels [today, today, week] give sortData [H(today), v1, v2, H(week), v3], size 5.
            if (currentDate != it.date) {
                val data = MomTimeResp().MomTimeData()
                data.dateTop = it.date
                sortData.add(data)
                currentDate = it.date ?: ""
                sortData.add(it)
            } else {
                sortData.add(it)
            }
        }

    }

    /**
     * Appends a batch, then re-sorts, relabels and regroups the whole list before a full refresh;
     * items already present are not merged.
     */
    fun putData(data: List<MomTimeResp.MomTimeData>) {
        this@MomentTimeAdapter.data.addAll(data)
        sortNewData()
        markData()
        inserDate()
        sortData.forEach {

        }
        notifyDataSetChanged()
    }

    private fun sortNewData() {
        if (data.size > 1) {
            // sortByDescending is stable, so videos with equal time keep their arrival order.
            data.sortByDescending {
                it.time
            }
        }
    }

    /**
     * Headers count as rows, so this is larger than data.size whenever data is non-empty.
     */
    override fun getItemCount(): Int {
        Log.w("moment_debug", "getItemCount ${data.size}")
        return sortData.size
    }

    // header items (with dateTop) are type 2, video items are type 1
    override fun getItemViewType(position: Int): Int {
        val data = sortData.getOrNull(position)
        // A position past the end yields null and falls into type 1.
        return if (data?.dateTop.isNullOrEmpty()) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = sortData.getOrNull(position)
        if (holder is Item_1) {
            // Loads through the application context, so the request is not tied to this activity.
            GlideUtil.with(ContextHolder.getApplicationContext())
                    .load(data?.bgImg)
                    .apply(RequestOptions.bitmapTransform(multi)
                            .placeholder(R.drawable.cg_default_16x9))
                    .into(holder.playerImg!!)
            holder.playerTitle?.text = data?.title
            val map = mutableMapOf<String, String>()
            // The more button is visible only on the user's own moments; ext9 records which case
            // applied.
            if (AccountMgr.getInstance().myselfUserId != userId) {
                holder.playerMore?.visibility = View.GONE
                map["ext9"] = "2"
            } else {
                map["ext9"] = "1"
                holder.playerMore?.visibility = View.VISIBLE
            }
            // The listener is reset on each bind, so it captures the item now at this position.
            holder.playerMore?.setOnClickListener {
                DataReportManager.reportModuleLogData(105001, 200064, 2,5,33, map)
                createDialog(holder.playerMore?.context, data)
            }
            holder.layout?.setOnClickListener {
                // start from the clicked video, or from the first one if it is not found
                val index =this@MomentTimeAdapter.data.indexOfFirst { it.vid == data?.vid }.coerceAtLeast(0)

                val list = mutableListOf<MomTimeResp.MomTimeData>()


                for (i in index until this@MomentTimeAdapter.data.size) {
                    list.add(this@MomentTimeAdapter.data[i])
                }

                val event = MomentTimeEvent(false, list)
                // Posted sticky, so the player activity can read it after it starts.
                EventBus.getDefault().postSticky(event)
                if (this.context != null) {
                    val intent = Intent()
                    intent.putExtra("userId", userId)
                    intent.setClass(this.context!!,MomentVideoPlayerActivity::class.java)
                    this.context!!.startActivity(intent)
                }
            }
        } else if (holder is Item_2) {
            holder.topDate?.text = data?.dateTop
        }
    }

    /**
     * Type 1 inflates the video card and any other type inflates the date header.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_moment_time_list_item, parent, false)
            return Item_1(view)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_moment_time_list_item_time, parent, false)
        return Item_2(view)
    }

    /**
     * Builds a bottom sheet with a share option and a delete option; the sheet is reachable only
     * through the more button, which is hidden on other users' lists.
     */
    private fun createDialog(context: Context?, info: MomTimeResp.MomTimeData?) {
        val dialog = BottomOptionDialog(context)
        val list = arrayListOf<BottomOptionDialog.OptionItem>()
        val e = BottomOptionDialog.OptionItem()
        e.title = "分享视频"
        e.listener = View.OnClickListener {
            val types = intArrayOf(1, 2, 3, 4, 8, 5)

            val partams = hashMapOf<Int, String>(8 to info?.url.toString())
            // The share URL carries vid, owner id and server index and is passed through
            // TGTUtils.getRealUrl; the result is both the share target and the uri in the
            // momentButton JSON.
            val url = String.format("https://share.example/camp/share/wonderful?vid=%d&userId=%d&serverIndex=%d", info?.vid, info?.ownerUserId, GlobalData.getServerIndex())
            val urlShare =  TGTUtils.getRealUrl(url)
            val bundle = Bundle()
            bundle.putInt("vid", info!!.vid)
            // The bundle stores the item's time value under the duration key.
            bundle.putInt("duration", info.time)
            bundle.putBoolean("isRedirect", true)
            bundle.putInt("roleSwitch", 2)

            val jsonObject = JSONObject()
            jsonObject.put("uri", urlShare)
            jsonObject.put("type", 10003)
            bundle.putString("momentButton", jsonObject.toString())

            var img = arrayListOf<String>(info.bgImg.toString())
            val appContact = AppContactManager.getInstance().getAppContact(userId)
            var title: String? = info.title
            // The share title is built from the contact's nickname, while the video title becomes
            // the summary.
            title = appContact!!.f_nickname + "的精彩时刻"
            // The share dialog needs a context, but the report below is sent either way.
            context?.let {
                val shareDlg = ShareDialogV2(it)
                shareDlg.setShareInfo(ShareUrlInfo().setSupportShareTypes(types).setTitle(title).setSummary(info.title)
                        .setTargetUrl(urlShare).setVideoUrl(info.url.toString()).setImgUrl(img).setBundle(bundle))
                shareDlg.show()
            }
            val map = mutableMapOf<String, String>()
            map["ext2"] = "9"
            if(AccountMgr.getInstance().myselfUserId != userId){
                map["ext9"] = "2"
            }else{
                map["ext9"] = "1"
            }
            DataReportManager.startReportModuleLogData(105001, 200067, 2,5,22, map)
        }
        list.add(e)

        val u = BottomOptionDialog.OptionItem()
        u.title = "删除视频"
        u.titleColor = R.color.CgRed_600
        u.listener = View.OnClickListener {
            DataReportManager.reportModuleLogData(105001, 200065, 2,5,33, mapOf<String, String>("ext9" to "1"))
            showDialog(info)
        }
        list.add(u)

        // The options are handed over first, then the dialog is shown.
        dialog.showBottomOptionDialog(list)
        dialog.show()
    }


    /**
     * Same day means the two dates format to the same yyyy-MM-dd string.
     */
    fun isToday(time: Long): Boolean {
        return isThisTime(time, "yyyy-MM-dd")
    }

    // 判断当日日期所在的周是否与传入时间(毫秒)所在的周一致
    fun isThisWeek(time: Long): Boolean {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // Monday is set as the first day before any week is read, so a Sunday counts in the week
        // that began the Monday before it.
        calendar.firstDayOfWeek = Calendar.MONDAY
        val currentWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        calendar.time = Date(time)
        val paramWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        return paramWeek == currentWeek
    }

    // 判断当日日期所在的月是否与传入时间(毫秒)所在的月份一致
    fun isThisMonth(time: Long): Boolean {
        return isThisTime(time, "yyyy-MM")
    }

    /**
     * Both times are formatted with the same pattern in the default time zone; equal strings mean
     * the same period. Example: with yyyy-MM, any two times in the same calendar month match.
     */
    fun isThisTime(time: Long, pattern: String): Boolean {
        val date = Date(time)
        val sdf = SimpleDateFormat(pattern)
        val param = sdf.format(date)   //参数时间
        val now = sdf.format(Date())   //当前时间
        if (param == now) {
            return true
        }

        return false
    }

}
