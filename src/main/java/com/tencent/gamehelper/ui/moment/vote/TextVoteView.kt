/*
 * Holds a text-only vote's options as a list of strings that mirrors what the adapter shows, and
 * derives the option count, validity and a JSON publish payload from that list. The base class
 * constructor calls initView, which builds the RecyclerView and then fills the list either from a
 * JSON option array or with two blank options. The adapter's add, delete and text-change callbacks
 * edit the list, push it to the adapter and ask mListener to refresh the create button, so
 * setListener must be called before the user edits. The picture-related overrides do nothing here.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.utils.KeyboardUtil
import com.tencent.tlog.b
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

class TextVoteView(context: Context) : VoteContentView(context), TextVoteAdapter.ITextListener {
    lateinit var itemList: LinkedList<String>
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: TextVoteAdapter
    /**
     * Each option becomes a VoteContentInfo with an empty picture URL; blank options are kept
     * here, unlike in getPublishInfo.
     */
    override fun getContentInfo(): LinkedList<VoteContentInfo> {
        val result = LinkedList<VoteContentInfo>()
        for (i in itemList) {
            val item = VoteContentInfo(i)
            item.picUrl = ""
            result.add(item)
        }
        return result
    }

    /**
     * Creation is allowed only when every option has text, so the two blanks from initBlankView
     * return false until both are filled; an empty list returns true.
     */
    override fun getCrateState(): Boolean {
        itemList.forEach {
            if (TextUtils.isEmpty(it)) {
                return false
            }
        }
        return true
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Writes only non-empty options as objects with a "text" key, so ["a", "", "b"] publishes two
     * objects; this is the same shape initWithOption parses.
     */
    override fun getPublishInfo(): String {
        val jsonArray = JSONArray()
        itemList.forEach {
            if (!TextUtils.isEmpty(it)) {
                val jsonObject = JSONObject()
                jsonObject.put("text", it)
                jsonArray.put(jsonObject)
            }
        }
        return jsonArray.toString()
    }

    /**
     * Resets the list to two empty options, the starting state of a new text vote.
     */
    override fun initBlankView() {
        itemList.clear()
        itemList.add("")
        itemList.add("")
        mAdapter.setData(itemList)
    }

    override fun initView(context: Context, initInfo: String) {
        LayoutInflater.from(context).inflate(R.layout.voteview_text, this, true)
        mRecyclerView = findViewById(R.id.recycler)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = TextVoteAdapter(context)
        // The view itself receives the adapter's add, delete and text-change callbacks.
        mAdapter.setMListener(this)
        mRecyclerView.adapter = mAdapter
        // Runs from the base constructor, so the list is created here rather than by an initializer
        itemList = LinkedList()
        if (!TextUtils.isEmpty(initInfo)) {
            initWithOption(initInfo)
        } else {
            initBlankView()
        }
    }

    /**
     * Expects a JSON array of objects; a missing or non-object entry becomes an empty string, so
     * option positions are preserved. If parsing throws or yields no entries, hasOption stays
     * false and the finally block falls back to two blank options, discarding anything read before
     * the error.
     */
    override fun initWithOption(option: String) {
        b.a("voken", "text optino = $option")
        var hasOption = false
        val optionList = LinkedList<String>()
        try {
            val jsonArray = JSONArray(option)
            for (i in 0 until jsonArray.length()) {
                val optionItem = jsonArray.optJSONObject(i)
                val text = optionItem?.optString("text") ?: ""
                optionList.add(text)
            }
            if (optionList.size > 0) {
                hasOption = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (hasOption) {
                itemList.clear()
                itemList.addAll(optionList)
                // The adapter gets optionList rather than itemList, though both hold the same
                // strings at this point.
                mAdapter.setData(optionList)

            } else {
                initBlankView()
            }
        }
    }

    /**
     * True as soon as any option has text; two blank options give false.
     */
    override fun isEdit(): Boolean {
        itemList.forEach {
            if (!TextUtils.isEmpty(it)) {
                return true
            }
        }
        return false
    }

    /**
     * The new blank option makes getCrateState false until it is filled in.
     */
    override fun onAddClick() {
        itemList.addLast("")
        mAdapter.refreshData(itemList)
        mListener.updateCreateBtn()
        KeyboardUtil.hideKeybord(this)
    }


    /**
     * Out-of-range positions are ignored, but the create button is refreshed either way.
     */
    override fun onDeleteClick(position: Int) {
        if (position < itemList.size) {
            itemList.removeAt(position)
            mAdapter.refreshData(itemList)
        }
        mListener.updateCreateBtn()
    }

    /**
     * Stores the edit at the same index so getCrateState and getPublishInfo see it; out-of-range
     * positions change nothing and skip the button refresh.
     */
    override fun onItemContentChange(position: Int, content: String) {
        if (position < itemList.size) {
            itemList[position] = content
            mAdapter.updateContent(position, content)
            mListener.updateCreateBtn()
        }

    }

    override fun replace2DefaultImg(imgs: IntArray, imgUrl: String) {
    }


    override fun checkCanPublish(): Boolean {
        return true
    }

    override fun hasImage(): Boolean {
        return false
    }

    override fun onImageReady(pos: Int, url: String) {
    }
}
