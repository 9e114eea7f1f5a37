package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.utils.GlideUtil
import java.util.LinkedList

/**
 * Rows for editing picture vote options (a picture and a text each), followed by one "add option"
 * row while fewer than MAX_COUNT options exist. Tapping an empty picture asks for one; the small
 * cross on a picture removes it. Options can be deleted while more than MIN_COUNT remain.
 */
class PicVoteAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val MIN_COUNT = 2
        const val MAX_COUNT = 10
        const val MAX_TEXT_LENGTH = 20
        private const val TYPE_ITEM = 0
        private const val TYPE_ADD = 1
        private const val PIC_SIZE = 180
    }

    /** One option: its text and the url of its picture, empty until one is chosen. */
    class PicInfo(var content: String?) {
        var picUrl: String = ""
    }

    interface IPicListener {
        fun onAddImgClick(position: Int)
        fun onAddItemClick()
        fun onDeleteClick(position: Int)
        fun onDeleteImgClick(position: Int)
        fun onItemContentChange(position: Int, info: PicInfo)
    }

    var mListener: IPicListener? = null
    private val data = ArrayList<PicInfo>()

    fun setData(list: List<PicInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshData(list: LinkedList<PicInfo>) {
        setData(list)
    }

    /** Replaces one option; the row is rebound only when its picture changed. */
    fun updateContent(position: Int, info: PicInfo) {
        if (position !in data.indices) return
        val picChanged = data[position].picUrl != info.picUrl
        data[position] = info
        if (picChanged) notifyItemChanged(position)
    }

    private fun showAddRow() = data.size < MAX_COUNT

    override fun getItemCount(): Int = data.size + if (showAddRow()) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < data.size) TYPE_ITEM else TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) ItemHolder(LinearLayout(context)) else AddHolder(TextView(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemHolder -> holder.bind(position)
            is AddHolder -> holder.bind()
        }
    }

    inner class ItemHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        private val picFrame = FrameLayout(context)
        private val pic = ImageView(context)
        private val picDelete = TextView(context)
        private val edit = EditText(context)
        private val delete = TextView(context)
        private var binding = false

        init {
            root.orientation = LinearLayout.HORIZONTAL
            root.gravity = Gravity.CENTER_VERTICAL
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            pic.scaleType = ImageView.ScaleType.CENTER_CROP
            picFrame.addView(pic, FrameLayout.LayoutParams(PIC_SIZE, PIC_SIZE))
            picDelete.text = "\u00d7"
            picFrame.addView(picDelete, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            root.addView(picFrame, LinearLayout.LayoutParams(PIC_SIZE, PIC_SIZE))
            edit.filters = arrayOf(InputFilter.LengthFilter(MAX_TEXT_LENGTH))
            edit.isSingleLine = true
            root.addView(edit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            delete.text = "\u00d7"
            delete.setPadding(24, 0, 24, 0)
            root.addView(delete, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val pos = adapterPosition
                    if (binding || pos == RecyclerView.NO_POSITION || pos !in data.indices) return
                    val info = PicInfo(s?.toString() ?: "")
                    info.picUrl = data[pos].picUrl
                    mListener?.onItemContentChange(pos, info)
                }
            })
            pic.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION && pos in data.indices && TextUtils.isEmpty(data[pos].picUrl)) {
                    mListener?.onAddImgClick(pos)
                }
            }
            picDelete.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) mListener?.onDeleteImgClick(pos)
            }
            delete.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) mListener?.onDeleteClick(pos)
            }
        }

        fun bind(position: Int) {
            val info = data[position]
            binding = true
            edit.hint = "选项" + (position + 1)
            edit.setText(info.content ?: "")
            binding = false
            if (TextUtils.isEmpty(info.picUrl)) {
                GlideUtil.with(context).clear(pic)
                pic.setImageDrawable(null)
                picDelete.visibility = View.GONE
            } else {
                GlideUtil.with(context).load(info.picUrl).into(pic)
                picDelete.visibility = View.VISIBLE
            }
            delete.visibility = if (data.size > MIN_COUNT) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class AddHolder(private val text: TextView) : RecyclerView.ViewHolder(text) {
        init {
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text.text = "+ 添加选项"
            text.gravity = Gravity.CENTER
            text.setPadding(0, 24, 0, 24)
            text.setOnClickListener { mListener?.onAddItemClick() }
        }

        fun bind() {}
    }
}
