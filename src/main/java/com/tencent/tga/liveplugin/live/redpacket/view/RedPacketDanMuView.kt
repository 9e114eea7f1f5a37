/*
 * Shows red packet recipients in a non-interactive list that starts at the bottom entry, creeps
 * upward and then hides itself. initData reverses the given list and installs an adapter with
 * three blank trailing rows. It then schedules a chain of main-thread Runnables on one Handler:
 * scroll, repost until the first row is visible, then a dismiss Runnable hides the list. initView
 * must run before initData because the ListView is lateinit, and release cancels all pending
 * posts.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.util.findViewOfViewHolder
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel
import java.util.ArrayList

class RedPacketDanMuView(context: Context?) : AccRelativeLayout(context) {
    private var mList = ArrayList<RedPacketUserResp.RedPacketUserBean>()
    private var mRedPacketViewModel: RedPacketViewModel? = null
    private lateinit var mListView: ListView
    private var mRunnable:Runnable ? = null
    private var mHandler:Handler ? = null
    private var mDismissRunnable:Runnable ? = null

    /**
     * Input order is reversed, so for [a, b, c] mList becomes [c, b, a] and the adapter shows c in
     * the top row.
     */
    fun initData(list: ArrayList<RedPacketUserResp.RedPacketUserBean>){
        mList.clear()
        for (i in list.size-1 downTo  0) {
            mList.add(list[i])
        }
        // The Handler is reused across calls and is only recreated after release has set it to
        // null.
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        mListView.visibility = View.VISIBLE
        mListView.adapter = MyAdapter()
        mListView.divider = null
        mListView.isEnabled = false
        // Selecting the last real row shows the bottom of the list first; the negative scroll in
        // mRunnable then moves back toward position 0.
        mListView.setSelection(mList.size-1)
        // Dismiss hides the list and clears every pending callback on the handler, which ends the
        // chain.
        mDismissRunnable = object : Runnable {
            override fun run() {
                mListView.visibility = View.GONE
                mHandler?.removeCallbacksAndMessages(null)
            }
        }
        mRunnable = object : Runnable {
            override fun run() {
                // Once row 0 is the first visible row, scrolling stops and the list is hidden 2 s
                // later. Otherwise the list scrolls up by 31 dp over 500 ms and checks again after
                // 1.5 s.
                if (mListView.firstVisiblePosition == 0) {
                    mHandler?.postDelayed(mDismissRunnable!!, 2000)
                } else {
                    mListView.smoothScrollBy(DeviceUtils.dip2px(getContext(),-31f),500)
                    mHandler?.postDelayed(this, 1500)
                }
            }
        }
        // The first scroll starts 2 s after the data is shown.
        mHandler?.postDelayed(mRunnable!!, 2000)
    }

    inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Three rows are added beyond the data. For positions size, size+1 and size+2, getView
            // hides the content and label, leaving blank space below the last entry.
            return mList.size + 3
        }

        override fun getItem(position: Int): RedPacketUserResp.RedPacketUserBean? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            try {
                val view = convertView
                    ?: LayoutInflater.from(getContext()).inflate(R.layout.tga_item_redpacket_danmu, null)

                val name = view.findViewOfViewHolder<View>(R.id.name) as TextView

                val num = view.findViewOfViewHolder<View>(R.id.num) as TextView

                val label = view.findViewOfViewHolder<View>(R.id.label) as ImageView

                if( position == mList.size + 2 || position == mList.size + 1 || position == mList.size){
                    (view.findViewOfViewHolder<View>(R.id.relative) as RelativeLayout).visibility = View.GONE
                    label.visibility = View.GONE
                }else {
                    label.visibility = View.VISIBLE
                    // critical_level 0 hides the label, 1 shows the thumbs-up drawable and 2 shows
                    // the crown. The relative container is shown again because recycled rows may
                    // have been blanked.
                    when(mList[position].critical_level){
                        0 -> {
                            label.visibility = View.GONE
                        }
                        1 -> {
                            label.setImageResource(R.drawable.tga_redpacket_dianzan_icon)
                        }
                        2 -> {
                            label.setImageResource(R.drawable.tga_redpacket_crown_icon)
                        }
                    }
                    (view.findViewOfViewHolder<View>(R.id.relative) as RelativeLayout).visibility = View.VISIBLE
                    name.text = mList[position].nick
                    num.text = mList[position].amount.toString()
                }
                return view
            }catch (e:Exception){
                // If inflating or binding throws any exception, the recycled view is returned
                // unchanged, and it may be null.
                return convertView
            }

        }
    }

    /**
     * Inflates the layout into this view and binds the lateinit ListView that initData depends on.
     */
    override fun initView(inflater: LayoutInflater?) {
        inflater?.inflate(R.layout.tga_view_redpacket_danmu, this)

        mListView = findViewById<ListView>(R.id.redPacket_danmu_listView)
    }

    override fun initViewModel(viewProvider: BaseViewProvider?) {
        // The view model is null when no provider is given.
        mRedPacketViewModel = viewProvider?.getViewModel(RedPacketViewModel::class.java)
    }
    /**
     * Cancels all pending scroll and dismiss posts and drops the handler and runnables; a later
     * initData creates a fresh handler.
     */
    fun release(){
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mRunnable = null
        mDismissRunnable = null
    }
}
