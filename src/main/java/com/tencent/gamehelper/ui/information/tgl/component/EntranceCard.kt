/*
 * Shows a card with a row of icon-and-name entrances built from banner info. updateView hides the
 * card for null or empty input. Otherwise it turns each BannerInfo into a HomePageFunction by a
 * JSON round trip, picks the grid's column count and hands the list to EntranceAdapter. A click
 * passes the entry to ButtonHandler and logs a report event with the entry's buttonId.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.g4p.minepage.component.MineEntrance
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.netlib.model.GetAuthorCenterHome

class EntranceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var mAdapter: EntranceAdapter
    private lateinit var mContext: Context


    init {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_entrancecard, this, true)

        mRecyclerView = findViewById(R.id.card_layout)
        // This three-column manager is only a starting value, because updateView replaces the
        // layout manager every time it shows data.
        mLayoutManager = GridLayoutManager(mContext, 3)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = EntranceAdapter(mContext)
        mRecyclerView.adapter = mAdapter
    }

    class EntranceAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var datas = arrayListOf<HomePageFunction>()
        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = datas.get(position)
            holder as EntranceHolder
            // Icons load through Glide with the shared default 4x3 options.
            GlideUtil.with(context).load(bean.icon).apply(OptionsUtil.sDefault4x3Options).into(holder.image)
            holder.title.text = bean.name

            holder.itemView.setOnClickListener {
                ButtonHandler.handleButtonClick(context, bean)
                // The entry's buttonId is sent as source_id, so each reported click can be told
                // apart by entrance.
                DataReportManager.reportModuleLogData(105026, 200385, 2, 5, 33, mapOf("source_id" to bean.buttonId.toString()))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.tgl_item_entrance, parent, false)
            return EntranceHolder(view)
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        fun setData(list: List<HomePageFunction>) {
            datas.clear()
            datas.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Each banner is serialised to JSON and parsed back as a HomePageFunction, keeping the input
     * order.
     */
    private fun buildBannerData(banners: ArrayList<GetAuthorCenterHome.BannerInfo>): ArrayList<HomePageFunction> {
        val backList = arrayListOf<HomePageFunction>()
        for (i in 0 until banners.size) {
            val json = JsonUtils.toJson(banners[i])
            backList.add(HomePageFunction(json))
        }
        return backList
    }

    fun updateView(banner: ArrayList<GetAuthorCenterHome.BannerInfo>?) {
        if (banner.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        val datas = buildBannerData(banner)
        // With five or more entries the grid is fixed at five columns and wraps, so 7 banners give
        // rows of 5 and 2. Fewer entries fill one row, so 3 banners give 3 columns.
        if (datas.size >= 5) {
            mRecyclerView.layoutManager = GridLayoutManager(mContext, 5)
            mRecyclerView.addItemDecoration(
                MineEntrance.GridSpaceItemDecoration(
                    5,
                    DeviceUtils.dp2px(mContext, 0f),
                    DeviceUtils.dp2px(mContext, 0f)
                )
            )
        } else {
            // The size is at least 1 here because empty input returned early, and
            // GridLayoutManager needs a span of at least 1.
            mRecyclerView.layoutManager = GridLayoutManager(mContext, datas.size)
        }
        mAdapter.setData(datas)
    }

    class EntranceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var title: TextView

        init {
            image = itemView.findViewById(R.id.item_icon)
            title = itemView.findViewById(R.id.item_name)
        }
    }
}
