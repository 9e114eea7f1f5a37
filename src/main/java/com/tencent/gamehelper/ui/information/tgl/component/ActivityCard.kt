/*
 * Shows up to five activity entries in a vertical list inside a card that hides itself when it has
 * nothing to show. The init block runs initView, which inflates the layout, wires ActivityAdapter
 * into the recycler view and points both the header link and the arrow at one activity list page.
 * updateView is the entry point for data: it sets the card's visibility and hands the list to the
 * adapter. For each row the adapter binds the title, a relative publish time and either an expired
 * badge, a newest badge or none. It reports row clicks and first exposures through
 * DataReportManager.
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

import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.global.GlobalData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglUtils
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.STRecyclerView
import com.tencent.netlib.model.GetAuthorCenterHome

class ActivityCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var mContext: Context
    private lateinit var mAdapter: ActivityAdapter
    private lateinit var mRecyclerView: STRecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager


    /**
     * initView runs during construction, so every lateinit field is assigned before updateView or
     * a click handler can read it.
     */
    init {
        initView(context)
    }

    private fun gotoAcitivtyPage(){
        // The placeholders in the template are filled in argument order: game id, then channel,
        // then server index, so the argument order here must match the template.
        var url = String.format(GetActivityUrl(),GameTools.getInstance().gameId, GameTools.getInstance().originalChannel,GlobalData.getServerIndex())
        TGTUtils.openUrl(mContext, "", url)
    }

    fun GetActivityUrl():String{
        return TGTUtils.getRealUrl("https://portal.example/camp/tool/tgllist?cGameId=%d&cChannelId=%s&serverIndex=%d")
    }

    @SuppressLint("WrongViewCast")
    fun initView(context: Context) {
        mContext = context
        // attachToRoot is true, so the inflated views become children of this card and the
        // findViewById calls below search inside them.
        LayoutInflater.from(context).inflate(R.layout.tgl_activitycard, this, true)
        mRecyclerView = findViewById<STRecyclerView>(R.id.activity_layout)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager;
        mAdapter = ActivityAdapter(mContext)
        mRecyclerView.adapter = mAdapter
      findViewById<TextView>(R.id.activity_link).setOnClickListener {
          gotoAcitivtyPage()
      }
       findViewById<ImageView>(R.id.activity_arrow).setOnClickListener {
           gotoAcitivtyPage()
       }
    }

    /**
     * A null list hides the card and leaves the adapter's old rows in place. An empty list also
     * hides it, but setData still runs and clears those rows.
     */
    fun updateView(activitys: ArrayList<GetAuthorCenterHome.TglActivity>?) {
        if (activitys == null || activitys.size == 0) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
        }
        if (activitys != null) {
            mAdapter.setData(activitys)
        }
    }


    class ActivityAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemExposeHelper.OnItemExposeListener {
        /**
         * Holds a copy of the last list given to setData. The whole list is replaced on each call.
         */
        private var datas = ArrayList<GetAuthorCenterHome.TglActivity>()


        override fun getItemCount(): Int {
            // At most five rows are shown; items past index 4 are never bound.
            return if(datas.size < 5) datas.size else 5
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var bean = datas.get(position)
            (holder as ActivityHolder).title.text = bean.activityName

            (holder as ActivityHolder).itemView.setOnClickListener(View.OnClickListener() {
                // Only items with info navigate: sIsVideo == 1 opens the video list, any other
                // value opens the info page by iInfoId. The click report below is sent either way.
                if (bean!!.info != null) {
                    if (bean!!.info!!.sIsVideo == 1) {
                        PGProtocol.getInfoFeedsProtocol()
                            .launchVideoListActivity(context, TglUtils.buildInformationBean(bean.info), false, "105026")
                    } else {
                        PGProtocol.getInfoFeedsProtocol().launch(context, bean!!.info!!.iInfoId, "",
                            0)
                    }
                }

                // The ext3/ext6 pair is the same one onItemExpose sends, keyed by activityId.
                val map = mapOf(
                    "ext3" to "8",
                    "ext6" to bean.activityId.toString()
                )
                DataReportManager.reportModuleLogData(105026, 200212, 2, 1, 35, map)
            })

            // endTime and publishTime are seconds; 1000L turns them into Long milliseconds to
            // compare with the clock. The expiry check runs first, so an expired item never gets
            // the new badge; only the first new item of the list gets it (最新Activity 只显示一个).
            if (bean.endTime * 1000L < System.currentTimeMillis() ) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.text = "过期"
                holder.icon.background = context.resources.getDrawable(R.drawable.radius2_black_a25_bg)
            } else if (System.currentTimeMillis() - bean.publishTime * 1000L < 24 * 3600 * 1000 && (0 until position).none { isNewItem(datas[it]) }) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.text = "最新"
                holder.icon.background = context.resources.getDrawable(R.drawable.radius2_g_red_bg)
            } else {
                holder.icon.visibility = View.GONE
            }

            // publishTime is in seconds, so it is scaled to milliseconds for TimeUtil.
            holder.time.text = TimeUtil.simpleReleaseTime(bean.publishTime * 1000L)

        }

        /**
         * This must stay in step with the branch conditions in onBindViewHolder: not expired means
         * endTime*1000 >= now. Each call reads the clock again, so results can differ from the
         * bind's own reading right at a boundary.
         */
        private fun isNewItem(item: GetAuthorCenterHome.TglActivity): Boolean {
            val now = System.currentTimeMillis()
            return item.endTime * 1000L >= now && now - item.publishTime * 1000L < 24 * 3600 * 1000
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var itemView = LayoutInflater.from(context).inflate(R.layout.tgl_item_activity, parent, false)
            return ActivityHolder(itemView)
        }

        /**
         * Returns true only the first time for a given data object. The isExposed flag lives on
         * the item itself, not on the view, so rebinding or scrolling back does not report again.
         */
        override fun onItemExpose(position: Int, view: View?): Boolean {
            val activity = datas[position]

            if(!activity!!.isExposed){
                activity.isExposed = true
                val map = mapOf(
                    "ext3" to "8",
                    "ext6" to activity.activityId.toString()
                )
                DataReportManager.reportModuleLogData(105026, 300012, 3, 1, 25, map)
                return true
            }
            return false
        }

        /**
         * Clears the list and then copies the new one in, followed by a full refresh. Passing the
         * same list instance still works because addAll runs after clear on the adapter's own
         * list.
         */
        fun setData(list: List<GetAuthorCenterHome.TglActivity>) {
            datas.clear()
            datas.addAll(list)
            notifyDataSetChanged()
        }
    }

   /**
    * Looks up the three row views once per inflated item so that binding does not search the view
    * tree again.
    */
   class ActivityHolder: RecyclerView.ViewHolder {

        lateinit var icon: TextView
        lateinit var title: TextView
        lateinit var time: TextView

        constructor(itemView: View) : super(itemView) {
            icon = itemView.findViewById(R.id.activity_icon)
            title = itemView.findViewById(R.id.activity_title)
            time = itemView.findViewById(R.id.activity_time)
        }
    }


}
