/*
 * Shows a three-column grid of selectable data cards, each with a title and a value split into a
 * main text and an optional second text. DataSelectionView inflates the layout and connects a
 * SelectionAdapter to the RecyclerView. It also turns the adapter's position-based change callback
 * into an ISelectionListener call that carries the item's name. A tap marks only the tapped item
 * as selected, redraws every row and then notifies. Long-press opens an income tip, but only on
 * items whose income_mask is set.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.g4p.minepage.component.MineEntrance
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBeanType
import com.tencent.gamehelper.utils.TGTUtils

class DataSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var mAdapter: SelectionAdapter
    private lateinit var mContext: Context
    /**
     * Stays null until setISelectionListener is called; taps before that still move the selection
     * but report nothing.
     */
    private var mListener: ISelectionListener? = null
    private var mSelectedPos = 0

    init {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_dataselection, this, true)

        mRecyclerView = findViewById(R.id.card_layout)
        // The span of 3 must match the column count given to the spacing decoration below, which
        // puts 8dp gaps between cells.
        mLayoutManager = GridLayoutManager(mContext, 3)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(
            MineEntrance.GridSpaceItemDecoration(
                3,
                DeviceUtils.dp2px(mContext, 8f),
                DeviceUtils.dp2px(mContext, 8f)
            )
        )
        mAdapter = SelectionAdapter(mContext)
        // The adapter reports an index, and getSelectionName converts it so the outer listener
        // receives the item's name instead of its position.
        mAdapter.setAdapterListener(object : SelectionAdapter.IAdapterListener {
            override fun onSlectionChanged(pos: Int) {
                mListener?.let {
                    it.onSelect(mAdapter.getSelectionName(pos))
                }
            }

        })
        mRecyclerView.adapter = mAdapter
    }

    fun setISelectionListener(listener: ISelectionListener) {
        mListener = listener
    }

    fun setSelectItem(name: String) {
        mAdapter.setSelectItem(name)
    }

    /**
     * Which item shows as selected comes from the selected flags of the beans passed in; no
     * selection is set here.
     */
    fun updateSelection(list: List<SelectionBean>) {
        mAdapter.clearData()
        mAdapter.setData(list)
    }


    interface ISelectionListener {
        fun onSelect(name: String)
    }

    class SelectionAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter's own list holds the same SelectionBean objects it is given, so changing
         * their selected flags also changes the caller's beans.
         */
        private var datas = arrayListOf<SelectionBean>()
        var listener: IAdapterListener? = null

        /**
         * Rewrites the flag of every item, so after tapping index 2 of 5 only index 2 is true. The
         * whole list is then redrawn before the listener is called.
         */
        private fun onSelectionChange(position: Int) {
            val len = datas.size
            for (i in 0 until len) {
                datas.get(i).selected = i == position
            }
            notifyDataSetChanged()
            listener?.onSlectionChanged(position)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = datas.get(position)
            // The cast holds because onCreateViewHolder only creates ItemHolder instances.
            holder as ItemHolder
            holder.title.text = bean.desc
            // MONEY items are formatted by setMoney; every other type goes through setValue.
            if (bean.type == SelectionBeanType.MONEY) {
                setMoney(bean.value, holder.value, holder.value2)
            } else {
                setValue(bean.value, holder.value, holder.value2)
            }

            // The position is captured when the row is bound, and setData rebinds all rows
            // whenever the list changes.
            holder.itemView.setOnClickListener {
                onSelectionChange(position)
            }

            if (bean.selected) {
                holder.itemView.background = context.resources.getDrawable(R.drawable.radius4_brand_border_bg)
            } else {
                holder.itemView.background = context.resources.getDrawable(R.drawable.radius4_black_a15_line)
            }

            // The long-press listener is cleared in the else branch so a recycled row does not
            // keep the tip from an earlier income_mask item.
            if (bean.income_mask) {
                holder.itemView.setOnLongClickListener {
                    showIncomeTip(it)
                    true
                }
            } else {
                holder.itemView.setOnLongClickListener(null)
            }
        }

        fun getSelectionName(pos: Int): String {
            return datas.get(pos).name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.tgl_item_selection, parent, false)
            return ItemHolder(view)
        }

        /**
         * This does not notify the RecyclerView; updateSelection calls setData right after it, and
         * setData does notify.
         */
        fun clearData() {
            datas.clear()
        }

        fun setData(list: List<SelectionBean>) {
            datas.clear()
            datas.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Selects every item whose name matches; if none match, all are deselected. Only the flags
         * change here, and rows show them the next time they are bound.
         */
        fun setSelectItem(name: String) {
            for (i in 0 until datas.size) {
                datas.get(i).selected = datas.get(i).name == name
            }
        }

        interface IAdapterListener {
            fun onSlectionChanged(pos: Int)
        }

        fun setAdapterListener(iListener: IAdapterListener) {
            listener = iListener
        }

        private fun showIncomeTip(view: View) {
            val tipWindow = IncomeTipWindow(context)
            tipWindow.show(view)
        }

        fun setValue(value: String, text1: TextView, text2: TextView) {
            if (value.contains("*")) { //就不格式化了
                text1.text = value
                text2.visibility = View.GONE
            } else {
                val isNumber = TGTUtils.isInteger(value)
                var num = 0
                var dnum = 0.0
                if (isNumber) {
                    num = value.toInt()
                } else {
                    dnum = value.toDouble()
                }
                // Negative input is clamped to zero, for example "-5" gives num 0 and "-1.5" gives
                // dnum 0.0.
                if (isNumber && num < 0) {
                    dnum = 0.0
                    num = 0
                } else if (dnum < 0) {
                    dnum = 0.0
                }
                // The placeholder is always replaced by one of the two branches below.
                var result: List<String> = arrayListOf<String>("", "")
                if (isNumber) {
                    result = TGTUtils.num2WString(num).toList()
                } else {
                    result = TGTUtils.num2WString(dnum).toList()
                }
                // The first part goes into the main text; an empty second part hides text2 so no
                // blank gap remains.
                text1.text = result[0]
                if (!TextUtils.isEmpty(result[1])) {
                    text2.visibility = View.VISIBLE
                    text2.text = result[1]
                } else {
                    text2.visibility = View.GONE
                }

            }
        }

        /**
         * The value must parse as a double. Unlike setValue, there is no "*" passthrough and no
         * clamping of negatives here.
         */
        fun setMoney(value: String, text1: TextView, text2: TextView) {
            val result = TGTUtils.money2WString(value.toDouble())
            text1.text = result[0]
            if (!TextUtils.isEmpty(result[1])) {
                text2.visibility = View.VISIBLE
                text2.text = result[1]
            } else {
                text2.visibility = View.GONE
            }
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var value: TextView
        var value2: TextView

        init {
            title = itemView.findViewById(R.id.item_name)
            value = itemView.findViewById(R.id.item_value)
            value2 = itemView.findViewById(R.id.item_value_2)
        }
    }
}
