/*
 * Implements a two-stage search screen: typing is debounced by 200 ms into suggestion lookups, and
 * a keyboard search or a picked suggestion asks for full results sorted by the selected tag. The
 * text watcher, the editor action and the tag clicks all call one shared StrategySearchViewModel,
 * and three LiveData observers send its answers back to either the suggestion list (recycle) or
 * the result panel (resultLayout plus resultRecycleView). keyWord and sortType hold the query and
 * sort used by every result request, while handler and runnable hold the one pending suggestion
 * lookup so any path can cancel it. onPgCreate must inflate the layout and create the handler
 * before initUI wires the views.
 */
package com.tencent.gamehelper.ui.strategy

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.adapter.ResultInfoAdapter
import com.tencent.gamehelper.ui.strategy.adapter.StrategySearchAdapter
import com.tencent.gamehelper.ui.strategy.model.StrategySearchBean
import com.tencent.gamehelper.ui.strategy.model.StrategySearchResultBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategySearchViewModel
import com.tencent.gamehelper.widget.ExceptionLayout

class StrategySearchActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a bare intent and no extras, so every search begins empty.
         */
        fun launch(context: Context) {
            val intent = Intent(context, StrategySearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val adapter: StrategySearchAdapter by lazy {
        StrategySearchAdapter()
    }

    private val infoAdapter: ResultInfoAdapter by lazy {
        ResultInfoAdapter()
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it is created on first
     * access and reused across configuration changes.
     */
    private val viewModel: StrategySearchViewModel by lazy {
        ViewModelProvider(this).get(StrategySearchViewModel::class.java)
    }

    var keyWord = ""  //搜索字段

    /**
     * The default of 2 matches the value hotTagClick sets, so requests made before any tag click
     * use the hot ordering.
     */
    var sortType = 2  //排序条件

    /**
     * Handles suggestion results: the result panel is always hidden first, then an empty list
     * shows the empty tip in place of the list, and a non-empty one is handed to the suggestion
     * adapter.
     */
    private fun getSearchData(data: ArrayList<StrategySearchBean>) {

        showResultShow(false)
        if (data.isEmpty()) {
            findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showNothing()
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.setNothingTip("暂无搜索结果")
        } else {
            findViewById<RecyclerView>(R.id.recycle)?.visibility = View.VISIBLE
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showResult()
            adapter.setData(data)
        }
    }

    /**
     * runnable holds only the most recently scheduled lookup, which is what removeCallbacks
     * cancels from the keystroke, keyboard-search and suggestion paths.
     */
    var handler: Handler? = null
    var runnable: Runnable? = null



    /**
     * Highlights the hot tag, sets sortType to 2 and re-requests results with the current keyWord,
     * even when it is empty.
     */
    private fun hotTagClick() {
        findViewById<TextView>(R.id.hot_tag)?.setBackgroundDrawable(
            resources.getDrawable(R.drawable.dialog_comment_tag_bg))
        findViewById<TextView>(R.id.new_tag)?.setBackgroundResource(0)
        findViewById<TextView>(R.id.new_tag)?.setTextColor(resources.getColor(R.color.Black_A65))
        findViewById<TextView>(R.id.hot_tag)?.setTextColor(resources.getColor(R.color.Black_A85))

        // The single-argument setTextAppearance exists only from API 23, so older devices keep
        // just the background and colour change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.new_tag)?.setTextAppearance(R.style.T12R)
            findViewById<TextView>(R.id.hot_tag)?.setTextAppearance(R.style.T12M)
        }
        sortType = 2
        viewModel?.getSearchInfoResult(keyWord, sortType)
    }

    private fun initUI() {
        setTitle("攻略专区")
        val actionBar = supportActionBar
        // This runs after onPgCreate sets a white action bar, so this dark background is the one
        // that remains.
        actionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.Black_Bg)))
        backView.setOnClickListener {
            finish()
        }
        val linearLayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle)?.adapter = adapter
        // The adapter gets the view model so a tapped suggestion can report back through
        // selectKeyData.
        adapter.setViewModel(viewModel)
        findViewById<RecyclerView>(R.id.recycle)?.layoutManager = linearLayoutManager

        val infoRecycleManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.resultRecycleView)?.adapter = infoAdapter
        findViewById<RecyclerView>(R.id.resultRecycleView)?.layoutManager = infoRecycleManager

        findViewById<TextView>(R.id.new_tag)?.setOnClickListener {
            newTagClick()
        }
        findViewById<TextView>(R.id.hot_tag)?.setOnClickListener {
            hotTagClick()
        }
        findViewById<ImageView>(R.id.delete)?.setOnClickListener {
            // Clearing the text also fires afterTextChanged, which hides the delete icon and
            // schedules a runnable that does nothing for empty text.
            findViewById<EditText>(R.id.search_input)?.setText("")
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showResult()
            showResultShow(false)
            findViewById<RecyclerView>(R.id.recycle).visibility = View.GONE
            // keyWord is reset here as well as by the watcher, and the adapter gets the empty key
            // at once rather than after the delay.
            keyWord = ""
            adapter.setKeyWord(keyWord)
        }
        findViewById<EditText>(R.id.search_input)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A keyboard search requests the selected sort with the current keyWord.
                runnable?.let {
                    handler?.removeCallbacks(it)
                }
                viewModel?.getSearchInfoResult(keyWord, sortType)
                findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
                DataReportManager.reportModuleLogData(
                    101028,
                    200160,
                    2,
                    1,
                    33,
                    null
                )
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<EditText>(R.id.search_input)?.addTextChangedListener(object : TextWatcher {
            // Every edit hides the result panel and shows the suggestion list only while the field
            // has text.
            override fun afterTextChanged(searchText: Editable) {
                val string = searchText.toString()
                showResultShow(false)
                if (string.isNotEmpty()) {
                    findViewById<ImageView>(R.id.delete)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycle)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.delete)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
                }
                keyWord = searchText.toString()
                // Debounce: drop the pending lookup and schedule a new one
                runnable?.let {
                    handler?.removeCallbacks(it)
                }
                // The runnable captures this edit's text for its empty check but reads keyWord
                // when it runs; since each later edit cancels it, both match the latest text.
                runnable = object : Runnable {
                    override fun run() {
                        if (string.isNotEmpty()) {
                            viewModel?.getSearchKeyData(keyWord)
                            adapter.setKeyWord(keyWord)
                        }
                    }
                }
                // Kotlin's run scope function here only makes the runnable the receiver; the
                // lookup is posted 200 ms later, not executed now, and nothing is scheduled if
                // handler is null.
                runnable?.run {
                    handler?.postDelayed(this, 200)
                }
            }

            // Visibility here follows the text before the edit; afterTextChanged sets it again
            // from the new text, so that call decides the final state.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val string = s.toString()
                if (string.isNotEmpty()) {
                    findViewById<ImageView>(R.id.delete)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.delete)?.visibility = View.GONE
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.search_input)?.requestFocus()
    }

    /**
     * Each observer is bound to this activity's lifecycle: suggestions go to getSearchData, a
     * picked suggestion to selectKeyData and full results to searchInfoData.
     */
    private fun initViewModel() {
        viewModel?.searchKeyData?.observe(this, Observer {
            getSearchData(it!!)
        })
        viewModel?.selectKeyData?.observe(this, Observer {
            selectKeyData(it)
        })
        viewModel?.searchInfoData?.observe(this, Observer {
            searchInfoData(it)
        })
    }

    /**
     * Mirror of hotTagClick: highlights the new tag, sets sortType to 3 and re-requests with the
     * current keyWord.
     */
    private fun newTagClick() {
        findViewById<TextView>(R.id.new_tag)?.setBackgroundDrawable(
            resources.getDrawable(R.drawable.dialog_comment_tag_bg))
        findViewById<TextView>(R.id.hot_tag)?.setBackgroundResource(0)
        findViewById<TextView>(R.id.new_tag)?.setTextColor(resources.getColor(R.color.Black_A85))
        findViewById<TextView>(R.id.hot_tag)?.setTextColor(resources.getColor(R.color.Black_A65))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.new_tag)?.setTextAppearance(R.style.T12M)
            findViewById<TextView>(R.id.hot_tag)?.setTextAppearance(R.style.T12R)
        }
        sortType = 3
        viewModel?.getSearchInfoResult(keyWord, sortType)
    }

    /**
     * Both branches hide the suggestion list; a positive resultCount fills the count label and
     * result list, while zero or less shows the empty tip.
     */
    private fun searchInfoData(item: StrategySearchResultBean) {
        if (item.resultCount > 0) {
            findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
            findViewById<TextView>(R.id.resultCount)?.text = item.resultCount.toString()
            infoAdapter.setData(item.resultList)
            showResultShow(true)
        } else {
            findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showNothing()
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.setNothingTip("暂无搜索结果")
            showResultShow(false)
        }
    }

    /**
     * setText fires the watcher, which sets keyWord to key and schedules a suggestion lookup; the
     * cancel below must come after setText to drop that lookup.
     */
    private fun selectKeyData(key: String) {
        findViewById<EditText>(R.id.search_input)?.setText(key)
        runnable?.let {
            handler?.removeCallbacks(it)
        }
        // A picked suggestion requests the sort of the highlighted tag.
        viewModel?.getSearchInfoResult(key, sortType)
        findViewById<RecyclerView>(R.id.recycle)?.visibility = View.GONE
        DataReportManager.reportModuleLogData(
            101028,
            200160,
            2,
            1,
            33,
            null
        )
    }

    /**
     * Keeps the result header and its list shown or hidden together.
     */
    private fun showResultShow(show: Boolean) {
        if (show) {
            findViewById<ConstraintLayout>(R.id.resultLayout)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.resultRecycleView)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.resultLayout)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.resultRecycleView)?.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)

        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.White)))
        setContentView(R.layout.layout_strategy_search)
        // The handler must exist before initUI, or the watcher's postDelayed and removeCallbacks
        // would silently do nothing.
        handler = Handler()
        initUI()
        // Observers are attached after initUI, once the adapters and views they update are in
        // place.
        initViewModel()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only on first creation.
        DataReportManager.reportModuleLogData(101028, 500001, 5, 1, 27, null)
    }

    private fun initData() {
    }

}
