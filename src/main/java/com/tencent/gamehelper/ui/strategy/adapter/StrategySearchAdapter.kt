/*
 * Shows search suggestions in a RecyclerView, colouring every part of each title that matches the
 * current keyword and posting a tapped row's title to the view model's selectKeyData. Callers set
 * the keyword and the view model, then call setData. A keyword change only shows on rows bound
 * after it, because setKeyWord does not notify.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.strategy.model.StrategySearchBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategySearchViewModel

class StrategySearchAdapter : RecyclerView.Adapter<StrategySearchAdapter.BaseViewHolder>() {

    private var mData = ArrayList<StrategySearchBean>()
    private var keyWord = ""
    private var viewModel : StrategySearchViewModel? = null

    /**
     * Replaces the contents with the given items and redraws every row.
     */
    fun setData(list: ArrayList<StrategySearchBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what gets bound
     * without notifying the RecyclerView.
     */
    fun getData(): ArrayList<StrategySearchBean> {
        return mData
    }

    fun setKeyWord(key: String) {
        keyWord = key
    }

    fun setViewModel(vm: StrategySearchViewModel) {
        viewModel = vm
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: StrategySearchBean)
    }

    inner class SearchTipItemViewHolder(var view: View) : BaseViewHolder(view) {
        var textTitle: TextView? = null

        override fun bindData(item: StrategySearchBean) {
            textTitle = view?.findViewById(R.id.titleContent)
            val element = item.title
            val colorTitle = SpannableString(element.toString())
            // highlight every occurrence of the keyword, ignoring its spaces
            var index = element.indexOf(keyWord.replace(" ", ""), 0)
            // The non-empty check is needed because indexOf with an empty string returns a match
            // every time and the loop would never end. Each search restarts after the end of the
            // previous match, so matches never overlap: title abab with keyword "a b" colours 0..2
            // and 2..4.
            while (index >= 0 && keyWord.replace(" ", "").isNotEmpty()) {
                colorTitle.setSpan(ForegroundColorSpan(view.context.resources.getColor(R.color.CgBrand_600)), index, index + keyWord.replace(" ", "").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = element.indexOf(keyWord.replace(" ", ""), index + keyWord.replace(" ", "").length)
            }
            textTitle?.text = colorTitle

            // Posts the raw title, and does nothing while no view model is set.
            view?.setOnClickListener {
                viewModel?.run {
                    selectKeyData?.postValue(element)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    /**
     * viewType is ignored, so every row uses the tip layout whatever type its bean carries.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var root: View? = null
        root = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_search_tip_item, parent, false)
        return SearchTipItemViewHolder(root)
    }
}
