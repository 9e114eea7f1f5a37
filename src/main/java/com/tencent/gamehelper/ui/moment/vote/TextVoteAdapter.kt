package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

/**
 * Rows for editing text vote options, followed by one "add option" row while fewer than
 * MAX_COUNT options exist. Options can be deleted while more than MIN_COUNT remain. Edits are
 * reported through the listener; the adapter keeps its own copy of the texts.
 */
class TextVoteAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val MIN_COUNT = 2
        const val MAX_COUNT = 10
        const val MAX_TEXT_LENGTH = 20
        private const val TYPE_ITEM = 0
        private const val TYPE_ADD = 1
    }

    interface ITextListener {
        fun onAddClick()
        fun onDeleteClick(position: Int)
        fun onItemContentChange(position: Int, content: String)
    }

    private var mListener: ITextListener? = null
    private val data = ArrayList<String>()

    fun setMListener(listener: ITextListener?) {
        mListener = listener
    }

    fun setData(list: List<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshData(list: LinkedList<String>) {
        setData(list)
    }

    /** Stores the text without rebinding, so the row being typed in keeps its cursor. */
    fun updateContent(position: Int, content: String) {
        if (position in data.indices) {
            data[position] = content
        }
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
        private val edit = EditText(context)
        private val delete = TextView(context)
        private var binding = false

        init {
            root.orientation = LinearLayout.HORIZONTAL
            root.gravity = Gravity.CENTER_VERTICAL
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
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
                    if (binding || pos == RecyclerView.NO_POSITION) return
                    mListener?.onItemContentChange(pos, s?.toString() ?: "")
                }
            })
            delete.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) mListener?.onDeleteClick(pos)
            }
        }

        fun bind(position: Int) {
            binding = true
            edit.hint = "选项" + (position + 1)
            edit.setText(data[position])
            binding = false
            delete.visibility = if (data.size > MIN_COUNT) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class AddHolder(private val text: TextView) : RecyclerView.ViewHolder(text) {
        init {
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text.text = "+ 添加选项"
            text.gravity = Gravity.CENTER
            text.setPadding(0, 24, 0, 24)
            text.setOnClickListener { mListener?.onAddClick() }
        }

        fun bind() {}
    }
}
