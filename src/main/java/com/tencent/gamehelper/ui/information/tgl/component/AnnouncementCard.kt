/*
 * Shows up to five announcements in a card that hides itself when it is given nothing. The init
 * block runs initView, which inflates the layout, attaches AnnouncementAdapter and makes both the
 * header link and the arrow open TglAnnouncementListActivity. updateView sets visibility and, only
 * when there are items, replaces the adapter's rows. Each row shows a title and a relative time
 * parsed from create_time, and a tap opens that announcement's detail URL built from its id.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.ui.information.tgl.AnnouncementBean
import com.tencent.gamehelper.ui.information.tgl.TglAnnouncementListActivity
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.STRecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

class AnnouncementCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var mContext: Context
    private lateinit var mAdapter: AnnouncementAdapter
    private lateinit var mRecyclerView: STRecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager


    /**
     * Runs initView during construction so that the lateinit fields are set before updateView is
     * called.
     */
    init {
        initView(context)
    }

    private fun gotoAnnouncementListPage(){
        TglAnnouncementListActivity.launch(mContext)
    }

    @SuppressLint("WrongViewCast")
    fun initView(context: Context) {
        mContext = context
        // attachToRoot is true, so the lookups below find views inside this card.
        LayoutInflater.from(context).inflate(R.layout.tgl_announcementcard, this, true)
        mRecyclerView = findViewById<STRecyclerView>(R.id.announcement_layout)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager;
        mAdapter = AnnouncementAdapter(mContext)
        mRecyclerView.adapter = mAdapter
     findViewById<TextView>(R.id.announcement_link).setOnClickListener {
         gotoAnnouncementListPage()
     }
        findViewById<ImageView>(R.id.announcement_arrow).setOnClickListener {
            gotoAnnouncementListPage()
        }
    }

    /**
     * A null or empty list only hides the card; setData is skipped, so the adapter keeps whatever
     * rows it had before.
     */
    fun updateView(announcements: ArrayList<AnnouncementBean>?) {
        if (announcements == null || announcements.size == 0) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            mAdapter.setData(announcements!!)
        }
    }


    class AnnouncementAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var datas = ArrayList<AnnouncementBean>()

        private var hasNew: Boolean = false

        /**
         * create_time is expected as "yyyy-MM-dd HH:mm:ss" and is read in the device's default
         * time zone. An empty string, a string in another shape, or a failed parse yields 0
         * instead of throwing. A new SimpleDateFormat is made per call, so no formatter instance
         * is shared between calls.
         */
        private fun parseTimeToMillis(timeStr: String): Long {
            if (timeStr.isEmpty()) return 0
            return try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                sdf.parse(timeStr)?.time ?: 0
            } catch (e: Exception) {
                0
            }
        }

        override fun getItemCount(): Int {
            // The adapter caps the list at five rows; later items are never bound.
            return if(datas.size < 5) datas.size else 5
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var bean = datas.get(position)
            (holder as AnnouncementHolder).title.text = bean.title

            (holder as AnnouncementHolder).itemView.setOnClickListener(View.OnClickListener() {
                // The announcement id is inserted into the query string as is, and the result goes
                // through getRealUrl before it is opened.
                TGTUtils.openUrl(context, "", TGTUtils.getRealUrl("https://portal.example/camp/creator/announcementDetails?id=${bean.id}"))
            })

            // An unparsable create_time reaches TimeUtil as 0 milliseconds.
            holder.time.text = TimeUtil.simpleReleaseTime(parseTimeToMillis(bean.create_time))

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var itemView = LayoutInflater.from(context).inflate(R.layout.tgl_item_announcement, parent, false)
            return AnnouncementHolder(itemView)
        }

        /**
         * Replaces all rows with a copy of the list and refreshes the whole list.
         */
        fun setData(list: List<AnnouncementBean>) {
            datas.clear()
            datas.addAll(list)
            hasNew = false
            notifyDataSetChanged()
        }
    }

   class AnnouncementHolder: RecyclerView.ViewHolder {

        lateinit var icon: TextView
        lateinit var title: TextView
        lateinit var time: TextView

        /**
         * Caches the row's views once per inflated item so that onBindViewHolder can set them
         * directly.
         */
        constructor(itemView: View) : super(itemView) {
            icon = itemView.findViewById(R.id.announcement_icon)
            title = itemView.findViewById(R.id.announcement_item_title)
            time = itemView.findViewById(R.id.announcement_time)
        }
    }
}
