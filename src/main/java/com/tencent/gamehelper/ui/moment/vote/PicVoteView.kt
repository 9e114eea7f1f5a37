/*
 * Keeps an ordered list of picture-vote options, each with text and a picture URL, and shows it
 * through a RecyclerView backed by PicVoteAdapter. Adapter callbacks change this list, redraw the
 * adapter, and then ask mListener to refresh the create button. initView must run first, because
 * it creates the adapter and the list that every other method reads. Options load from a JSON
 * array of {"text","img"} objects and are written back in the same shape.
 */
package com.tencent.gamehelper.ui.moment.vote

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.moment.VoteCreateFragment
import com.tencent.gamehelper.utils.KeyboardUtil
import com.tencent.tlog.b
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

class PicVoteView(context: Context) : VoteContentView(context),
    PicVoteAdapter.IPicListener {
    /**
     * Assigned in initView; any call that reaches the adapter before then throws.
     */
    lateinit var mAdapter: PicVoteAdapter
    /**
     * Copies the text and picture URL of every entry, blank ones included, into new
     * VoteContentInfo objects in list order.
     */
    override fun getContentInfo(): LinkedList<VoteContentInfo>
        {
            val infos = LinkedList<VoteContentInfo>()
            for (next in itemList) {
                val info = VoteContentInfo(next.content)
                info.picUrl = next.picUrl
                infos.add(info)
            }
            return infos
        }

    /**
     * Creation is allowed only when every entry has both text and a picture. An empty list passes.
     */
    override fun getCrateState(): Boolean
        {
            for (next in itemList) {
                if (TextUtils.isEmpty(next.content) || TextUtils.isEmpty(next.picUrl)) {
                    return false
                }
            }
            return true
        }
    override fun getItemCount(): Int = itemList.size
    /**
     * Entries with empty text are dropped even if they have a picture. For example, ("a","u1") and
     * ("","u2") give [{"text":"a","img":"u1"}].
     */
    override fun getPublishInfo(): String
        {
            val array = JSONArray()
            for (next in itemList) {
                if (!TextUtils.isEmpty(next.content)) {
                    val obj = JSONObject()
                    obj.put("text", next.content)
                    obj.put("img", next.picUrl)
                    array.put(obj)
                }
            }
            return array.toString()
        }

    /**
     * True as soon as any entry has text or a picture, so the two blank starting rows count as
     * unedited.
     */
    override fun isEdit(): Boolean
        {
            for (next in itemList) {
                if (!TextUtils.isEmpty(next.content) || !TextUtils.isEmpty(next.picUrl)) {
                    return true
                }
            }
            return false
        }
    /**
     * This list is the working copy; each change to it is followed by an adapter refresh or
     * update.
     */
    lateinit var itemList: LinkedList<PicVoteAdapter.PicInfo>
    lateinit var mRecyclerView: RecyclerView

    override fun hasImage(): Boolean {
        for (picInfo in itemList) {
            if (!TextUtils.isEmpty(picInfo.picUrl)) {
                return true
            }
        }
        return false
    }

    override fun checkCanPublish(): Boolean {
        return true
    }

    /**
     * Resets to two blank entries, the starting state of a new picture vote.
     */
    override fun initBlankView() {
        itemList.clear()
        itemList.add(PicVoteAdapter.PicInfo(""))
        itemList.add(PicVoteAdapter.PicInfo(""))
        mAdapter.setData(itemList)
    }

    /**
     * The list must exist before initWithOption or initBlankView runs, since both of them write to
     * it.
     */
    override fun initView(context: Context, initInfo: String) {
        LayoutInflater.from(context).inflate(R.layout.voteview_text, this, true)
        mRecyclerView = findViewById(R.id.recycler)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        mAdapter = PicVoteAdapter(context)
        mRecyclerView.setAdapter(mAdapter)
        mAdapter.mListener = this
        itemList = LinkedList<PicVoteAdapter.PicInfo>()
        if (!TextUtils.isEmpty(initInfo)) {
            initWithOption(initInfo)
        } else {
            initBlankView()
        }
    }

    /**
     * Elements that are not objects are skipped, and a missing key becomes an empty string through
     * optString. Malformed JSON or an empty array falls back to two blank rows. Any other
     * Throwable also resets to blank rows and is then rethrown. The field is replaced only when
     * parsing yields at least one entry.
     */
    override fun initWithOption(option: String) {
        b.a("voken", "pic optino = $option")
        val itemList = LinkedList<PicVoteAdapter.PicInfo>()
        try {
            val array = JSONArray(option)
            val size = array.length()
            for (i in 0 until size) {
                val jsonObject = array.optJSONObject(i)
                if (jsonObject == null) {
                    continue
                }
                val info = PicVoteAdapter.PicInfo(jsonObject.optString("text"))
                info.picUrl = jsonObject.optString("img")
                itemList.add(info)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            initBlankView()
            return
        } catch (e: Throwable) {
            initBlankView()
            throw e
        }
        if (itemList.size > 0) {
            b.a("voken", "pic initWithOption size= " + itemList.size)
            this.itemList.clear()
            this.itemList.addAll(itemList)
            mAdapter.setData(itemList)
        } else {
            initBlankView()
        }
    }

    /**
     * Passes the row position on, so the chosen picture can return to the same row through
     * onImageReady.
     */
    override fun onAddImgClick(position: Int) {
        val mListener = this.mListener
        mListener?.showImageSelectDialog(VoteCreateFragment.VOTE_TYPE.PIC, position)
    }

    override fun onAddItemClick() {
        itemList.addLast(PicVoteAdapter.PicInfo(""))
        mAdapter.refreshData(itemList)
        val mListener = this.mListener
        mListener?.updateCreateBtn()
        KeyboardUtil.hideKeybord(this)
    }

    /**
     * An out-of-range position changes nothing, but the create button is still refreshed.
     */
    override fun onDeleteClick(position: Int) {
        if (position < itemList.size) {
            itemList.removeAt(position)
            mAdapter.refreshData(itemList)
        }
        val mListener = this.mListener
        mListener?.updateCreateBtn()
    }

    /**
     * Clears only the picture and keeps the option text.
     */
    override fun onDeleteImgClick(position: Int) {
        if (position < itemList.size) {
            itemList[position].picUrl = ""
            mAdapter.refreshData(itemList)
        }
        val mListener = this.mListener
        mListener?.updateCreateBtn()
    }

    /**
     * Builds a new PicInfo with the old text and the new URL, then updates only that row. pos is
     * not range-checked.
     */
    override fun onImageReady(pos: Int, url: String) {
        val info = itemList[pos]
        val picInfo = PicVoteAdapter.PicInfo(info?.content)
        picInfo.picUrl = url
        itemList[pos] = picInfo
        mAdapter.updateContent(pos, picInfo)
        val mListener = this.mListener
        mListener?.updateCreateBtn()
    }

    /**
     * Stores the object the adapter supplies at that position, without a range check.
     */
    override fun onItemContentChange(position: Int, info: PicVoteAdapter.PicInfo) {
        itemList[position] = info
        mAdapter.updateContent(position, info)
        val mListener = this.mListener
        mListener?.updateCreateBtn()
    }

    /**
     * Every in-range index in imgs gets imgUrl, and out-of-range indices are skipped.
     */
    override fun replace2DefaultImg(imgs: IntArray, imgUrl: String) {
        for (index in imgs) {
            if (index < itemList.size) {
                itemList[index].picUrl = imgUrl
                mAdapter.refreshData(itemList)
            }
        }
    }
}
