/*
 * A vertical list card of FAQ entries. updateCard hands a list of GetBoostticketHome.Faq to
 * InfoAdapter, which keeps its own copy and rebinds every row. Each row shows the question as the
 * title and the answer as the description through an InfoHolder.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper
import com.tencent.netlib.model.GetBoostticketHome

class PushAnswerCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var mAdapter: InfoAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager

    init {
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.tgl_recommendanswercard, this, true)
        mRecyclerView = findViewById(R.id.recommendanswer_layout)
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = InfoAdapter(context)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Forwards to the adapter; passing null empties the list.
     */
    fun updateCard(faqs: ArrayList<GetBoostticketHome.Faq>?) {
        mAdapter.initData(faqs)
    }

    class InfoAdapter(val context: Context)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemExposeHelper.OnItemExposeListener {

        private var datas: ArrayList<GetBoostticketHome.Faq> = ArrayList<GetBoostticketHome.Faq>()

        override fun getItemCount(): Int {
            return datas.size
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * are not shown until the next call. notifyDataSetChanged then rebinds all rows.
         */
        fun initData(faqs: ArrayList<GetBoostticketHome.Faq>?) {
            datas.clear()
            if (faqs != null) {
                datas.addAll(faqs)
            }
            notifyDataSetChanged()
        }

        /**
         * The cast is safe because onCreateViewHolder only ever returns InfoHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val faq = datas[position]
            (holder as InfoHolder).title.setText(faq.question)
            holder.desc.setText(faq.answer)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated with the parent but not attached, so RecyclerView can add and recycle the
            // row itself.
            val view = LayoutInflater.from(context).inflate(R.layout.tgl_item_answercard_info, parent, false)
            return InfoHolder(view)
        }

        override fun onItemExpose(position: Int, view: View): Boolean {
            return true
        }
    }

    /**
     * Looks up the title and description views once per holder, so rebinding does not search the
     * row again.
     */
    class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.info_title)
        var desc: TextView = itemView.findViewById(R.id.info_desc)
    }
}
